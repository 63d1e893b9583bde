/*
 * Area record with a name and a parent id, plus a chose flag. The flag starts false and is the
 * only field a caller can change.
 */
package com.dallevik.ycemployee.entity;

public class AreaEntity extends BaseEntity {
    private String name;
    private String parentId;
    private boolean chose;

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
