/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/** Answers each reverse geocode on the main thread with RESULT_NOT_FOUND. */
public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
