/*
 * Answers the active network's type name through the system ConnectivityManager, using the app
 * context from ControllerCenter's global env.
 */
package com.efs.sdk.base.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * Device state the upload rules read: the current network type name in lower case, or "none".
 */
public final class GlobalInfoManager {
    private static final GlobalInfoManager INSTANCE = new GlobalInfoManager();

    private GlobalInfoManager() {
    }

    public static GlobalInfoManager getInstance() {
        return INSTANCE;
    }

    public String getNetStatus() {
        try {
            Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Type names such as "WIFI" or "MOBILE" come back as "wifi" or "mobile".
            return info.getTypeName().toLowerCase();
        } catch (Throwable t) {
            return "none";
        }
    }
}
