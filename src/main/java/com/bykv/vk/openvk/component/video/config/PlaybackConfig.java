/*
 * Holds process-wide playback limits as static fields, each defaulting to 10, plus a single
 * listener. applyConfig overwrites the limits from a JSON object. The getters, or direct reads of
 * the public fields, then see the new values. init prepares the SDK and, on older Android, the
 * media cache before playback starts.
 */
package com.bykv.vk.openvk.component.video.config;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.listener.PlaybackListener;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.api.util.SdkInitializer;
import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaybackConfig {
    /**
     * Public and static, so code writing these fields directly skips the range checks in
     * applyConfig.
     */
    public static int maxConcurrency = 10, bufferSeconds = 10, maxRetries = 10, prefetchCount = 10;
    
    private static PlaybackListener callback;
    
    public static void init(Context context) {
        SdkInitializer.initialize(context);
        // Below API 23 the MediaCacheManager singleton is created at init rather than on first
        // use.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            com.bykv.vk.openvk.component.video.proxy2.MediaCacheManager.getInstance();
        }
    }
    
    public static void applyConfig(JSONObject config) {
        String tag = decrypt_string.decrypt(new int[] {});
        // A null config leaves all four limits unchanged.
        if(config == null) return;
        try {
            // A missing or non-numeric key yields 10.
            bufferSeconds = config.optInt(decrypt_string.decrypt(new int[] {}), 10);
            prefetchCount = config.optInt(decrypt_string.decrypt(new int[] {}), 10);
            maxConcurrency = config.optInt(decrypt_string.decrypt(new int[] {}), 10);
            maxRetries = config.optInt(decrypt_string.decrypt(new int[] {}), 10);
            // Negative values reset to 10; 0 is kept. Example: -1 becomes 10.
            if(bufferSeconds < 0) bufferSeconds = 10;
            if(prefetchCount < 0) prefetchCount = 10;
            if(maxConcurrency < 0) maxConcurrency = 10;
            if(maxRetries < 0) maxRetries = 10;
            Logger.infoArgs(tag, decrypt_string.decrypt(new int[] {}), bufferSeconds, decrypt_string.decrypt(new int[] {}), prefetchCount, decrypt_string.decrypt(new int[] {}), maxConcurrency, decrypt_string.decrypt(new int[] {}), maxRetries);
        }catch(Throwable t) {
            Logger.errorMsg(tag, t.getMessage());
        }
    }
    
    public static void setCallback(PlaybackListener r) {
        // Replaces any earlier listener; passing null makes fireCallback do nothing.
        callback = r;
    }
    
    public static void fireCallback() {
        if(callback != null) callback.fire();
    }
    
    public static int getBufferSeconds() {
        return bufferSeconds;
    }
    
    public static int getPrefetchCount() {
        return prefetchCount;
    }
    
    public static int getMaxConcurrency() {
        return maxConcurrency;
    }
    
    public static int getMaxRetries() {
        return maxRetries;
    }
}
