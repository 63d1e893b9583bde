package com.dallevik.ycemployee.entity.http;

/**
 * 校区列表返回结果类
 */
public class SchoolResult extends BaseResult {
    /**
     * 校区数据
     */
    private SchoolData data = null;

    /**
     * 获取校区数据
     *
     * @return 校区数据
     */
    public SchoolData getData() {
        // Null until setData runs, so check it before reading the campus list.
        return data;
    }

    /**
     * 设置校区数据
     *
     * @param data 校区数据
     */
    public void setData(SchoolData data) {
        this.data = data;
    }


}
