/*
 * Extends PageData with a list of TeacherStudentsEntity items that starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeacherStudentsEntity;

import java.util.List;

/***
 * 教练学员数据列表类
 */
public class TeacherStudentsData extends PageData {
    /**
     * 教练学员数据列表
     */
    private List<TeacherStudentsEntity> dataList = null;

    /**
     * 获取教练学员数据列表
     *
     * @return 教练学员数据列表
     */
    public List<TeacherStudentsEntity> getDataList() {
        // No setter is declared here, so the list stays null unless it is filled some other way.
        return dataList;
    }
}
