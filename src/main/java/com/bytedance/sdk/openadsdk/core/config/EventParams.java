/*
 * Holds four strings for an event: tag, value, key and extra. They are set in the constructor or
 * replaced together by update, and toString renders them as a JSON object string.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class EventParams {
    private String value;
    private String key;
    private String tag;
    private String extra;

    public EventParams(String aTag, String aValue, String aKey, String aExtra) {
        this.key = aKey;
        this.value = aValue;
        this.tag = aTag;
        this.extra = aExtra;
    }

    /**
     * All four fields are overwritten at once, so any argument passed as null clears that field.
     */
    public void update(String aTag, String aValue, String aKey, String aExtra) {
        this.key = aKey;
        this.value = aValue;
        this.tag = aTag;
        this.extra = aExtra;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // Putting a null value removes that key in org.json, so null fields are left out. If a
            // put throws, the exception is ignored and the fields already put are still returned.
            obj.put(decrypt_string.decrypt(new int[]{62278, 50, 45}), key).put(decrypt_string.decrypt(new int[]{17658, 140, 158}), tag).put(decrypt_string.decrypt(new int[]{22327, 84, 69}), extra).put(decrypt_string.decrypt(new int[]{20406, 211, 196, 196}), value);
        } catch (Exception ignored) {
        }
        return obj.toString();
    }
}
