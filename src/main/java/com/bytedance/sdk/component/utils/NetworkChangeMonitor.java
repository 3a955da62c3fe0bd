/*
 * Registers a receiver on the application context for connectivity broadcasts and turns each one
 * into a listener call; a null listener or context registers nothing.
 */
package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells a listener each time the device's connectivity changes: whether it is connected and the
 * network type (DeviceUtils codes).
 */
public class NetworkChangeMonitor {
    public interface Listener {
        void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType);
    }

    public static void register(final Listener listener, Context context) {
        if (listener == null || context == null) {
            return;
        }
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Connected unless the broadcast marks no connectivity at all, while the type
                // comes from a fresh active-network lookup rather than the intent, so the two
                // values can disagree.
                boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                listener.onNetworkChanged(c, intent, connected, DeviceUtils.getNetworkType(c));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
