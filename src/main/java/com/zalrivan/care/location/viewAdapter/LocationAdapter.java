/*
 * Shows one tracked terminal or phone device as a marker with a text label and a detail popup on a
 * Baidu map, and can also locate this phone. Both locate overloads convert the given point, start
 * a reverse geocode, redraw the overlays and rebuild mInfoWindow from one shared pop view.
 * onGetReverseGeoCodeResult fills in the address only when the answer matches the newest
 * desLatLng. Phone location runs through startLocatePhone and MyLocationListenner, and
 * locPhoneAction sets both the scan interval and what each fix does: recenter once, post every
 * fix, or nothing.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.zalrivan.care.location.support.DeviceInfo;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.ViewInject;

public class LocationAdapter implements OnGetGeoCoderResultListener {
	MapView mMapView;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * The latest marker drawn by either locate overload; the click handlers compare against this
	 * field when a marker is clicked, so they follow the newest marker.
	 */
	Marker terminalMarker;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;
	private Context mCtx;
	private LatLng desLatLng;

	private GeoCoder mSearch = null;

	private TextView lngTV;
	private TextView latTV;
	private TextView addrTV;
	private TextView timeTV;
	private TextView gpsTV;
	private ImageView vtgIV;
	/**
	 * Kept from the latest locate call so that the later geocode answer knows whether to open the
	 * popup.
	 */
	private boolean showTip;

	/**
	 * One popup view shared by both overloads; every locate call overwrites its text views.
	 */
	private View pop;
	private Text nameMarker;

	BaiduMap mBaiduMap;
	InfoWindow mInfoWindow;
	private static final int LOC_POST = 0;
	private static final int LOC_DISTANCE = 1;
	private static final int LOC_REAL = 2;
	/**
	 * Starts at 0, which equals LOC_POST, before any mode is set; exitLocateRealAndPost sets -1,
	 * which matches no constant.
	 */
	int locPhoneAction;

	public LocationAdapter(Context context, MapView mapView) {
		mCtx = context;
		mMapView = mapView;

		pop = LayoutInflater.from(mCtx).inflate(
				R.layout.terminal_detail_popup, null);

		lngTV = (TextView) pop.findViewById(R.id.id_lon_val);
		latTV = (TextView) pop.findViewById(R.id.id_lat_val);
		addrTV = (TextView) pop.findViewById(R.id.id_addr_val);
		timeTV = (TextView) pop.findViewById(R.id.id_time_val);
		gpsTV = (TextView) pop.findViewById(R.id.id_gps_val);
		vtgIV = (ImageView) pop.findViewById(R.id.id_ele_img);

		mLocClient = new LocationClient(context.getApplicationContext());

		mBaiduMap = mMapView.getMap();

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mCurrentMode = LocationMode.NORMAL;
	}

	public void exitLocateRealAndPost() {
		// With -1, each locate clears the map again, and fixes neither move the map nor get
		// posted; the client keeps running until stopLocate.
		locPhoneAction = -1;
	}

	public void locatePhoneLoc() {
		ViewInject.toast("开始定位手机位置...");

		locPhoneAction = LOC_POST;

		startLocatePhone();
	}

	private void startLocatePhone() {
		// Reset here so that the first fix after every start is handled again.
		isFirstLoc = true;

		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));

		// Registered on every start; stopLocate does not unregister it.
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The mode must be set before this call because it picks the interval: 60,000 ms for
		// real-time posting, 1,000 ms otherwise.
		if (locPhoneAction == LOC_REAL) {
			option.setScanSpan(60 * 1000);
		} else {
			option.setScanSpan(1000);
		}
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void stopLocate() {
		mLocClient.stop();

		mBaiduMap.setMyLocationEnabled(false);
	}

	public void locate(TerminalInfo terminalInfo, boolean showTip) {
		locate(terminalInfo, true, showTip);
	}

	/**
	 * anim controls only the animated pan; the zoom to 17 below happens either way.
	 */
	private void locate(TerminalInfo terminalInfo, boolean anim, boolean showTip) {
		this.showTip = showTip;

		double lat = Double.valueOf(terminalInfo.getCurLat());
		double lng = Double.valueOf(terminalInfo.getCurLng());

		LatLng sourceLatLng = new LatLng(lat, lng);

		KJLoger.debug("source-lat:" + lat + ",lng:" + lng);

		desLatLng = BaiduMapUtils.getBaiduLatLng(sourceLatLng);

		KJLoger.debug("dest-lat:" + desLatLng.latitude + ",lng:"
				+ desLatLng.longitude);

		// Sent before the overlays are drawn; the answer is matched against the desLatLng this
		// call has just set.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(desLatLng));

		if (anim) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(desLatLng);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}

		// 描述marker
		BitmapDescriptor mBitmap;

		// 构造MarkerOption，用于在地图上设置overlay
		if ("1".equals(terminalInfo.getOnline())) {
			// Used only when getOnline() is exactly "1"; any other value, null included, gets
			// b_stop.
			mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.b_here);
		} else {
			mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.b_stop);
		}

		MarkerOptions option = new MarkerOptions().position(desLatLng).icon(
				mBitmap);

		// LOC_REAL keeps other overlays and swaps only the marker and label, once an earlier locate
		// has set both.
		if (locPhoneAction != LOC_REAL) {
			mBaiduMap.clear();
		} else if (terminalMarker != null) {
			terminalMarker.remove();
			nameMarker.remove();
		}
		// 在地图上添加marker

		terminalMarker = (Marker) mBaiduMap.addOverlay(option);

		// 显示终端名称
		OverlayOptions nameOption = new TextOptions().bgColor(0xFF157FCC)
				.fontSize(24).fontColor(0xFFFFFFFF)
				.text(terminalInfo.getName()).align(Text.ALIGN_CENTER_HORIZONTAL, Text.ALIGN_TOP)
				.position(desLatLng);

		nameMarker = (Text) mBaiduMap.addOverlay(nameOption);

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));

		lngTV.setText(String.format("%.2f", desLatLng.longitude));
		latTV.setText(String.format("%.2f", desLatLng.latitude));
		// currAddr still holds the last geocoded address, which may be for an earlier point, until
		// the new answer replaces it.
		addrTV.setText(currAddr);
		timeTV.setText(terminalInfo.getLocTime());
		gpsTV.setText(terminalInfo.getCurGps() + "颗");

		int vtgId = TerminalHelper.getConvertVtgImg(terminalInfo.getCurVtg());

		vtgIV.setImageResource(vtgId);


		// Built after the texts are set because fromView captures the view as it is now; -55 is
		// the vertical offset from the point.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop),
				desLatLng, -55, infoWindowListener);

		if (showTip) {
			// 显示提示框
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

		// A click on any marker other than the current terminalMarker does not open the popup.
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

	private OnInfoWindowClickListener infoWindowListener = new OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			mBaiduMap.hideInfoWindow();
		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// LOC_REAL posts every fix, converted back to GPS coordinates. Otherwise only the first
			// fix after startLocatePhone gets past this check.
			if (location == null || mMapView == null) {
				return;
			} else if (locPhoneAction == LOC_REAL) {
				// The assignment also stores the converted point in AppContext.phoneLatLng before
				// it is posted.
				TerminalHelper.postPhoneLoc(AppContext.phoneLatLng = BaiduMapUtils.convertBaiduToGPS(new LatLng(location.getLatitude(), location.getLongitude())));
				return;
			} else if (!isFirstLoc) {
				return;
			}
			isFirstLoc = false;

			// Only LOC_POST moves the location dot and recenters the map.
			if (locPhoneAction == LOC_POST) {

				LatLng pos = new LatLng(location.getLatitude(),
						location.getLongitude());

				// Accuracy comes from the fix's radius, and direction is fixed at 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(pos);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Starts empty, so the first popup shows no address until a geocode answer arrives.
	 */
	private String currAddr = "";

	public void locate(DeviceInfo deviceInfo) {

		locate(deviceInfo, true, true);

	}

	/**
	 * Takes the same steps as the terminal overload, but with the b_loc icon, the phone number as
	 * label and the device date as time.
	 */
	private void locate(DeviceInfo deviceInfo, boolean animate, boolean showTip) {

		this.showTip = showTip;

		double lat = Double.valueOf(deviceInfo.getLat());

		double lng = Double.valueOf(deviceInfo.getLng());

		LatLng sourceLatLng = new LatLng(lat, lng);

		KJLoger.debug("source-lat:" + lat + ",lng:" + lng);

		desLatLng = BaiduMapUtils.getBaiduLatLng(sourceLatLng);

		KJLoger.debug("dest-lat:" + desLatLng.latitude + ",lng:"
				+ desLatLng.longitude);

		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(desLatLng));

		if (animate) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(desLatLng);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}

		// 描述marker
		BitmapDescriptor mBitmap;

		mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.b_loc);

		MarkerOptions option = new MarkerOptions().position(desLatLng).icon(
				mBitmap);

		// Same overlay rule as the terminal overload: in LOC_REAL, terminalMarker and nameMarker are
		// swapped once set.
		if (locPhoneAction != LOC_REAL) {
			mBaiduMap.clear();
		} else if (terminalMarker != null) {
			terminalMarker.remove();
			nameMarker.remove();
		}
		// 在地图上添加marker

		terminalMarker = (Marker) mBaiduMap.addOverlay(option);

		// 显示手机号码
		OverlayOptions nameOption = new TextOptions().bgColor(0xFF157FCC)
				.fontSize(24).fontColor(0xFFFFFFFF)
				.text(deviceInfo.getPhoneNo()).align(Text.ALIGN_CENTER_HORIZONTAL, Text.ALIGN_TOP)
				.position(desLatLng);

		nameMarker = (Text) mBaiduMap.addOverlay(nameOption);

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));

		lngTV.setText(String.format("%.2f", desLatLng.longitude));
		latTV.setText(String.format("%.2f", desLatLng.latitude));
		addrTV.setText(currAddr);
		timeTV.setText(deviceInfo.getDate());
		// vtgIV is not set here, so it keeps the image from the last terminal locate.
		gpsTV.setText("");

		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop),
				desLatLng, -55, infoWindowListener);

		if (showTip) {
			// 显示提示框
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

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

	public void locateRealAndPost() {
		// Set before startLocatePhone, which reads it to choose the 60-second interval.
		locPhoneAction = LOC_REAL;

		startLocatePhone();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// Only the answer for the latest locate call's point is shown; earlier ones are dropped.
		if (result.getLocation().latitude != desLatLng.latitude || result.getLocation().longitude != desLatLng.longitude)
			return;
		// Stored so that the next locate call shows this address until its own answer arrives.
		currAddr = result.getAddress();
		addrTV.setText(currAddr);

		// Recreated so the rendered popup includes the address; it is shown only if the latest
		// locate asked for the tip.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop),
				desLatLng, -55, infoWindowListener);

		if (showTip) {
			// 显示提示框
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
}
