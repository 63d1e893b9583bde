/*
 * One page of ProcessSpecificationEntity items over PageData; the constructor sets the list to
 * null and the class offers only a getter for it.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ProcessSpecificationEntity;

import java.util.List;

public class ProcessSpecificationData extends PageData {
    private List<ProcessSpecificationEntity> dataList;

    public ProcessSpecificationData(){
        this.dataList = null;
    }

    public List<ProcessSpecificationEntity> getDataList() {
        return dataList;
    }
}
