/*
 * Follow-up record for a student with the student's name, a follow type name and content, plus
 * BaseEntity's id, status and create time.
 */
package com.dallevik.ycemployee.entity;

public class StudentFollowUpEntity extends BaseEntity {
    private String followTypeName;
    private String content;
    private String studentName;

    public String getFollowTypeName() {
        return followTypeName;
    }

    public String getContent() {
        return content;
    }

    public String getStudentName() {
        return studentName;
    }
}
