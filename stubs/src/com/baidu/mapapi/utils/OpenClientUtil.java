/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
    /** The real SDK opens the store page of the map app; there is none here. */
    public static void getLatestBaiduMapApp(Context context) {
    }
}
