/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): how the phone's own position is drawn.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    final LocationMode mode;
    final boolean directionEnabled;
    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor marker) {
        this.mode = mode;
        this.directionEnabled = directionEnabled;
        this.marker = marker;
    }
}
