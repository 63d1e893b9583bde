/*
 * Pairs a count with the pre-status it belongs to, identified by both an id and a display name.
 * The count starts at 0 and the id and name at null, so an untouched entry reads as zero of no
 * status.
 */
package com.dallevik.ycemployee.entity;

public class EnrollStatusCountEntity extends BaseEntity{
    private int count = 0;
    private String preStatusId = null;
    private String preStatusName = null;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPreStatusId() {
        return preStatusId;
    }

    public void setPreStatusId(String preStatusId) {
        this.preStatusId = preStatusId;
    }

    public String getPreStatusName() {
        return preStatusName;
    }

    public void setPreStatusName(String preStatusName) {
        this.preStatusName = preStatusName;
    }
}
