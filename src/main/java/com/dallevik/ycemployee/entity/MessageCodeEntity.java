/*
 * Holder of a single authCode string, read-only.
 */
package com.dallevik.ycemployee.entity;

public class MessageCodeEntity {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
