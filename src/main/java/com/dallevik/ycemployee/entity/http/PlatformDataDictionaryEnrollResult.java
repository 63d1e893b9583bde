/*
 * BaseResult carrying an unpaged list of PlatformDataDictionaryEntity items, unlike
 * PlatformDataDictionaryResult which wraps a page; the empty constructor leaves data null until
 * setData.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;

import java.util.List;

public class PlatformDataDictionaryEnrollResult extends BaseResult {
    private List<PlatformDataDictionaryEntity> data;

    public PlatformDataDictionaryEnrollResult(){

    }

    public List<PlatformDataDictionaryEntity> getData() {
        return data;
    }

    public void setData(List<PlatformDataDictionaryEntity> data) {
        this.data = data;
    }
}
