/*
 * Supplies a ConfigListener with fixed app details (app id, name, channel and a host list) plus
 * the SDK version code and device id. It backs string reads and bulk writes with a KeyValueStore
 * that CacheFactory returns for a fixed store name. getContext returns the context given to the
 * constructor, while getString and putAll ignore their Context argument. getLocation always
 * returns null.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.cache2.ConfigListener;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.util.Map;

public class SdkInfoProvider implements ConfigListener {
    /**
     * Field initializers run in textual order, so this name is set before requestClient below uses
     * it to open the store.
     */
    String appKey = decrypt_string.decrypt(new int[]{32436, 199, 196, 235, 217, 193, 216, 192, 221, 235, 192, 192, 213, 208, 218, 209, 192, 235, 215, 219, 218, 210, 221, 211});
    KeyValueStore requestClient = CacheFactory.getStore(this.appKey);
    private Context context;

    @Override
    public Address getLocation(Context context) {
        return null;
    }

    public SdkInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public int getAppId() {
        // The constant text is parsed again on each call; parseInt would throw if it were not a
        // decimal integer.
        return Integer.parseInt(decrypt_string.decrypt(new int[]{18267, 106, 104, 108, 106}));
    }

    @Override
    public int getSdkVersionCode() {
        return SdkConstants.VERSION_CODE;
    }

    @Override
    public String getDeviceId() {
        return SdkInfo.getDeviceId();
    }

    @Override
    public String getAppName() {
        return decrypt_string.decrypt(new int[]{5982, 49, 46, 59, 48, 63, 58, 45, 58, 53});
    }

    @Override
    public String[] getHosts() {
        // Returns a new three-element array on each call, so changes by a caller do not affect
        // later calls.
        return new String[]{decrypt_string.decrypt(new int[]{26963, 39, 61, 48, 96, 126, 49, 57, 63, 52, 42, 125, 41, 58, 57, 58, 54, 50, 35, 58, 125, 48, 60, 62}), decrypt_string.decrypt(new int[]{13802, 158, 132, 137, 217, 199, 139, 134, 131, 153, 137, 219, 196, 144, 131, 128, 131, 143, 139, 154, 131, 196, 137, 133, 135}), decrypt_string.decrypt(new int[]{26903, 99, 121, 116, 36, 58, 118, 123, 126, 114, 116, 37, 57, 109, 126, 125, 126, 114, 118, 103, 126, 57, 116, 120, 122})};
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        // Reads always go to the store opened at construction, whatever context is passed.
        return this.requestClient.getString(key, defaultValue);
    }

    @Override
    public void putAll(Context context, Map<String, ?> map) {
        // A null map is ignored; only Integer, Long, Float, Boolean and String values are written,
        // so Double, null and other values are skipped silently.
        if (map != null) {
            try {
                // Any Throwable ends the loop quietly, so entries after a failing one are not
                // written.
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        this.requestClient.put(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        this.requestClient.put(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        this.requestClient.put(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        this.requestClient.put(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        this.requestClient.put(entry.getKey(), (String) value);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public String getChannel() {
        // Returns the same fixed channel text on every call.
        return decrypt_string.decrypt(new int[]{21935, 206, 193, 203, 221, 192, 198, 203});
    }
}
