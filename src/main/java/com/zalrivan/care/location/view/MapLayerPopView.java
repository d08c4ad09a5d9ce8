/*
 * Turns a button into a layer picker. Each click opens a single-choice dialog with the map's
 * current layer preselected, and picking an item sets that layer and closes the dialog.
 */
package com.zalrivan.care.location.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 地图图层切换：点击按钮弹出图层选择，选中的图层设到地图上
 */
public class MapLayerPopView {
	/**
	 * Parallel to LAYER_TYPES: index i names the layer at LAYER_TYPES[i].
	 */
	static final String[] LAYER_NAMES = { "普通地图", "卫星地图" };
	static final int[] LAYER_TYPES = { BaiduMap.MAP_TYPE_NORMAL, BaiduMap.MAP_TYPE_SATELLITE };

	public MapLayerPopView(final Context context, View button, final MapView mapView) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any map type other than satellite is preselected as the normal layer (index 0).
				int checked = mapView.getMap().getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 1 : 0;
				new AlertDialog.Builder(context).setTitle("地图图层")
						.setSingleChoiceItems(LAYER_NAMES, checked, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mapView.getMap().setMapType(LAYER_TYPES[which]);
								dialog.dismiss();
							}
						}).show();
			}
		});
	}
}
