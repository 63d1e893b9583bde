/*
 * Holds one coach's daily teaching log: who wrote it and for which unit, the head counts for
 * training, reservations, recruitment, exams and graduates, the number of classes, remarks and a
 * self-appraisal, the shift, and a nested list of per-car schedule entries. Its getters and
 * setters store and return values unchanged, and no field is computed from another.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

/**
 * 教学日志
 */
public class TeachingLogEntity extends BaseEntity {

    //模块3-车辆信息
    private List<TeachingLogCarEntity> teachingLogCarList = null;//教练车排班表列表

    private String coachId = null;//作业日志所属教练(编号)
    private String coachName = null;//作业日志所属教练(姓名)
    private int examNum = 0;//考试人数
    private int graduateNum = 0;//训毕人数
    private String orgId = null;//训练单位编号（维护）

    private int recruitNum = 0;//招生人数
    private String remark = null;//备注:适用 模块4-教学计划 各学习阶段的内容详情

    //模块1-教学信息
    private int reservationNum = 0;//预约培训人数
    private String selfAppraisal = null;//自我评价-备注:适用 模块4-教学计划 各学习阶段的内容详情

    private int studentNum = 0;//在训人数：学生人数
    /**
     * The date is packed as a yyyyMMdd number in a long, so comparing two values numerically
     * orders them by day. The 0 default means not set.
     */
    private long teachingLogDate = 0;//日志日期：如(格式：20180808)

    //模块2-招生信息
    private int teachingNum = 0;//教学班级数

    //模块4-教学计划
    private int workType = 1;//班别：1-上班（默认值）,2-夜班

    /**
     * Kept separately from workType: setting workType to 2 leaves this name as "上班" unless it is
     * also set.
     */
    private String workTypeName = "上班";//班别名，1-上班,2-夜班


    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }


    public List<TeachingLogCarEntity> getTeachingLogCarList() {
        return teachingLogCarList;
    }

    public void setTeachingLogCarList(List<TeachingLogCarEntity> teachingLogCarList) {
        this.teachingLogCarList = teachingLogCarList;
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

    public int getExamNum() {
        return examNum;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public int getGraduateNum() {
        return graduateNum;
    }

    public void setGraduateNum(int graduateNum) {
        this.graduateNum = graduateNum;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getRecruitNum() {
        return recruitNum;
    }

    public void setRecruitNum(int recruitNum) {
        this.recruitNum = recruitNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(int reservationNum) {
        this.reservationNum = reservationNum;
    }

    public String getSelfAppraisal() {
        return selfAppraisal;
    }

    public void setSelfAppraisal(String selfAppraisal) {
        this.selfAppraisal = selfAppraisal;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public long getTeachingLogDate() {
        return teachingLogDate;
    }

    public void setTeachingLogDate(long teachingLogDate) {
        this.teachingLogDate = teachingLogDate;
    }

    public int getTeachingNum() {
        return teachingNum;
    }

    public void setTeachingNum(int teachingNum) {
        this.teachingNum = teachingNum;
    }
}
