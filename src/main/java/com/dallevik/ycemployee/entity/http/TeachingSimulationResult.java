/*
 * Wraps a TeachingSimulationData page as the data of a BaseResult. getData returns null until
 * setData is called.
 */
package com.dallevik.ycemployee.entity.http;

/***
 * 模拟考试列表结果类
 */
public class TeachingSimulationResult extends BaseResult {
    /**
     * 模拟考试列表数据
     */
    private TeachingSimulationData data = null;

    /**
     * 获取模拟考试列表数据
     *
     * @return 模拟考试列表数据
     */
    public TeachingSimulationData getData() {
        return data;
    }

    /**
     * 设置模拟考试列表数据
     *
     * @param data 模拟考试列表数据
     */
    public void setData(TeachingSimulationData data) {
        // The page object is stored by reference.
        this.data = data;
    }
}
