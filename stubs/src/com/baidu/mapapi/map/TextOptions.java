/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int zIndex;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TextOptions bgColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions rotate(float rotate) {
        return this;
    }

    Overlay build() {
        Text t = new Text();
        t.text = text;
        t.position = position;
        t.zIndex = zIndex;
        return t;
    }
}
