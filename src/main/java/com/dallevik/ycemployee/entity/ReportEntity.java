/*
 * Carries two lists of the same item type, one at campus level and one at company level. Both
 * start null and are set independently, so either may be missing while the other is present.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class ReportEntity extends BaseEntity{
    private List<ReportItemEntity> campusReportList = null;
    private List<ReportItemEntity> companyReportList = null;

    public List<ReportItemEntity> getCampusReportList() {
        return campusReportList;
    }

    public void setCampusReportList(List<ReportItemEntity> campusReportList) {
        this.campusReportList = campusReportList;
    }

    public List<ReportItemEntity> getCompanyReportList() {
        return companyReportList;
    }

    public void setCompanyReportList(List<ReportItemEntity> companyReportList) {
        this.companyReportList = companyReportList;
    }
}
