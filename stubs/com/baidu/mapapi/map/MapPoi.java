// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): a place printed on the base map (the placeholder prints none).
package com.baidu.mapapi.map;

public class MapPoi {
}
