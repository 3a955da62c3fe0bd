/*
 * Holds helpers for debug-only request parameters and for local files. readFile reads a text file
 * from a path built under a fixed directory. isEnabled requires both debug logging and an SDK
 * setting, and it gates appendQueryParams and addParams, which both add the setting's debug
 * parameter. replaceToken swaps a fixed substring for a token. getParamKey decodes and caches the
 * query key that appendQueryParams uses.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

public class UrlHelper {
    /**
     * Filled by getParamKey and reused on later calls.
     */
    private static String cachedParamKey;

    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            StringBuilder tmp = new StringBuilder();
            // Builds the full path from fixed directory segments, a separator and the given path.
            tmp.append(decrypt_string.decrypt(new int[]{51840, 228, 225, 244, 225, 175, 228, 225, 244, 225, 175})).append(decrypt_string.decrypt(new int[]{62736, 115, 127, 125, 62, 101, 126, 121, 127, 126, 79, 100, 117, 99, 100, 62, 100, 127, 101, 100, 121, 113, 127}));
            tmp.append(decrypt_string.decrypt(new int[]{34816, 47})).append(path);
            String dest = tmp.toString();
            File file = new File(dest);
            if (file.exists()) {
                fileReader = new FileReader(file);
                br = new BufferedReader(fileReader);
                String line;
                // readLine drops line terminators, so a multi-line file comes back as one joined
                // line.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
            // A missing file gives null, while an exception falls through to return whatever was
            // read so far, possibly an empty string.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return sb.toString();
    }


    public static boolean isEnabled() {
        // Both debug logging and the SDK setting must be on.
        if (!LogUtils.isDebugEnabled()) {
            return false;
        }
        return SdkSettings.getInstance().isDebugParamEnabled();
    }

    public static String replaceToken(String url, String token) {
        String target = decrypt_string.decrypt(new int[]{38693, 77, 81, 81, 85, 86, 31, 10, 10, 68, 85, 76, 8, 68, 70, 70, 64, 86, 86, 11, 85, 68, 75, 66, 74, 73, 76, 75, 8, 86, 65, 78, 8, 81, 74, 80, 81, 76, 68, 74, 11, 70, 74, 72});
        // url must not be null; every occurrence of the target is replaced.
        if (url.contains(target)) {
            url = url.replace(target, token);
        }
        return url;
    }

    public static String appendQueryParams(String url) {
        try {
            if (!isEnabled()) {
                return url;
            }
            String jz = SdkSettings.getInstance().getDebugParam();
            if (TextUtils.isEmpty(jz)) {
                return url;
            }
            // Adds the debug value under the decoded key plus one fixed pair; url is reassigned
            // only if the whole build succeeds, so a failure returns it unchanged.
            url = Uri.parse(url).buildUpon().appendQueryParameter(getParamKey(), jz).appendQueryParameter(decrypt_string.decrypt(new int[]{44081, 80, 88, 85}), decrypt_string.decrypt(new int[]{8873, 156, 153, 153, 152, 152, 155, 152})).toString();
        } catch (Throwable ignored) {
        }
        return url;
    }

    public static void addParams(Map<String, String> params) {
        if (isEnabled()) {
            // The fixed entry is added whenever the helpers are enabled, the debug value only when
            // it is non-empty; params must be non-null in that case.
            params.put(decrypt_string.decrypt(new int[]{25118, 102, 51, 127, 110, 110, 51, 119, 122}), decrypt_string.decrypt(new int[]{31276, 25, 28, 28, 29, 29, 30, 29}));
            String jz = SdkSettings.getInstance().getDebugParam();
            if (!TextUtils.isEmpty(jz)) {
                params.put(decrypt_string.decrypt(new int[]{18582, 238, 187, 242, 243, 224, 255, 245, 243, 187, 255, 242}), jz);
            }
        }
    }

    public static String getParamKey() {
        if (TextUtils.isEmpty(cachedParamKey)) {
            String key = decrypt_string.decrypt(new int[]{5710, 20, 9, 24, 124, 47, 25, 0, 34, 22, 124, 34, 37});
            // Decoded with the platform default charset; an empty result is decoded again on every
            // call because the cache check treats it as unset.
            byte[] data = Base64.decode(key, Base64.DEFAULT);
            cachedParamKey = new String(data);
        }
        return cachedParamKey;
    }
}
