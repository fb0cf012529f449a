/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(c.target, zoom);
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(c.target, c.zoom + 1);
            }
        };
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(c.target, c.zoom - 1);
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(target == null ? c.target : target, c.zoom);
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(status.target == null ? c.target : status.target,
                        Float.isNaN(status.zoom) ? c.zoom : status.zoom);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit the view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                if (bounds == null) {
                    return c;
                }
                double[] ne = Projection.mercator(bounds.northeast);
                double[] sw = Projection.mercator(bounds.southwest);
                double scale = Math.max((ne[0] - sw[0]) / Math.max(w, 1), (ne[1] - sw[1]) / Math.max(h, 1));
                float zoom = scale <= 0 ? 21f : (float) Math.floor(18 - Math.log(scale) / Math.log(2));
                return new MapStatus(bounds.getCenter(), zoom);
            }
        };
    }
}
