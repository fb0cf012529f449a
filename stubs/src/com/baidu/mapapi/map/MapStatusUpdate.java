/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

/** A change of the map status, made by MapStatusUpdateFactory. */
public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current, int width, int height);
}
