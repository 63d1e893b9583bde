/*
 * Holds one training record as a plain mutable bean: who coached, which vehicle and student, the
 * study cycle, stage, item and field involved, a start and end time, and a list of course content
 * entries. Each field is private and is read or written only through its matching getter and
 * setter, with no checks, so callers may store null or any number. A new instance starts with
 * every reference null, both times at 0 and the subject code at 1.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class TrainingRecordEntity {

    private String coachId;
    private String coachName;
    /**
     * startTime and endTime are plain longs with no ordering enforced; nothing here checks that
     * endTime is not before startTime.
     */
    private long startTime;
    private long endTime;

    private String plateNo;
    private String studentName;
    private String studyCycleId;
    private String trainingStage;
    private String trainingStageId;
    private String trainingItem;
    private String trainingItemId;

    /**
     * Holds whatever list reference the setter was given, and the getter hands back that same
     * list, so a change made through either side is seen by both.
     */
    private List<TeachingCourseContentEntity> contentList;

    /**
     * Set to 1 in the constructor rather than left at Java's 0 for an int, so an untouched record
     * reports subject code 1.
     */
    private int subjectCode;
    private String trainingFieldId;
    private String trainingFieldName;

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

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

    /**
     * Sets every field explicitly; all but subjectCode match the defaults Java would assign
     * anyway, so subjectCode = 1 is the one line here that changes what a fresh record reports.
     */
    public TrainingRecordEntity(){
        this.coachId = null;
        this.coachName = null;
        this.startTime = 0;
        this.endTime = 0;

        this.plateNo = null;
        this.studentName = null;
        this.studyCycleId = null;
        this.trainingStage = null;
        this.trainingStageId = null;
        this.trainingItem = null;
        this.trainingItemId = null;

        // contentList stays null, not empty, so a caller iterating getContentList() on a fresh
        // record must check for null first.
        this.contentList = null;

        this.subjectCode = 1;
        this.trainingFieldId = null;
        this.trainingFieldName = null;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudyCycleId() {
        return studyCycleId;
    }

    public void setStudyCycleId(String studyCycleId) {
        this.studyCycleId = studyCycleId;
    }

    public String getTrainingStage() {
        return trainingStage;
    }

    public void setTrainingStage(String trainingStage) {
        this.trainingStage = trainingStage;
    }

    public String getTrainingStageId() {
        return trainingStageId;
    }

    public void setTrainingStageId(String trainingStageId) {
        this.trainingStageId = trainingStageId;
    }

    public String getTrainingItem() {
        return trainingItem;
    }

    public void setTrainingItem(String trainingItem) {
        this.trainingItem = trainingItem;
    }

    public String getTrainingItemId() {
        return trainingItemId;
    }

    public void setTrainingItemId(String trainingItemId) {
        this.trainingItemId = trainingItemId;
    }

    public List<TeachingCourseContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<TeachingCourseContentEntity> contentList) {
        this.contentList = contentList;
    }
}
