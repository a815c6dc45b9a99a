// Stand-in for the Baidu Map SDK's OverlayOptions: the description of something put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
