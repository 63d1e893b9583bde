/*
 * Carries the participants of a calendar entry as two separate lists, one of employees and one of
 * organizations. Both start null, so readers must handle a missing list as well as an empty one.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class CalendarParticipantsEntity extends BaseEntity{
    private List<SchedulePersonEntity> employeeList = null;
    private List<OrgListEntity> orgList = null;

    public List<SchedulePersonEntity> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<SchedulePersonEntity> employeeList) {
        this.employeeList = employeeList;
    }

    public List<OrgListEntity> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<OrgListEntity> orgList) {
        this.orgList = orgList;
    }
}
