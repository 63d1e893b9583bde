/*
 * Read-only pair of an area id and an area name.
 */
package com.dallevik.ycemployee.entity;

public class AdditionalProperties {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
