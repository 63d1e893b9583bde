/*
 * Feedback item with content, the author's and department's names, and int anonymous and
 * viewStatus fields. Only viewStatus has a setter, so a caller can change it locally. This class
 * does not define the values either int takes.
 */
package com.dallevik.ycemployee.entity;

public class FeedbackEntity extends BaseEntity {
    private String content;
    private int anonymous;
    private int viewStatus;
    private String createUserName;
    private String departmentName;

    public String getContent() {
        return content;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
