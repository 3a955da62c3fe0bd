package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game SDK's connection to the game center app's service (the app is not here): it
 * binds to the service and hands out its interface. Where no game center answers, the interface
 * stays null.
 */
public final class SDKConnection {
    public static final String GAME_CENTER_PACKAGE = "com.xiaomi.gamecenter";
    public static final String SERVICE_ACTION = "com.xiaomi.gamecenter.sdk.service";
    private static final String TAG = "SDKConnection";
    private static final long WAIT_MS = 3000;

    private static volatile IGameCenterSDK service;
    private static volatile CountDownLatch connected = new CountDownLatch(1);

    private SDKConnection() {
    }

    /**
     * Binds to the game center service; onConnected runs on the main thread once the bind answers
     * (with or without a service).
     */
    public static void connect(Context context, final Runnable onConnected) {
        final CountDownLatch latch = new CountDownLatch(1);
        connected = latch;
        Intent intent = new Intent(SERVICE_ACTION).setPackage(GAME_CENTER_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IGameCenterSDK.Stub.asInterface(binder);
                latch.countDown();
                if (onConnected != null) {
                    onConnected.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        boolean bound;
        try {
            bound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            Log.d(TAG, "no game center service");
            latch.countDown();
        }
    }

    /**
     * The service's interface, or null. With wait, a thread other than the main one waits a
     * bounded time for a pending bind.
     */
    public static IGameCenterSDK getGameCenterSDK(boolean wait) {
        if (service == null && wait && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                connected.await(WAIT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return service;
    }
}
