/*
 * Wraps a CalendarRemindData page in a BaseResult; the payload is null until setData stores one.
 */
package com.dallevik.ycemployee.entity.http;

public class CalendarRemindResult extends BaseResult {
    private CalendarRemindData data;

    public CalendarRemindResult(){
        this.data = null;
    }

    public CalendarRemindData getData() {
        return data;
    }

    public void setData(CalendarRemindData data) {
        this.data = data;
    }
}
