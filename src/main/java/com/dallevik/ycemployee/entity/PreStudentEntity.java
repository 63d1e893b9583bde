/*
 * Bundles everything about one prospective student for a single view: the pre-enrollment record,
 * the student details, the list of follow-ups, the permitted operations and a xiongmaoId string.
 * Each part is set independently and starts null. A missing operations object must therefore be
 * handled by the caller rather than read as the all-false flags a fresh EnrollOperatorEntity would
 * give.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class PreStudentEntity extends BaseEntity{
    private List<StudentFollowUpEntity> followUpList = null;
    private PreEnrollEntity preEnroll = null;
    private PreEnrollStudentEntity student = null;
    private EnrollOperatorEntity operate = null;
    private String xiongmaoId = null;

    public String getXiongmaoId() {
        return xiongmaoId;
    }

    public void setXiongmaoId(String xiongmaoId) {
        this.xiongmaoId = xiongmaoId;
    }

    public EnrollOperatorEntity getOperate() {
        return operate;
    }

    public void setOperate(EnrollOperatorEntity operate) {
        this.operate = operate;
    }

    public List<StudentFollowUpEntity> getFollowUpList() {
        return followUpList;
    }

    public void setFollowUpList(List<StudentFollowUpEntity> followUpList) {
        this.followUpList = followUpList;
    }

    public PreEnrollEntity getPreEnroll() {
        return preEnroll;
    }

    public void setPreEnroll(PreEnrollEntity preEnroll) {
        this.preEnroll = preEnroll;
    }

    public PreEnrollStudentEntity getStudent() {
        return student;
    }

    public void setStudent(PreEnrollStudentEntity student) {
        this.student = student;
    }
}
