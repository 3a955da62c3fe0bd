package com.bytedance.sdk.openadsdk.core.jz;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.tools.CheckRecorder;

import org.json.JSONObject;

/**
 * userAgent holds the value that was set or loaded, and remoteUserAgent holds the cached remote value. Once setExplicitly is
 * true, the config fallback never overwrites userAgent.
 */
public class UserAgentStore {
    private static volatile String userAgent = "";
    private static volatile String remoteUserAgent = "";

    // 标记是否主动设置过 userAgent 的值
    private static volatile boolean setExplicitly = false;

    /**
     * Empty input is ignored, so this cannot clear the value. Setting setExplicitly blocks the config fallback
     * from replacing it.
     */
    public static void set(String ua) {
        try {

            if (TextUtils.isEmpty(ua)) {
                return;
            }
            setExplicitly = true;
            userAgent = ua;
            CheckRecorder.record(7, userAgent != null ? userAgent
                    : com.common.decrypt_string
                            .decrypt(new int[]{58432}));
            update();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Lookup order is the in-memory value, then the stored setting read with 86400000 ms (one
     * day), then the config value. The config step is skipped once a value was set explicitly.
     */
    public static String get() {
        String defUA = com.common.decrypt_string.decrypt(new int[]{24242});

        if (TextUtils.isEmpty(userAgent)) {
            String key = com.common.decrypt_string.decrypt(new int[]{
                    49534, 31, 14, 14, 33, 18, 17, 25, 33,
                    17, 31, 23, 26
            });

            userAgent =
                    SettingsStore.getInstance().getCachedString(key, 86400000L);
            CheckRecorder.record(7,
                    userAgent == null ? defUA : userAgent);
        }
        if (TextUtils.isEmpty(userAgent) && !setExplicitly) {
            PrivacyConfig config = SdkSettings.getInstance().getPrivacyConfig();

            if (config != null && !TextUtils.isEmpty(config.getUserAgent())) {
                userAgent = config.getUserAgent();
                update();
            }
            CheckRecorder.record(7,
                    userAgent == null ? defUA : userAgent);
        }
        return userAgent != null ? userAgent : defUA;
    }

    // 增加一层缓存判断的获取
    public static String get(boolean remote) {
        String defUA = com.common.decrypt_string.decrypt(new int[]{13833});

        // A value in userAgent always wins over the remote cache.
        if (!TextUtils.isEmpty(userAgent)) return userAgent;
        // 有缓存优先使用缓存
        if (remote && !TextUtils.isEmpty(remoteUserAgent)) {
            return remoteUserAgent;
        }

        try {
            SettingsStore settings = SettingsStore.getInstance();
            String userAgentConfigStr = settings.getString(com.common.decrypt_string
                    .decrypt(new int[]{65115, 58, 43, 43, 4, 55, 52, 60,
                            4, 52, 58, 50, 63}), null);
            String userAgentKey =
                    com.common.decrypt_string.decrypt(new int[]{43120, 6, 17, 28, 5, 21});
            String userAgentSaveTimeKey =
                    com.common.decrypt_string.decrypt(new int[]{35006, 202, 215, 211, 219});
            long ngvtime = 0L;

            if (!TextUtils.isEmpty(userAgentConfigStr)) {
                JSONObject object = new JSONObject(userAgentConfigStr);

                // getString and getLong throw when a key is missing, ending at the catch below.
                // remoteUserAgent may already be assigned at that point, and a later call with remote true
                // would return it.
                remoteUserAgent = object.getString(userAgentKey);
                ngvtime = object.getLong(userAgentSaveTimeKey);
            }
            if (TextUtils.isEmpty(remoteUserAgent)) {
                if (!setExplicitly) {
                    PrivacyConfig config = SdkSettings.getInstance().getPrivacyConfig();

                    if (config != null && !TextUtils.isEmpty(config.getUserAgent())) {
                        userAgent = config.getUserAgent();
                        update();
                    }
                    CheckRecorder.record(7,
                            userAgent == null ? defUA : userAgent);
                }
                return userAgent != null ? userAgent : defUA;
            }
            if (remote) {
                return remoteUserAgent;
            }
            // Non-remote callers accept remoteUserAgent only when it was saved less than one day ago. A
            // missing time leaves ngvtime at 0, which always counts as stale.
            if (System.currentTimeMillis() - ngvtime < 86400000L)
                return remoteUserAgent;
            if (!setExplicitly) {
                PrivacyConfig config = SdkSettings.getInstance().getPrivacyConfig();
                if (config != null && !TextUtils.isEmpty(config.getUserAgent())) {
                    userAgent = config.getUserAgent();
                    update();
                }
                CheckRecorder.record(7,
                        userAgent == null ? defUA : userAgent);
            }
            return userAgent != null ? userAgent : defUA;
        } catch ( Exception ex ) {
            return userAgent != null ? userAgent : defUA;
        }
    }

    /**
     * Persists only a non-empty value.
     */
    private static void update() {
        if (!TextUtils.isEmpty(userAgent)) {
            String userAgentKey = com.common.decrypt_string.decrypt(new int[]{
                8391, 166, 183, 183, 152, 171, 168, 160, 152, 168, 166, 174, 163
            });

            SettingsStore.getInstance().putCachedString(userAgentKey, userAgent);
        }
    }
}
