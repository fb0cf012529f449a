/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    LatLngBounds bounds;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions setMaxTileTmp(int max) {
        return this;
    }

    public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
