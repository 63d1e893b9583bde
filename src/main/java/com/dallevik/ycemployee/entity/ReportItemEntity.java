/*
 * Serializable report entry with a name, code and URL, read-only.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class ReportItemEntity implements Serializable {
    private String name;
    private String code;
    private String url;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
