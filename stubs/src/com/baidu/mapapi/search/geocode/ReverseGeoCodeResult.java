/* Stand-in for the Baidu Map SDK search (not served by any registry): a reverse geocode's answer, from the device's
   geocoder (see GeoCoder); RESULT_NOT_FOUND without an address. */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final AddressComponent detail;

    ReverseGeoCodeResult(Address found) {
        if (found == null) {
            address = null;
            detail = null;
        } else {
            error = ERRORNO.NO_ERROR;
            detail = new AddressComponent();
            detail.city = found.getLocality();
            address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : found.getLocality();
        }
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public List<PoiInfo> getPoiList() {
        return null;
    }

    public static class AddressComponent {
        public String city;
    }
}
