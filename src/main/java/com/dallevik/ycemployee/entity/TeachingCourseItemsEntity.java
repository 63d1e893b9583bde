/*
 * Middle level of the course tree: a named item that holds its TeachingCourseContentEntity list.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class TeachingCourseItemsEntity extends BaseEntity {
    private String name;
    private List<TeachingCourseContentEntity> contentList;

    public String getName() {
        return name;
    }

    public List<TeachingCourseContentEntity> getContentList() {
        return contentList;
    }
}
