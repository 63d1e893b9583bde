/*
 * Coach profile with a name, phone, photo, employee code, id card, teaching model, course and
 * training field names, and the year duty began. It also counts current students and this month's
 * graduates. It extends BaseEntity and is read-only.
 */
package com.dallevik.ycemployee.entity;

public class TeachingCoachEntity extends BaseEntity {
    private String name;
    private String phone;
    private String photoUrl;
    /**
     * Stored as a year, not a duration, so any length of service must be computed by the caller.
     */
    private int dutyBeginYear;
    private String teachModelName;
    private String courseName;
    private int teachingStudentNum;
    private int thisMonthGraduateNum;
    private String trainingFieldName;
    private String employeeCode;
    private String idCard;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getDutyBeginYear() {
        return dutyBeginYear;
    }

    public String getTeachModelName() {
        return teachModelName;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getTeachingStudentNum() {
        return teachingStudentNum;
    }

    public int getThisMonthGraduateNum() {
        return thisMonthGraduateNum;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getIdCard() {
        return idCard;
    }
}
