/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): a label at a point.
 */
package com.baidu.mapapi.map;

public class Text extends Overlay {
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER_HORIZONTAL = 4;
    public static final int ALIGN_TOP = 8;
    public static final int ALIGN_BOTTOM = 16;

    Text(TextOptions options) {
        super(options);
    }

    public String getText() {
        return ((TextOptions) options).text;
    }
}
