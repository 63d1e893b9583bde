// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): an icon, by its drawable resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
