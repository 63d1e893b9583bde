/*
 * Holds a flat set of headline counts: students, coaches, coach cars, recruits and the recruitment
 * amount, road and field training, file approvals, completions, training-field changes and
 * drop-outs. Every value starts at 0, so a figure the source never sets reads as zero rather than
 * missing. It does not extend BaseEntity, so it carries none of that class's members.
 */
package com.dallevik.ycemployee.entity;

public class KpiEntity {
    private int studentCount = 0;
    private int coachCount = 0;
    private int coachCarCount = 0;
    private int recruitCount = 0;
    /**
     * The only non-integer figure. A float keeps about seven significant digits; for example,
     * 12345678.9 is held as 12345679.
     */
    private float recruitAmount = 0;
    private int roadTrainingCount = 0;
    private int fieldTrainingCount = 0;
    private int fileApproveCount = 0;
    private int completionCount = 0;
    /**
     * The lower-case c in Fieldcount carries into the getter and setter names, so callers must
     * spell getChangeTrainingFieldcount exactly this way.
     */
    private int changeTrainingFieldcount = 0;
    private int dropOutCount = 0;

    public int getChangeTrainingFieldcount() {
        return changeTrainingFieldcount;
    }

    public void setChangeTrainingFieldcount(int changeTrainingFieldcount) {
        this.changeTrainingFieldcount = changeTrainingFieldcount;
    }

    public int getCoachCarCount() {
        return coachCarCount;
    }

    public void setCoachCarCount(int coachCarCount) {
        this.coachCarCount = coachCarCount;
    }

    public int getCoachCount() {
        return coachCount;
    }

    public void setCoachCount(int coachCount) {
        this.coachCount = coachCount;
    }

    public int getCompletionCount() {
        return completionCount;
    }

    public void setCompletionCount(int completionCount) {
        this.completionCount = completionCount;
    }

    public int getDropOutCount() {
        return dropOutCount;
    }

    public void setDropOutCount(int dropOutCount) {
        this.dropOutCount = dropOutCount;
    }

    public int getFieldTrainingCount() {
        return fieldTrainingCount;
    }

    public void setFieldTrainingCount(int fieldTrainingCount) {
        this.fieldTrainingCount = fieldTrainingCount;
    }

    public int getFileApproveCount() {
        return fileApproveCount;
    }

    public void setFileApproveCount(int fileApproveCount) {
        this.fileApproveCount = fileApproveCount;
    }

    public float getRecruitAmount() {
        return recruitAmount;
    }

    /**
     * Accepts an int, which Java widens to float on assignment; for example, 1500 is stored as
     * 1500.0.
     */
    public void setRecruitAmount(int recruitAmount) {
        this.recruitAmount = recruitAmount;
    }

    public int getRecruitCount() {
        return recruitCount;
    }

    public void setRecruitCount(int recruitCount) {
        this.recruitCount = recruitCount;
    }

    public int getRoadTrainingCount() {
        return roadTrainingCount;
    }

    public void setRoadTrainingCount(int roadTrainingCount) {
        this.roadTrainingCount = roadTrainingCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }
}
