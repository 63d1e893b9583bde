/*
 * Result whose data is a list of PromotionalEntity, alongside BaseResult's code, success and
 * message.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PromotionalEntity;

import java.util.List;

public class BannerResult extends BaseResult {
    private List<PromotionalEntity> data;

    public List<PromotionalEntity> getData() {
        return data;
    }
}
