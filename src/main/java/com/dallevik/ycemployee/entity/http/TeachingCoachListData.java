/*
 * Extends PageData with a list of TeachingCoachEntity items. TeachingCoachResult returns the same
 * entity type one at a time.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingCoachEntity;

import java.util.List;

/**
 * 教练申请良/优选择教练类
 */
public class TeachingCoachListData extends PageData {
    /**
     * 可申请教练列表
     */
    private List<TeachingCoachEntity> dataList = null;

    /**
     * 获取可申请教练列表
     *
     * @return 可申请教练列表
     */
    public List<TeachingCoachEntity> getDataList() {
        // No setter is declared, so this returns null unless the list is written some other way.
        return dataList;
    }
}
