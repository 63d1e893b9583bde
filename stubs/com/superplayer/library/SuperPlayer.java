// Stand-in for SuperPlayer (not served; a native ijkplayer video view): a plain black view that accepts
// its calls, reports each URL it is given as prepared, decodes nothing (so the position stays where it
// was set) and reports no error.
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class SuperPlayer extends View {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    private OnPreparedListener onPreparedListener;
    private int currentPosition = 0;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setSupportGesture(boolean supportGesture) {
    }

    public void setShowNavIcon(boolean showNavIcon) {
    }

    public void setVideoTitle(boolean show) {
    }

    public void setLive(boolean live) {
    }

    public void setHideControl(boolean hideControl) {
    }

    public void setTitle(String title) {
    }

    public void setScaleType(String scaleType) {
    }

    public SuperPlayer setNetChangeListener(boolean listen) {
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        onPreparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable callback) {
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public void play(String url) {
        play(url, 0);
    }

    /**
     * Only records the position and posts onPrepared for every URL, even one that cannot load; the
     * onInfo, onError and onComplete listeners are dropped, so they never fire.
     */
    public void play(String url, int position) {
        currentPosition = position;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            }
        });
    }

    public void playSwitch(String url) {
        play(url);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * Returns the last position set or passed to play, since no playback moves it on.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void stop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onBackPressed() {
        return false;
    }
}
