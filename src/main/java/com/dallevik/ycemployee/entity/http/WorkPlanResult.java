package com.dallevik.ycemployee.entity.http;

/**
 * 员工当天排课返回结果类
 */
public class WorkPlanResult extends BaseResult {
    /**
     * 员工当天排课数据
     */
    private WorkPlanData data = null;

    /**
     * 获取员工当天排课数据
     *
     * @return 员工当天排课数据
     */
    public WorkPlanData getData() {
        // Null until setData is called; check before reading the work plan list.
        return data;
    }

    /**
     * 设置员工当天排课数据
     *
     * @param data 员工当天排课数据
     */
    public void setData(WorkPlanData data) {
        this.data = data;
    }
}
