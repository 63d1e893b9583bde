/*
 * Dictionary entry that adds one dataValue string to BaseEntity's fields.
 */
package com.dallevik.ycemployee.entity;

public class PlatformDataDictionaryEntity extends BaseEntity {
    private String dataValue;

    public String getDataValue() {
        return dataValue;
    }
}
