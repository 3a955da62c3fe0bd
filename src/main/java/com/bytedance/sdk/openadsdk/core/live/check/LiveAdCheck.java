/*
 * Judges a live-ad response JSON string and reads an integer setting from a map. isValidAd parses
 * the response, requires a fixed nested object, and returns true only when hasActiveEntry finds no
 * qualifying entry in it; hasActiveEntry parses the same string again. readInt returns an Integer
 * stored under a fixed key, falling back to 0.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 @description 直播广告检查
 */
public class LiveAdCheck {

    /**
     * 判断响应中存在指定对象且其中没有满足条件的条目
     *
     * @param adResponse 广告响应JSON
     * @return 满足上述条件返回true，否则返回false
     */
    public static boolean isValidAd(String adResponse) {
        try {
            // 检查响应是否为空
            if (TextUtils.isEmpty(adResponse))
                return false;
            // 检查指定对象是否存在
            JSONObject response = new JSONObject(adResponse);
            JSONObject adObject =
                    response.optJSONObject(decrypt_string.decrypt(new int[]{14642, 87, 92, 70, 87, 64, 109, 64, 87, 67, 71, 87, 65, 70}));
            // A missing nested object makes the ad invalid, and so does any parse error, which the
            // catch turns into false.
            if (adObject == null) {
                return false;
            }
            // A false result from hasActiveEntry, including one caused by an exception it
            // swallows, makes isValidAd return true.
            boolean hasActiveEntry = hasActiveEntry(adResponse);
            return !hasActiveEntry;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否存在满足条件的条目
     *
     * @param adResponse 广告响应JSON
     * @return 存在返回true，否则返回false
     */
    private static boolean hasActiveEntry(String adResponse) {
        try {
            if (TextUtils.isEmpty(adResponse)) {
                return false;
            }
            JSONObject response = new JSONObject(adResponse);
            JSONObject adObject =
                    response.optJSONObject(decrypt_string.decrypt(new int[]{57252, 193, 202, 208, 193, 214, 251, 214, 193, 213, 209, 193, 215, 208}));
            if (adObject == null) {
                return false;
            }
            int flag =
                    adObject.optInt(decrypt_string.decrypt(new int[]{22420, 245, 247, 224, 253, 226, 253, 224, 237, 203, 224, 237, 228, 241}));
            JSONArray entries =
                    adObject.optJSONArray(decrypt_string.decrypt(new int[]{42610, 27, 28, 17, 0, 45, 17, 29, 7, 2, 29, 28}));
            // The object's switch field must be exactly 1; a missing field reads as 0 and ends the
            // search with false, as does a missing array.
            if (flag != 1) {
                return false;
            }
            if (entries == null) {
                return false;
            }
            // 遍历条目，查找三个字段都满足条件的一项
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // 第一个字段须为1
                if (entry.optInt(decrypt_string.decrypt(new int[]{11724, 165, 162, 184, 169, 190, 173, 175, 184, 165, 163, 162, 147, 184, 181, 188, 169})) ==
                        1) {
                    // 第二个字段须大于0
                    if (entry.optInt(decrypt_string.decrypt(new int[]{42494, 138, 159, 141, 149, 161, 138, 151, 147, 155})) > 0) {
                        // 第三个字段须大于0
                        long value =
                                entry.optLong(decrypt_string.decrypt(new int[]{18020, 18, 5, 8, 17, 1}));
                        if (value > 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static int readInt(Map<String, Object> map) {
        int def = 0;
        String key = decrypt_string.decrypt(new int[]{31435, 167, 162, 189, 174, 148, 184, 170, 170, 184, 148, 187, 170,
                185, 170, 166, 148, 162, 165, 191, 174, 185, 170, 168, 191, 162, 164, 165, 148, 191, 178, 187, 174});
        try {
            // A null map, a missing key or a value that is not an Integer throws and leaves the
            // default 0.
            def = (Integer) map.get(key);
        } catch (Exception ignored) {
        }
        return def;
    }
}
