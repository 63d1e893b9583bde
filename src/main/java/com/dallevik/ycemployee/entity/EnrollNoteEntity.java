/*
 * Serializable wrapper around one content text, read-only.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class EnrollNoteEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
