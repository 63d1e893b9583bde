/*
 * Holds one vehicle entry in a teaching log's car schedule: plate, mileage used, fuel added,
 * maintenance and sanitation flags with their notes, the parent log id, and a flag for whether an
 * outbound inspection is needed. It is a plain holder with one getter and setter pair per field.
 */
package com.dallevik.ycemployee.entity;

/**
 * 教学日志--车辆排班表
 */
public class TeachingLogCarEntity extends BaseEntity {
    /**
     * Defaults to 0, which is neither 1 (normal) nor 2 (noted), so an unset entry matches neither
     * state. The note field below is kept separately and is not cleared when this changes.
     */
    private int maintain = 0;//维修(1:正常-无维修；2：备注-有报修或维修)
    private String maintainName = null;//维修备注

    /**
     * Kept as a float, so fractional kilometres are allowed.
     */
    private float mileage = 0.0f;//使用里程(单位：公里-可计算到小数点)
    private String platno = null;//所用车辆车牌号码

    private float refuel = 0.0f;//加油(单位：升)
    /**
     * Same 0/1/2 pattern as maintain: 0 means the flag has not been set.
     */
    private int sanitation = 0;//环保(1:正常-未保养；2：备注-有保养）
    private String sanitationName = null;//环保备注
    private String teachingLogId = null;//教学日志id
    //扩展
    private boolean isInspect = false;//是否要出车检


    public int getMaintain() {
        return maintain;
    }

    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public String getMaintainName() {
        return maintainName;
    }

    public void setMaintainName(String maintainName) {
        this.maintainName = maintainName;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public String getPlatno() {
        return platno;
    }

    public void setPlatno(String platno) {
        this.platno = platno;
    }

    public float getRefuel() {
        return refuel;
    }

    public void setRefuel(float refuel) {
        this.refuel = refuel;
    }

    public int getSanitation() {
        return sanitation;
    }

    public void setSanitation(int sanitation) {
        this.sanitation = sanitation;
    }

    public String getSanitationName() {
        return sanitationName;
    }

    public void setSanitationName(String sanitationName) {
        this.sanitationName = sanitationName;
    }

    public String getTeachingLogId() {
        return teachingLogId;
    }

    public void setTeachingLogId(String teachingLogId) {
        this.teachingLogId = teachingLogId;
    }

    public boolean isInspect() {
        return isInspect;
    }

    public void setInspect(boolean inspect) {
        isInspect = inspect;
    }
}
