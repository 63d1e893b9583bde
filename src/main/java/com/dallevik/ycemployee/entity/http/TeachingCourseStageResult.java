/*
 * Wraps a TeachingCourseStageData page as the payload of a BaseResult. The field stays null until
 * setData replaces it.
 */
package com.dallevik.ycemployee.entity.http;

/***
 * 教练申请课程阶段返回结果类
 */
public class TeachingCourseStageResult extends BaseResult {
    /**
     * 教练申请课程数据
     */
    private TeachingCourseStageData data = null;

    /**
     * 获取申请课程数据
     *
     * @return 申请课程数据
     */
    public TeachingCourseStageData getData() {
        // Returns the stored page object itself.
        return data;
    }

    /**
     * 设置申请课程数据
     *
     * @param data 申请课程数据
     */
    public void setData(TeachingCourseStageData data) {
        this.data = data;
    }
}
