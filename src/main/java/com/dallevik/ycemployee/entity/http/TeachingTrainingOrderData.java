/*
 * Extends PageData with a list of TeachingTrainingOrderEntity items that starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingTrainingOrderEntity;

import java.util.List;

/***
 * 预约训练列表数据类
 */
public class TeachingTrainingOrderData extends PageData {
    /***
     * 预约训练列表数据
     */
    private List<TeachingTrainingOrderEntity> dataList = null;

    /***
     * 获取预约训练列表数据
     *
     * @return 预约训练列表数据
     */
    public List<TeachingTrainingOrderEntity> getDataList() {
        // No setter is declared, so this returns null unless the list is written some other way.
        return dataList;
    }
}
