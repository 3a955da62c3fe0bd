package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valtevio.rhsdk.YDLogger;

/**
 * The SDK's permission mode. In direct mode the answers to the game's permission requests come back
 * here; nothing in this build switches direct mode on, and no protocol URL is configured, so the
 * protocol page uses its own fallback.
 */
public class YDAutoPermission {
    private static final YDAutoPermission INSTANCE = new YDAutoPermission();

    public static YDAutoPermission getInstance() {
        return INSTANCE;
    }

    public boolean isDirectPermission() {
        return false;
    }

    public String getProtocolUrl() {
        return null;
    }

    /** Logs each refused permission. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                YDLogger.getInstance().d("permission " + requestCode + " refused: " + permissions[i]);
            }
        }
    }
}
