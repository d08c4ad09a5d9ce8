/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): a line's points, width and colour.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<LatLng>();
    int width;
    int color;

    public PolylineOptions points(List<LatLng> list) {
        points = new ArrayList<LatLng>(list);
        return this;
    }

    public PolylineOptions width(int value) {
        width = value;
        return this;
    }

    public PolylineOptions color(int value) {
        color = value;
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline(this);
    }
}
