/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain view that draws no map; its BaiduMap keeps the status, overlays and markers. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
    }

    public void setLogoPosition(LogoPosition position) {
    }

    public void setZoomControlsPosition(Point point) {
    }

    public void setScaleControlPosition(Point point) {
    }
}
