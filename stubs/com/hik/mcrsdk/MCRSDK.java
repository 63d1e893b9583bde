// Stand-in for the Hikvision media SDK com.hik.mcrsdk (not served; native streaming libraries): there is no native library to load.
package com.hik.mcrsdk;

public class MCRSDK {

    public static void init() {
    }

    public static void setPrint(int level, String path) {
    }
}
