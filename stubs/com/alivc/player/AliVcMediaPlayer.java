// Stand-in for the Alivc live player (not served; a native video decoder): it accepts its calls, shows a plain black surface and reports no error.
package com.alivc.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer {

    private MediaPlayer.MediaPlayerErrorListener errorListener;

    public static void init(Context context, String businessId, AccessKeyCallback callback) {
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        surfaceView.setBackgroundColor(Color.BLACK);
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public int getErrorCode() {
        return 0;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
    }

    public void prepareAndPlay(String url) {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
