/*
 * Two stacked buttons that zoom a MapView in and out. After each zoom they are enabled or disabled
 * against the map's own zoom limits. Until setMapView is called, clicks do nothing.
 */
package com.zalrivan.care.location.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * 地图缩放按钮：放大、缩小，到达地图的最大或最小级别时相应按钮不可用
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {
	private final Button zoomInBtn;
	private final Button zoomOutBtn;
	private MapView mapView;

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Zoom-in is added first and zoom-out second, so they are child 0 and child 1 of this
		// layout.
		zoomInBtn = new Button(context);
		zoomInBtn.setText("+");
		zoomOutBtn = new Button(context);
		zoomOutBtn.setText("-");
		zoomInBtn.setOnClickListener(this);
		zoomOutBtn.setOnClickListener(this);
		addView(zoomInBtn);
		addView(zoomOutBtn);
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		if (mapView == null) {
			return;
		}
		mapView.getMap().setMapStatus(v == zoomInBtn ? MapStatusUpdateFactory.zoomIn() : MapStatusUpdateFactory.zoomOut());
		// The zoom is truncated to an int before the limit check. For example, 20.5 becomes 20,
		// which keeps zoom-in enabled below a maximum of 21.
		refreshZoomButtonStatus((int) mapView.getMap().getMapStatus().zoom);
	}

	public void refreshZoomButtonStatus(int level) {
		if (mapView == null) {
			return;
		}
		// Zoom-in stays enabled only below the maximum level and zoom-out only above the minimum,
		// so at the maximum only zoom-out works.
		zoomInBtn.setEnabled(level < mapView.getMap().getMaxZoomLevel());
		zoomOutBtn.setEnabled(level > mapView.getMap().getMinZoomLevel());
	}
}
