package com.lorleza.wlan.sdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Writes coordinates into the tracker fields that getLocation() falls back on.
 */
final class LocationUpdateListener implements LocationListener {
    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        // A null location leaves the previous coordinates in place.
        if (location != null) {
            this.tracker.longitude = location.getLongitude();
            this.tracker.latitude = location.getLatitude();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        try {
            // Re-registers the shared static listener on every status change. Because it is the
            // same listener, the previous registration is replaced, now with a 500 m minimum
            // distance.
            if (LocationTracker.provider != null) {
                LocationTracker.locationManager.requestLocationUpdates(LocationTracker.provider, 1000,
                        500.0f, LocationTracker.listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
