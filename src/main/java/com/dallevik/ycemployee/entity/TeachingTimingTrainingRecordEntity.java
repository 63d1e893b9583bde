/*
 * Holds one timed training record from a teaching log: car model, coach, student, plate, course,
 * subject, stage, item and field, plus recorded and valid hours, mileage, start and end times,
 * photos, and the teaching content items. Ids and display names are kept as separate fields, as
 * are the two subject codes and the two pairs of hour figures. None of these is kept in step with
 * another, because each setter stores only its own value.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

/**
 * 教学日志--计时培训记录
 */
public class TeachingTimingTrainingRecordEntity extends BaseEntity {
    private String carModelId = null;//车型id
    private String carModelName = null;//车型名称
    private String coachId = null;//教练id
    private String coachName = null;//教练姓名
    private String courseName = null;//课程安排
    /**
     * The total hours recorded. durationValid below is a separate figure, and nothing checks that
     * it stays at or below this one.
     */
    private float duration = 0.0f;//课时(小时)
    private float durationValid = 0.0f;//有效课时(小时)
    /**
     * The form's own lesson hours, kept apart from duration and durationValid, so the record can
     * carry two differing pairs of figures.
     */
    private float periodDur = 0.0f;//表单里的课时(小时)
    private float periodDurValid = 0.0f;//表单里的有效课时(小时)
    private float mileage = 0.0f;//计时教学-实习里程
    /**
     * Spelled plateNo here, whereas TeacherCarRouteEntity and TeachingLogCarEntity use platno, so
     * the bean property names differ between these classes.
     */
    private String plateNo = null;//车牌号
    private String studentName = null;//学员姓名
    private String studyCycleId = null; // 学习周期编码
    /**
     * Uses the same 0–3 coding as subjectCode on the next line. The two are independent fields, so
     * setSubject(2) leaves subjectCode unchanged.
     */
    private int subject = 0; // 科目代码：0-多科目,1-科目一,2-科目二,3-科目三
    private int subjectCode = 0; // 科目代码：0-多科目,1-科目一,2-科目二,3-科目三

    /**
     * Display text for the subject, not derived from either code.
     */
    private String subjectName = null;//科目类型：科目名称

    /**
     * The ids here and the names trainingItem and trainingStage further down are separate fields
     * that are set independently.
     */
    private String trainingItemId = null;//培训项目id
    private String trainingStageId = null;//培训阶段id
    private String trainingFieldName = null;//培训地点
    private String trainingFieldId = null;//培训地点id


    /**
     * With no initializer this starts at 0 like endTime, and nothing checks that the end comes
     * after the start.
     */
    private long startTime; // 开始时间
    private long endTime; // 结束时间

    /**
     * Null until set. The getter returns the same list reference it holds.
     */
    private List<AttachEntity> recordImageList = null;//记录照片

    /**
     * Null until set. It holds TeachingCourseContentEntity items, and the list is returned by
     * reference like the photo list.
     */
    private List<TeachingCourseContentEntity> contentList = null;//教学内容
    private String trainingItem = null;//培训项目
    private String trainingStage = null;//培训阶段


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSubject() {
        return subject;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getTrainingItemId() {
        return trainingItemId;
    }

    public void setTrainingItemId(String trainingItemId) {
        this.trainingItemId = trainingItemId;
    }

    public String getTrainingStageId() {
        return trainingStageId;
    }

    public void setTrainingStageId(String trainingStageId) {
        this.trainingStageId = trainingStageId;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public void setTrainingFieldName(String trainingFieldName) {
        this.trainingFieldName = trainingFieldName;
    }

    public String getTrainingFieldId() {
        return trainingFieldId;
    }

    public void setTrainingFieldId(String trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public List<AttachEntity> getRecordImageList() {
        return recordImageList;
    }

    public void setRecordImageList(List<AttachEntity> recordImageList) {
        this.recordImageList = recordImageList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDurationValid() {
        return durationValid;
    }

    public void setDurationValid(float durationValid) {
        this.durationValid = durationValid;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getPeriodDur() {
        return periodDur;
    }

    public void setPeriodDur(float periodDur) {
        this.periodDur = periodDur;
    }

    public float getPeriodDurValid() {
        return periodDurValid;
    }

    public void setPeriodDurValid(float periodDurValid) {
        this.periodDurValid = periodDurValid;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudyCycleId() {
        return studyCycleId;
    }

    public void setStudyCycleId(String studyCycleId) {
        this.studyCycleId = studyCycleId;
    }

    public List<TeachingCourseContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<TeachingCourseContentEntity> contentList) {
        this.contentList = contentList;
    }

    public String getTrainingItem() {
        return trainingItem;
    }

    public void setTrainingItem(String trainingItem) {
        this.trainingItem = trainingItem;
    }

    public String getTrainingStage() {
        return trainingStage;
    }

    public void setTrainingStage(String trainingStage) {
        this.trainingStage = trainingStage;
    }
}
