/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

public final class TileOverlay {
    private final BaiduMap map;
    final TileOverlayOptions options;

    TileOverlay(BaiduMap map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void removeTileOverlay() {
        map.removeTileLayer(this);
    }
}
