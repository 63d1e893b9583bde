package com.dallevik.ycemployee.entity.http;

/**
 * 教学日志接口返回结果
 */
public class TeachingLogResult extends BaseResult {
    /**
     * 教学日志数据
     */
    private TeachingLogData data = null;

    /**
     * 获取教学日志数据
     *
     * @return 教学日志数据
     */
    public TeachingLogData getData() {
        // Null until setData is called; check before reading the log list.
        return data;
    }

    /**
     * 设置教学日志数据
     *
     * @param data 教学日志数据
     */
    public void setData(TeachingLogData data) {
        this.data = data;
    }
}
