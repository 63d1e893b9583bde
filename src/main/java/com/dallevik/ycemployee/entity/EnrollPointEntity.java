/*
 * Enrollment point with a name, area, summary, address and contact, plus a list of Attachment
 * items, each with a link URL and a name. It neither extends BaseEntity nor implements
 * Serializable, so it has no id field.
 */
package com.dallevik.ycemployee.entity;

import com.dallevik.ycemployee.entity.http.Attachment;

import java.util.List;

public class EnrollPointEntity {
    private String name;
    private String areaName;
    private String summary;
    private String address;
    private String contactName;
    private String contactPhone;
    /**
     * Returned as stored and may be null when never set.
     */
    private List<Attachment> attachmentList;

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSummary() {
        return summary;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }
}
