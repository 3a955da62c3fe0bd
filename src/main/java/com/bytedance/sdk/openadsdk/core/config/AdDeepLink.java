/*
 * Keeps a link made of a base URL, a path, an integer code and a JSON map of parameters, read from
 * a JSON object or left empty. getUrl builds the final link by looking up the params value stored
 * under the shared defaultBaseUrl and appending it to baseUrl. merge overlays the non-empty parts
 * of another instance. writeTo nests the fields as one child object inside a given JSON object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDeepLink {
    
    private String baseUrl;
    private String path;
    private int code;
    private JSONObject params;
    /**
     * Shared by every instance and volatile, so a value set by setDefaultBaseUrl on one thread is
     * seen by later getUrl calls on any thread. While it is null or empty, getUrl returns baseUrl
     * unchanged.
     */
    private static volatile String defaultBaseUrl = null;
    
    public static void setDefaultBaseUrl(String url) {
        defaultBaseUrl = url;
    }
    
    /**
     * A null json leaves every field null or 0. Otherwise, missing string keys become empty
     * strings, and a missing or non-object params stays null.
     */
    public AdDeepLink(JSONObject json) {
        if (json == null) {
            return;
        }
        this.setBaseUrl(json.optString(decrypt_string.decrypt(new int[]{3294, 186, 187, 187, 174, 178, 183, 176, 181, 129, 171, 172, 178})));
        this.setPath(json.optString(decrypt_string.decrypt(new int[]{37504, 230, 225, 236, 236, 226, 225, 227, 235, 223, 245, 242, 236})));
        this.setCode(json.optInt(decrypt_string.decrypt(new int[]{27837, 219, 220, 209, 209, 223, 220, 222, 214, 226, 201, 196, 205, 216})));
        this.params = json.optJSONObject(decrypt_string.decrypt(new int[]{28153, 152, 157, 157, 150, 151, 166, 137, 152, 139, 152, 148, 138}));
    }

    public AdDeepLink() {
    }
    
    /**
     * json must not be null, since only JSONException is caught. The child holds getUrl's result,
     * the path (through getBaseUrl), the code and params; a null url, path or params is left out
     * by put.
     */
    public void writeTo(JSONObject json) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{55153, 21, 20, 20, 1, 29, 24, 31, 26, 46, 4, 3, 29}), this.getUrl());
            obj.put(decrypt_string.decrypt(new int[]{21543, 65, 70, 75, 75, 69, 70, 68, 76, 120, 82, 85, 75}), this.getBaseUrl());
            obj.put(decrypt_string.decrypt(new int[]{45806, 136, 143, 130, 130, 140, 143, 141, 133, 177, 154, 151, 158, 139}), this.getCode());
            obj.put(decrypt_string.decrypt(new int[]{19751, 70, 67, 67, 72, 73, 120, 87, 70, 85, 70, 74, 84}), this.params);
            json.put(decrypt_string.decrypt(new int[]{35226, 254, 255, 255, 234, 197, 246, 243, 244, 241}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-empty string or a non-zero code replaces the current value. Empty values keep
     * what is there. The other baseUrl, without any appended parameter, becomes the new baseUrl.
     * getBaseUrl returns path.
     */
    public void merge(AdDeepLink other) {
        if (other == null) {
            return;
        }
        if (!TextUtils.isEmpty(other.baseUrl)) {
            this.setBaseUrl(other.baseUrl);
        }
        if (!TextUtils.isEmpty(other.getBaseUrl())) {
            this.setPath(other.getBaseUrl());
        }
        if (other.getCode() != 0) {
            this.setCode(other.getCode());
        }
    }
    
    public String getUrl() {
        return buildUrl(defaultBaseUrl);
    }
    
    /**
     * Falls back to the plain baseUrl when params is null, param is empty, baseUrl is null, or
     * params has no non-empty value under param. Otherwise the value is joined with the first
     * separator, or with the second when baseUrl already contains the first. For example, value v
     * on base B gives B, then the separator, then v.
     */
    private String buildUrl(String param) {
        if (this.params == null || TextUtils.isEmpty(param) || this.baseUrl == null) {
            return this.baseUrl;
        }
        
        String paramValue = this.params.optString(param);
        if (TextUtils.isEmpty(paramValue)) {
            return this.baseUrl;
        }
        
        String separator = decrypt_string.decrypt(new int[]{556, 19});
        if (this.baseUrl.contains(separator)) {
            separator = decrypt_string.decrypt(new int[]{50873, 159});
        }
        
        return this.baseUrl + separator + paramValue;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return this.path;
    }

    public void setPath(String p) {
        this.path = p;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int c) {
        this.code = c;
    }
}
