/*
 * Wraps a TeachingTimingTrainingRecordData page as the payload of a BaseResult. The field remains
 * null until setData assigns it.
 */
package com.dallevik.ycemployee.entity.http;

/***
 * 记时训练记录结果类
 */
public class TeachingTimingTrainingRecordResult extends BaseResult {
    /**
     * 记时训练记录数据类
     */
    private TeachingTimingTrainingRecordData data = null;

    /**
     * 获取记时训练记录数据类
     *
     * @return 记时训练记录数据类
     */
    public TeachingTimingTrainingRecordData getData() {
        // Returns the stored page object itself, which may be null.
        return data;
    }

    /**
     * 设置记时训练记录数据类
     *
     * @param data 记时训练记录数据类
     */
    public void setData(TeachingTimingTrainingRecordData data) {
        this.data = data;
    }
}
