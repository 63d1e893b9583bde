// Stand-in for the Baidu location SDK (not served; a device and remote service): one position fix.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** No altimeter: 0. */
    public double getAltitude() {
        return 0;
    }

    /** No compass: 0. */
    public float getDirection() {
        return 0;
    }

    /** Accuracy in metres: a given position is exact. */
    public float getRadius() {
        return 0;
    }

    /** No address lookup: null. */
    public String getCity() {
        return null;
    }
}
