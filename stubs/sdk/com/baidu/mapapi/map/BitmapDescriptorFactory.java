// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: makes map images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
