/*
 * Shows a terminal and the phone on a Baidu map. locate converts the terminal's stored coordinates
 * to Baidu ones, draws a marker and a name label, and fills the info window. It also starts a
 * reverse geocode whose answer, in onGetReverseGeoCodeResult, puts the address into that window.
 * The three public start methods set locPhoneAction before startLocatePhone, and the location
 * listener then branches on it. In real mode it posts the phone position on every fix. In post
 * mode it posts once and centres on the phone. In distance mode it draws a line and a distance
 * label to curTerminal. desLatLng, showTip, currAddr and mInfoWindow carry state from locate into
 * the geocode callback.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.zalrivan.care.location.support.TerminalHelper;
import com.zalrivan.care.location.util.BaiduMapUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.ViewInject;
import org.kymjs.aframe.utils.StringUtils;

public class LocationAdapter2 implements OnGetGeoCoderResultListener {

	private static final int LOC_POST = 0; // location by coordinates and
											// upload by mobile phone
	private static final int LOC_DISTANCE = 1;
	/**
	 * Constants for locPhoneAction: LOC_DISTANCE measures phone-to-terminal distance, and LOC_REAL
	 * posts the phone position on every fix.
	 */
	private static final int LOC_REAL = 2;
	/**
	 * Starts at 0, which is LOC_POST, until a start method sets it. exitLocateRealAndPost sets -1,
	 * which matches no mode.
	 */
	int locPhoneAction;
	TerminalInfo curTerminal;

	private Text nameMarker;
	Marker terminalMarker;

	public MyLocationListenner myListener = new MyLocationListenner();
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Set to true by startLocatePhone. In every mode but LOC_REAL, the first fix sets it to false
	 * and later fixes are ignored.
	 */
	boolean isFirstLoc = true;
	private Context mCtx;
	private GeoCoder mSearch = null;
	private View pop;
	/**
	 * Baidu-coordinate point of the latest locate. Geocode answers for any other point are
	 * dropped.
	 */
	private LatLng desLatLng;

	private LocationMode mCurrentMode;
	InfoWindow mInfoWindow;
	private LocationClient mLocClient;
	private boolean showTip;
	/**
	 * Address from the last geocode answer. locate shows it at once, so the window keeps the
	 * previous address until the new answer arrives.
	 */
	private String currAddr = "";
	/** 该手机是否已经上传过一次位置，防止多次重复调用本地位置上传的接口 */
	boolean isHasPostLoc = false;
	/** 该手机所属用户是否选中了一个终端号码，用于避免新用户没有终端绑定而无法在地图上居中 */
	boolean isHasLocTerminal = false;

	/**
	 * The info window layout is inflated once. Its child views are kept in fields and refilled by
	 * each locate.
	 */
	public LocationAdapter2(Context ctx, MapView mapView) {
		this.mCtx = ctx;
		this.mMapView = mapView;
		pop = LayoutInflater.from(mCtx).inflate(R.layout.info_window, null);
		lngTV = (TextView) pop.findViewById(R.id.lngTV);
		latTV = (TextView) pop.findViewById(R.id.latTV);
		addrTV = (TextView) pop.findViewById(R.id.addrTV);
		timeTV = (TextView) pop.findViewById(R.id.timeTV);
		gpsTV = (TextView) pop.findViewById(R.id.gpsTV);
		vtgIV = (ImageView) pop.findViewById(R.id.vtgIV);
		locationMethods = (TextView) pop.findViewById(R.id.methods);
		gpsImg = (ImageView) pop.findViewById(R.id.gps_img);

		// 百度地图服务
		mLocClient = new LocationClient(ctx.getApplicationContext());
		mBaiduMap = mapView.getMap();

		// 百度地理坐标-经纬度搜索服务
		mSearch = GeoCoder.newInstance();
		// Reverse geocode answers come back to this object's onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);

		// 百度地图-我的位置-精确浮标样式
		mCurrentMode = LocationMode.NORMAL;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			
			// Real mode hides the my-location dot and posts every fix, converted to GPS, without
			// touching the map.
			if (locPhoneAction == LOC_REAL) {
				mBaiduMap.setMyLocationData(null);
				TerminalHelper.postPhoneLoc(AppContext.phoneLatLng = BaiduMapUtils.convertBaiduToGPS(new LatLng(location.getLatitude(), location.getLongitude())));
				return;
			} else if (!isFirstLoc) {
				return;
			} else if (isFirstLoc) {
				isFirstLoc = false;
			}

			/** 上传手机的经纬度位置信息，只上传一次 */
			if (!isHasPostLoc) {
				// Nothing shown resets this flag, so the one-time post happens once per adapter,
				// even across restarts.
				isHasPostLoc = true;
				// The posted and stored position is converted to GPS, while the map below keeps
				// using the raw Baidu coordinates.
				AppContext.phoneLatLng = BaiduMapUtils.convertBaiduToGPS(new LatLng(location.getLatitude(), location.getLongitude()));
				TerminalHelper.postPhoneLoc(AppContext.phoneLatLng);
			}

			final LatLng phoneLatLng;
			if (locPhoneAction == LOC_POST) {
				// Once a terminal has been located, post mode leaves the map on it rather than
				// panning to the phone.
				if (!isHasLocTerminal) {
					phoneLatLng = new LatLng(location.getLatitude(), location.getLongitude());
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location
							.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(phoneLatLng);
					mBaiduMap.animateMapStatus(latLngUpdate);
				}

			} else if (locPhoneAction == LOC_DISTANCE) {
				// Clears old overlays, including any previous line and label. The locate call
				// below clears again before it redraws the terminal.
				mBaiduMap.clear();

				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
						.build();
				mBaiduMap.setMyLocationData(locData);

				phoneLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate cameraUpdate = MapStatusUpdateFactory.newLatLng(phoneLatLng);
				mBaiduMap.animateMapStatus(cameraUpdate);

				TerminalInfo terminal = curTerminal;
				// Both coordinate strings must be non-empty. They are parsed with Double.valueOf,
				// so non-numeric text throws NumberFormatException.
				if (curTerminal != null && !StringUtils.isEmpty(terminal.getCurLat()) && !StringUtils.isEmpty(terminal.getCurLng())) {
					// newTerminal is false, so the camera stays on the phone while the terminal
					// marker and tip are drawn.
					locate(curTerminal, false, true);

					double terminalLat = Double.valueOf(terminal.getCurLat()), terminalLng = Double.valueOf(terminal.getCurLng());
					// The terminal coordinates are converted to Baidu ones so both ends of the
					// line share the phone's coordinate system.
					final LatLng terminalLatLng = BaiduMapUtils.getBaiduLatLng(new LatLng(terminalLat, terminalLng));
					final double distance = DistanceUtil.getDistance(phoneLatLng, terminalLatLng);
					mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA4A71C5).points(new ArrayList<LatLng>() {
						{
							add(phoneLatLng);
							add(terminalLatLng);
						}
					}));
					// DistanceUtil gives metres; dividing by 100, rounding and dividing by 10.0
					// gives kilometres to one decimal. For example, 2345 m gives 23.45, which
					// rounds to 23 and shows as 2.3.
					mBaiduMap.addOverlay(new TextOptions().bgColor(0xFF157FCC).fontSize(24).fontColor(Color.WHITE).text("   手机与终端相距约" + Math.round(distance / 100) / 10.0 + "公里").align(
							Text.ALIGN_LEFT, Text.ALIGN_BOTTOM).position(phoneLatLng).zIndex(10000));
				} else {
					ViewInject.toast("终端未绑定或终端不在线，无法测量与手机位置距离");
				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	private TextView lngTV;
	private TextView latTV;
	private TextView addrTV;
	private TextView timeTV;
	private TextView gpsTV;
	private ImageView vtgIV;
	private TextView locationMethods;
	private ImageView gpsImg;

	/** 在地图上标记终端位置 */
	final void locate(TerminalInfo terminal, boolean newTerminal, boolean showTip) {
		this.showTip = showTip;
		// Throws if either coordinate string is null or not a number, before anything is drawn.
		double lat = Double.valueOf(terminal.getCurLat()), lng = Double.valueOf(terminal.getCurLng());
		LatLng sourceLatLng = new LatLng(lat, lng);
		KJLoger.debug("source-lat:" + lat + ",lng:" + lng);
		desLatLng = BaiduMapUtils.getBaiduLatLng(sourceLatLng);
		KJLoger.debug("dest-lat:" + desLatLng.latitude + ",lng:" + desLatLng.longitude);
		// 地理坐标-经纬度搜索服务
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));

		if (newTerminal) {
			MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(desLatLng);
			mBaiduMap.animateMapStatus(latLngUpdate);
		}

		// 标记终端图标
		BitmapDescriptor bitmap;
		// An online value of "1" selects the on icon; any other value, including null, selects the
		// off icon.
		if ("1".equals(terminal.getOnline()))
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.terminal_on);
		else
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.terminal_off);

		MarkerOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
		// Outside real mode the whole map is cleared. In real mode only the previous marker and
		// name label are removed, since both are always set together.
		if (locPhoneAction != LOC_REAL)
			mBaiduMap.clear();
		else if (terminalMarker != null) {
			terminalMarker.remove();
			nameMarker.remove();
		}
		terminalMarker = (Marker) mBaiduMap.addOverlay(option);
		nameMarker = (Text) mBaiduMap.addOverlay(new TextOptions().bgColor(0xFF157FCC).fontSize(24).fontColor(Color.WHITE).text(terminal.getName()).align(Text.ALIGN_CENTER_HORIZONTAL, Text.ALIGN_TOP).position(
				desLatLng));

		// The zoom is reset to 17 on every call, whatever zoom the user had chosen.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		lngTV.setText(String.format("%.2f", desLatLng.longitude));
		latTV.setText(String.format("%.2f", desLatLng.latitude));
		addrTV.setText(currAddr);
		timeTV.setText(terminal.getLocTime());
		gpsTV.setText(terminal.getCurGps() + "颗");
		try {
			// Method "0" is labelled GPS and "1" is labelled LBS. Any other value leaves both
			// views as the last call set them.
			if ("0".equals(terminal.getMethodS())) {
				locationMethods.setText("GPS定位");
			} else if ("1".equals(terminal.getMethodS())) {
				gpsImg.setImageResource(R.drawable.gps);
				locationMethods.setText("LBS定位");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 车速小图标
		int convertVtgImg = TerminalHelper.getConvertVtgImg(terminal.getCurVtg());
		vtgIV.setImageResource(convertVtgImg);

		// 气泡
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), desLatLng, -55, infoWindowListener);
		if (showTip)
			mBaiduMap.showInfoWindow(mInfoWindow);

		// The listener is replaced on each call. It returns false, so the map's default marker
		// handling still runs.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (terminalMarker == marker) {
					mBaiduMap.showInfoWindow(mInfoWindow);
				}

				return false;
			}
		});
	}

	/** 启动手机定位 */
	private void startLocatePhone() {
		// Resetting this lets the next non-real fix through again.
		isFirstLoc = true;
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for Baidu bd09ll coordinates, which is why fixes are converted to GPS before
		// posting.
		option.setCoorType("bd09ll");
		// Real mode polls every minute; the other modes poll every second, though only their first
		// fix is used.
		if (locPhoneAction == LOC_REAL)
			option.setScanSpan(60 * 1000);
		else
			option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geo) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeo) {
		// An answer for an earlier point than the latest locate's is dropped.
		if (reverseGeo.getLocation().latitude != desLatLng.latitude || reverseGeo.getLocation().longitude != desLatLng.longitude)
			return;
		// The address goes into the shared field and view, so later locate calls show it until a
		// new answer replaces it.
		currAddr = reverseGeo.getAddress();
		addrTV.setText(currAddr);
		
				// 气泡View 也要更新被点击位置的地址
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), desLatLng, -55, infoWindowListener);
				if (showTip)
					mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/** 地址获取`已放在气泡` */
	public void locate(TerminalInfo terminalInfo) {
		// Marks that a terminal has been located, so later post-mode fixes do not pull the map
		// back to the phone.
		isHasLocTerminal = true;
		locate(terminalInfo, true, true);
	}

	public void locate(TerminalInfo terminalInfo, boolean newTerminal) {
		isHasLocTerminal = true;
		// The caller's flag becomes showTip, and the map always pans because newTerminal is passed
		// as true.
		locate(terminalInfo, true, newTerminal);
	}

	public void locateRealAndPost() {
		locPhoneAction = LOC_REAL;
		startLocatePhone();
	}

	public void locatePhoneAndPost() {
		locPhoneAction = LOC_POST;
		startLocatePhone();
	}

	/** 定位用户手机精确位置以计算与某一终端的位置距离 */
	public void locatePhoneDistance(TerminalInfo terminalInfo) {
		ViewInject.toast("开始定位...");
		locPhoneAction = LOC_DISTANCE;
		// Read by the listener on the first fix; without coordinates, only a toast is shown.
		curTerminal = terminalInfo;
		startLocatePhone();
	}

	/**
	 * -1 matches no mode and isFirstLoc is false, so later fixes return early. The client keeps
	 * running until stopLocate.
	 */
	public void exitLocateRealAndPost() {
		locPhoneAction = -1;
		isFirstLoc = false;
	}

	/** 点击气泡 */
	private OnInfoWindowClickListener infoWindowListener = new OnInfoWindowClickListener() {

		@Override
		public void onInfoWindowClick() {
			// 隐藏气泡
			mBaiduMap.hideInfoWindow();
		}
	};

	/**
	 * Stops fixes and hides the my-location layer; the overlays stay on the map.
	 */
	public void stopLocate() {
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}
}
