package com.dallevik.ycemployee.entity.http;

/**
 * 排课返回结果类
 */
public class ScheduleResult extends BaseResult {
    /**
     * 排课数据
     */
    private ScheduleData data = null;

    /**
     * 获取排课数据
     *
     * @return 排课数据
     */
    public ScheduleData getData() {
        // Null until setData runs; callers must check before calling getDataList on it.
        return data;
    }

    /**
     * 设置排课数据
     *
     * @param data 排课数据
     */
    public void setData(ScheduleData data) {
        this.data = data;
    }


}
