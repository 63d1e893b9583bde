/*
 * Employee profile with a name, code, job title, identity card, phone and photo URL, plus the
 * departments the employee belongs to. It extends BaseEntity and is read-only here.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class PlatformEmployeeEntity extends BaseEntity {
    private String name;
    private String code;
    private String jobTitle;
    private String identityCard;
    private String phone;
    private String photoUrl;
    /**
     * Returned without copying and may be null when never set; each element holds only a
     * department name.
     */
    private List<PlatformDepartmentEntity> departmentDTOList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<PlatformDepartmentEntity> getDepartmentDTOList() {
        return departmentDTOList;
    }
}
