/*
 * Training booking with the student's name and phone, the coach, subject and training field names,
 * an orderDate as a long, and begin and end times as strings.
 */
package com.dallevik.ycemployee.entity;

public class TeachingTrainingOrderEntity {
    private String studentName;
    private String phone;
    /**
     * The date is a long while the times of day are strings, so combining them into one moment
     * needs a conversion.
     */
    private long orderDate;
    private String beginTime;
    private String endTime;
    private String trainingFeildName;
    private String coachName;
    private String subjectName;

    public String getStudentName() {
        return studentName;
    }

    public String getPhone() {
        return phone;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTrainingFeildName() {
        return trainingFeildName;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
