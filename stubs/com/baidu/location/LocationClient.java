// Stand-in for the Baidu location SDK (not served; a device and remote service): reports, on the main thread, the position set by the system property
// stub.location=lat,lng as given, or a failed fix (TypeServerError) when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                if (started) listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored here, while the real client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Of the options, only scanSpan is read. Location mode and coordinate type are ignored, so the
     * property's numbers come back unconverted, unlike the real SDK, which gives coordinates in
     * the chosen type.
     */
    private static BDLocation locate() {
        String setting = System.getProperty("stub.location");
        if (setting == null || setting.trim().isEmpty()) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0);
        }
        String[] latLng = setting.split(",");
        return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
    }
}
