/*
 * Holds a single totalRows count, read through its only getter.
 */
package com.dallevik.ycemployee.entity.http;

public class PageData {
    private int totalRows;

    public int getTotalRows() {
        return totalRows;
    }
}
