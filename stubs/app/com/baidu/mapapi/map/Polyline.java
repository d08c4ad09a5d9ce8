/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): a line through points.
 */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    Polyline(PolylineOptions options) {
        super(options);
    }
}
