/*
 * Holds one row of a coach's student list: the student's name, phone and photo, enrollment data,
 * car model, class, linked coaches, current study stage and cycle, training mode, and training
 * field. Every value is a String that starts as null, and the getters and setters only store and
 * return it, so no date parsing, splitting or URL handling takes place in this class.
 */
package com.dallevik.ycemployee.entity;

/**
 * 教练员--首页--我的学员列表
 */
public class TeacherStudentsEntity extends BaseEntity {
    /**
     * Display name of the licence car model, kept as text with no id field beside it in this
     * class.
     */
    private String carModelName = null;//车型名称,:   "学员车型"：驾照的车型名称
    private String className = null;//班别（从课表中获取）
    private String enrollDate = null;//报名日期
    private String enrollId = null;//报名编号
    private String name = null;//姓名
    private String phone = null;//手机
    private String studyCycleId = null;// 学习周期编码
    /**
     * All coach names are kept in one String. A caller that needs them separately must split on
     * the comma itself; for example, two names come back as one value joined by a comma.
     */
    private String teachingCoachNames = null;//"teachingCoach" 教练名称(多个是逗号隔开的):
    private String teachingStage = null;//学习阶段编码
    /**
     * The stage date is kept as unparsed text, so its format is whatever the setter was given.
     */
    private String teachingStageDate = null;//阶段日期:学习周期同阶段日期
    private String teachingStageName = null;//学习阶段名称

    /**
     * Stored exactly as set. Nothing here turns a relative path into an absolute one.
     */
    private String photoUrl = null;//学员照片：绝对路径
    private String trainingModeId = null;//培训模式Id
    /**
     * The id and the name of the field on the next line are independent, so setting one does not
     * update the other.
     */
    private String trainingFieldId = null;//训练场Id (如：教学地点)
    private String trainingFieldName = null;//场地名称


    public String getTrainingFieldId() {
        return trainingFieldId;
    }

    public void setTrainingFieldId(String trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public void setTrainingFieldName(String trainingFieldName) {
        this.trainingFieldName = trainingFieldName;
    }

    public String getTrainingModeId() {
        return trainingModeId;
    }

    public void setTrainingModeId(String trainingModeId) {
        this.trainingModeId = trainingModeId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEnrollDate() {
        return enrollDate;
    }

    public void setEnrollDate(String enrollDate) {
        this.enrollDate = enrollDate;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStudyCycleId() {
        return studyCycleId;
    }

    public void setStudyCycleId(String studyCycleId) {
        this.studyCycleId = studyCycleId;
    }

    public String getTeachingCoachNames() {
        return teachingCoachNames;
    }

    public void setTeachingCoachNames(String teachingCoachNames) {
        this.teachingCoachNames = teachingCoachNames;
    }

    public String getTeachingStage() {
        return teachingStage;
    }

    public void setTeachingStage(String teachingStage) {
        this.teachingStage = teachingStage;
    }

    public String getTeachingStageDate() {
        return teachingStageDate;
    }

    public void setTeachingStageDate(String teachingStageDate) {
        this.teachingStageDate = teachingStageDate;
    }

    public String getTeachingStageName() {
        return teachingStageName;
    }

    public void setTeachingStageName(String teachingStageName) {
        this.teachingStageName = teachingStageName;
    }
}
