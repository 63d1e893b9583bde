/*
 * School or campus profile with a name, summary, contact, string coordinates, separate campus and
 * school attachment lists, class expense offers and promotions. It extends BaseEntity. Every list
 * getter returns the stored list directly, and each list may be null.
 */
package com.dallevik.ycemployee.entity;

import com.dallevik.ycemployee.entity.http.Attachment;

import java.util.List;

public class SchoolEntity extends BaseEntity {
    private String name;
    private String summary;
    private String contactName;
    private String contactPhone;
    private String latitude;
    private String longitude;
    private List<Attachment> campusAttachmentList;
    private List<Attachment> schoolAttachmentList;
    /**
     * Each ClassExpenseEntity here carries its own promotionList, which is separate from
     * promotionDTOList on the school.
     */
    private List<ClassExpenseEntity> classExpenseDTOList;
    private List<PromotionalEntity> promotionDTOList;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<Attachment> getCampusAttachmentList() {
        return campusAttachmentList;
    }

    public List<Attachment> getSchoolAttachmentList() {
        return schoolAttachmentList;
    }

    public List<ClassExpenseEntity> getClassExpenseDTOList() {
        return classExpenseDTOList;
    }

    public List<PromotionalEntity> getPromotionDTOList() {
        return promotionDTOList;
    }
}
