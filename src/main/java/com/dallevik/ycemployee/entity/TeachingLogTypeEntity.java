/*
 * Code and name pair for a teaching log type, read-only.
 */
package com.dallevik.ycemployee.entity;

public class TeachingLogTypeEntity {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
