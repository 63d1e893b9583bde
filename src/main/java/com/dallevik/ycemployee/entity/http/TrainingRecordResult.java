package com.dallevik.ycemployee.entity.http;

/**
 * 员工当天排课返回结果类
 */
public class TrainingRecordResult extends BaseResult {
    /**
     * 员工当天排课数据
     */
    private TrainingRecordData data = null;

    /**
     * 获取员工当天排课数据
     *
     * @return 员工当天排课数据
     */
    public TrainingRecordData getData() {
        // Null until setData is called; check before reading the record list or totals.
        return data;
    }

    /**
     * 设置员工当天排课数据
     *
     * @param data 员工当天排课数据
     */
    public void setData(TrainingRecordData data) {
        this.data = data;
    }
}
