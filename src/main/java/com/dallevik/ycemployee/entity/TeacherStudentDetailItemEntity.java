/*
 * Holds one coach-facing summary of a single student: training counts, total hours and lesson
 * time, simulator and exam counts, pending evaluations, the subject, and the coaches linked to the
 * student. It is a plain holder whose getters and setters store and return values with no rounding
 * or checks.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

/**
 * 教练员--我的学员--某个学员的详情
 */
public class TeacherStudentDetailItemEntity extends BaseEntity {
    private int trainingTimes = 0;//培训次数
    /**
     * The one-decimal form is not enforced here: setting 2.35 stores 2.35, so any rounding has to
     * happen before the setter is called.
     */
    private float trainingDuration = 0;//总时长：保留1位有效小时
    private float periodDur = 0;//总课时
    private int simulationTimes = 0;//模拟舱次数
    private int examTimes = 0;//考试次数
    /**
     * Defaults to 1, so an object that was never set reports subject one.
     */
    private int subjectCode = 1;//科目类型：1-科目一;2-科目二;3-科目三
    private int waitEvaluateTimes = 0;//待评定次数
    /**
     * Null until set. The getter returns the same list reference it holds, so callers must check
     * for null and see any change made to that list.
     */
    private List<TeachingCoachEntity> coachList = null;//关联教练列表


    public int getWaitEvaluateTimes() {
        return waitEvaluateTimes;
    }

    public void setWaitEvaluateTimes(int waitEvaluateTimes) {
        this.waitEvaluateTimes = waitEvaluateTimes;
    }

    public float getPeriodDur() {
        return periodDur;
    }

    public void setPeriodDur(float periodDur) {
        this.periodDur = periodDur;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getTrainingTimes() {
        return trainingTimes;
    }

    public void setTrainingTimes(int trainingTimes) {
        this.trainingTimes = trainingTimes;
    }

    public float getTrainingDuration() {
        return trainingDuration;
    }

    public void setTrainingDuration(float trainingDuration) {
        this.trainingDuration = trainingDuration;
    }

    public int getSimulationTimes() {
        return simulationTimes;
    }

    public void setSimulationTimes(int simulationTimes) {
        this.simulationTimes = simulationTimes;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    public List<TeachingCoachEntity> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<TeachingCoachEntity> coachList) {
        this.coachList = coachList;
    }
}
