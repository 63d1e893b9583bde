/*
 * Extends PageData with a list of SchoolEntity items that starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.SchoolEntity;

import java.util.List;

/**
 * 校区数据类
 */
public class SchoolData extends PageData {
    /**
     * 校区数据列表
     */
    private List<SchoolEntity> dataList = null;

    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List<SchoolEntity> getDataList() {
        // No setter exists in this class, so callers should expect null as well as a list.
        return dataList;
    }
}
