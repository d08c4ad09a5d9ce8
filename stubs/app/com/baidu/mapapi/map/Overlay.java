/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): something drawn on the map; it
 * stays on its map until removed or the map is cleared.
 */
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public boolean isVisible() {
        return map != null;
    }
}
