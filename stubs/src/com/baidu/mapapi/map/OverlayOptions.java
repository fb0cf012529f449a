/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay builds it. */
public abstract class OverlayOptions {
    abstract Overlay build();
}
