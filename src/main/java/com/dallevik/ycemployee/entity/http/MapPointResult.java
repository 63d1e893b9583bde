/*
 * Result whose data is a list of MapPointEntity, beside BaseResult's code, success and message.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.MapPointEntity;

import java.util.List;

public class MapPointResult extends BaseResult {
    private List<MapPointEntity> data;

    public List<MapPointEntity> getData() {
        return data;
    }
}
