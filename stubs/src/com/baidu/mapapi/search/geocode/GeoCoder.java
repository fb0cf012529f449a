/*
 * Stand-in for the Baidu Map SDK geocoder (not served by any registry): a device service, so it hands on to
 * the device's geocoder (android.location.Geocoder), as LocationClient hands on to LocationManager.
 *
 * There is one device geocoder for the app (SDKInitializer.initialize makes it from the app's context). A reverse
 * geocode asks it for the first address at the point and answers on the main thread: the address's first line and
 * its locality as the city, or RESULT_NOT_FOUND when it knows none. A run or a test sets the device's answer
 * (under Robolectric: shadowOf(GeoCoder.device).setFromLocation(addresses)).
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeoCoder {
    public static Geocoder device;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(first(option)));
                }
            }
        });
        return true;
    }

    private static Address first(ReverseGeoCodeOption option) {
        try {
            List<Address> found = device.getFromLocation(option.location.latitude, option.location.longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) { // no geocoder on the device, no service or a point out of range
            return null;
        }
    }

    public void destroy() {
        listener = null;
    }
}
