/* Stand-in for the Baidu Map SDK search (not served by any registry): the point a reverse geocode asks about (see GeoCoder). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
