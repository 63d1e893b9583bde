// Stand-in for the Baidu search SDK (not served; a remote service): one driving route.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

public class DrivingRouteLine implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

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
