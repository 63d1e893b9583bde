/*
 * Groups timed training records for one training day shown in the log list: the coach and the
 * coach's car plate, the date as text, the records as TeachingTimingTrainingRecordEntity items,
 * and one TrainingEvaluateEntity evaluation. The getters and setters store and return references
 * unchanged.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

/**
 * 教学日志--计时培训记录(针对日志列表)
 */
public class TeachingTimingTrainingRecordListEntity extends BaseEntity {
    private String coachCarPlateNumber = null;//教练车车牌号
    private String coachName = null;//教练姓名
    /**
     * Null until set. The getter returns the same list reference it holds, so an empty day may
     * show up as either null or an empty list.
     */
    private List<TeachingTimingTrainingRecordEntity> recordList = null;//手动记录：记录列表
    private String trainingDate = null;//培训日期
    /**
     * A single evaluation for the whole group rather than one per record. Its bean property name,
     * taken from the accessors, is trainingEvaluateDTO.
     */
    private TrainingEvaluateEntity trainingEvaluateDTO = null;//评价

    public String getCoachCarPlateNumber() {
        return coachCarPlateNumber;
    }

    public void setCoachCarPlateNumber(String coachCarPlateNumber) {
        this.coachCarPlateNumber = coachCarPlateNumber;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public List<TeachingTimingTrainingRecordEntity> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TeachingTimingTrainingRecordEntity> recordList) {
        this.recordList = recordList;
    }

    public String getTrainingDate() {
        return trainingDate;
    }

    public void setTrainingDate(String trainingDate) {
        this.trainingDate = trainingDate;
    }

    public TrainingEvaluateEntity getTrainingEvaluateDTO() {
        return trainingEvaluateDTO;
    }

    public void setTrainingEvaluateDTO(TrainingEvaluateEntity trainingEvaluateDTO) {
        this.trainingEvaluateDTO = trainingEvaluateDTO;
    }
}
