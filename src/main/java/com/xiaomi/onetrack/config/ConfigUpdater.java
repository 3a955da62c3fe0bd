/*
 * Keeps a cached common config up to date and turns part of it into an upload level-to-interval
 * map. update() asks needsUpdate() whether the network is up and the cached config is missing or
 * due; if so, fetchConfig() posts device and app parameters to the config URL and passes the reply
 * to applyConfig(). applyConfig() stores the server config, the common config and its version,
 * then sets the next update time 1 to 2 days ahead. That stored config and time in ConfigPrefs are
 * what needsUpdate() and getLevelMap() read back, so a failed or rejected fetch leaves the next
 * update still due.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.security.DigestUtil;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtil;
import com.xiaomi.onetrack.util.ServerConfigManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {
    private static final String TAG = "CommonConfigUpdater";
    public static final String SERVER_KEY = "l";
    private static final String TIME_KEY = "t";
    private static final String LEVELS_KEY = "levels";
    private static final String PLATFORM = "Android";
    /**
     * 172,800,000 ms = 48 h; a stored next update time further ahead than this counts as invalid
     * in needsUpdate().
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * Filled by getLevelMap() from the stored config and never cleared in this class, so once it
     * is non-empty, a newer stored config does not change it.
     */
    private static ConcurrentHashMap<Integer, Integer> levelMap = new ConcurrentHashMap<>();

    public static void start() {
        // The work runs on TaskExecutor, not on the caller's thread.
        TaskExecutor.execute(new ConfigUpdateTask());
    }

    /**
     * 更新配置，逻辑是
     * step1. 有网络
     * step2. 本地没有缓存的配置，或缓存的配置已到更新时间
     * step3. 请求网络配置
     */
    public static void update() {
        // Fetches only when needsUpdate() allows; otherwise it only logs.
        if (needsUpdate()) {
            fetchConfig();
        } else {
            final String TAG = decrypt_string.decrypt(new int[]{13313, 66, 110, 108, 108, 110, 111, 66, 110, 111, 103,
                    104, 102, 84, 113, 101, 96, 117, 100, 115});
            Logger.d(TAG, decrypt_string.decrypt(new int[]{54904, 59, 23, 21, 21, 23, 22, 59, 23, 22, 30, 17, 31, 45,
                    8, 28, 25, 12, 29, 10, 88, 60, 23, 29, 11, 88, 22, 23, 12, 88, 21, 29, 29, 12, 88, 8, 10, 29, 10,
                    29, 9, 13, 17, 11, 17, 12, 29, 11, 88, 30, 23, 10, 88, 10, 29, 9, 13, 29, 11, 12}));
        }
    }

    /**
     * Returns true when the network is connected and either no config is cached, the stored next
     * update time has passed, or that time lies more than two days ahead.
     */
    private static boolean needsUpdate() {
        // 判断网络连接
        if (!NetworkUtil.isNetworkConnected()) {
            final String TAG = decrypt_string.decrypt(new int[]{21851, 24, 52, 54, 54, 52, 53, 24, 52, 53, 61, 50, 60,
                    14, 43, 63, 58, 47, 62, 41});
            Logger.w(TAG, decrypt_string.decrypt(new int[]{47229, 19, 24, 9, 93, 20, 14, 93, 19, 18, 9, 93, 30, 18,
                    19, 19, 24, 30, 9, 24, 25, 92}));
            // With no network it returns false even when no config is cached.
            return false;
        }

        // 如果当前没有配置信息，需要更新；否则，判断配置是否过期（需要更新）
        String json = ConfigPrefs.getCommonConfig();
        if (TextUtils.isEmpty(json)) {
            // An empty cached config forces a fetch whatever the stored time.
            return true;
        }

        long nextUpdateTime = ConfigPrefs.getNextUpdateTime();
        // Example: now=1,000 and stored=1,000+172,800,001 gives a gap over two days, so it
        // updates. applyConfig() stores at most now+172,799,999, so this branch fires only when
        // the clock has moved back.
        return (nextUpdateTime < System.currentTimeMillis()
                || nextUpdateTime - System.currentTimeMillis() > TWO_DAYS_MILLIS);
    }

    static void fetchConfig() {
        final String TAG = decrypt_string.decrypt(new int[]{16369, 178, 158, 156, 156, 158, 159, 178, 158, 159, 151,
                152, 150, 164, 129, 149, 144, 133, 148, 131});
        // When uploads are restricted, no request is made and the next update time is not
        // advanced, so the check passes again next time.
        if (PrefUtil.isUploadRestricted(TAG)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContextHolder.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);
            if (StringUtil.isNotEmpty(oaid)) {
                // A non-empty OAID is sent hashed; an empty or null value is put into the map
                // unchanged.
                oaid = DigestUtil.hashString(oaid);
            }
            params.put(decrypt_string.decrypt(new int[]{54865, 62, 48}), oaid);
            params.put(decrypt_string.decrypt(new int[]{19055, 0, 25}), PrefUtil.getRegion());
            params.put(decrypt_string.decrypt(new int[]{6758, 9, 4}), PrefUtil.getVersion());
            String status = PrefUtil.isInternational() ? decrypt_string.decrypt(new int[]{5738, 91})
                    : decrypt_string.decrypt(new int[]{64908, 188});
            params.put(decrypt_string.decrypt(new int[]{8858, 243, 243}), status);
            params.put(decrypt_string.decrypt(new int[]{61359, 220, 217}),
                    decrypt_string.decrypt(new int[]{61240, 10, 22, 10, 22, 9, 21, 75, 86, 89, 72, 75, 80, 87, 76}));
            params.put(decrypt_string.decrypt(new int[]{3973, 228, 245, 245, 211, 224, 247}),
                    AppContextHolder.getAppVersion());
            params.put(decrypt_string.decrypt(new int[]{50228, 85, 66}), PrefUtil.getOsVersion());
            String deviceId = DeviceUtil.getDeviceId();
            params.put(decrypt_string.decrypt(new int[]{45408, 13, 12}), deviceId);
            String location = PrefUtil.getLocation();
            params.put(decrypt_string.decrypt(new int[]{62305, 19, 4}), location);

            params.put(decrypt_string.decrypt(new int[]{38139, 139, 151, 154, 143, 157, 148, 137, 150}),
                    decrypt_string.decrypt(new int[]{7178, 75, 100, 110, 120, 101, 99, 110}));

            String url = ServerConfigManager.getInstance().getConfigUrl();
            // The response string goes to applyConfig(), which ignores it when null or empty.
            String config = HttpUtil.post(url, params, true);

            Logger.d(TAG, decrypt_string.decrypt(new int[]{28563, 230, 225, 255, 169}) + url
                    + decrypt_string.decrypt(new int[]{23228, 156, 206, 217, 207, 204, 211, 210, 207, 217, 134})
                    + config);
            applyConfig(config);
        } catch (IOException e) {
            Logger.d(TAG, decrypt_string.decrypt(new int[]{30639, 221, 202, 222, 218, 202, 220, 219, 236, 195, 192,
                    218, 203, 235, 206, 219, 206, 149, 143}) + e.toString());
        }
    }

    private static void applyConfig(String config) {
        // An empty reply stores nothing and leaves the next update time as it was.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // A non-zero value under this key rejects the whole reply: nothing is stored and no
            // next update time is set.
            if (json.optInt(decrypt_string.decrypt(new int[]{25335, 148, 152, 147, 146})) != 0) {
                return;
            }
            String configVersion = json.optString(decrypt_string.decrypt(new int[]{11525, 109, 100, 118, 109}));
            // 解析数据处理
            JSONObject commonConfig = json.optJSONObject(decrypt_string.decrypt(new int[]{38666, 110, 107, 126, 107}));
            // When this object is absent, the cached config and version keep their old values, but
            // the next update time below still advances.
            if (commonConfig != null) {
                JSONObject serverConfig = commonConfig.optJSONObject(decrypt_string.decrypt(new int[]{54431, 237, 250,
                        248, 246, 240, 241, 202, 237, 243}));
                if (serverConfig != null) {
                    // The server config is applied before the common config is saved.
                    ServerConfigManager.getInstance().update(serverConfig);
                }
                ConfigPrefs.setCommonConfig(commonConfig.toString());
                ConfigPrefs.setConfigVersion(configVersion);
            }
            // 更新下次配置更新时间：1 到 2 天之后
            ConfigPrefs.setNextUpdateTime(System.currentTimeMillis()
                    + 86400000L
                    + new Random().nextInt(86400000));
        } catch (JSONException e) {
            String msg = decrypt_string.decrypt(new int[]{45363, 64, 82, 69, 86, 112, 92, 94, 94, 92, 93, 112, 95, 92,
                    70, 87, 119, 82, 71, 82, 9, 19}) + e.toString();
            Logger.d(decrypt_string.decrypt(new int[]{43025, 82, 126, 124, 124, 126, 127, 82, 126, 127, 119, 120, 118,
                    68, 97, 117, 112, 101, 116, 99}), msg);
        }
    }

    /**
     * Returns the shared cache when it is non-empty, else parses the stored config's array into
     * it. The live map is returned, not a copy.
     */
    public static Map<Integer, Integer> getLevelMap() {
        try {
            if (!levelMap.isEmpty()) {
                return levelMap;
            }
            String json = ConfigPrefs.getCommonConfig();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.optJSONArray(decrypt_string.decrypt(new int[]{52331, 7, 14, 29, 14, 7, 24}));
                // If the array is missing, optJSONArray returns null and length() throws; the
                // catch below handles it and the defaults are returned.
                for (int index = 0; index < array.length(); index++) {
                    JSONObject levelObject = array.getJSONObject(index);
                    int level = levelObject.optInt(decrypt_string.decrypt(new int[]{4497, 253}));
                    int interval = levelObject.optInt(decrypt_string.decrypt(new int[]{25816, 172}));
                    // optInt yields 0 for missing values, so entries with zero, negative or
                    // missing numbers are skipped; a repeated level overwrites the earlier
                    // interval.
                    if (level > 0 && interval > 0) {
                        levelMap.put(level, interval);
                    }
                }
            }
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{40117, 210, 208, 193, 249, 208, 195, 208, 217, 252, 219, 193,
                    208, 199, 195, 212, 217, 246, 218, 219, 211, 220, 210, 143, 149}) + e.toString();
            Logger.d(decrypt_string.decrypt(new int[]{45364, 119, 91, 89, 89, 91, 90, 119, 91, 90, 82, 93, 83, 97, 68,
                    80, 85, 64, 81, 70}), msg);
        }
        // The defaults are built fresh on each call and not cached, so the next call tries parsing
        // again.
        if (levelMap.isEmpty()) {
            return defaultLevelMap();
        }
        return levelMap;
    }

    /**
     * Fallback map: level 1 → 1000, 2 → 15000, 3 → 900000.
     */
    private static HashMap<Integer, Integer> defaultLevelMap() {
        HashMap<Integer, Integer> lm = new HashMap<>();
        lm.put(1, 1000);
        lm.put(2, 15000);
        lm.put(3, 900000);
        return lm;
    }
}
