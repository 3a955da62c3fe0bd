/*
 * Wraps a parsed JSON object in a public field and reads one nested name from it. parse returns
 * null for an empty string or text that is not a JSON object; otherwise it hands the result to
 * wrap. wrap accepts null, so a holder can exist with no data. In that case toString and getName
 * return fixed fallback strings.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象持有
 */
public class JsonHolder {
    public JSONObject data;

    @Override
    public String toString() {
        return this.data == null ? decrypt_string.decrypt(new int[]{2364}) : this.data.toString();
    }

    public String getName() {
        JSONObject obj = null;
        if (this.data == null) {
            obj = null;
        } else {
            obj = this.data.optJSONObject(decrypt_string.decrypt(new int[]{12757, 165, 176, 167, 179, 186, 167, 184, 180, 187, 182, 176, 138, 191, 166}));
        }
        return obj != null ? obj.optString(decrypt_string.decrypt(new int[]{55074, 87, 80, 78})) : decrypt_string.decrypt(new int[]{57636});
    }

    /**
     * 解析获取一个实体类对象
     */
    public static JsonHolder parse(String str) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            return wrap(new JSONObject(str));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JsonHolder wrap(JSONObject jsonObject) {
        JsonHolder jsonHolder = new JsonHolder();
        jsonHolder.data = jsonObject;
        return jsonHolder;
    }
}
