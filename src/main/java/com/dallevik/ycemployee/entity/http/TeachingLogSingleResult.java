/*
 * Carries one TeachingLogEntity as result data. This is the same type that TeachingLogData lists
 * page by page.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingLogEntity;

/**
 * 单条教学日志接口返回结果类
 */
public class TeachingLogSingleResult extends BaseResult {
    /**
     * 教学日志数据
     */
    private TeachingLogEntity data = null;

    /**
     * 获取教学日志数据
     *
     * @return 教学日志数据
     */
    public TeachingLogEntity getData() {
        // Returns null until setData has been called.
        return data;
    }

    /**
     * 设置教学日志数据
     *
     * @param data 教学日志数据
     */
    public void setData(TeachingLogEntity data) {
        // The entity is kept by reference, so the caller's later changes stay visible here.
        this.data = data;
    }
}
