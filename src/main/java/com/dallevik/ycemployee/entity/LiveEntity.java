/*
 * Stream URL with an int status, both read-only.
 */
package com.dallevik.ycemployee.entity;

public class LiveEntity {
    private String url;
    private int status;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
