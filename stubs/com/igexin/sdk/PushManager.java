// Stand-in for the GeTui push SDK (not served; a remote push service): remembers the registered services, starts the push service and, once both are set,
// hands this device's client id to the registered GTIntentService on the main thread. No messages arrive.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();
    /**
     * A new random id on each process start, where GeTui's server assigns one that stays with the
     * device.
     */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> service) {
        pushService = service;
        context.startService(new Intent(context, service));
        sendClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId(context);
    }

    /**
     * Only stores the alias and returns true; nothing is sent to a push server.
     */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public void stopService(Context context) {
        if (pushService != null) {
            context.stopService(new Intent(context, pushService));
            pushService = null;
        }
    }

    private void sendClientId(Context context) {
        if (pushService == null || intentService == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final Class<? extends GTIntentService> type = intentService;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service;
                try {
                    service = type.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                service.attach(app);
                service.onReceiveClientId(app, clientId);
            }
        });
    }
}
