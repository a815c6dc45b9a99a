// Stand-in for the Baidu Map SDK's GeoCodeResult: an address looked up; no place is found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    /** The place found: none. */
    public LatLng getLocation() {
        return null;
    }
}
