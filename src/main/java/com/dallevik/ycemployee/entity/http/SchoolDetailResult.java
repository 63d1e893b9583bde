/*
 * Wraps a single SchoolEntity as the data of a BaseResult. This is the same entity type that
 * SchoolData holds in its list.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.SchoolEntity;

/**
 * 校区详细信息返回结果类
 */
public class SchoolDetailResult extends BaseResult {
    /**
     * 校区明细数据实体类
     */
    private SchoolEntity data = null;

    /**
     * 获取校区明细实体类
     *
     * @return 校区明细实体类
     */
    public SchoolEntity getData() {
        // Returns null until setData has been called.
        return data;
    }

    /**
     * 设置校区明细实体类
     *
     * @param data 校区明细实体类
     */
    public void setData(SchoolEntity data) {
        // Stores the caller's object itself, so later edits to it stay visible here.
        this.data = data;
    }


}
