/*
 * Describes one person taking part in a calendar entry: the calendar id, the participant's user id
 * and name, a photo URL and a fatherId. The participant fields are spelled participanUsert, and
 * the getter and setter names repeat that spelling, so callers must use those exact names. All
 * fields are strings that start null, and photoUrl and fatherId are declared here separately from
 * the same-named fields in OrgListEntity.
 */
package com.dallevik.ycemployee.entity;

public class SchedulePersonEntity extends BaseEntity{
    private String calendarId = null;
    private String participanUsertId = null;
    private String participanUsertName = null;
    private String photoUrl = null;
    private String fatherId = null;

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getParticipanUsertId() {
        return participanUsertId;
    }

    public void setParticipanUsertId(String participanUsertId) {
        this.participanUsertId = participanUsertId;
    }

    public String getParticipanUsertName() {
        return participanUsertName;
    }

    public void setParticipanUsertName(String participanUsertName) {
        this.participanUsertName = participanUsertName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
