package com.dallevik.ycemployee.entity;

public class ProcessSpecificationEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
