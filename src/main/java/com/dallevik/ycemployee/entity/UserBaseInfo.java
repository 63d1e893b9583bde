/*
 * User summary with an id, name, organization id and name, coach id, photo URL, an int role and
 * two boolean flags. Only photoUrl has a setter, so it is the one field a caller can change on an
 * existing object.
 */
package com.dallevik.ycemployee.entity;

public class UserBaseInfo {
    private String id;
    private String name;
    private String orgId;
    private String orgName;
    private String coachId;
    private String photoUrl;
    private int role;
    /**
     * Both flags start false, so an object never given them reports neither.
     */
    private boolean hasDirectorOfStudyRole;
    private boolean hasTeachingSupervision;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getRole() {
        return role;
    }

    public boolean isHasDirectorOfStudyRole() {
        return hasDirectorOfStudyRole;
    }

    public boolean isHasTeachingSupervision() {
        return hasTeachingSupervision;
    }
}
