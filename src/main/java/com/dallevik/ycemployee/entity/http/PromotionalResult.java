package com.dallevik.ycemployee.entity.http;

/**
 * 推广通接口返回结果
 */
public class PromotionalResult extends BaseResult {
    /**
     * 推广通数据
     */
    private PromotionalData data = null;

    /**
     * 获取推广通数据
     *
     * @return 数据
     */
    public PromotionalData getData() {
        // Null until setData is called; the field is never given a default object.
        return data;
    }

    /**
     * 设置推广通数据
     *
     * @param data 数据
     */
    public void setData(PromotionalData data) {
        this.data = data;
    }
}
