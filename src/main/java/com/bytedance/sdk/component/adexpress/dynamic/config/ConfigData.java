/*
 * Turns a JSON object into a ConfigData holder. Three string fields are copied with optString. A
 * nested string field is parsed as a JSON array, and each object entry in it becomes a ConfigItem
 * holding an integer code and a JSONObject payload.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigData {

    public String type;
    public String content;
    public String name;

    public List<ConfigItem> items;

    /**
     * Returns null for a null input. Otherwise it returns a config even when the item list cannot
     * be parsed.
     */
    public static ConfigData parse(JSONObject object) {
        if (object == null) return null;

        ConfigData config = new ConfigData();
        String itemsString = object.optString(decrypt_string.decrypt(new int[]{1089, 34, 52, 50, 53, 46, 44, 30, 34, 46, 44, 49, 46, 47, 36, 47, 53, 50}));
        List<ConfigItem> items = new ArrayList<>();

        JSONArray itemArray = null;
        try {
            // If the items text is absent or is not a valid JSON array, this throws, and items
            // stays an empty list rather than null.
            itemArray = new JSONArray(itemsString);
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObj = itemArray.optJSONObject(i);

                if (itemObj != null) {
                    ConfigItem item = new ConfigItem();
                    item.code = itemObj.optInt(decrypt_string.decrypt(new int[]{16818, 219, 214}));
                    // The payload arrives as a string and is parsed here. A malformed payload
                    // throws out of the loop, so items already added are kept and later entries
                    // are dropped.
                    item.payload = new JSONObject(itemObj.optString(decrypt_string.decrypt(new int[]{41442, 129, 141, 143, 146, 141, 140, 135, 140, 150, 174, 131, 155, 141, 151, 150})));

                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.items = items;
        // These string fields are read after the try block, so they are filled even when item
        // parsing failed. optString gives an empty string for a missing key.
        config.content = object.optString(decrypt_string.decrypt(new int[]{49359, 171, 166, 169, 169, 144, 171, 174, 187, 174}));
        config.name = object.optString(decrypt_string.decrypt(new int[]{38116, 151, 144, 157, 136, 129, 187, 128, 141, 130, 130}));
        config.type = object.optString(decrypt_string.decrypt(new int[]{53974, 162, 183, 177, 137, 178, 191, 176, 176}));

        return config;
    }

    public static class ConfigItem {

        public int code;
        public JSONObject payload;
    }
}
