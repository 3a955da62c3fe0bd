/*
 * Keeps one shared set of persisted ad settings: an on/off switch, an interval, a token string, a
 * level, a mode and a last value. Each getter reads its value once into an atomic cache, where
 * Integer.MAX_VALUE means not yet read. The localOnly flag picks where reads and writes go:
 * ProviderStore when true, the app's SharedPreferences when false. Setters and applyJson write
 * through saveInt or saveString to that same store and refresh the cache. scheduleInit runs init
 * on a background task: init uses the switch to decide on module setup and device collection, and
 * sends a token-based URL request unless FetchPolicy says to skip.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.q.e.storage.ProviderStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.model.SdkData;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.ConfigCache;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfoReporter;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 广告设置管理
 */
public final class AdSettings {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdSettings instance;

    // 运行时配置开关
    private AtomicBoolean localOnly = new AtomicBoolean(false);         // true 时通过 ProviderStore 读写
    /**
     * Checked and then set inside the scheduled task, so a task that runs after the first one has
     * set it returns without calling init.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);       // First-caller guard for init
    /**
     * After the first isDebugEnabled call, the result comes only from localOnly, which
     * setLocalOnly can still change.
     */
    private volatile boolean checked;                                     // Lazy-check one-shot flag

    // 运行时配置缓存 (5 AtomicIntegers + 1 volatile)，Integer.MAX_VALUE 表示尚未读取
    private AtomicInteger switchCache = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger intervalCache = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Null or empty means not loaded; getToken keeps re-reading the store while it stays empty.
     */
    private volatile String token = null;
    private AtomicInteger levelCache = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger modeCache = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger lastCache = new AtomicInteger(Integer.MAX_VALUE);

    // SharedPreferences 实例
    private SharedPreferences prefs;

    private AdSettings() {
    }

    /**
     * Only the first call takes the lock and builds the instance; later calls return the cached
     * field without locking.
     */
    public static AdSettings getInstance() {
        if (instance == null) {
            synchronized (AdSettings.class) {
                if (instance == null) {
                    instance = new AdSettings();
                }
            }
        }
        return instance;
    }

    public void setLocalOnly(boolean enabled) {
        // The flag is set before saveInt so the marker below is written through ProviderStore, not
        // SharedPreferences; passing false writes nothing.
        localOnly.set(enabled);
        if (enabled) {
            saveInt(decrypt_string.decrypt(new int[]{34589, 118, 120, 100, 66, 110, 104, 109, 109, 114, 111, 105, 66, 112, 104, 113, 105, 116, 109, 111, 114, 126, 120, 110, 110}), 1);
        }
    }

    public boolean isDebugEnabled() {
        if (!checked) {
            // A missing value defaults to 2, so only a stored 1 turns localOnly on; this
            // overwrites any value set earlier by setLocalOnly.
            boolean enabled = ProviderStore.getInt(decrypt_string.decrypt(new int[]{5014, 229, 230, 201, 244, 255, 242, 242, 255, 248, 241, 201, 249, 230, 226, 201, 250, 255, 244, 228, 247}), decrypt_string.decrypt(new int[]{16029, 246, 248, 228, 194, 238, 232, 237, 237, 242, 239, 233, 194, 240, 232, 241, 233, 244, 237, 239, 242, 254, 248, 238, 238}), 2) == 1;
            localOnly.set(enabled);
            checked = true;
        }
        return localOnly.get();
    }

