package com.dallevik.ycemployee.entity.http;

/**
 * 教练车申请返回车辆结果类
 */
public class TeachingCoachCarResult extends BaseResult {
    /**
     * 可借车辆数据
     */
    private TeachingCoachCarData data = null;

    /**
     * 获取可借车辆数据
     *
     * @return 可借车辆数据
     */
    public TeachingCoachCarData getData() {
        // Null until setData is called, so check before reading the car list.
        return data;
    }

    /**
     * 设置可借车辆数据
     *
     * @param data 可借车辆数据
     */
    public void setData(TeachingCoachCarData data) {
        this.data = data;
    }
}
