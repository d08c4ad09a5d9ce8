/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): the point to look up.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng latLng) {
        location = latLng;
        return this;
    }
}
