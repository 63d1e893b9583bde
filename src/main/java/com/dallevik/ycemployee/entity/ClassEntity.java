/*
 * Serializable holder of one summary text, read-only.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class ClassEntity implements Serializable {
    private String summary;

    public String getSummary() {
        return summary;
    }
}
