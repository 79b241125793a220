// Stand-in for Baidu's GeoCodeResult (the stand-in geocoder never sends one: only reverse lookups are asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
