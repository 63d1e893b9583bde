/*
 * Holds one pre-enrollment record: the student id, and the area, campus, car model and class it is
 * tied to. It also holds the follow recruiter and pool recruiter with their times, the current
 * pre-status, and counters and codes for allocation, release, green channel, effect days and type.
 * Each id is stored next to its display name as two separate strings that no setter keeps in step.
 * Times are plain strings, null until set, and no method parses or compares them. Every method
 * reads or writes one field, with no side effects.
 */
package com.dallevik.ycemployee.entity;

public class PreEnrollEntity extends BaseEntity{
    /**
     * allocationTimes is an int counter starting at 0, while increaseTimes further down is a
     * String; the two are held in different types and are not interchangeable.
     */
    private int allocationTimes = 0;
    private String areaId = null;
    private String areaName = null;
    /**
     * An int value with default 0; the setter stores any int without a range check.
     */
    private int beAboutToRelease = 0;
    /**
     * bizCode and bizDataId are opaque strings stored without any check.
     */
    private String bizCode = null;
    private String bizDataId = null;
    private String campusId = null;
    private String campusName = null;
    private String carModelId = null;
    private String carModelName = null;
    private String classId = null;
    private String className = null;
    /**
     * The follow recruiter and the pool recruiter are tracked as two independent id/name/time
     * triples; setting one leaves the other unchanged.
     */
    private String followRecruiterId = null;
    private String followRecruiterName = null;
    private String followTime = null;
    /**
     * Kept as a String that is null by default, so any number arriving here has to be parsed by
     * the reader, and an unset value reads as null rather than 0.
     */
    private String increaseTimes = null;
    private String invalidTime = null;
    private String poolRecruiterId = null;
    private String poolRecruiterName = null;
    private String poolTime = null;
    /**
     * Three status fields sit side by side: preStatus, preStatusId and preStatusName. Each has its
     * own setter and none is derived from another, so a status change must set each one that is
     * used.
     */
    private String preStatus = null;
    private String preStatusId = null;
    private String preStatusName = null;
    private String preStatusTime = null;
    private String remark = null;
    /**
     * PreStudentEntity holds this record next to a separate student object; this field carries
     * only the student's id.
     */
    private String studentId = null;
    /**
     * greenChannel, effectDays and type are int codes that all default to 0, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int greenChannel = 0;
    private int effectDays = 0;
    private int type = 0;

    public String getPreStatusTime() {
        return preStatusTime;
    }

    public void setPreStatusTime(String preStatusTime) {
        this.preStatusTime = preStatusTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEffectDays() {
        return effectDays;
    }

    public void setEffectDays(int effectDays) {
        this.effectDays = effectDays;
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

    public int getGreenChannel() {
        return greenChannel;
    }

    public void setGreenChannel(int greenChannel) {
        this.greenChannel = greenChannel;
    }

    public int getBeAboutToRelease() {
        return beAboutToRelease;
    }

    public void setBeAboutToRelease(int beAboutToRelease) {
        this.beAboutToRelease = beAboutToRelease;
    }

    public int getAllocationTimes() {
        return allocationTimes;
    }

    public void setAllocationTimes(int allocationTimes) {
        this.allocationTimes = allocationTimes;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizDataId() {
        return bizDataId;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public String getCampusId() {
        return campusId;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFollowRecruiterId() {
        return followRecruiterId;
    }

    public void setFollowRecruiterId(String followRecruiterId) {
        this.followRecruiterId = followRecruiterId;
    }

    public String getFollowRecruiterName() {
        return followRecruiterName;
    }

    public void setFollowRecruiterName(String followRecruiterName) {
        this.followRecruiterName = followRecruiterName;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public String getIncreaseTimes() {
        return increaseTimes;
    }

    public void setIncreaseTimes(String increaseTimes) {
        this.increaseTimes = increaseTimes;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getPoolRecruiterId() {
        return poolRecruiterId;
    }

    public void setPoolRecruiterId(String poolRecruiterId) {
        this.poolRecruiterId = poolRecruiterId;
    }

    public String getPoolRecruiterName() {
        return poolRecruiterName;
    }

    public void setPoolRecruiterName(String poolRecruiterName) {
        this.poolRecruiterName = poolRecruiterName;
    }

    public String getPoolTime() {
        return poolTime;
    }

    public void setPoolTime(String poolTime) {
        this.poolTime = poolTime;
    }

    public String getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(String preStatus) {
        this.preStatus = preStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
