package com.zalrivan.care.location.util;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class BaiduMapUtils {

	/** GPS坐标转百度坐标 */
	public static LatLng getBaiduLatLng(LatLng gps) {
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(gps).convert();
	}

	/**
	 * 百度坐标转GPS坐标: the offset barely changes nearby, so taking the offset off again and
	 * again comes to the GPS position within centimetres.
	 */
	public static LatLng convertBaiduToGPS(LatLng baidu) {
		LatLng gps = baidu;
		for (int i = 0; i < 4; i++) {
			LatLng shifted = getBaiduLatLng(gps);
			gps = new LatLng(gps.latitude + baidu.latitude - shifted.latitude, gps.longitude + baidu.longitude - shifted.longitude);
		}
		return gps;
	}

	/** 隐藏百度地图的logo */
	public static void removeBaiduMapIcon(MapView mapView) {
		View child = mapView.getChildAt(1);
		if (child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}
	}
}
