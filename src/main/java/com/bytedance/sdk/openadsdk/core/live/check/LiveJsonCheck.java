/*
 * Two independent static checks on ad data. hasUgenoData reports whether the template JSON of an
 * AdModel holds a non-null value under a fixed key. isValidJsonArray parses a JSON array and
 * rejects it only when some object carries one of three fixed values in a fixed field.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 @description 合法JSON检查
 */
public class LiveJsonCheck {
    public static boolean hasUgenoData(AdModel ad) {
        // The AdModel itself must not be null; a null template or null JSON gives false.
        TemplateInfo templateInfo = ad.getTemplateInfo();
        if (templateInfo != null) {
            JSONObject jsonObject = templateInfo.getJson();
            return jsonObject != null &&
                    jsonObject.opt(decrypt_string.decrypt(new int[]{43074, 49, 33, 42, 39, 47, 35, 29, 47, 35, 50})) != null;
        }
        return false;
    }

    /**
     * 任一元素的指定字段取三个值之一时返回false，其余情况（包括解析失败）返回true
     */
    public static boolean isValidJsonArray(String jsonContent) {
        // A null or empty string counts as valid.
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                // 将字符串解析为JSONArray
                JSONArray jsonArray = new JSONArray(jsonContent);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws on a non-object element; the catch then returns true
                    // even if a later element would have matched, and an unparseable string is
                    // accepted the same way.
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    if (jsonObj != null) {
                        // The null fallback means a missing field matches none of the three
                        // values.
                        String value = jsonObj.optString(decrypt_string.decrypt(new int[]{24786, 188, 179, 191, 183}), null);
                        if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{59704, 93, 91, 103, 74, 93, 79, 89, 74, 92, 103, 95, 87, 84, 92}))
                                || TextUtils.equals(value, decrypt_string.decrypt(new int[]{4630, 100, 115, 97, 119, 100, 114, 73, 113, 121, 122, 114}))
                                || TextUtils.equals(value, decrypt_string.decrypt(new int[]{62434, 131, 151, 150, 138, 189, 144, 135, 149, 131, 144, 134, 189, 133, 141, 142, 134}))) {
                            return false;
                        }
                    }
                }


            } catch (Throwable ignored) {
            }
        }
        return true;
    }
}
