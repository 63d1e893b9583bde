/*
 * Training car with its plate, model, subject, training field, photo, device and vehicle ids,
 * mileage and next approve date. It also has int useDevice and online fields and the coach now
 * using it. It extends BaseEntity, which is Serializable, so the nested CarUsing must also be
 * Serializable or serializing a car throws NotSerializableException.
 */
package com.dallevik.ycemployee.entity;

import java.io.Serializable;

public class TeachingCoachCarEntity extends BaseEntity {
    private String plateNumber;
    private String carModelName;
    private String subjectName;
    private String trainingFieldName;
    private String photoUrl;
    private int useDevice;
    private int online;
    /**
     * Null whenever it was never set, so check it before calling getCoachName.
     */
    private CarUsing carUsing;
    private String deviceId;
    private String vehicleid;
    /**
     * The only double field, unlike the int counters.
     */
    private double mileage;
    /**
     * A date kept as a String, so parse it before any date comparison.
     */
    private String nextApproveDate;

    /**
     * The coach who is using the car now.
     */
    public static class CarUsing implements Serializable {
        private String coachName;

        public String getCoachName() {
            return coachName;
        }
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUseDevice() {
        return useDevice;
    }

    public int getOnline() {
        return online;
    }

    public CarUsing getCarUsing() {
        return carUsing;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public double getMileage() {
        return mileage;
    }

    public String getNextApproveDate() {
        return nextApproveDate;
    }
}
