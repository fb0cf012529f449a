/*
 * Stand-in for the Baidu location SDK (not served by any registry): a device service, so it answers
 * from Android's own LocationManager (the host device).
 *
 * A fix is the newest of getLastKnownLocation(GPS / NETWORK / passive). A run or a test sets the device
 * location (under Robolectric: shadowOf(locationManager).setLastKnownLocation(...)). The Baidu SDK also
 * gives city, province and address names; Android's Location has none, so they are read from the
 * Location's extras Bundle: key "city" (getCity), "province" (getProvince) and "address" (getAddrStr and
 * getAddress().address). Without extras these are null. Coordinates are handed on as the device gives
 * them (the option's coordinate type is not applied).
 *
 * start() and requestLocation() look the fix up on the main thread and deliver it to the registered
 * listeners; while started, the lookup repeats every scan span (when it is 1000 ms or more). When the
 * device knows no location nothing is delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable lookup = new Runnable() {
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = lastKnown();
            if (location != null) {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(lookup);
        }
    }

    public void requestLocation() {
        if (started) {
            main.removeCallbacks(lookup);
            main.post(lookup);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(lookup);
    }

    private BDLocation lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (RuntimeException e) { // no permission or no such provider
                l = null;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        if (best == null) {
            return null;
        }
        Bundle extras = best.getExtras();
        String city = extras == null ? null : extras.getString("city");
        String province = extras == null ? null : extras.getString("province");
        String address = extras == null ? null : extras.getString("address");
        if (address == null && city != null) { // the SDK's address starts with the country, then province and city
            address = "中国" + (province == null ? "" : province) + city;
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(), city, province, address);
    }
}
