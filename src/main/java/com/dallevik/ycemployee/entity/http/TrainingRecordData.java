/*
 * Extends PageData with a list of TrainingRecordItemEntity rows and eight header strings: status,
 * project name, place, paid time, car type, total price, training model and activity. Every field
 * starts null and is read and written on its own through its accessor pair. Nothing in this class
 * checks one field against another or derives one from another.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TrainingRecordItemEntity;

import java.util.List;

/**
 * 员工当天排课类
 */
public class TrainingRecordData extends PageData {
    /**
     * 学员训练数据列表
     */
    private List<TrainingRecordItemEntity> dataList = null;

    /**
     * 日报表状态
     */
    private String status = null;

    /**
     * 项目名称
     */
    private String trainingCtype = null;

    /**
     * 训练地点
     */
    private String trainingPlace = null;

    /**
     * 支付时间
     */
    private String paidTime = null;

    /**
     * 汽车类型
     */
    private String cartype = null;

    /**
     * 总收入
     */
    private String totalPrice = null;

    /**
     * 训练模式
     */
    private String trainingModel = null;

    /**
     * 活动
     */
    private String activity = null;

    /**
     * 获取学员训练数据列表
     *
     * @return 学员训练数据列表
     */
    public List<TrainingRecordItemEntity> getDataList() {
        return dataList;
    }

    /**
     * The status is kept as raw text, and this class enforces no set of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returned exactly as stored. The time is never parsed here, so formatting is left to the
     * caller.
     */
    public String getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public String getTrainingPlace() {
        return trainingPlace;
    }

    public void setTrainingPlace(String trainingPlace) {
        this.trainingPlace = trainingPlace;
    }

    public String getTrainingModel() {
        return trainingModel;
    }

    public void setTrainingModel(String trainingModel) {
        this.trainingModel = trainingModel;
    }

    public String getTrainingCtype() {
        return trainingCtype;
    }

    public void setTrainingCtype(String trainingCtype) {
        this.trainingCtype = trainingCtype;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * The total is a String, not a number. Callers that add or compare amounts must parse it and
     * handle null or malformed text themselves.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 设置学员训练数据列表
     *
     * @param dataList 学员训练数据列表
     */
    public void setDataList(List<TrainingRecordItemEntity> dataList) {
        // The list is stored by reference, so later changes to it show through getDataList.
        this.dataList = dataList;
    }
}
