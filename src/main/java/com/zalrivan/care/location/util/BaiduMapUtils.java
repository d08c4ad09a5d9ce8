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
	 * 百度坐标转GPS坐标: the offset at a point barely changes nearby, so the point less its own
	 * offset is its GPS position within a metre or so.
	 */
	public static LatLng convertBaiduToGPS(LatLng baidu) {
		LatLng shifted = getBaiduLatLng(baidu);
		return new LatLng(2 * baidu.latitude - shifted.latitude, 2 * baidu.longitude - shifted.longitude);
	}

	/** 隐藏百度地图的logo */
	public static void removeBaiduMapIcon(MapView mapView) {
		View child = mapView.getChildAt(1);
		if (child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}
	}
}
