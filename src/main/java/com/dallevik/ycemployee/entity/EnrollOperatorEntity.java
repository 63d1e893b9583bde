/*
 * Holds six independent boolean permission flags, one per action named in each field: allocation,
 * close, delete, follow, increase and release. Every flag defaults to false, so any flag the
 * source leaves unset denies that action. No setter touches any other flag.
 */
package com.dallevik.ycemployee.entity;

public class EnrollOperatorEntity extends BaseEntity{
    private boolean canAllocation = false;
    private boolean canClose = false;
    private boolean canDelete = false;
    private boolean canFollow = false;
    private boolean canIncrease = false;
    private boolean canRelease = false;

    /**
     * Accessors use the boolean is-prefix, so under JavaBeans naming the property is
     * canAllocation; the other five follow the same pattern.
     */
    public boolean isCanAllocation() {
        return canAllocation;
    }

    public void setCanAllocation(boolean canAllocation) {
        this.canAllocation = canAllocation;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanFollow() {
        return canFollow;
    }

    public void setCanFollow(boolean canFollow) {
        this.canFollow = canFollow;
    }

    public boolean isCanIncrease() {
        return canIncrease;
    }

    public void setCanIncrease(boolean canIncrease) {
        this.canIncrease = canIncrease;
    }

    public boolean isCanRelease() {
        return canRelease;
    }

    public void setCanRelease(boolean canRelease) {
        this.canRelease = canRelease;
    }
}
