/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
