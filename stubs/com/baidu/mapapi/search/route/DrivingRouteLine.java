// Stand-in for the Baidu search SDK (not served; a remote service): one driving route, by its steps.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine implements Parcelable {

    private final List<DrivingStep> allStep = new ArrayList<DrivingStep>();

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so steps are lost over a parcel; the Baidu SDK parcels them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel source) {
            return new DrivingRouteLine();
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };
}
