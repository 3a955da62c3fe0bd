/*
 * Meters upload volume per time window and decides whether another upload still fits. Byte totals
 * live in SharedPreferences under counter keys built from each of three interval keys, a
 * caller-given sub key and the current network status. isWithinLimits reads these totals on the
 * caller's thread. Increments (message 0) and window resets (message 1) are applied on the
 * work-thread looper this Handler is bound to. checkLimit posts a reset once a window has elapsed,
 * and a reset also clears the in-memory tally that caps limit reports.
 */
package com.efs.sdk.base.core.upload2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatsReporter;
import com.efs.sdk.base.core.util.CacheDirProvider;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.WorkThreads;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FlowLimiter extends Handler {
    // Reset interval in milliseconds for each counter key
    private static final Map<String, Long> intervalByKey = new HashMap<String, Long>(3) {
        {
            // The windows are five minutes, one hour and one day. checkLimit passes these lengths
            // through the int Message.arg1, and even the largest fits.
            put(decrypt_string.decrypt(new int[]{11441, 215, 221, 222, 198, 238, 132, 220, 216, 223}), 300000L);
            put(decrypt_string.decrypt(new int[]{3415, 49, 59, 56, 32, 8, 63, 56, 34, 37}), 3600000L);
            put(decrypt_string.decrypt(new int[]{21106, 20, 30, 29, 5, 45, 22, 19, 11}), 86400000L);
        }
    };
    // Default size limit in bytes for each counter key
    private static final Map<String, Long> sizeLimitByKey = new HashMap<String, Long>(3) {
        {
            // getLimitFor looks up defaults by interval key and unboxes the result, so every key
            // of intervalByKey needs an entry here or the lookup throws. 1048576 is 1 MiB and
            // 2097152 is 2 MiB.
            put(decrypt_string.decrypt(new int[]{49151, 153, 147, 144, 136, 160, 202, 146, 150, 145}), 1048576L);
            put(decrypt_string.decrypt(new int[]{49145, 159, 149, 150, 142, 166, 145, 150, 140, 139}), 1048576L);
            put(decrypt_string.decrypt(new int[]{9146, 220, 214, 213, 205, 229, 222, 219, 195}), 2097152L);
        }
    };
    private Context appContext;
    private String appId;
    /**
     * Counts how often a limit hit was reported for each counter key. recordCall updates it on the
     * checking thread, while a reset clears it on the work thread.
     */
    private Map<String, AtomicInteger> callCounts;
    /**
     * Set lazily by initPrefs and may stay null if setup failed, so every user tests it after
     * ensurePrefs.
     */
    private volatile SharedPreferences prefs;
    private volatile SharedPreferences.Editor prefsEditor;

    /**
     * Lets SingletonHolder reach the private constructor.
     */
    FlowLimiter(byte ignored) {
        this();
    }

    /**
     * Runs on the work thread's looper, so counter updates and resets are applied one at a time in
     * arrival order. Both cases drop the message with a warning when the preferences or the editor
     * are unavailable.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Joined to an interval key, this prefix names the preference that holds that window's
        // start time.
        String timestampPrefix = decrypt_string.decrypt(new int[]{22367, 60, 42, 45, 45, 0, 43, 54, 50, 58, 0});
        String tag = decrypt_string.decrypt(new int[]{26743, 18, 17, 4, 89, 17, 27, 24, 0});
        switch (msg.what) {
            // Adds the reported size to every counter of each interval
            case 0:
                ensurePrefs();
                if (prefs == null) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{38455, 68, 95, 86, 69, 82, 83, 71, 69, 82, 81, 82, 69, 82, 89, 84, 82, 68, 23, 94, 68, 23, 89, 66, 91, 91, 27, 23, 84, 86, 89, 89, 16, 67, 23, 80, 82, 67, 23, 91, 86, 68, 67, 23, 81, 91, 88, 64, 23, 68, 67, 86, 67}));
                    return;
                } else if (prefsEditor == null) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{45049, 138, 145, 152, 139, 156, 157, 137, 139, 156, 159, 156, 139, 156, 151, 154, 156, 138, 217, 156, 157, 144, 141, 150, 139, 217, 144, 138, 217, 151, 140, 149, 149, 213, 217, 154, 152, 151, 151, 222, 141, 217, 139, 156, 159, 139, 156, 138, 145, 217, 159, 149, 150, 142, 217, 138, 141, 152, 141}));
                    return;
                } else {
                    // obj is the sub key and arg1 the byte count. String.valueOf turns a null obj
                    // into the text "null", which is not empty and so still yields sub-key
                    // counters.
                    String subKey = String.valueOf(msg.obj);
                    String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                    Iterator<String> iterator = intervalByKey.keySet().iterator();
                    while (iterator.hasNext()) {
                        String intervalKey = iterator.next();
                        String timestampKey = timestampPrefix + intervalKey;
                        // The first increment in a window stamps its start. Existing starts are
                        // left alone, so the window runs from its first recorded upload.
                        if (!prefs.contains(timestampKey)) {
                            prefsEditor.putLong(timestampKey, System.currentTimeMillis());
                        }
                        // Example: arg1 = 2048, with a sub key and a network status present, adds
                        // 2048 to up to four counters per interval, up to twelve across the three
                        // intervals.
                        for (String countKey : buildKeys(intervalKey, subKey, netStatus)) {
                            prefsEditor.putLong(countKey, prefs.getLong(countKey, 0L) + msg.arg1);
                        }
                    }
                    prefsEditor.apply();
                    return;
                }
            // Resets the counters of an interval once it has elapsed
            case 1:
                String resetKey = String.valueOf(msg.obj);
                // arg1 carries the interval length in milliseconds, as checkLimit sends it.
                long interval = msg.arg1;
                ensurePrefs();
                if (prefs == null) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{31133, 238, 245, 252, 239, 248, 249, 237, 239, 248, 251, 248, 239, 248, 243, 254, 248, 238, 189, 244, 238, 189, 243, 232, 241, 241, 177, 189, 254, 252, 243, 243, 186, 233, 189, 250, 248, 233, 189, 241, 252, 238, 233, 189, 239, 248, 251, 239, 248, 238, 245, 189, 233, 244, 240, 248, 238, 233, 252, 240, 237}));
                    return;
                } else if (prefsEditor == null) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{34964, 231, 252, 245, 230, 241, 240, 228, 230, 241, 242, 241, 230, 241, 250, 247, 241, 231, 180, 241, 240, 253, 224, 251, 230, 180, 253, 231, 180, 250, 225, 248, 248, 184, 180, 247, 245, 250, 250, 179, 224, 180, 230, 241, 242, 230, 241, 231, 252, 180, 224, 253, 249, 241, 231, 224, 245, 249, 228}));
                    return;
                } else {
                    String timestampKey = timestampPrefix + resetKey;
                    // A missing start defaults to now, giving zero elapsed time, so an interval
                    // that was never stamped is never reset here.
                    long lastReset = prefs.getLong(timestampKey, System.currentTimeMillis());
                    // Repeated reset messages for one key do no harm: the first restamps the
                    // start, so later ones see little elapsed time and stop here.
                    if (Math.abs(System.currentTimeMillis() - lastReset) >= interval) {
                        // Zeroes every stored preference whose name starts with the interval key.
                        // That covers the plain counter and all of its sub-key and network
                        // variants.
                        for (String storedKey : prefs.getAll().keySet()) {
                            if (storedKey.startsWith(resetKey)) {
                                prefsEditor.putLong(storedKey, 0L);
                            }
                        }
                        prefsEditor.putLong(timestampKey, System.currentTimeMillis());
                        prefsEditor.apply();
                        // Clears the report tallies of all keys, not only this interval's, so
                        // limit reports resume for every counter.
                        this.callCounts.clear();
                        return;
                    }
                    return;
                }
            default:
                Log.w(tag, decrypt_string.decrypt(new int[]{56684, 10, 0, 3, 27, 76, 31, 24, 13, 24, 76, 0, 5, 31, 24, 9, 2, 9, 30, 76, 2, 3, 24, 76, 31, 25, 28, 28, 3, 30, 24, 76, 13, 15, 24, 5, 3, 2, 76, 75}) + msg.what + decrypt_string.decrypt(new int[]{56152, 127}));
                return;
        }
    }

    // Builds the counter keys: the plain key, and its combinations with the sub key and the network status
    private static List<String> buildKeys(String key, String subKey, String netStatus) {
        // Example: key K, sub key s, network n and separator sep yield K, K sep s, K sep n and K
        // sep s sep n. The network-only key is skipped when the status equals one fixed value,
        // ignoring case, but the combined key still includes that status.
        List<String> keys = new ArrayList<>();
        keys.add(key);
        String separator = decrypt_string.decrypt(new int[]{60713, 118});
        if (!TextUtils.isEmpty(subKey)) {
            keys.add(key + separator + subKey);
        }
        if (!(TextUtils.isEmpty(netStatus) || decrypt_string.decrypt(new int[]{39368, 189, 166, 163, 166, 167, 191, 166}).equalsIgnoreCase(netStatus))) {
            keys.add(key + separator + netStatus);
        }
        if (!TextUtils.isEmpty(subKey) && !TextUtils.isEmpty(netStatus)) {
            keys.add(key + separator + subKey + separator + netStatus);
        }
        return keys;
    }

    /**
     * Binding to the shared work thread's looper keeps handleMessage off the caller's thread. The
     * constructor also deletes the directory that CacheDirProvider.getStaleDir returns, if it
     * exists.
     */
    private FlowLimiter() {
        super(WorkThreads.handlerThread.getLooper());
        this.callCounts = new ConcurrentHashMap<>(5);
        this.appContext = ControllerCenter.getGlobalEnvStruct().mAppContext;
        this.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        ensurePrefs();
        File staleDir = CacheDirProvider.getStaleDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (staleDir.exists()) {
            FileUtil.delete(staleDir);
        }
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialization makes that
     * construction happen once.
     */
    static final class SingletonHolder {
        private static final FlowLimiter INSTANCE = new FlowLimiter((byte) 0);
    }

    public static FlowLimiter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any failure from initPrefs is logged and swallowed, so prefs or prefsEditor may remain null
     * and callers must test them.
     */
    private void ensurePrefs() {
        try {
            initPrefs();
        } catch (Throwable throwable) {
            Log.e(decrypt_string.decrypt(new int[]{62969, 156, 159, 138, 215, 159, 149, 150, 142}), decrypt_string.decrypt(new int[]{5410, 75, 76, 75, 86, 2, 81, 74, 67, 80, 71, 70, 82, 80, 71, 68, 71, 80, 71, 76, 65, 71, 81, 2, 71, 80, 80, 77, 80}), throwable);
        }
    }

    /**
     * Double-checked lazy setup on the volatile fields, locking on the class. The file name is the
     * lowercased app id plus a fixed suffix. A null prefs makes edit() throw, and a null app id
     * throws too; ensurePrefs catches both.
     */
    private void initPrefs() {
        if (this.prefs == null) {
            synchronized (FlowLimiter.class) {
                if (this.prefs == null) {
                    this.prefs = SharedPreferencesUtils.getSharedPreferences(this.appContext, this.appId.toLowerCase() + decrypt_string.decrypt(new int[]{19305, 54, 15, 5, 6, 30}));
                }
            }
        }
        if (this.prefsEditor == null) {
            synchronized (FlowLimiter.class) {
                if (this.prefsEditor == null) {
                    this.prefsEditor = this.prefs.edit();
                }
            }
        }
    }

    /**
     * Checks an upload of size bytes against each interval and stops at the first failure, so
     * later intervals are neither checked nor offered a reset. HashMap iteration order decides
     * which interval comes first. Checking reserves nothing; totals grow only when a message 0 is
     * handled.
     */
    public final boolean isWithinLimits(String subKey, long size) {
        String netStatus = GlobalInfoManager.getInstance().getNetStatus();
        boolean withinLimits = true;
        for (Map.Entry<String, Long> entry : intervalByKey.entrySet()) {
            withinLimits = checkLimit(entry.getKey(), entry.getValue().longValue(), subKey, netStatus, size);
            if (!withinLimits) {
                break;
            }
        }
        return withinLimits;
    }

    /**
     * Returns false, refusing the upload, when preferences are unavailable.
     */
    private boolean checkLimit(String key, long interval, String subKey, String netStatus, long size) {
        ensurePrefs();
        String tag = decrypt_string.decrypt(new int[]{48637, 152, 155, 142, 211, 155, 145, 146, 138});
        if (this.prefs == null) {
            Log.w(tag, decrypt_string.decrypt(new int[]{4827, 168, 179, 186, 169, 190, 191, 171, 169, 190, 189, 190, 169, 190, 181, 184, 190, 168, 251, 178, 168, 251, 181, 174, 183, 183, 247, 251, 184, 186, 181, 181, 252, 175, 251, 188, 190, 175, 251, 183, 186, 168, 175, 251, 189, 183, 180, 172, 251, 168, 175, 186, 175}));
            return false;
        }
        List<String> keys = buildKeys(key, subKey, netStatus);
        Map<String, String> limitConfig = RemoteConfigManager.getInstance().getConfigMap();
        // Every counter key must fit, and the first one over its limit fails the whole check.
        for (String countKey : keys) {
            // The window start for this interval defaults to now. It is the same for every counter
            // key, so an elapsed window posts one reset message per counter key in a single call.
            long lastReset = this.prefs.getLong(decrypt_string.decrypt(new int[]{33226, 169, 191, 184, 184, 149, 190, 163, 167, 175, 149}).concat(String.valueOf(key)), System.currentTimeMillis());
            // The reset is only queued, so this check still compares against the old totals.
            if (Math.abs(System.currentTimeMillis() - lastReset) > interval) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = key;
                message.arg1 = Long.valueOf(interval).intValue();
                sendMessage(message);
            }
            // Example: limit 1048576 with 900000 stored and size 200000 gives 1100000 > 1048576,
            // so the upload is refused. A size of 148576 reaches the limit exactly and passes.
            long limit = getLimitFor(limitConfig, key, countKey);
            long current = this.prefs.getLong(countKey, 0L);
            if (current + size > limit) {
                Log.i(tag, new StringBuilder(decrypt_string.decrypt(new int[]{22122, 12, 6, 5, 29, 74, 6, 3, 7, 3, 30, 70, 74, 1, 15, 19, 80, 74})).append(countKey)
                        .append(decrypt_string.decrypt(new int[]{42534, 10, 6, 75, 71, 94, 28, 6})).append(limit)
                        .append(decrypt_string.decrypt(new int[]{52316, 112, 124, 50, 51, 43, 102, 124})).append(current)
                        .append(decrypt_string.decrypt(new int[]{34105, 21, 25, 74, 80, 67, 92, 3, 25})).append(size)
                        .toString());
                // Only the refusal is reported; nothing is added to the counter.
                recordCall(countKey);
                return false;
            }
        }
        return true;
    }

    // Reports a reached limit, at most a few times per counter key until the counters are reset
    private void recordCall(String countKey) {
        // A report is sent while the tally is absent or at most 10, so each counter key is
        // reported up to 11 times between resets.
        if (!this.callCounts.containsKey(countKey) || this.callCounts.get(countKey) == null || this.callCounts.get(countKey).get() <= 10) {
            StatsReporter.getInstance().reportLimit(RemoteConfigManager.getInstance().currentConfig.mConfigVersion, countKey);
            // One specific counter key also triggers a separate period-limit report.
            if (countKey.equals(decrypt_string.decrypt(new int[]{6949, 67, 73, 74, 82, 122, 65, 68, 92}))) {
                StatsReporter.getInstance().reportPeriodLimit(RemoteConfigManager.getInstance().currentConfig.mConfigVersion);
            }
            if (!this.callCounts.containsKey(countKey)) {
                this.callCounts.put(countKey, new AtomicInteger());
            }
            this.callCounts.get(countKey).incrementAndGet();
        }
    }

    // Remote configuration overrides the default limit of the key
    private static long getLimitFor(Map<String, String> limitConfig, String key, String countKey) {
        // The default comes from the interval key, but the override is looked up by the full
        // counter key. Sub-key or network variants can therefore carry their own limit, while the
        // rest fall back to the interval default.
        long longValue = sizeLimitByKey.get(key).longValue();
        if (limitConfig != null && limitConfig.containsKey(countKey) && !TextUtils.isEmpty(limitConfig.get(countKey))) {
            try {
                // A value that fails to parse is logged, and the default is kept.
                longValue = Long.parseLong(limitConfig.get(countKey));
            } catch (Throwable throwable) {
                Log.w(decrypt_string.decrypt(new int[]{27927, 114, 113, 100, 57, 113, 123, 120, 96}), decrypt_string.decrypt(new int[]{53374, 25, 27, 10, 94, 19, 31, 6, 94, 24, 18, 17, 9, 94, 27, 12, 12, 17, 12}), throwable);
            }
        }
        return longValue;
    }
}
