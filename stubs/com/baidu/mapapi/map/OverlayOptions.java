// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
