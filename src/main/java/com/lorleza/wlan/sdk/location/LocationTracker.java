package com.lorleza.wlan.sdk.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.lorleza.wlan.sdk.wifi.SdkManager;

/**
 * The manager, provider and listener are static, so every new instance replaces the ones used by
 * earlier instances and by the listener.
 */
public final class LocationTracker {
    static LocationManager locationManager = null;
    static String provider = null;
    static LocationListener listener = null;

    double longitude = 0.0d;
    double latitude = 0.0d;

    public LocationTracker() {
        try {
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
            locationManager = (LocationManager) SdkManager.getInstance().getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            listener = new LocationUpdateListener(this);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // Only the "network" provider is used. If it is not enabled, no updates are requested
            // and getLocation() returns "".
            if (locationManager.getProviders(true).contains("network")) {
                provider = "network";
            } else {
                provider = null;
            }
            if (provider != null) {
                // Updates arrive at most every 1000 ms and only after 1 m of movement.
                locationManager.requestLocationUpdates(provider, 1000, 1.0f, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "longitude,latitude" from the last known fix, or else from listener-cached values,
     * or else "".
     */
    public final String getLocation() {
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String enabledProvider = null;
            if (locationManager.getProviders(true).contains("network")) {
                enabledProvider = "network";
            }
            if (enabledProvider != null) {
                Location location = locationManager.getLastKnownLocation(enabledProvider);
                if (location != null) {
                    return location.getLongitude() + "," + location.getLatitude();
                } else if (this.longitude == 0.0d || this.latitude == 0.0d) {
                    locationManager.requestLocationUpdates(enabledProvider, 1000, 0.0f, listener);
                } else {
                    return this.longitude + "," + this.latitude;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, when no provider is enabled, or when there is no fix yet.
        return "";
    }
}
