/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
