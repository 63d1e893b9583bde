/*
 * Option for selection lists with a name, a data id and an int subjectCode, plus a selected flag
 * that starts false. Every field has a setter, so callers can create options in code and toggle
 * selected as choices change.
 */
package com.dallevik.ycemployee.entity;

public class MultipleEntity extends BaseEntity {
    private String name;
    private String dataId;
    private int subjectCode;
    /**
     * Kept on the entity itself, so the selection state lives with each item rather than in a
     * separate index list.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
