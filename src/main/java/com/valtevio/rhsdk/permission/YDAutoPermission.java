package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valtevio.rhsdk.YDLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's permission mode: in direct mode the game asks for permissions itself and the answers
 * come back here; it also keeps the privacy protocol URL the protocol page falls back to.
 */
public class YDAutoPermission {
    private static final YDAutoPermission INSTANCE = new YDAutoPermission();
    private boolean directPermission;
    private String protocolUrl;
    private final List<String> deniedPermissions = new ArrayList<>();

    public static YDAutoPermission getInstance() {
        return INSTANCE;
    }

    public boolean isDirectPermission() {
        return directPermission;
    }

    public void setDirectPermission(boolean directPermission) {
        this.directPermission = directPermission;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    /** The permissions refused in the last answer. */
    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        YDLogger.getInstance().d("permissions " + requestCode + " denied: " + deniedPermissions);
    }
}
