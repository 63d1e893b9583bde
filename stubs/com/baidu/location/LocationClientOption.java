// Stand-in for the Baidu location SDK (not served; a device and remote service): how a client locates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        HIGH_ACCURACY, BATTERY_SAVING, DEVICE_SENSORS
    }

    private LocationMode locationMode = LocationMode.HIGH_ACCURACY;
    private String coorType = "bd09ll";
    int scanSpan = 0;
    private boolean isNeedAddress = false;
    private boolean openGps = false;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client reports once per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