    private SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE; every non-provider read and write goes to this one file.
        return AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{5719, 36, 39, 8, 53, 62, 51, 51, 62, 57, 48, 8, 56, 39, 35, 8, 59, 62, 53, 37, 54}), 0);
    }

    public boolean getFlag() {
        try {
            // The store is read only while the cache holds the sentinel; later calls use the
            // cached number, so a value written elsewhere is not seen until a setter or clearAll
            // changes the cache.
            if (switchCache.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{35582, 149, 155, 135, 161, 140, 155, 143, 161, 156, 145, 154, 135, 161, 145, 142, 138});
                if (localOnly.get()) {
                    switchCache.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{431, 220, 223, 240, 205, 198, 203, 203, 198, 193, 200, 240, 192, 223, 219, 240, 195, 198, 205, 221, 206}), key, 1));
                } else {
                    if (prefs == null) {
                        // Created on first need and then reused by every later read and write in
                        // this class.
                        prefs = getPrefs();
                    }
                    switchCache.set(prefs.getInt(key, 1));
                }
            }
            // A missing key gives 1, so the switch is on by default; any other stored number such
            // as 0 or 2 gives false, and a thrown error also gives false.
            return switchCache.get() == 1;
        } catch (Throwable ex) {
            // 返回默认配置值
        }
        return false;
    }

    public String getToken() {
        // Used as the read default and again as the result whenever the stored token is empty or
        // the read throws.
        String defaultValue = decrypt_string.decrypt(new int[]{39804, 29, 12, 21, 81, 29, 31, 31, 25, 15, 15, 82, 12, 29, 18, 27, 19, 16, 21, 18, 81, 15, 24, 23, 81, 8, 19, 9, 8, 21, 29, 19, 82, 31, 19, 17});
        try {
            if (TextUtils.isEmpty(token)) {
                String key = decrypt_string.decrypt(new int[]{57119, 116, 122, 102, 64, 106, 109, 115, 64, 126, 123, 108});
                if (localOnly.get()) {
                    token = ProviderStore.getString(decrypt_string.decrypt(new int[]{51105, 210, 209, 254, 195, 200, 197, 197, 200, 207, 198, 254, 206, 209, 213, 254, 205, 200, 195, 211, 192}), key, defaultValue);
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    token = prefs.getString(key, defaultValue);
                }
            }
        } catch (Throwable ex) {
            // 使用默认值
        }
        // Runs even after a caught error, so the field ends up either non-empty or equal to
        // defaultValue.
        token = !TextUtils.isEmpty(token) ? token : defaultValue;
        return token;
    }

    /**
     * Gives 7 both when the key is missing and when reading throws.
     */
    public int getInterval() {
        try {
            if (intervalCache.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{34761, 162, 172, 176, 150, 167, 172, 189, 150, 184, 188, 172, 188, 172, 150, 165, 160, 164, 160, 189});
                if (localOnly.get()) {
                    intervalCache.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{13324, 127, 124, 83, 110, 101, 104, 104, 101, 98, 107, 83, 99, 124, 120, 83, 96, 101, 110, 126, 109}), key, 7));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    intervalCache.set(prefs.getInt(key, 7));
                }
            }
            return intervalCache.get();
        } catch (Throwable ex) {
            // 返回默认配置值
        }
        return 7;
    }

    /**
     * Gives 1 both when the key is missing and when reading throws.
     */
    public int getLevel() {
        try {
            if (levelCache.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{20524, 71, 73, 85, 115, 66, 73, 88, 91, 67, 94, 71, 115, 65, 67, 72, 89, 64, 73});
                if (localOnly.get()) {
                    levelCache.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{50739, 64, 67, 108, 81, 90, 87, 87, 90, 93, 84, 108, 92, 67, 71, 108, 95, 90, 81, 65, 82}), key, 1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    levelCache.set(prefs.getInt(key, 1));
                }
            }
            return levelCache.get();
        } catch (Throwable ex) {
            // 返回默认配置值
        }
        return 1;
    }

    /**
     * A missing key gives 1, but a thrown Exception gives 0; only Exception is caught here, unlike
     * the Throwable in the other getters.
     */
    public int getModeValue() {
        try {
            if (modeCache.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{50367, 212, 218, 198, 224, 205, 218, 206, 224, 221, 202, 214, 211, 219, 224, 208, 207, 203});
                if (localOnly.get()) {
                    modeCache.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{43625, 26, 25, 54, 11, 0, 13, 13, 0, 7, 14, 54, 6, 25, 29, 54, 5, 0, 11, 27, 8}), key, 1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    modeCache.set(prefs.getInt(key, 1));
                }
            }
            return modeCache.get();
        } catch (Exception ex) {
            // 返回默认配置值
        }
        return 0;
    }

    public void setSwitch(int value) {
        saveInt(decrypt_string.decrypt(new int[]{55368, 35, 45, 49, 23, 58, 45, 57, 23, 42, 39, 44, 49, 23, 39, 56, 60}), value);
        // Updating the cache after the write lets the next getFlag return this value without
        // reading the store.
        switchCache.set(value);
    }

    public void setInterval(int value) {
        saveInt(decrypt_string.decrypt(new int[]{11845, 46, 32, 60, 26, 43, 32, 49, 26, 52, 48, 32, 48, 32, 26, 41, 44, 40, 44, 49}), value);
        intervalCache.set(value);
    }

    public void setToken(String value) {
        saveString(decrypt_string.decrypt(new int[]{50887, 172, 162, 190, 152, 178, 181, 171, 152, 166, 163, 180}), value);
        this.token = value;
    }

    /**
     * Writes only the store: once getLevel has filled levelCache, it keeps returning the cached
     * number until the process restarts.
     */
    public void saveLevel(int value) {
        saveInt(decrypt_string.decrypt(new int[]{8679, 140, 130, 158, 184, 137, 130, 147, 144, 136, 149, 140, 184, 138, 136, 131, 146, 139, 130}), value);
    }

    public void setMode(int value) {
        saveInt(decrypt_string.decrypt(new int[]{29521, 58, 52, 40, 14, 35, 52, 32, 14, 51, 36, 56, 61, 53, 14, 62, 33, 37}), value);
        modeCache.set(value);
    }

    public void setLast(int value) {
        // lastCache starts at Integer.MAX_VALUE, so the first call writes for any other value;
        // repeats of the same value skip the write.
        if (lastCache.get() == value) {
            return;
        }
        saveInt(decrypt_string.decrypt(new int[]{4369, 78, 100, 98, 116, 78, 97, 125, 78}), value);
        lastCache.set(value);
    }

    /**
     * Errors are swallowed, so a failed write leaves the store unchanged with no signal to the
     * caller; apply() commits in the background.
     */
    private void saveInt(String key, int value) {
        try {
            if (localOnly.get()) {
                ProviderStore.put(decrypt_string.decrypt(new int[]{41031, 52, 55, 24, 37, 46, 35, 35, 46, 41, 32, 24, 40, 55, 51, 24, 43, 46, 37, 53, 38}), key, Integer.valueOf(value));
            } else {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, value);
                editor.apply();
            }
        } catch (Throwable ex) {
        }
    }

    private void saveString(String key, String value) {
        try {
            if (localOnly.get()) {
                ProviderStore.put(decrypt_string.decrypt(new int[]{44736, 179, 176, 159, 162, 169, 164, 164, 169, 174, 167, 159, 175, 176, 180, 159, 172, 169, 162, 178, 161}), key, value);
            } else {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Clears both stores whatever localOnly says. The switch, interval and mode caches are reset
     * to 0, 7 and 0, not to the sentinel, so getFlag then returns false without re-reading; the
     * token, level and last caches keep their values.
     */
    public void clearAll() {
        try {
            ProviderStore.clearAll(decrypt_string.decrypt(new int[]{28194, 81, 82, 125, 64, 75, 70, 70, 75, 76, 69, 125, 77, 82, 86, 125, 78, 75, 64, 80, 67}));
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
            switchCache.set(0);
            intervalCache.set(7);
            modeCache.set(0);
        } catch (Throwable ex) {
        }
    }

    /**
     * Formats with the token as the first argument and url as the second; returns null only when
     * getToken gives an empty string.
     */
    public static String appendToken(String url) {
        String token = getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        token = String.format(decrypt_string.decrypt(new int[]{3820, 132, 152, 152, 156, 159, 214, 195, 195, 201, 159, 201, 159}), new Object[]{token, url});
        return token;
    }

    public void applyJson(JSONObject object) {
        // A null object writes nothing; a thrown error skips every setter after the one that
        // threw.
        if (object != null) {
            try {
                String levelKey = decrypt_string.decrypt(new int[]{55001, 183, 188, 173, 174, 182, 171, 178, 134, 180, 182, 189, 172, 181, 188});
                // Missing keys give these defaults: level 1, switch 1, interval 7, mode 0, and
                // false for last.
                saveLevel(object.optInt(levelKey, 1));
                String switchKey = decrypt_string.decrypt(new int[]{40409, 176, 191, 134, 171, 188, 168, 134, 187, 182, 189, 160, 134, 182, 169, 173});
                setSwitch(object.optInt(switchKey, 1));
                String intervalKey = decrypt_string.decrypt(new int[]{12634, 52, 63, 46, 5, 43, 47, 63, 47, 63, 5, 54, 51, 55, 51, 46});
                setInterval(object.optInt(intervalKey, 7));
                String modeKey = decrypt_string.decrypt(new int[]{35859, 97, 118, 98, 76, 113, 102, 122, 127, 119, 76, 124, 99, 103});
                setMode(object.optInt(modeKey, 0));
                String lastKey = decrypt_string.decrypt(new int[]{48729, 6, 44, 42, 60, 6, 41, 53, 6});
                // The boolean is stored as 1 or 0, so setLast skips the write when it matches the
                // cached value.
                setLast(object.optBoolean(lastKey, false) ? 1 : 0);
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * 统一初始化入口
     */
    public void scheduleInit() {
        // The runnable carries a name for the pool, and the second argument 10 is passed to
        // TaskExecutor as given.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{39654, 135, 130, 144, 135, 136, 133, 131, 185, 143, 136, 143, 146, 185, 148, 132})) {
            @Override
            public void run() {
                try {
                    // 只执行一次初始化
                    if (initStarted.get()) {
                        return;
                    }
                    // Set before init runs, so a failure inside init still leaves initialization
                    // marked as started.
                    initStarted.set(true);
                    init();
                } catch (Throwable ex) {
                }
            }
        }, 10);
    }

    /**
     * The switch is read once and the same value gates both the early module setup and the later
     * device collection; the network step between them runs whether or not the switch is on.
     */
    private void init() {
        boolean flag = getFlag();
        if (flag) {
            // These singletons are created before the request below is sent.
            SplashConfig.init();
            SettingsStore.getInstance();
            AdDataStore.getInstance();
        }
        try {
            // Any error while deciding or building the request is caught here, so the device steps
            // after it still run.
            boolean blocked = FetchPolicy.shouldSkip();
            if (!blocked) {
                String url = decrypt_string.decrypt(new int[]{19394, 237, 163, 178, 171, 237, 163, 166, 237, 183, 172, 171, 173, 172, 237, 178, 171, 172, 165});
                // appendToken can return null, which the empty check below catches.
                url = appendToken(url);
                if (!TextUtils.isEmpty(url)) {
                    UrlRequest urlRequest = DownloadRepository.getInstance().getClient().newUrlRequest();
                    urlRequest.setUrl(url);
                    // Both callbacks are empty, so the response body and any IOException are
                    // ignored.
                    urlRequest.enqueue(new RequestCallback() {
                        @Override
                        public void onResponse(BaseRequest request, DownloadResponse response) {
                        }

                        @Override
                        public void onFailure(BaseRequest request, IOException exception) {
                        }
                    });
                }
            }
        } catch (Throwable ex) {
        }
        if (flag) {
            DeviceInfo.getDeviceInfo(3);
            DeviceInfoCollector.buildInfo(AppContext.getContext(), 3);
            DeviceInfoReporter.getArmorToken();

            int connected = AdEventSender.reportCount;

            LogAdapter logAdapter = LogAdapter.INSTANCE;

            // 模块初始化
            initModules();

            // 259200000 ms equals 72 hours.
            ConfigCache.loadAll(259200000L);
        }
    }

    /**
     * One SdkData object goes through register, collect, merge, sync and store in that order, with
     * prepare run before collecting and flush run last.
     */
    private void initModules() {
        SdkData info = new SdkData();
        SdkInfo.register(info);
        SdkInfo.prepare();
        SdkInfo.collect(info);
        SdkInfo.merge(info);
        SdkInfo.sync(info);
        SdkInfo.store(info);
        SdkInfo.flush();
    }

    /**
     * 检查指定等级的广告模式
     */
    public boolean checkLevel(int level) {
        // Zero or negative levels return false without reading the mode.
        if (level <= 0) {
            return false;
        }
        int mode = getModeValue();
        return evaluate(level, mode);
    }

    /**
     * Mode 0 gives false, mode 1 gives true, and mode 3 gives true for every level except 5; any
     * other mode, such as 2, gives false. Example: level 4 with mode 3 gives true, and level 5
     * with mode 3 gives false.
     */
    private boolean evaluate(int level, int mode) {
        // 纯函数决策矩阵
        if (mode == 0) { // 全部关闭
            return false;
        } else if (mode == 1) { // 全部开启
            return true;
        } else if (mode == 3) { // 部分开启
            return level != 5;
        }
        return false;
    }

    /** With several processes the stores go through the provider, so every process sees the same values. */
    public boolean useProviderStore() {
        // Only reports the process check; it does not change localOnly, which is what the read and
        // write methods consult.
        return com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils.isMultiProcess();
    }
}
