// Stand-in for the Baidu Map SDK's GeoCoder: the geocoding service; there is none to ask.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
