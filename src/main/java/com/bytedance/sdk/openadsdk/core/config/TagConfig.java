/*
 * Reads a name and a list of tags from a string-keyed map once, at construction, and the two
 * getters return what was stored. The tags entry is JSON array text, and each element becomes one
 * list entry. Any failure is printed and leaves the fields as they were.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TagConfig {
    private String name = decrypt_string.decrypt(new int[]{43000});

    private List<String> tags = new ArrayList();

    public TagConfig(Map<String, Object> map) {
        String nameKey = decrypt_string.decrypt(new int[]{54574, 79, 91, 90, 65, 113, 90, 75, 93, 90, 113, 94, 79, 92, 79, 67});
        try {
            // A non-String value throws ClassCastException here, and the constructor returns at
            // once, so tags stays the empty list from its initializer.
            this.name = (String) map.get(nameKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tagsKey = decrypt_string.decrypt(new int[]{11297, 64, 84, 85, 78, 126, 85, 68, 82, 85, 126, 73, 78, 82, 85,
                82});
        try {
            String tagsJson = (String) map.get(tagsKey);
            // Null or empty text keeps the initial empty list instead of parsing.
            if (TextUtils.isEmpty(tagsJson)) {
                return;
            }
            JSONArray array = new JSONArray(tagsJson);
            // The list is replaced only after the JSON text parses, so malformed text leaves the
            // earlier empty list in place.
            this.tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into text, e.g. ["a",1] yields "a" and "1".
                this.tags.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return this.name;
    }

    public List<String> getTags() {
        // Returns the field itself, so a caller that changes this list changes the config's tags.
        return this.tags;
    }
}
