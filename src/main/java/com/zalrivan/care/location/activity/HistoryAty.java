/*
 * Shows a terminal's recorded track for a chosen time window on a Baidu map and replays it segment
 * by segment. The activity binds to HistoryService in initWidget and, once connected, registers
 * itself as the service's HistoryCallback. A date picker result, passed in through
 * onTabActivityResult, starts a data request for that window. The service then reports back
 * through startObtainData, getFirstDataEnd, onPlayTerminal and onPlayEnd, which draw
 * speed-coloured lines, point markers and a moving arrow marker. The play, fast and slow buttons
 * drive the service's playback, and the isPlay and isPlayEnd flags decide what the play button
 * does next.
 */
package com.zalrivan.care.location.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.activity.MainTabAty.OnTabActivityResultListener;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.zalrivan.care.location.domain.TerminalRunStatus;
import com.zalrivan.care.location.service.HistoryService;
import com.zalrivan.care.location.service.HistoryService.HistoryCallback;
import com.zalrivan.care.location.util.BaiduMapUtils;
import com.zalrivan.care.location.util.CommonUtil;
import com.zalrivan.care.location.view.MapLayerPopView;
import com.zalrivan.care.location.view.ZoomControlView;
import com.zalrivan.care.location.viewAdapter.HisPopAdapter;
import com.zalrivan.care.location.viewAdapter.LocationAdapter2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.ViewInject;
import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.widget.UIAlertDialog;
import org.kymjs.aframe.utils.PreferenceHelper;
import org.kymjs.aframe.utils.StringUtils;
import org.kymjs.aframe.utils.SystemTool;

/**
 * 
 * 【程序功能】历史轨迹
 * 
 */
