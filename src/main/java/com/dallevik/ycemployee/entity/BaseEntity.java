/*
 * Common base for many entities: an id, an int status and a create time. Subclasses inherit
 * Serializable from it. Only id and status have setters.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private String id;
    private int status;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
