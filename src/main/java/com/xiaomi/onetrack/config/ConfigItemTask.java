/*
 * Schedules a delayed handler message for each package listed in a JSON config array. For each
 * entry it reads the package name and a remote integer, and compares them with a local integer
 * from ConfigDbManager, with ConfigHelper.hasEvents, and with ConfigHelper.scheduledPackages. When
 * all the checks pass, it posts a what=0 message carrying the package name to ConfigHelper.handler
 * after a random delay. It also marks the package in the shared scheduledPackages map, so a later
 * run skips it while that flag stays true.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按配置为各个包安排延迟处理的任务
 */
class ConfigItemTask implements Runnable {
    /**
     * Helper passed in at construction; run() itself reaches ConfigHelper only through its static
     * members.
     */
    final ConfigHelper owner;
    /**
     * JSON object whose array of per-package entries run() walks; no other field of it is read.
     */
    final JSONObject config;

    ConfigItemTask(ConfigHelper helper, JSONObject config) {
        this.owner = helper;
        this.config = config;
    }

    @Override
    public void run() {
        //开始处理配置任务
        final String TAG = decrypt_string.decrypt(new int[]{18039, 54, 7, 7, 52, 24, 25, 17, 30, 16, 34, 7, 19, 22, 3,
                18, 5});
        Logger.d(TAG, decrypt_string.decrypt(new int[]{30136, 219, 208, 221, 219, 211, 249, 200, 200, 251, 215, 214,
                222, 209, 223, 238, 221, 202, 203, 209, 215, 214, 152, 203, 204, 217, 202, 204}));
        JSONArray apps = config.optJSONArray(decrypt_string.decrypt(new int[]{43375, 12, 0, 1, 9, 6, 8}));
        // A missing or non-array value means there is nothing to schedule, so no message is
        // posted.
        if (apps == null) {
            return;
        }

        for (int i = 0; i < apps.length(); i++) {
            JSONObject appJson = apps.optJSONObject(i);
            // An element that is not a JSON object still gets a name from a constant, and the
            // emptiness check below decides whether it is skipped.
            String pkgName = appJson == null ? decrypt_string.decrypt(new int[]{49917})
                    : appJson.optString(decrypt_string.decrypt(new int[]{44377, 56, 41, 41, 16, 61}));
            Logger.d(TAG, decrypt_string.decrypt(new int[]{47710, 63, 46, 46, 23, 58, 100, 126}) + pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            // optInt yields 0 for a missing or non-numeric value, and 0 fails the "> 0" test
            // below, so such entries are never scheduled.
            int extraRemoteInt = appJson == null ? 0
                    : appJson.optInt(decrypt_string.decrypt(new int[]{12118, 32, 51, 36, 37, 63, 57, 56}));
            int localEventCount = ConfigDbManager.getInstance().getExtraInt(pkgName);
            boolean isPkgHasEvents = ConfigHelper.hasEvents(pkgName);
            // containsKey is checked first so that get() is unboxed only for a key that is
            // present.
            boolean hasMessage = ConfigHelper.scheduledPackages.containsKey(pkgName)
                    && ConfigHelper.scheduledPackages.get(pkgName);
            Logger.d(TAG, decrypt_string.decrypt(new int[]{26296, 212, 215, 219, 217, 212, 152, 206, 221, 202, 203,
                    209, 215, 214, 130, 152}) + localEventCount
                    + decrypt_string.decrypt(new int[]{47174, 106, 102, 53, 35, 52, 48, 35, 52, 102, 48, 35, 52, 53,
                    47, 41, 40, 124, 102}) + extraRemoteInt
                    + decrypt_string.decrypt(new int[]{8454, 42, 38, 101, 103, 104, 83, 118, 98, 103, 114, 99, 60, 38})
                    + isPkgHasEvents
                    + decrypt_string.decrypt(new int[]{33843, 31, 19, 90, 64, 96, 80, 91, 86, 87, 70, 95, 90, 93, 84, 9,
                    19}) + hasMessage);
            // Example: remote 5, local 3, the package has events and no flag is set, so it is
            // scheduled; remote 3 with local 3 fails "remote > local" and is skipped.
            if (extraRemoteInt > 0 && extraRemoteInt > localEventCount && isPkgHasEvents && !hasMessage) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = pkgName;
                // Math.random() is in [0,1), so the delay ranges from 0 to just under 1,800,000 ms
                // (30 min); a draw of 0.5 gives 900000 ms, or 15 min.
                long delayTime = (long) (Math.random() * 1.8E06);//随机一个30min内的时间
                Logger.d(TAG, decrypt_string.decrypt(new int[]{50196, 96, 124, 113, 52, 121, 113, 103, 103, 117, 115,
                        113, 52, 99, 125, 120, 120, 52, 118, 113, 52, 124, 117, 122, 112, 120, 113, 112, 52, 117, 114,
                        96, 113, 102, 52}) + delayTime + decrypt_string.decrypt(new int[]{58594, 194, 143, 145}));
                ConfigHelper.handler.sendMessageDelayed(message, delayTime);
                // Setting the flag to true makes hasMessage true on later runs, so the same
                // package is not posted a second time.
                ConfigHelper.scheduledPackages.put(pkgName, true);
            }
        }

    }
}
