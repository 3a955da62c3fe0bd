/*
 * Wraps a JSON object so it can be printed or queried for a numeric code.
 */
package com.bytedance.sdk.openadsdk.core.bridge2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportData {
    private JSONObject json;

    public ReportData(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }
        // Fixed fallback text when no JSON is held.
        return decrypt_string.decrypt(new int[]{19243, 91, 66, 95, 74, 82, 74, 11, 78, 89, 89, 68, 89, 11, 66, 88, 11, 69, 94, 71, 71});
    }

    public int getCode() {
        if (json != null) {
            String codeKey = decrypt_string.decrypt(new int[]{25929, 42, 38, 45, 44});
            // Returns -1 when the field is absent or not numeric.
            return json.optInt(codeKey, -1);
        }
        return -1;
    }
}
