// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): the recordings folder, under the app's files.
package com.hikvision.sdk.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private static File videoDir;

    public static void init(Context context) {
        videoDir = new File(context.getFilesDir(), "video");
    }

    public static String getVideoDirPath() {
        videoDir.mkdirs();
        return videoDir.getAbsolutePath();
    }
}
