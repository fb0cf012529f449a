/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state.
   initialize gives the geocoder stand-in the device's geocoder, made from the app's context. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import com.baidu.mapapi.search.geocode.GeoCoder;

public class SDKInitializer {
    public static void initialize(Context context) {
        GeoCoder.device = new Geocoder(context.getApplicationContext());
    }
}
