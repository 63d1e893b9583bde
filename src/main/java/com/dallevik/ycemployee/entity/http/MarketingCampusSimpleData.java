/*
 * Getter-only holder of an id, a name and a list of ClassExpenseEntity; unlike the result classes
 * beside it, it extends nothing.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ClassExpenseEntity;

import java.util.List;

public class MarketingCampusSimpleData {
    private String id;
    private String name;
    private List<ClassExpenseEntity> classList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ClassExpenseEntity> getClassList() {
        return classList;
    }
}
