/*
 * Holds code, success and message, shared by every result class here; most subclasses add a typed
 * data field.
 */
package com.dallevik.ycemployee.entity.http;

public class BaseResult {
    private int code;
    private boolean success;
    private String message;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
