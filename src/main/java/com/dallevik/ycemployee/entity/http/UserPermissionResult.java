/*
 * Returns the user's permissions as a plain list of MultipleEntity items in the data slot of a
 * BaseResult, with no paging wrapper.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.MultipleEntity;

import java.util.List;

/**
 * 用户权限接口返回结果类
 */
public class UserPermissionResult extends BaseResult {
    /**
     * 用户权限数据
     */
    private List<MultipleEntity> data = null;

    /**
     * 获取用户权限数据
     *
     * @return 用户权限数据
     */
    public List<MultipleEntity> getData() {
        // Returns null if setData was never called, which differs from an empty permission list.
        return data;
    }

    /**
     * 设置用户权限数据
     *
     * @param data 用户权限数据
     */
    public void setData(List<MultipleEntity> data) {
        this.data = data;
    }
}
