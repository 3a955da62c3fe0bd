/*
 * Holds preload settings: an enable flag, a limit and an interval, plus an optional url with a
 * delay that arrive as JSON text inside one string field. The constructor parses that text, and
 * toJson writes the values back with url and delay nested as an object. The static helpers read
 * the same fields from the end card info of an AdModel. A missing model or info counts as
 * disabled, with no url and interval 0.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadConfig {

    /**
     * With a null obj every field keeps its initial value, so interval stays 100 while enable,
     * limit and delay stay 0. A missing interval key also gives 100, while missing enable and
     * limit keys give 0.
     */
    public PreloadConfig(JSONObject obj) {
        if (obj != null) {
            this.enable = obj.optInt(decrypt_string.decrypt(new int[]{56828, 140, 142, 153, 144, 147, 157, 152, 163, 136, 133, 140, 153}));
            this.limit = obj.optInt(decrypt_string.decrypt(new int[]{26263, 231, 229, 242, 251, 248, 246, 243, 200, 245, 242, 255, 246, 225, 254, 248, 229}), 0);
            this.interval = obj.optLong(decrypt_string.decrypt(new int[]{48257, 236, 228, 236, 238, 243, 248, 222, 237, 232, 236, 232, 245}), 100L);
            // Any failure while parsing the nested string is printed and ignored. This leaves url
            // null and delay 0, while the three values above are already set.
            try {
                String configStr = obj.optString(decrypt_string.decrypt(new int[]{23078, 74, 71, 72, 66, 79, 72, 65, 121, 86, 71, 65, 67, 121, 86, 84, 67, 74, 73, 71, 66, 121, 69, 73, 72, 64, 79, 65}));
                if (!TextUtils.isEmpty(configStr)) {
                    JSONObject configObj = new JSONObject(configStr);
                    this.url = configObj.optString(decrypt_string.decrypt(new int[]{46407, 36, 47, 38, 41, 41, 34, 43, 24, 41, 38, 42, 34}));
                    this.delay = configObj.optLong(decrypt_string.decrypt(new int[]{19814, 20, 3, 21, 9, 19, 20, 5, 3, 37, 9, 19, 8, 18}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(decrypt_string.decrypt(new int[]{58632, 120, 122, 109, 100, 103, 105, 108, 87, 124, 113, 120, 109}), this.enable);
            json.put(decrypt_string.decrypt(new int[]{50360, 200, 202, 221, 212, 215, 217, 220, 231, 218, 221, 208, 217, 206, 209, 215, 202}), this.limit);
            json.put(decrypt_string.decrypt(new int[]{51713, 108, 100, 108, 110, 115, 120, 94, 109, 104, 108, 104, 117}), this.interval);
            // The nested object is written only for a non-empty url, so a config without a url
            // produces just the three top-level values.
            if (!TextUtils.isEmpty(this.url)) {
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{61606, 197, 206, 199, 200, 200, 195, 202, 249, 200, 199, 203, 195}), this.url);
                obj.put(decrypt_string.decrypt(new int[]{40485, 87, 64, 86, 74, 80, 87, 70, 64, 102, 74, 80, 75, 81}), this.delay);
                json.put(decrypt_string.decrypt(new int[]{15596, 128, 141, 130, 136, 133, 130, 139, 179, 156, 141, 139, 137, 179, 156, 158, 137, 128, 131, 141, 136, 179, 143, 131, 130, 138, 133, 139}), obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getUrl(AdModel adRequest) {
        return adRequest != null && adRequest.getEndCardInfo() != null ? adRequest.getEndCardInfo().url : null;
    }

    public static boolean isEnabled(AdModel adRequest) {
        // Needs enable to be exactly 1 and limit to be at least 0. Enable 1 with limit -1 gives
        // false, and so does enable 2 with limit 5.
        return adRequest != null && adRequest.getEndCardInfo() != null && adRequest.getEndCardInfo().enable == 1 && adRequest.getEndCardInfo().limit >= 0;
    }

    public static long getInterval(AdModel adRequest) {
        return adRequest != null && adRequest.getEndCardInfo() != null ? adRequest.getEndCardInfo().interval : 0L;
    }
    
    public int enable;
    public long delay;
    public long interval = 100L;
    public String url;
    public int limit;
}
