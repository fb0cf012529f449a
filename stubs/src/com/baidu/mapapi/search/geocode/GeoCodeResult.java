/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
