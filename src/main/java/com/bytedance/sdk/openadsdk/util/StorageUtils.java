/*
 * Reads the external storage state, returning a preset fallback string if the platform call
 * throws.
 */
package com.bytedance.sdk.openadsdk.util;

import android.os.Environment;

import com.common.decrypt_string;

public class StorageUtils {

    /**
     * 获取外部存储介质状态
     */
    public static String getExternalStorageState() {
        String status = decrypt_string.decrypt(new int[]{60531});
        try {
            status = Environment.getExternalStorageState();
        } catch (Throwable ignored) {
        }
        return status;
    }

}
