/*
 * Schedule with a title, content, address, and begin, end and remind times as strings. It also
 * holds the creator's id and name and a list of participants, and it extends BaseEntity. Every
 * field except the creator's has a setter, so callers can build or edit a schedule locally.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class ScheduleEntity extends BaseEntity {
    private String title;
    private String content;
    private String address;
    /**
     * Times are Strings, so any check that beginTime is before endTime needs parsing first, and
     * none is done here.
     */
    private String beginTime;
    private String endTime;
    private String remindTime;
    /**
     * The creator fields have no setters; nothing in this class assigns them.
     */
    private String createUserId;
    private String createUserName;
    /**
     * Stored and returned by reference. setCalendarParticipantsList replaces the list, and edits
     * to a list obtained from the getter change this schedule directly.
     */
    private List<SchedulePersonEntity> calendarParticipantsList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public List<SchedulePersonEntity> getCalendarParticipantsList() {
        return calendarParticipantsList;
    }

    public void setCalendarParticipantsList(List<SchedulePersonEntity> calendarParticipantsList) {
        this.calendarParticipantsList = calendarParticipantsList;
    }
}
