// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): the map's controls.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
