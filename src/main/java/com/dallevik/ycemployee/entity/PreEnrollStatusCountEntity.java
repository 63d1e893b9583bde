/*
 * Two int counters, noPay and payed, that default to zero.
 */
package com.dallevik.ycemployee.entity;

public class PreEnrollStatusCountEntity {
    private int noPay;
    private int payed;

    public int getNoPay() {
        return noPay;
    }

    public int getPayed() {
        return payed;
    }
}
