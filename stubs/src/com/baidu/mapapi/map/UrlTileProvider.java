/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

/** Names the tile URL pattern ({z}, {x}, {y}); nothing fetches tiles here. */
public abstract class UrlTileProvider implements TileProvider {
    public abstract String getTileUrl();
}
