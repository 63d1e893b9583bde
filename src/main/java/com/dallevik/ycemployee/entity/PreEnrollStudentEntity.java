/*
 * Pre-enrolled student with a name, phone and address, extending BaseEntity. The paper type is
 * held both as a code and as a display name, next to the paper number.
 */
package com.dallevik.ycemployee.entity;

public class PreEnrollStudentEntity extends BaseEntity {
    private String name;
    private String phone;
    private String paperType;
    private String paperTypeName;
    private String paperNumber;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public String getPaperNumber() {
        return paperNumber;
    }

    public String getAddress() {
        return address;
    }
}
