package com.dallevik.ycemployee.entity.http;

/***
 * 教练学员列表接口返回结果类
 */
public class TeacherStudentsResult extends BaseResult {
    /**
     * 教练学员数据
     */
    private TeacherStudentsData data = null;

    /**
     * 获取教练学员数据
     *
     * @return 教练学员数据
     */
    public TeacherStudentsData getData() {
        // Null until setData runs; check it before asking for the student list.
        return data;
    }

    /**
     * 设置教练学员数据
     *
     * @param data 教练学员数据
     */
    public void setData(TeacherStudentsData data) {
        this.data = data;
    }
}
