// Stand-in for the Hikvision media SDK com.hik.mcrsdk (not served; native streaming libraries): there is no native library to load.
package com.hik.mcrsdk.talk;

public class TalkClientSDK {

    public static void initLib() {
    }
}
