/* Stand-in for the Baidu Map SDK search (not served by any registry): a map service, so every search answers "nothing found". */
package com.baidu.mapapi.search.core;

/** A point of interest; no search here ever returns one. */
public class PoiInfo {
}
