/*
 * Holds the result of one simulated test: its date as text, a score out of 100, a pass/fail grade
 * code with a display name, and the training field where it took place. Its getters and setters
 * only store and return values, so nothing here derives the grade from the score.
 */
package com.dallevik.ycemployee.entity;

/**
 * 教学--模拟测试实体
 */
public class TeachingSimulationEntity extends BaseEntity {
    private String simulationDate = null;//考试日期(格式：2018-09-21)
    private int score = 0;//考试成绩(百分制)
    /**
     * The default pair (2, "不合格") is consistent. However, setScore(95) leaves this at 2, so the
     * grade, its name and the score must be set together to stay in agreement.
     */
    private int scoreGrade = 2;//成绩等级(1-合格2-不合格)
    private String scoreGradeName = "不合格";//成绩等级名称(合格/不合格)

    private String trainingFieldId = null;//培训场Id
    private String trainingFieldName = null;//培训场名称

    public String getTrainingFieldId() {
        return trainingFieldId;
    }

    public void setTrainingFieldId(String trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public void setTrainingFieldName(String trainingFieldName) {
        this.trainingFieldName = trainingFieldName;
    }

    public String getSimulationDate() {
        return simulationDate;
    }

    public void setSimulationDate(String simulationDate) {
        this.simulationDate = simulationDate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreGrade() {
        return scoreGrade;
    }

    public void setScoreGrade(int scoreGrade) {
        this.scoreGrade = scoreGrade;
    }

    public String getScoreGradeName() {
        return scoreGradeName;
    }

    public void setScoreGradeName(String scoreGradeName) {
        this.scoreGradeName = scoreGradeName;
    }
}
