/*
 * Holds one TeacherCarRouteEntity as result data. This is the same type that TeacherCarRouteResult
 * returns as a list, here for a single record.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeacherCarRouteEntity;

/***
 * 车辆位置返回结果类
 */
public class TeacherCarLocationResult extends BaseResult {
    /**
     * 车辆位置信息
     */
    private TeacherCarRouteEntity data = null;

    /**
     * 获取车辆位置信息
     *
     * @return 车辆位置信息
     */
    public TeacherCarRouteEntity getData() {
        // Returns null until setData has stored an entity.
        return data;
    }

    /**
     * 设置车辆位置信息
     *
     * @param data 车辆位置信息
     */
    public void setData(TeacherCarRouteEntity data) {
        this.data = data;
    }
}
