/*
 * Returns training detail entries as a map from String keys to TeacherStudentDetailItemEntity
 * values, directly as the result data. The map is null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeacherStudentDetailItemEntity;

import java.util.Map;

/**
 * 训练详情返回结果类
 */
public class TeacherStudentDetailResult extends BaseResult {
    /**
     * 训练详情数据
     */
    private Map<String, TeacherStudentDetailItemEntity> data = null;

    /**
     * 获取训练详情数据
     *
     * @return 训练详情数据
     */
    public Map<String, TeacherStudentDetailItemEntity> getData() {
        // The map is handed back as stored. A lookup with a key it lacks returns null under the
        // Map contract.
        return data;
    }

    /**
     * 设置训练详情数据
     *
     * @param data 训练详情数据
     */
    public void setData(Map<String, TeacherStudentDetailItemEntity> data) {
        this.data = data;
    }
}
