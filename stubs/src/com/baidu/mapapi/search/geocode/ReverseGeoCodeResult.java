/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public String getAddress() {
        return null;
    }

    public AddressComponent getAddressDetail() {
        return null;
    }

    public List<PoiInfo> getPoiList() {
        return null;
    }

    public static class AddressComponent {
        public String city;
    }
}
