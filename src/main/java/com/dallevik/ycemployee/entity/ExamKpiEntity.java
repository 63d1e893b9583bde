/*
 * Per-subject exam figures: reservation, exam and pass counts as ints, plus a rate as a String.
 */
package com.dallevik.ycemployee.entity;

public class ExamKpiEntity {
    private String subjectCode;
    private String subjectName;
    private int reservationCount;
    private int examCount;
    private int examPassCount;
    /**
     * The rate is not computed from the counts here, so it need not equal examPassCount divided by
     * examCount.
     */
    private String rate;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public int getExamPassCount() {
        return examPassCount;
    }

    public String getRate() {
        return rate;
    }
}
