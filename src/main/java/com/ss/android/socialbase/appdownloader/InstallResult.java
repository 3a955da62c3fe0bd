/*
 * Carries the outcome of one install attempt in public fields and converts it to and from a flat
 * JSON object. writeTo puts id, code, source, extra and message in that order, with code written
 * as a decimal string. fromJson reads the same keys back and parses code with Integer.parseInt.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 用来表示安装结果
 */
public class InstallResult {
    /**
     * -1 marks an unknown code. fromJson also leaves it at -1 when the key is missing, empty or
     * not a number.
     */
    public int code = -1;

    public String message;

    public String source;

    public String id;

    public String extra;

    public String toJsonString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        writeTo(json);
        return json;
    }

    // 写入失败时不再写入后面的字段
    public void writeTo(JSONObject out) {
        // A null target is ignored. With Android's JSONObject, putting a null value removes that
        // key, so unset string fields leave no entry.
        if (out == null) {
            return;
        }

        try {
            out.put(decrypt_string.decrypt(new int[]{35309, 140, 133, 178, 157, 129, 140, 131, 178, 153, 148, 157, 136}), id);
        } catch (Throwable e) {
            return;
        }
        try {
            // code goes out as a string, so 7 becomes "7", which fromJson turns back into 7.
            out.put(decrypt_string.decrypt(new int[]{29049, 28, 11, 11, 22, 11, 38, 26, 22, 29, 28}), String.valueOf(code));
        } catch (Throwable e) {
            return;
        }

        try {
            out.put(decrypt_string.decrypt(new int[]{31483, 158, 137, 137, 148, 137, 164, 150, 136, 156}), source);
        } catch (Throwable e) {
            return;
        }

        try {
            out.put(decrypt_string.decrypt(new int[]{7754, 56, 47, 43, 38, 21, 46, 47, 60, 35, 41, 47, 21, 58, 38, 43, 36}), extra);
        } catch (Throwable e) {
            return;
        }

        try {
            out.put(decrypt_string.decrypt(new int[]{17734, 34, 35, 48, 47, 37, 35, 25, 54, 42, 39, 40, 53}), message);
        } catch (Throwable e) {
        }
    }

    public static InstallResult fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // Empty or null input gives null, not a default result.
            return null;
        }

        InstallResult result = new InstallResult();
        try {
            // Malformed JSON throws here and leaves every field at its default. optString with a
            // null fallback keeps absent keys as null.
            JSONObject obj = new JSONObject(json);
            result.message = obj.optString(decrypt_string.decrypt(new int[]{9672, 172, 173, 190, 161, 171, 173, 151, 184, 164, 169, 166, 187}), null);
            result.extra = obj.optString(decrypt_string.decrypt(new int[]{61916, 174, 185, 189, 176, 131, 184, 185, 170, 181, 191, 185, 131, 172, 176, 189, 178}), null);
            result.source = obj.optString(decrypt_string.decrypt(new int[]{32054, 83, 68, 68, 89, 68, 105, 91, 69, 81}), null);
            result.id = obj.optString(decrypt_string.decrypt(new int[]{24343, 118, 127, 72, 103, 123, 118, 121, 72, 99, 110, 103, 114}), null);

            String code = obj.optString(decrypt_string.decrypt(new int[]{39323, 254, 233, 233, 244, 233, 196, 248, 244, 255, 254}));
            if (TextUtils.isEmpty(code)) {
                result.code = -1;
            } else {
                // A non-numeric code throws after the four strings are set, so the result keeps
                // them and code stays -1.
                result.code = Integer.parseInt(code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
