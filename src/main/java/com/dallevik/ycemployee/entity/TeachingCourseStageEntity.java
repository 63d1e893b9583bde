/*
 * Top level of the course tree: a named stage for an int subjectCode. It holds items, and each
 * item holds its contents.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class TeachingCourseStageEntity extends BaseEntity {
    private String name;
    private int subjectCode;
    private List<TeachingCourseItemsEntity> itemsList;

    public String getName() {
        return name;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public List<TeachingCourseItemsEntity> getItemsList() {
        return itemsList;
    }
}
