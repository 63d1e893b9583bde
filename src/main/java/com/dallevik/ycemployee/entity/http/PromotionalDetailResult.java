/*
 * Puts a PromotionalDetailData in the data slot of a BaseResult. getData returns null until
 * setData has stored a value.
 */
package com.dallevik.ycemployee.entity.http;

/**
 * 推广通明细返回结果类
 */
public class PromotionalDetailResult extends BaseResult {
    /**
     * 推广通明细数据实体类
     */
    private PromotionalDetailData data = null;

    /**
     * 获取推广通明细数据类
     *
     * @return 推广通明细数据类
     */
    public PromotionalDetailData getData() {
        return data;
    }

    /**
     * 设置推广通明细数据类
     *
     * @param data 推广通明细数据类
     */
    public void setData(PromotionalDetailData data) {
        // The reference is kept as given, not copied.
        this.data = data;
    }


}
