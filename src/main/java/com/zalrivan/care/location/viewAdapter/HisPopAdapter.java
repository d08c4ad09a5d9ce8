/*
 * Builds tap-to-open detail popups for history points on a Baidu map and fills in each popup's
 * address only when it is opened. addPop renders a popup view for one status record and files it
 * under its marker in infoWindows. The marker click handler it registers shows that marker's
 * popup, starts a reverse geocode and records the marker in curMarker. onGetReverseGeoCodeResult
 * then writes the address into the stored view and shows the popup again, and clearPop resets the
 * shared map and curMarker.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.HisInfoWindow;
import com.zalrivan.care.location.domain.TerminalRunStatus;
import com.zalrivan.care.location.support.TerminalHelper;
import com.zalrivan.care.location.util.BaiduMapUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;

import org.kymjs.aframe.KJLoger;

public class HisPopAdapter implements OnGetGeoCoderResultListener {
	private Context mCtx;
	BaiduMap mBaiduMap;
	private LatLng desLatLng;
	/**
	 * Created once per adapter; every reverse-geocode answer it produces comes back through
	 * onGetReverseGeoCodeResult.
	 */
	GeoCoder mSearch = null;
	/**
	 * Holds one popup per marker; adding the same marker again replaces its earlier popup.
	 */
	HashMap<Marker, HisInfoWindow> infoWindows = new HashMap<Marker, HisInfoWindow>();
	/**
	 * The marker whose address lookup was started last; it is null before any click and after
	 * clearPop.
	 */
	Marker curMarker;

	public HisPopAdapter(Context mCtx, MapView mapView) {
		this.mCtx = mCtx;
		mBaiduMap = mapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * The point is converted with getBaiduLatLng first, so the popup text, its anchor and the
	 * later geocode all use the converted point.
	 */
	public void addPop(TerminalRunStatus status, Marker marker) {
		double lat = Double.valueOf(status.getLat());
		double lng = Double.valueOf(status.getLng());

		LatLng sourceLatLng = new LatLng(lat, lng);

		KJLoger.debug("source-lat:" + lat + ",lng:" + lng);

		desLatLng = BaiduMapUtils.getBaiduLatLng(sourceLatLng);

		KJLoger.debug("dest-lat:" + desLatLng.latitude + ",lng:"
				+ desLatLng.longitude);

		View pop = LayoutInflater.from(mCtx).inflate(
				R.layout.terminal_his_detail_popup, null);
		TextView lngTV = (TextView) pop.findViewById(R.id.his_lng_val);
		TextView latTV = (TextView) pop.findViewById(R.id.his_lat_val);
		TextView addrTV = (TextView) pop.findViewById(R.id.his_addr_val);
		TextView timeTV = (TextView) pop.findViewById(R.id.his_time_val);
		TextView gpsTV = (TextView) pop.findViewById(R.id.his_gps_val);
		ImageView vtgIV = (ImageView) pop.findViewById(R.id.his_vtg_img);

		// Shown to two decimals, so a longitude of 116.4049 appears as 116.40.
		lngTV.setText(String.format("%.2f", desLatLng.longitude));
		latTV.setText(String.format("%.2f", desLatLng.latitude));
		// The address starts blank and is filled only after the marker is clicked and the geocode
		// answers.
		addrTV.setText("");
		timeTV.setText(status.getLocTime());
		gpsTV.setText(status.getGps());
		vtgIV.setImageResource(TerminalHelper.getConvertVtgImg(status
				.getVtg()));


		// fromView captures the view as a bitmap, so later text changes need a new InfoWindow, as
		// onGetReverseGeoCodeResult builds.
		InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), desLatLng, 0, infoWindowListener);

		HisInfoWindow hw = new HisInfoWindow();

		hw.setContentView(pop);
		hw.setLatLng(desLatLng);
		hw.setmInfoWindow(infoWindow);

		infoWindows.put(marker, hw);

		// Registered again on every addPop call; the handler reads the shared infoWindows map, so
		// it covers markers added both before and after it.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				KJLoger.debug("==================onMarkerClick=============");
				// Closes any open popup first; a marker with no stored popup just leaves the map
				// with none shown.
				mBaiduMap.hideInfoWindow();
				
				if(infoWindows.get(clickedMarker)!=null && infoWindows.get(clickedMarker).getmInfoWindow()!=null){
					mBaiduMap.showInfoWindow(infoWindows.get(clickedMarker).getmInfoWindow());

					// look up the address of the clicked point; the popup is refreshed when the result arrives
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(infoWindows.get(clickedMarker).getLatLng()));
					
					// Marks which popup the pending geocode result belongs to. After a second click
					// only the newer marker's answer is written.
					curMarker = clickedMarker;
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

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		String addr = result.getAddress();

		if (curMarker != null) {
			KJLoger.debug("marker is not null");

			HisInfoWindow hw = infoWindows.get(curMarker);
			// Compared exactly with the point that was passed to reverseGeoCode; any answer for
			// another point is ignored.
			if (result.getLocation().latitude != hw.getLatLng().latitude || result.getLocation().longitude != hw.getLatLng().longitude)
				return;

			View view = hw.getContentView();

			TextView addrTV = (TextView) view.findViewById(R.id.his_addr_val);

			addrTV.setText(addr);

			// Rebuilt so that the rendered bitmap contains the new address text.
			InfoWindow infoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(view), hw.getLatLng(), 0,
					infoWindowListener);

			hw.setmInfoWindow(infoWindow);

			mBaiduMap.showInfoWindow(hw.getmInfoWindow());
		}
	}

	/**
	 * Popups stay stored until this call; it neither removes markers nor closes a popup that is
	 * showing.
	 */
	public void clearPop() {
		infoWindows.clear();
		curMarker = null;
	}
}
