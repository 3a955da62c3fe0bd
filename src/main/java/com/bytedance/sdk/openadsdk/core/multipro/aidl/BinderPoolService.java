package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AdEventBroadcaster;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BroadcastRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BundleEventBroadcaster;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.CallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.MessageEventBroadcaster;

/**
 * The main process's bound service for the cross-process registries: the other processes bind it
 * (AidlConnectionManager) and ask its pool for the registry of a code.
 */
public class BinderPoolService extends Service {
    private final BinderPool pool = new BinderPool();

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }

    /** The registries by code: 0 ad events, 1 ad callbacks, 3 download listeners, 4 messages, 5 bundles. */
    public static class BinderPool extends Binder {
        public IBinder queryBinder(int code) {
            switch (code) {
                case 0:
                    return AdEventBroadcaster.getInstance();
                case 1:
                    return CallbackRegistry.getInstance();
                case 3:
                    return BroadcastRegistry.getInstance();
                case 4:
                    return MessageEventBroadcaster.getInstance();
                case 5:
                    return BundleEventBroadcaster.getInstance();
                default:
                    return null;
            }
        }
    }
}
