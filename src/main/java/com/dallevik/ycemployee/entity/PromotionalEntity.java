/*
 * Promotion with a name, summary, cover URL, and begin and end dates as longs, plus BaseEntity's
 * fields. Nothing here checks that beginDate comes before endDate.
 */
package com.dallevik.ycemployee.entity;

public class PromotionalEntity extends BaseEntity {
    private String name;
    private long beginDate;
    private long endDate;
    private String summary;
    private String coverUrl;

    public String getName() {
        return name;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
