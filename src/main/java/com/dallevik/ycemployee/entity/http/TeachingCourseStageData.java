/*
 * Extends PageData with a list of TeachingCourseStageEntity items, which starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingCourseStageEntity;

import java.util.List;

/**
 * 教练申请课程阶段类
 */
public class TeachingCourseStageData extends PageData {
    /**
     * 教练申请课程列表
     */
    private List<TeachingCourseStageEntity> dataList = null;

    /**
     * 获取申请课程列表
     *
     * @return 申请课程列表
     */
    public List<TeachingCourseStageEntity> getDataList() {
        // The class has no setter, so a null result means the list was never filled.
        return dataList;
    }
}
