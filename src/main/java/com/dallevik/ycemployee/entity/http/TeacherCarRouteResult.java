/*
 * Returns a list of TeacherCarRouteEntity items directly as the result data, with no paging
 * wrapper.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeacherCarRouteEntity;

import java.util.List;

/***
 * 训练过程返回结果类
 */
public class TeacherCarRouteResult extends BaseResult {
    /**
     * 教练车训练路径数据
     */
    private List<TeacherCarRouteEntity> data = null;

    /**
     * 获取教练车训练路径数据
     *
     * @return 教练车训练路径数据
     */
    public List<TeacherCarRouteEntity> getData() {
        // A null here means nothing was set. That is different from an empty list, and callers
        // iterating the result should check for it first.
        return data;
    }

    /**
     * 设置教练车训练路径数据
     *
     * @param data 教练车训练路径数据
     */
    public void setData(List<TeacherCarRouteEntity> data) {
        this.data = data;
    }
}
