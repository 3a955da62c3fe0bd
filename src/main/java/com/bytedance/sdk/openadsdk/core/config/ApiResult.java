/*
 * Holds the outcome of a server call as a code, a level, a title and a message. The String
 * overload parses JSON text and delegates to the JSONObject overload, which stores each field
 * through its setter. A parse failure is logged and replaced by an empty result. toString turns
 * the fields back into JSON text, and isSuccess reads only the code.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.component.utils.LogUtils;

public class ApiResult {
    private int code;
    private int level;
    private String title;
    private String message;

    public static ApiResult fromJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return fromJson(json);
        } catch (JSONException e) {
            // A parse error is logged, then falls through to an empty result with code 0, so
            // isSuccess reports false and the caller sees no exception.
            LogUtils.error(decrypt_string.decrypt(new int[]{867, 47, 10, 21, 6, 48, 7, 8, 32, 12, 13, 5, 10, 4}), decrypt_string.decrypt(new int[]{8685, 157, 140, 159, 158, 136, 205, 139, 140, 132, 129, 136, 137, 215}) + e);
        }
        return new ApiResult();
    }

    /**
     * json must be non-null because it is dereferenced at once. Missing numeric keys read as 0 and
     * missing text keys as empty strings.
     */
    public static ApiResult fromJson(JSONObject json) {
        ApiResult result = new ApiResult();
        result.setCode(json.optInt(decrypt_string.decrypt(new int[]{30589, 28, 25, 34, 17, 20, 11, 24, 34, 14, 9, 28, 9, 8, 14})));
        result.setLevel(json.optInt(decrypt_string.decrypt(new int[]{52699, 186, 171, 171, 132, 178, 191})));
        result.setTitle(json.optString(decrypt_string.decrypt(new int[]{14572, 156, 141, 158, 152, 130, 137, 158})));
        result.setMessage(json.optString(decrypt_string.decrypt(new int[]{34139, 40, 62, 56, 46, 41, 62, 4, 48, 62, 34})));
        return result;
    }

    @Override
    public String toString() {
        // Built fresh on each call. A failed put is printed, and the text of the keys written so
        // far is returned.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{51150, 175, 170, 145, 162, 167, 184, 171, 145, 189, 186, 175, 186, 187, 189}), getCode());
            json.put(decrypt_string.decrypt(new int[]{59282, 243, 226, 226, 205, 251, 246}), getLevel());
            json.put(decrypt_string.decrypt(new int[]{25363, 99, 114, 97, 103, 125, 118, 97}), getTitle());
            json.put(decrypt_string.decrypt(new int[]{35107, 80, 70, 64, 86, 81, 70, 124, 72, 70, 90}), getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only a code of exactly 1 counts as success. For example, the 0 from a failed parse and a
     * code of 200 both give false.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
