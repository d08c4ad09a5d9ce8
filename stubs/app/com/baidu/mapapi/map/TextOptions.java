/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): a label's text, look and point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    String text;
    LatLng position;
    int bgColor;
    int fontColor;
    int fontSize;
    int alignX;
    int alignY;
    int zIndex;

    public TextOptions text(String value) {
        text = value;
        return this;
    }

    public TextOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public TextOptions bgColor(int color) {
        bgColor = color;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions align(int x, int y) {
        alignX = x;
        alignY = y;
        return this;
    }

    public TextOptions zIndex(int z) {
        zIndex = z;
        return this;
    }

    /**
     * The values are only kept on the Text, and nothing measures or draws the label, unlike the
     * real map, which renders it.
     */
    @Override
    Overlay create() {
        return new Text(this);
    }
}
