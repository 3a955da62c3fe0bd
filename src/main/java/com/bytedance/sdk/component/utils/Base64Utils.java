package com.bytedance.sdk.component.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File names for cached resources (the url in URL-safe Base64) and MD5 digests of cached files.
 */
public class Base64Utils {

    /** Null for an empty url. */
    public static String toFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Lower-case hex MD5 of the file; null when it can't be read. */
    public static String getFileDigest(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The Base64 form of the text's UTF-8 bytes (null for null). */
    public static String encode(String text) {
        return StringUtils.encode(text);
    }
}
