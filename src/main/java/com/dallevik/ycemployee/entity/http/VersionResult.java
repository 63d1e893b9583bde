/*
 * Wraps one VersionEntity as the payload of a BaseResult. getData returns null until setData
 * stores an entity.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.VersionEntity;

/**
 * 版本更新接口返回结果类
 */
public class VersionResult extends BaseResult {
    /**
     * 版本数据
     */
    private VersionEntity data = null;

    /**
     * 获取版本数据
     *
     * @return 版本数据
     */
    public VersionEntity getData() {
        return data;
    }

    /**
     * 设置版本数据
     *
     * @param data 版本数据
     */
    public void setData(VersionEntity data) {
        // The entity is kept by reference, not copied.
        this.data = data;
    }
}