@SuppressLint("NewApi")
public class HistoryAty extends BaseActivity implements OnTabActivityResultListener, HistoryCallback,
		OnMapLoadedCallback, OnMapStatusChangeListener {
	/**
	 * Request code for DateTimePickerAty; onTabActivityResult acts only on this code.
	 */
	private static final int DATEPICK_RESULT_CODE = 101;
	/**
	 * Message codes for uiHandler: PLAY_END resets the play button state, and PLAY_REFRSH carries
	 * the time text for currentDateView in msg.obj.
	 */
	private static final int PLAY_END = 1;
	private static final int PLAY_REFRSH = 2;
	/**
	 * isPlay is true while the service is playing. isPlayEnd is set by PLAY_END, and widgetClick
	 * checks it first, so a finished track replays from a cleared map instead of resuming.
	 */
	boolean isPlay = false;
	boolean isPlayEnd = false;
	@BindView(id = R.id.bmapView)
	private MapView mMapView;
	@BindView(id = R.id.progressBar1, click = false)
	private ProgressBar progressBar;
	@BindView(id = R.id.history_aty_play_group, click = false)
	private RelativeLayout playGroup;
	private BaiduMap mBaiduMap;
	private BadgeView notifyBadge;// 消息按钮的角标
	/**
	 * Arrow marker at the latest played point. Each segment replaces it so only one exists at a
	 * time, and onPlayEnd removes it.
	 */
	private Marker headMarker;

	@BindView(id = R.id.tv_location_date, click = false)
	private TextView dateView;
	@BindView(id = R.id.ll_location_date, click = false)
	private LinearLayout dateSearchView;
	@BindView(id = R.id.current_time, click = false)
	TextView currentDateView;
	@BindView(id = R.id.speed_TextView, click = false)
	private TextView speedTV;

	/**
	 * Receives every start, point and end marker through addPop; getFirstDataEnd clears it when a
	 * new result arrives.
	 */
	private HisPopAdapter hisPopAdapter;
	private LocationAdapter2 locationAdapter;
	@BindView(id = R.id.zoomControlView, click = false)
	private ZoomControlView mZoomControlView;

	@BindView(click = true, id = R.id.btn_play)
	Button playBtn;
	@BindView(click = true, id = R.id.ibtn_location_range)
	private ImageButton dataSelectBtn;
	@BindView(click = true, id = R.id.imb_history_slow)
	private Button fastBackBtn;
	@BindView(click = true, id = R.id.imb_history_fast)
	private Button fastFowardBtn;
	@BindView(click = true, id = R.id.btn_controlSetting)
	private ImageView controlSettingBtn;
	@BindView(click = true, id = R.id.btn_tip)
	private ImageView systemNotify;
	@BindView(click = true, id = R.id.btn_close)
	private TextView historyAty_exit;
	@BindView(click = true, id = R.id.ibtn_local_page_date_query)
	private ImageView datePickBtn;
	@BindView(id = R.id.btn_map_layers)
	private ImageButton mapLayersBtn;

	/**
	 * Id of the terminal whose view is on screen. onResume compares it with
	 * AppContext.currentTerminalId and resets the map when they differ.
	 */
	private String terminalId;

	UIAlertDialog uiDialog;

	/** 显示终端当前位置，终端无位置时显示手机位置 */
	private void showCurrentPosition() {
		// Uses the terminal's stored position only when both latitude and longitude strings are
		// non-empty; otherwise it falls back to the phone position. Nothing is shown when there is
		// no current terminal or neither position exists.
		TerminalInfo curT = AppContext.currentTerminal;
		if (curT != null) {
			if (!StringUtils.isEmpty(curT.getCurLat()) && !StringUtils.isEmpty(curT.getCurLng())) {
				locationAdapter.locate(curT, false);
			} else if (AppContext.phoneLatLng != null) {
				locationAdapter.locatePhoneAndPost();
			}
		}
	}

	public void addMsgBadger(String label) {
		notifyBadge.setText(label);
		// The flag passed to show is true only when the badge was hidden; the label is updated
		// either way.
		notifyBadge.show(!notifyBadge.isShown());
	}

	public void clearMsgBadger() {
		if (notifyBadge.isShown()) {
			notifyBadge.hide(true);
		}
	}

	@Override
	public void getFirstDataEnd(List<TerminalRunStatus> runStatusList, boolean hasData) {
		progressBar.setVisibility(View.GONE);
		mBaiduMap.clear();
		if (hasData) {
			hisPopAdapter.clearPop();
			if (runStatusList.size() == 0) {
				ViewInject.toast("该时间段没有历史轨迹信息");
				playGroup.setVisibility(View.GONE);
			} else {
				playGroup.setVisibility(View.VISIBLE);

				// 开始播放
				historyService.startPlayHistory();

				playBtn.setBackgroundResource(R.drawable.btn_pause);
				isPlay = true;
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// Publishes this instance through AppContext.historyAty.
		AppContext.historyAty = this;

		// The service is bound on the application context with an explicit component. onDestroy
		// unbinds on that same context, and the two must match. historyService stays null until
		// onServiceConnected runs.
		Intent i = new Intent(HistoryService.class.getName());
		i.setComponent(new ComponentName(getPackageName(), HistoryService.class.getName()));
		KJLoger.debug("bind service result:" + getApplicationContext().bindService(i, serviceConn, BIND_AUTO_CREATE));

		// The unread badge is attached to the message button.
		notifyBadge = new BadgeView(this, systemNotify);

		// 地图图层切换
		@SuppressWarnings("unused")
		MapLayerPopView mMapLayerPopView = new MapLayerPopView(this, mapLayersBtn, mMapView);

		mBaiduMap = mMapView.getMap();
		hisPopAdapter = new HisPopAdapter(this, mMapView);
		locationAdapter = new LocationAdapter2(this, mMapView);

		// The loaded callback hands the map to the zoom control, and the status listener keeps its
		// buttons in step with later zoom changes.
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 百度地图的缩放按钮
		mMapView.showZoomControls(false);
		mMapView.setBackgroundColor(Color.TRANSPARENT);
		mMapView.showScaleControl(false);
		// 干掉百度logo
		BaiduMapUtils.removeBaiduMapIcon(mMapView);
		// 设置地图的缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	public void onDataGetComplet(List<TerminalRunStatus> dataList) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The service is told to stop before it is unbound, once it has connected.
		if (historyService != null)
			historyService.destroy();
		// Part of the map lifecycle forwarding, along with onPause and onResume.
		mMapView.onDestroy();
		KJLoger.debug("unbind service:" + serviceConn);
		getApplicationContext().unbindService(serviceConn);
	}

	@Override
	public void onMapLoaded() {
		this.mZoomControlView.setMapView(this.mMapView);
		// The zoom level is truncated to an int, so a zoom of 14.7 is reported as 14.
		this.mZoomControlView.refreshZoomButtonStatus((int) mMapView.getMap().getMapStatus().zoom);
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		this.mZoomControlView.refreshZoomButtonStatus((int) mMapView.getMap().getMapStatus().zoom);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	public void onPlayEnd(TerminalRunStatus endStatus) {
		// Stored coordinates are strings. They are parsed to doubles and converted with
		// getBaiduLatLng before drawing, the same as in onPlayTerminal.
		LatLng p = new LatLng(Double.valueOf(endStatus.getLat()), Double.valueOf(endStatus.getLng()));
		LatLng endlat = BaiduMapUtils.getBaiduLatLng(p);

		BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_history_stop);
		MarkerOptions endOption = new MarkerOptions().position(endlat).icon(endDescriptor);
		Marker endMarker = (Marker) mBaiduMap.addOverlay(endOption);

		hisPopAdapter.addPop(endStatus, endMarker);

		if (headMarker != null && headMarker.isVisible()) {
			headMarker.remove();
			headMarker = null;
		}
		// The end-of-play button state is changed through uiHandler rather than directly.
		Message msg = new Message();
		msg.what = PLAY_END;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onPlayTerminal(TerminalRunStatus startStatus, TerminalRunStatus endStatus, int playPosition) {
		
		try {
			LatLng endp = new LatLng(Double.valueOf(endStatus.getLat()), Double.valueOf(endStatus.getLng()));
			LatLng startp = new LatLng(Double.valueOf(startStatus.getLat()), Double.valueOf(startStatus.getLng()));

			LatLng startlat = BaiduMapUtils.getBaiduLatLng(startp);
			LatLng endlat = BaiduMapUtils.getBaiduLatLng(endp);
			Calendar calendar = Calendar.getInstance();
			// The end point's time is split into hour and minute for CommonUtil.fixTime, and the
			// result is posted as the PLAY_REFRSH text.
			calendar.setTime(SystemTool.getDataTime(endStatus.getLocTime(), "yyyy-MM-dd HH:mm:ss"));
			Message msg1 = new Message();
			msg1.what = PLAY_REFRSH;
			msg1.obj = CommonUtil.fixTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
			uiHandler.sendMessage(msg1);
			List<LatLng> points = new ArrayList<LatLng>();
			points.add(startlat);
			points.add(endlat);

			if (playPosition == 1) {
				BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_history_start);
				MarkerOptions startOption = new MarkerOptions().position(startlat).icon(startDescriptor);
				Marker startMarker = (Marker) mBaiduMap.addOverlay(startOption);

				hisPopAdapter.addPop(startStatus, startMarker);
			}

			// The map recentres on each new end point, so the view follows playback.
			MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(endlat);
			mBaiduMap.animateMapStatus(latLngUpdate);

			// An empty speed counts as 0. The line colour has three bands: below 20, 20 up to but
			// not including 60, and 60 or more. For example, a speed of "45" takes the middle
			// colour.
			double d;
			if (!StringUtils.isEmpty(endStatus.getSpeed()))
				d = Double.valueOf(endStatus.getSpeed());
			else
				d = 0;
			PolylineOptions polylineOption = new PolylineOptions().width(10).color(0xaa007500).points(points);
			if (d >= 20 && d < 60)
				polylineOption = new PolylineOptions().width(10).color(0xaa4a71c5).points(points);
			else if (d >= 60)
				polylineOption = new PolylineOptions().width(10).color(0xaa600000).points(points);
			mBaiduMap.addOverlay(polylineOption);

			BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_history_point);
			MarkerOptions endOption = new MarkerOptions().position(endlat).icon(endDescriptor);
			Marker endMarker = (Marker) mBaiduMap.addOverlay(endOption);

			hisPopAdapter.addPop(endStatus, endMarker);

			BitmapDescriptor nowDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_arraw);
			MarkerOptions nowOption = new MarkerOptions().position(endlat).icon(nowDescriptor);

			// The old arrow is removed before the new one is added at the same end point, so only
			// one arrow remains.
			if (headMarker != null && headMarker.isVisible())
				headMarker.remove();
			headMarker = (Marker) mBaiduMap.addOverlay(nowOption);

		} catch (Exception e) {
			KJLoger.error("play Have a excption!", e);
		}

	}
	
	/**
	 * This Handler is created while the activity is constructed, so its messages run on that
	 * thread's Looper. Returning false lets the default handleMessage run as well.
	 */
	Handler uiHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_END:
				playBtn.setBackgroundResource(R.drawable.btn_play);
				isPlay = false;
				isPlayEnd = true;

				break;
			case PLAY_REFRSH:
				currentDateView.setText((String) msg.obj);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the map, hides the play controls and restores the prompt text only when the
		// terminal changed or none was recorded. Returning to the same terminal keeps the drawn
		// track.
		if (StringUtils.isEmpty(terminalId) || !terminalId.equals(AppContext.currentTerminalId)) {
			terminalId = AppContext.currentTerminalId;
			mBaiduMap.clear();
			playGroup.setVisibility(View.GONE);
			dateView.setText("请选择历史轨迹查询时间");
			showCurrentPosition();
		}
		mMapView.onResume();
	}

	HistoryService historyService;
	/**
	 * registerCallback routes the service's HistoryCallback events to this activity.
	 * onServiceDisconnected only logs, so historyService keeps its last reference.
	 */
	ServiceConnection serviceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			KJLoger.debug("historyService on service connected");
			historyService = ((HistoryService.HistoryBinder) service).getService();
			historyService.registerCallback(HistoryAty.this);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			KJLoger.debug("historyService on service disconnected");
			
		}

	};
	RoutePlanSearch mSearch = null;

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case DATEPICK_RESULT_CODE:// 选择时间,
			if (RESULT_OK == resultCode) {
				String date = data.getStringExtra("date");
				final String beginTime = data.getStringExtra("beginTime");
				String endTime = data.getStringExtra("endTime");
				dateSearchView.setVisibility(View.VISIBLE);
				dateView.setText(date + " " + beginTime + " ~ " + endTime);
				// The current-time label shows the window's start until PLAY_REFRSH messages
				// replace it.
				currentDateView.setText(beginTime);

				String[] d = date.split("-");
				String[] b = beginTime.split(":");
				String[] e = endTime.split(":");
				int beginYear = Integer.parseInt(d[0]);
				int beginMonth = Integer.parseInt(d[1]);
				int beginDay = Integer.parseInt(d[2]);
				int beginHour = Integer.parseInt(b[0]);
				int beginMin = Integer.parseInt(b[1]);
				int endHour = Integer.parseInt(e[0]);
				int endMin = Integer.parseInt(e[1]);
				Calendar beginCalendar = Calendar.getInstance();
				beginCalendar.set(beginYear, beginMonth - 1, beginDay, beginHour, beginMin, 0);
				Calendar endCalendar = Calendar.getInstance();
				// The end time reuses the begin date, so a query always spans a single day, from
				// the first second of the begin minute to the last second of the end minute.
				endCalendar.set(beginYear, beginMonth - 1, beginDay, endHour, endMin, 59);
				historyService.startObtainData(SystemTool.getDataTime(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"),
						SystemTool.getDataTime(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));

				// Shows the service's current playback speed as "x" followed by its value.
				speedTV.setText("x" + historyService.getCurrentPlaySpeed());

			}
			break;
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_history);
	}

	@Override
	public void startObtainData() {
		progressBar.setVisibility(View.VISIBLE);
		playGroup.setVisibility(View.GONE);

		playBtn.setBackgroundResource(R.drawable.btn_play);
		isPlay = false;
		isPlayEnd = false;
	}

	@Override
	public void startPlay() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_play:
			if (isPlayEnd) {
				isPlayEnd = false;
				mBaiduMap.clear();
				historyService.rePlayHistory();
				playBtn.setBackgroundResource(R.drawable.btn_pause);
				isPlay = true;
			} else if (isPlay) {
				historyService.stopPlayHistory();
				playBtn.setBackgroundResource(R.drawable.btn_play);
				isPlay = false;
			} else {
				historyService.startPlayHistory();
				playBtn.setBackgroundResource(R.drawable.btn_pause);
				isPlay = true;
			}
			break;
		case R.id.ibtn_location_range: {
			Intent intentDatePick = new Intent(this, DateTimePickerAty.class);
			// The picker is started from the parent activity. The result therefore goes to the
			// parent and must come back through onTabActivityResult, not this activity's
			// onActivityResult.
			getParent().startActivityForResult(intentDatePick, DATEPICK_RESULT_CODE);
		}
			break;
		case R.id.btn_tip:
			// Without a bound terminal, the "bind_terminal_action" broadcast is sent instead of
			// opening the message list.
			if (!AppContext.isHaveBindTerminal) {
				ViewInject.toast("查看消息提醒需先绑定终端");
				Intent intentBindTerminal = new Intent("bind_terminal_action");
				sendBroadcast(intentBindTerminal);
			} else {
				showActivity(this, TerminalMsgAty.class);
			}
			break;
		case R.id.btn_controlSetting:
			showActivity(this, ControlSettingsAty.class);
			break;
		case R.id.btn_close:
			uiDialog = new UIAlertDialog(this);
			uiDialog.setTitle(getResources().getString(R.string.exitApp_dialogMsg));
			uiDialog.setCancelButton(getResources().getString(R.string.cancle));
			// On confirm, the stored token and last-login time are removed from "sbd_preference",
			// AppContext.exit runs, and the login screen replaces this one.
			uiDialog.setActionButton(getResources().getString(R.string.sure), new OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferenceHelper.remove(HistoryAty.this, "sbd_preference", "tokenid");
					PreferenceHelper.remove(HistoryAty.this, "sbd_preference", "lastlogintime");
					AppContext.exit();
					uiDialog.dismiss();
					skipActivity(HistoryAty.this, LoginAty.class);
				}
			});
			uiDialog.show();
			break;
		case R.id.ibtn_local_page_date_query: {
			Intent intentDatePick = new Intent(this, DateTimePickerAty.class);
			getParent().startActivityForResult(intentDatePick, DATEPICK_RESULT_CODE);
		}
			break;
		case R.id.imb_history_fast:
			// Each press moves the speed one step in the service. The opposite button is restored
			// to full alpha, and the pressed one is dimmed to 0.3 once the service reports its
			// limit. The dimmed button can still be clicked.
			historyService.increasePlaySpeed();
			fastBackBtn.setAlpha(1.0f);
			speedTV.setText("x" + historyService.getCurrentPlaySpeed());
			if (historyService.isMaxSpeed()) {
				fastFowardBtn.setAlpha(0.3f);
				ViewInject.toast("已经是最大速度");
			}
			break;
		case R.id.imb_history_slow:
			// Mirrors the fast branch: it lowers the speed one step, restores the fast button, and
			// dims the slow button once isMinSpeed is true.
			historyService.releasePlaySpeed();
			fastFowardBtn.setAlpha(1.0f);
			speedTV.setText("x" + historyService.getCurrentPlaySpeed());
			if (historyService.isMinSpeed()) {
				fastBackBtn.setAlpha(0.3f);
				ViewInject.toast("已经是最小速度");
			}
			break;
		default:
			break;
		}

	}

}
