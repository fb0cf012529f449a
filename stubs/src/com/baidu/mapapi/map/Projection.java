/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Spherical Mercator over the view, 2^(18 - zoom) metres a pixel, centred on the status target; one got
    from BaiduMap.getProjection follows the map's current status, as the SDK's does. */
public class Projection {
    private static final double R = 6378137.0;
    private MapStatus status;
    private int width, height;
    private BaiduMap map;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    Projection(BaiduMap map) {
        this.map = map;
    }

    private void sync() {
        if (map != null) {
            status = map.status();
            width = map.width();
            height = map.height();
        }
    }

    static double[] mercator(LatLng p) {
        double lat = Math.max(-85, Math.min(85, p.latitude));
        return new double[] {R * Math.toRadians(p.longitude),
                R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    public Point toScreenLocation(LatLng p) {
        sync();
        double[] c = mercator(status.target), m = mercator(p);
        double s = metresPerPixel();
        return new Point((int) Math.round(width / 2.0 + (m[0] - c[0]) / s),
                (int) Math.round(height / 2.0 - (m[1] - c[1]) / s));
    }

    public LatLng fromScreenLocation(Point p) {
        sync();
        double[] c = mercator(status.target);
        double s = metresPerPixel();
        double x = c[0] + (p.x - width / 2.0) * s, y = c[1] - (p.y - height / 2.0) * s;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    LatLngBounds bounds() {
        return new LatLngBounds.Builder().include(fromScreenLocation(new Point(width, 0)))
                .include(fromScreenLocation(new Point(0, height))).build();
    }
}
