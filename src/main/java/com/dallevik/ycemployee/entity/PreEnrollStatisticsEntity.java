/*
 * Holds pre-enrollment totals for one counting period, given by year, month and a time string,
 * split into paid and unpaid counts alongside an overall count. allCount is stored on its own and
 * is not computed from payCount and noPayCount, so a caller that needs them to agree must set all
 * three. All ints default to 0 and countTime to null.
 */
package com.dallevik.ycemployee.entity;

public class PreEnrollStatisticsEntity extends BaseEntity{
    private int allCount = 0;
    private int countYear = 0;
    private int countMonth = 0;
    private String countTime = null;
    private int noPayCount = 0;
    private int payCount = 0;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getCountYear() {
        return countYear;
    }

    public void setCountYear(int countYear) {
        this.countYear = countYear;
    }

    public int getCountMonth() {
        return countMonth;
    }

    public void setCountMonth(int countMonth) {
        this.countMonth = countMonth;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public int getNoPayCount() {
        return noPayCount;
    }

    public void setNoPayCount(int noPayCount) {
        this.noPayCount = noPayCount;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }
}
