/*
 * One page of PlatformDataDictionaryEntity items over PageData; the empty constructor leaves the
 * list at Java's default null, and no setter exists here.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;

import java.util.List;

public class PlatformDataDictionaryData extends PageData {
    private List<PlatformDataDictionaryEntity> dataList;

    public PlatformDataDictionaryData(){

    }

    public List<PlatformDataDictionaryEntity> getDataList() {
        return dataList;
    }
}
