/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    String text;
    LatLng position;
}
