/*
 * Adds a single CalendarParticipantsEntity payload to BaseResult; getData returns null until
 * setData stores one, then returns the stored reference as is.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.CalendarParticipantsEntity;

public class CalendarParticipantsResult extends BaseResult {
    private CalendarParticipantsEntity data;

    public CalendarParticipantsResult(){
        this.data = null;
    }

    public CalendarParticipantsEntity getData() {
        return data;
    }

    public void setData(CalendarParticipantsEntity data) {
        this.data = data;
    }
}
