/*
 * Wraps one SchoolMonitorEntity as the payload of a BaseResult. The field begins as null and is
 * replaced only by setData.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.SchoolMonitorEntity;

/**
 * 校区监控返回结果类
 */
public class SchoolMonitorResult extends BaseResult {
    /**
     * 校区监控数据类
     */
    private SchoolMonitorEntity data = null;

    /**
     * 获取校区监控数据类
     *
     * @return 校区监控数据类
     */
    public SchoolMonitorEntity getData() {
        // Callers must handle null, since nothing here gives a default entity.
        return data;
    }

    /**
     * 设置校区监控数据类
     *
     * @param data 校区监控数据类
     */
    public void setData(SchoolMonitorEntity data) {
        this.data = data;
    }


}
