/*
 * Holds one page of detail data: on top of PageData it adds a list of school entities and one
 * promotional statistics object. Both start as null and change only through their setters.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.SchoolEntity;

import java.util.List;

/**
 * 推广通下级详情数据类
 */
public class PromotionalDetailData extends PageData {
    /**
     * 学校数据列表
     */
    private List<SchoolEntity> campusDTOList = null;

    /**
     * 推广通统计数量
     */
    private PromotionalEntity promotionDTO = null;

    /**
     * 获取学校数据列表
     *
     * @return 学校数据列表
     */
    public List<SchoolEntity> getCampusDTOList() {
        // The stored list itself is returned, not a copy, so changes a caller makes are seen by
        // every later reader.
        return campusDTOList;
    }

    /**
     * 设置学校数据列表
     *
     * @param campusDTOList 学校数据列表
     */
    public void setCampusDTOList(List<SchoolEntity> campusDTOList) {
        this.campusDTOList = campusDTOList;
    }

    /**
     * 获取统计数据
     *
     * @return 统计数据
     */
    public PromotionalEntity getPromotionDTO() {
        return promotionDTO;
    }

    /**
     * 设置统计数据
     *
     * @param promotionDTO 统计数据
     */
    public void setPromotionDTO(PromotionalEntity promotionDTO) {
        // Passing null here clears the statistics again.
        this.promotionDTO = promotionDTO;
    }
}
