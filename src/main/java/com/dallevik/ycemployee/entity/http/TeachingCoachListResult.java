/*
 * Wraps a TeachingCoachListData page as the data of a BaseResult. getData returns null until
 * setData is called.
 */
package com.dallevik.ycemployee.entity.http;

/**
 * 教练申请良/优获取教练列表返回类
 */
public class TeachingCoachListResult extends BaseResult {
    /**
     * 可申请教练数据
     */
    private TeachingCoachListData data = null;

    /**
     * 获取可申请教练数据
     *
     * @return 可申请教练数据
     */
    public TeachingCoachListData getData() {
        // Returns the page object itself, not a copy.
        return data;
    }

    /**
     * 设置可申请教练数据
     *
     * @param data 可申请教练数据
     */
    public void setData(TeachingCoachListData data) {
        this.data = data;
    }
}
