// Stand-in for the Baidu Map SDK's BitmapDescriptor: an image for the map, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
