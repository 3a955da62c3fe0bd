/*
 * Keeps per-key counters in a key-value store that is created lazily, storing each count under a
 * fixed prefix joined to the caller's key. Counts can be raised by one, tested against a limit of
 * 5 or reset to 0, and report sends a fixed command through bridge 4 before resetting. Each
 * counter method calls initCache first, so callers need no setup.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

/**
 @description 直播广告计数与统计
 */
public class LiveStatCache {
    /**
     * Shared by all static methods and unsynchronized; if the factory yields null, incrementing
     * and resetting do nothing and isUnderLimit always returns true.
     */
    private static KeyValueStore cache;

    /**
     * 延迟创建缓存实例
     */
    private static void initCache() {
        if (cache == null) {
            cache = CacheFactory.get(decrypt_string.decrypt(new int[]{58598, 133, 149, 140, 185, 138, 143, 144, 131}));
        }
    }

    /**
     * 增加指定KEY的计数
     */
    public static void incrementCount(String key) {
        String prefix = decrypt_string.decrypt(new int[]{4987, 23, 18, 13, 30, 36, 18, 21, 18, 15, 36});
        initCache();
        try {
            if (cache != null) {
                // Read-then-write with a default of 0, so a stored 4 becomes 5 and an unseen key
                // becomes 1.
                int count = cache.getInt(prefix + key, 0);
                cache.putInt(prefix + key, count + 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询指定key的计数是否小于5
     */
    public static boolean isUnderLimit(String key) {
        String prefix = decrypt_string.decrypt(new int[]{17628, 176, 181, 170, 185, 131, 181, 178, 181, 168, 131});
        initCache();
        int count = 0;
        if (cache != null) {
            count = cache.getInt(prefix + key, 0);
        }
        // Counts 0 through 4 return true and 5 or more return false; unlike the other methods,
        // store errors here are not caught.
        return count < 5;
    }

    /**
     * 将指定key的计数置为0
     */
    public static void logEvent(String key) {
        String prefix = decrypt_string.decrypt(new int[]{36785, 221, 216, 199, 212, 238, 216, 223, 216, 197, 238});
        initCache();
        try {
            if (cache != null) {
                cache.putInt(prefix + key, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过桥接层发起调用
     */
    public static void sendToBridge() {
        try {
            // Without a bridge registered under 4 nothing is sent and no error is raised.
            Bridge bridge = SdkSettings.get().getBridge(4);
            if (bridge == null) {
                return;
            }
            b builder = b.a();
            // Sends code 100 with a ValueSet holding a fixed string at index 0 and no expected
            // result class.
            bridge.call(100, builder.a(0, decrypt_string.decrypt(new int[]{53721, 186, 182, 180, 247, 187, 160, 173, 188, 189, 247, 181, 176,
                    175, 188, 247, 181, 176, 173, 188})).b(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用桥接层并将指定key的计数置为0
     */
    public static void report(String key) {
        // The reset always follows, because sendToBridge catches its own failures.
        sendToBridge();
        logEvent(key);
    }
}
