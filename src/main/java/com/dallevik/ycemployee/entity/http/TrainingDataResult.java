package com.dallevik.ycemployee.entity.http;

/**
 * 收入接口返回结果类
 */
public class TrainingDataResult extends BaseResult {
    /**
     * 收入数据
     */
    private TrainingData data = null;

    /**
     * 获取收入数据
     *
     * @return 收入数据
     */
    public TrainingData getData() {
        // Null until setData runs, so check before reading the income list.
        return data;
    }

    /**
     * 设置收入数据
     *
     * @param data 收入数据
     */
    public void setData(TrainingData data) {
        this.data = data;
    }
}
