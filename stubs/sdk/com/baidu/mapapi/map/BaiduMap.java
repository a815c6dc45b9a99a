// Stand-in for the Baidu Map SDK's BaiduMap: no map is drawn, so overlays and map moves show
// nothing.
package com.baidu.mapapi.map;

public class BaiduMap {

    public void clear() {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
