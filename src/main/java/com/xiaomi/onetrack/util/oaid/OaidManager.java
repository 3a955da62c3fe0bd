/*
 * Keeps one process-wide OAID value and fetches it on demand from a chain of sources. getOaid
 * returns at once if setDisabled(true) was called. Otherwise, under the instance lock, it checks
 * the device, returns a cached valid value, applies the isThrottled backoff, and then tries
 * IdUtil, SettingsHelper unless skipFallback is set, and ProviderHelper. Each lookup that runs
 * raises failCount whether or not it finds a value, and reset() clears it. The backoff clock
 * lastRequestTime is static and shared by every caller.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.EnvironmentCheck;
import com.xiaomi.onetrack.util.IdUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtil;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsHelper;

public class OaidManager {
    private static final String TAG = "a";
    private static volatile OaidManager instance;
    private static volatile boolean sDisabled = false;
    private static long lastRequestTime = 0;
    /**
     * Once failCount passes this, isThrottled blocks every lookup until reset() is called.
     */
    private final int maxRetries = 3;
    private boolean skipFallback = false;
    private volatile int failCount = 0;
    private volatile String oaid = decrypt_string.decrypt(new int[]{63813});

    public void reset() {
        failCount = 0;
    }

    // Backs off after repeated lookups: 3 s, 10 s, then 60 s
    private boolean isThrottled() {
        // A failCount of 0 is never throttled, and 4 or more always is.
        if (failCount > maxRetries) return true;
        long now = SystemClock.elapsedRealtime();
        // Example: failCount 2 with the last allowed lookup 7 s ago gives a delta of 7000, under
        // 10000, so the call is throttled.
        long delta = Math.abs(now - lastRequestTime);
        if (failCount == 1 && delta < 3 * 1000L) {
            return true;
        } else if (failCount == 2 && delta < 10 * 1000L) {
            return true;
        } else if (failCount == 3 && delta < 60 * 1000L) {
            return true;
        }
        Logger.d(TAG, decrypt_string.decrypt(new int[]{1426, 245, 247, 230, 178, 230, 251, 255, 247, 129672}) + failCount);
        // Only an allowed lookup moves the clock, so each window is measured from the last lookup
        // that actually ran.
        lastRequestTime = now;
        return false;
    }


    /**
     * Double-checked locking; it relies on instance being volatile so that other threads never see
     * a half-built object.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * When true, getOaid skips SettingsHelper and goes straight to ProviderHelper.
     */
    public void setSkipFallback(boolean skipFallback) {
        this.skipFallback = skipFallback;
        Logger.d(TAG, decrypt_string.decrypt(new int[]{58441, 58, 44, 61, 10, 37, 38, 58, 44, 6, 40, 32, 45, 13, 44, 57, 44, 39, 45, 4, 58, 40, 26, 13, 2, 72531}) + this.skipFallback);
    }

    public boolean isOaidValid() {
        return oaid != null && !oaid.equals(decrypt_string.decrypt(new int[]{3004}));
    }

    /**
     * The flag is static, so it applies to every instance. It is read before the lock, so a
     * disabled call returns without touching the cache or the counters.
     */
    public static void setDisabled(boolean value) {
        sDisabled = value;
        Logger.d(TAG, decrypt_string.decrypt(new int[]{47043, 176, 166, 183, 141, 172, 183, 130, 175, 175, 172, 180, 145, 166, 162, 167, 140, 162, 170, 167, 84185}) + sDisabled);
    }

    public String getOaid(Context context) {
        if (sDisabled) {
            Logger.d(TAG, decrypt_string.decrypt(new int[]{18994, 91, 65, 124, 93, 70, 115, 94, 94, 93, 69, 125, 83, 91, 86, 111912}) + sDisabled);
            return decrypt_string.decrypt(new int[]{29346});
        }
        synchronized (this) {
            if (!EnvironmentCheck.isUnsupportedDevice()) {
                String result;

                // A cached valid value returns here and does not count toward the backoff.
                if (oaid != null && !oaid.equals(decrypt_string.decrypt(new int[]{17475}))) {
                    return oaid;
                }

                // Reaching here means the cache holds null or the value rejected just above, and a
                // throttled call returns that value.
                if (isThrottled()) {
                    Logger.d(TAG, decrypt_string.decrypt(new int[]{63822, 39, 61, 0, 33, 58, 15, 34, 34, 33, 57, 43, 42, 9, 43, 58, 1, 47, 39, 42}));
                    return oaid;
                }

                // Whatever IdUtil returns, null included, is cached as is, and no other source is
                // tried in this mode.
                if (PrefUtil.isIdUtilEnabled()) {
                    oaid = IdUtil.getOaid(context);

                    failCount++;

                    return oaid;
                }

                if (!skipFallback) {
                    result = new SettingsHelper().getOaid(context);
                    if (result != null && !result.equals(decrypt_string.decrypt(new int[]{28772}))) {
                        oaid = result;
                        failCount++;
                        return result;
                    }

                }

                result = new ProviderHelper().getOaid(context);
                if (result != null && !result.equals(decrypt_string.decrypt(new int[]{57974}))) {
                    oaid = result;
                    failCount++;
                    return result;
                } else {
                    // A failed lookup leaves the cached value unchanged.
                    failCount++;
                    return oaid;
                }
            } else {
                // On an unsupported device, debug builds throw, while release builds log and
                // return a fixed string.
                if (Logger.DEBUG) {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{20194, 166, 141, 140, 197, 150, 194, 151, 145, 135, 194, 139, 150, 194, 141, 140, 194, 150, 138, 135, 194, 143, 131, 139, 140, 194, 150, 138, 144, 135, 131, 134}));
                }
                Logger.e(TAG, decrypt_string.decrypt(new int[]{52883, 244, 246, 231, 220, 242, 250, 247, 187, 186, 179, 231, 251, 225, 252, 228, 179, 246, 235, 240, 246, 227, 231, 250, 252, 253, 179, 169, 179, 215, 252, 253, 180, 231, 179, 230, 224, 246, 179, 250, 231, 179, 252, 253, 179, 231, 251, 246, 179, 254, 242, 250, 253, 179, 231, 251, 225, 246, 242, 247}));
                return decrypt_string.decrypt(new int[]{13951});
            }
        }
    }
}
