/*
 * Represents one organization node in a list, with its id, name, photo URL and a fatherId. The
 * isOrg flag starts true here, the reverse of ContactsListEntity, and setOrg can still clear it.
 */
package com.dallevik.ycemployee.entity;

public class OrgListEntity extends BaseEntity{
    /**
     * Under JavaBeans naming, the isOrg/setOrg pair describes a property called org.
     */
    private boolean isOrg = true;
    private String orgId = null;
    private String orgName = null;
    private String photoUrl = null;
    private String fatherId = null;

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isOrg() {
        return isOrg;
    }

    public void setOrg(boolean org) {
        isOrg = org;
    }

}
