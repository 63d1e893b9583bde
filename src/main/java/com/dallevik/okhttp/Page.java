/*
 * A plain holder for the paging offset and page size; both start at 0, and OkHttpClientManager
 * sends them as begin and length.
 */
package com.dallevik.okhttp;

/**
 * 分页：begin 为已加载的条数（刷新时为 0），length 为每页条数
 */
public class Page {
    private int begin;
    private int length;

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
