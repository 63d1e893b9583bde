/*
 * Carries one ReportEntity as the payload of a BaseResult. getData returns null until setData
 * stores an entity, and then returns that same object.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ReportEntity;

/**
 * 签到签退接口返回结果类
 */
public class ReportResult extends BaseResult {
    /**
     * 签到签退数据
     */
    private ReportEntity data = null;

    /**
     * 获取签到签退数据
     *
     * @return 签到签退数据
     */
    public ReportEntity getData() {
        return data;
    }

    /**
     * 设置签到签退数据
     *
     * @param data 签到签退数据
     */
    public void setData(ReportEntity data) {
        this.data = data;
    }
}
