/*
 * BaseResult carrying a PlatformDataDictionaryData page; the empty constructor leaves data at null
 * until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class PlatformDataDictionaryResult extends BaseResult {
    private PlatformDataDictionaryData data;

    public PlatformDataDictionaryResult(){

    }

    public PlatformDataDictionaryData getData() {
        return data;
    }

    public void setData(PlatformDataDictionaryData data) {
        this.data = data;
    }
}
