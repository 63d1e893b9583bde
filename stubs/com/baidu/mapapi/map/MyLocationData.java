// Stand-in for the Baidu map SDK (not served; a native map engine and remote service): the user's position on the location layer.
package com.baidu.mapapi.map;

/**
 * Keeps the built position in private fields with no getters, unlike the SDK's MyLocationData,
 * whose fields are public.
 */
public class MyLocationData {

    private final float direction;
    private final float accuracy;
    private final double latitude;
    private final double longitude;

    private MyLocationData(Builder builder) {
        direction = builder.direction;
        accuracy = builder.accuracy;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public static class Builder {

        private float direction;
        private float accuracy;
        private double latitude;
        private double longitude;

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
