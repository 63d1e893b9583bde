/*
 * Flags a contacts entry as an organization or not; the flag defaults to false.
 */
package com.dallevik.ycemployee.entity;

public class ContactsListEntity extends BaseEntity{
    private boolean isOrg = false;

    public boolean isOrg() {
        return isOrg;
    }

    public void setOrg(boolean org) {
        isOrg = org;
    }

}
