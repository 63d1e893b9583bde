/*
 * Bus line with a name, its campus name and a list of CarSiteEntity stops.
 */
package com.dallevik.ycemployee.entity;

import java.util.ArrayList;

public class CarLineEntity {
    private String name;
    private String campusName;
    /**
     * The getter returns the stored list itself, so a caller that edits it also changes this line.
     */
    private ArrayList<CarSiteEntity> stationList;

    public String getName() {
        return name;
    }

    public String getCampusName() {
        return campusName;
    }

    public ArrayList<CarSiteEntity> getStationList() {
        return stationList;
    }
}
