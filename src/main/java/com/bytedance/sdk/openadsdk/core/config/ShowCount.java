/*
 * Holds two flags, daily and weekly, stored as ints where only the value 1 counts as set, and
 * writes both into a JSON object under two keys.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ShowCount {
    /**
     * Both fields default to 1, so a new instance reports isDaily and isWeekly as true until a
     * setter stores another value.
     */
    int daily = 1;
    int weekly = 1;

    public ShowCount() {
    }

    public void setDaily(int d) {
        this.daily = d;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public boolean isDaily() {
        return this.daily == 1;
    }

    public boolean isWeekly() {
        return this.weekly == 1;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{31570,  51, 58}), this.daily);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            // If the first put fails, the object is returned without the second key.
            return obj;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{43778,  99, 111}), this.weekly);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return obj;
    }
}
