/*
 * Turns connectivity broadcasts into network-type updates: after registerReceiver, each broadcast
 * makes onReceive query the current active network through getNetworkType and pass the result to
 * the listener. The registered flag pairs registration with unregistration, so a repeated call to
 * either does nothing.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the device's connectivity broadcasts and tells its listener the network type: 0 Wi-Fi, 1 mobile (or any
 * other connected network), -1 none.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private final Context context;
    private NetworkChangeListener listener;
    private boolean registered;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    @SuppressWarnings("deprecation")
    public void registerReceiver() {
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregisterReceiver() {
        if (registered) {
            registered = false;
            try {
                // Android throws IllegalArgumentException for a receiver it does not hold, and it
                // is ignored because the flag is already cleared.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read, and the network state is queried fresh on every
        // broadcast.
        if (listener != null) {
            listener.onNetworkTypeChanged(getNetworkType());
        }
    }
}
