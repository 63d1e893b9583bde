/*
 * Map point with a name, address, string coordinates, campus name, two int type fields and an
 * optional list of CarSiteEntity stops, extending BaseEntity. Every field has a setter, so callers
 * can build points in code as well as receive them filled.
 */
package com.dallevik.ycemployee.entity;

import java.util.ArrayList;

public class MapPointEntity extends BaseEntity {
    private String name;
    private String address;
    /**
     * Latitude and longitude are strings and must be parsed to numbers before use on a map.
     */
    private String latitude;
    private String longitude;
    private String campusName;
    /**
     * type and pointType are separate ints, and this class does not relate one to the other.
     */
    private int type;
    private int pointType;
    /**
     * Declared as ArrayList, the same type CarLineEntity returns for its stations. The setter
     * stores the reference, and the getter returns it without copying.
     */
    private ArrayList<CarSiteEntity> stationList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public ArrayList<CarSiteEntity> getStationList() {
        return stationList;
    }

    public void setStationList(ArrayList<CarSiteEntity> stationList) {
        this.stationList = stationList;
    }
}
