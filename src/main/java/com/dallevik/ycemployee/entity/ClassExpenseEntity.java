/*
 * Fee offer for one class, car model and campus, extending BaseEntity for id, status and create
 * time. It holds the amount as a string and three nested lists: promotions, default fees and
 * attached fees. Each getter returns the stored list without copying, and a list is null if it was
 * never set.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class ClassExpenseEntity extends BaseEntity {
    private String classId;
    private String className;
    private String carModelId;
    private String carModelName;
    private String campusId;
    private String campusName;
    /**
     * The amount is a String and needs converting before any arithmetic or comparison.
     */
    private String amount;
    private List<PromotionalEntity> promotionList;
    private List<ClassFeeEntity> defaultFeeList;
    private List<ClassFeeEntity> attachFeeList;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getCampusId() {
        return campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getAmount() {
        return amount;
    }

    public List<PromotionalEntity> getPromotionList() {
        return promotionList;
    }

    public List<ClassFeeEntity> getDefaultFeeList() {
        return defaultFeeList;
    }

    public List<ClassFeeEntity> getAttachFeeList() {
        return attachFeeList;
    }
}
