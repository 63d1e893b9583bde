// Stand-in for the Hikvision media SDK com.hik.mcrsdk (not served; native streaming libraries): there is no native library to load.
package com.hik.mcrsdk.rtsp;

public class RtspClient {

    public static void initLib() {
    }
}
