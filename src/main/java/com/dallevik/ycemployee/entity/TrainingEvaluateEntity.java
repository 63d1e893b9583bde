/*
 * Holds one evaluation attached to a timed training record list: service content and score,
 * student name, teaching content and a remark. All fields are Strings that start as null and are
 * stored and returned unchanged.
 */
package com.dallevik.ycemployee.entity;

/**
 * 计时培训记录列表中的评价实体类
 */
public class TrainingEvaluateEntity extends BaseEntity {
    private String serviceContent = null;//服务内容
    /**
     * Kept as a String, so the score is not parsed or range-checked in this class.
     */
    private String serviceScore = null;//服务评价
    private String studentName = null;//学员姓名
    private String teachingContent = null;//教学内容
    private String remark = null;//备注

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTeachingContent() {
        return teachingContent;
    }

    public void setTeachingContent(String teachingContent) {
        this.teachingContent = teachingContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
