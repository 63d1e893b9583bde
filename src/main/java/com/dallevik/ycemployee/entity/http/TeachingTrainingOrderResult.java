/*
 * Wraps a TeachingTrainingOrderData page as result data. getData returns null until setData stores
 * a page.
 */
package com.dallevik.ycemployee.entity.http;

/***
 * 预约训练列表结果类
 */
public class TeachingTrainingOrderResult extends BaseResult {
    /***
     * 预约训练列表数据
     */
    private TeachingTrainingOrderData data = null;

    /***
     * 获取预约训练列表数据
     *
     * @return 预约训练列表数据
     */
    public TeachingTrainingOrderData getData() {
        return data;
    }

    /***
     * 设置预约训练列表数据
     *
     * @param data 预约训练列表数据
     */
    public void setData(TeachingTrainingOrderData data) {
        // The reference is kept as given.
        this.data = data;
    }
}
