/*
 * Bus stop with a name, address, bus time and coordinates, all held as strings. It implements both
 * Parcelable and Serializable, so it can travel in an Intent or Bundle either way. writeToParcel
 * and CREATOR must handle the five strings in the same order.
 */
package com.dallevik.ycemployee.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarSiteEntity implements Parcelable, Serializable {
    private String name;
    private String address;
    private String busTime;
    /**
     * Coordinates are strings and must be parsed before any numeric or map use.
     */
    private String latitude;
    private String longitude;

    /**
     * Builds a new entity and reads name, address, busTime, latitude and longitude in exactly the
     * order writeToParcel wrote them. Reordering one side but not the other would silently swap
     * values between fields.
     */
    public static final Creator<CarSiteEntity> CREATOR = new Creator<CarSiteEntity>() {
        @Override
        public CarSiteEntity createFromParcel(Parcel in) {
            CarSiteEntity entity = new CarSiteEntity();
            entity.name = in.readString();
            entity.address = in.readString();
            entity.busTime = in.readString();
            entity.latitude = in.readString();
            entity.longitude = in.readString();
            return entity;
        }

        @Override
        public CarSiteEntity[] newArray(int size) {
            return new CarSiteEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(busTime);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBusTime() {
        return busTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
