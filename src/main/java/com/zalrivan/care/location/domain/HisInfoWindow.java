/*
 * Groups a map position, the map-library InfoWindow shown there, and the view used as its content,
 * using plain getters and setters. Each field stays null until set.
 */
package com.zalrivan.care.location.domain;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

public class HisInfoWindow {
    LatLng latLng ;

    InfoWindow mInfoWindow ;

    View contentView ;

    public View getContentView() {
        return contentView;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public InfoWindow getmInfoWindow() {
        return mInfoWindow;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setmInfoWindow(InfoWindow mInfoWindow) {
        this.mInfoWindow = mInfoWindow;
    }
}
