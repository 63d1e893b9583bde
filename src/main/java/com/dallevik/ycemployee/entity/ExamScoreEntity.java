/*
 * Describes one student's exam entry: the class, car model, subject and study cycle it falls
 * under, when and where the exam is held, the score with its grade, and appointment and
 * cancellation state. All text fields, dates included, are plain strings left null until set, so
 * no parsing or format check happens here. Numeric fields are int codes whose defaults are fixed
 * at declaration and never recomputed. In particular, the grade code and grade name are stored
 * apart, and setting one does not update the other.
 */
package com.dallevik.ycemployee.entity;

public class ExamScoreEntity extends BaseEntity{
    private String carModelId = null;
    private String carModelName = null;
    private String classId = null;
    private String className = null;
    private String examDate = null;
    private String examField = null;
    private String examSession = null;
    private String paperNumber = null;
    private String studentName = null;
    private String studyCycleId = null;
    private String subjectId = null;
    private String subjectName = null;
    /**
     * Defaults to 0 and has no bounds; the setter stores any int it receives.
     */
    private int score = 0;
    /**
     * Defaults to 2, alongside the name 不合格 ("fail") on the next line, so an untouched entry
     * already reads as that grade. Changing the score leaves both grade fields as they are.
     */
    private int scoreGrade = 2;
    private String scoreGradeName = "不合格";
    /**
     * An int code with default 0; nothing in this class interprets it.
     */
    private int unlimitedStudyCycle = 0;
    private String appointDate = null;
    /**
     * cancelStatus starts at 0 and reservationStatus at 2. Like the other codes, they are stored
     * exactly as given, with no link between the two.
     */
    private int cancelStatus = 0;
    private int reservationStatus = 2;

    /**
     * appointDate is a plain string like examDate; the getter returns exactly what was set, or
     * null.
     */
    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public int getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(int reservationStatus) {
        this.reservationStatus = reservationStatus;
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

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getExamField() {
        return examField;
    }

    public void setExamField(String examField) {
        this.examField = examField;
    }

    public String getExamSession() {
        return examSession;
    }

    public void setExamSession(String examSession) {
        this.examSession = examSession;
    }

    public String getPaperNumber() {
        return paperNumber;
    }

    public void setPaperNumber(String paperNumber) {
        this.paperNumber = paperNumber;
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

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public int getUnlimitedStudyCycle() {
        return unlimitedStudyCycle;
    }

    public void setUnlimitedStudyCycle(int unlimitedStudyCycle) {
        this.unlimitedStudyCycle = unlimitedStudyCycle;
    }
}
