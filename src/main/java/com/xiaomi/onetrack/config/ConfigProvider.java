/*
 * Keeps process-wide switches for the config feature and answers two questions: whether config may
 * be used and how long to wait between uploads. checkConfigValid combines the two keys from
 * SecretKeyManager with a stored flag. getUploadInterval reads the level map from ConfigUpdater.
 * The initialized and enabled flags are plain static state that other code sets and reads.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.security.SecretKeyManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtil;

import java.util.Map;

public class ConfigProvider {
    
    private static String TAG = "ConfigProvider";

    private static volatile boolean initialized = false;
    
    public static boolean checkConfigValid() {

        boolean useConfig = false;
        try {
            String[] keys =
                    SecretKeyManager.getInstance().getKeys();
            // Both the first and second key must be non-empty; an array shorter than two throws,
            // is caught below, and yields false.
            boolean isValidKey = !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1]);
            // A true flag stored under the TAG name turns config off even when both keys are
            // present.
            boolean isSwitchClosed = PrefUtil.getFlag(TAG);

            if (isValidKey && !isSwitchClosed) {
                useConfig = true;
            }
        } catch (Exception e) {
            Logger.info(TAG, decrypt_string.decrypt(new int[]{28731, 120, 84, 85, 93, 82, 92, 107, 73, 84, 77, 82, 95, 94, 73, 21, 90, 77, 90, 82, 87, 90, 89, 87, 94}), e);

        }
        return useConfig;
    }

    private static volatile boolean enabled = true;
    
    public static int getUploadInterval(int hpLevel) {

        // In debug mode uploads get no wait at all and the map is never read.
        if(Logger.debug) {
            Logger.info(TAG, decrypt_string.decrypt(new int[]{40652, 168, 169, 174, 185, 171, 236, 185, 188, 160, 163, 173, 168, 236, 161, 163, 168, 169, 224, 236, 191, 169, 162, 168, 236, 169, 186, 169, 162, 184, 191, 236, 165, 161, 161, 169, 168, 165, 173, 184, 169, 160, 181}));
            return 0;
        }

        // This default of 60000 ms is returned whenever the lookup below fails.
        int ret = 60000;
        try {
            Map levelMap = ConfigUpdater.getLevelMap();

             // The map is keyed by level plus one, so level 2 reads key 3; a missing key gives
             // null, whose unboxing throws and is swallowed, leaving 60000.
             ret = (Integer)levelMap.get(hpLevel + 1);
        } catch(Exception ignored) {

        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{6918, 97, 99, 114, 83, 118, 106, 105, 103, 98, 79, 104, 114, 99, 116, 112, 103, 106, 38}) + ret);
        return ret;
    }

    /**
     * Guarded by the class lock together with isInitialized, while enabled below relies only on
     * being volatile.
     */
    public static synchronized void setInitialized(boolean initialized) {
        ConfigProvider.initialized = initialized;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
    
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
}
