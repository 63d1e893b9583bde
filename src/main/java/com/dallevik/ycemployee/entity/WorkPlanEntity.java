/*
 * Work plan with a title, content, publish status, the publisher's name, begin and end times as
 * strings, and a list of attached files. It extends BaseEntity, and its String publishStatus is a
 * separate field from BaseEntity's int status.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class WorkPlanEntity extends BaseEntity {
    private String title;
    private String content;
    private String publishStatus;
    private String publishUserName;
    private String beginTime;
    private String endTime;
    /**
     * Returned without copying and may be null when the plan has no files set.
     */
    private List<WorkPlanFileEntity> workPlanFileList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<WorkPlanFileEntity> getWorkPlanFileList() {
        return workPlanFileList;
    }
}
