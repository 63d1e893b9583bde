/*
 * Serializable file reference with a name and URL, held in lists by WorkPlanEntity.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class WorkPlanFileEntity implements Serializable {
    private String fileName;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
