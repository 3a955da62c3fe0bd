/*
 * Parses a nested JSON object of compliance details into text fields and a list of key/value Item
 * entries, and turns them back into a JSON string. The constructor fills the fields from the inner
 * object. setScale and setExtras supply two more values, which only toJson reads. isValid checks
 * that parsing produced the required text and at least one item. Parsing swallows every Throwable,
 * so bad input gives an object with some fields left null instead of an exception.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppComplianceInfo {
    private String title;
    private String url;
    private String desc;
    private String slotId;
    /**
     * Stays null if parsing stops before the list is created; isValid treats null and empty the
     * same way, as invalid.
     */
    private List<Item> items;
    private String firstLink;

    /**
     * Set only through setExtras and read only by toJson.
     */
    private JSONArray extras;
    private String link;
    private String extra;
    /**
     * Set only through setScale; it stays 0 until then and is read only by toJson.
     */
    private float scale;
    private String codeId;

    /**
     * Fields are read with optString, which returns an empty string for a missing key. Because the
     * try blocks are nested, the first Throwable skips every later assignment. For example, a null
     * jsonObject throws at the first read and leaves every field null.
     */
    public AppComplianceInfo(JSONObject jsonObject) {
        // 此键既用于取内层对象，也用于读取 slotId
        String objectKey = decrypt_string.decrypt(new int[]{35160, 40, 57, 59, 51, 57, 63, 61});
        try {
            // A missing inner object gives null here, so the first read below throws a
            // NullPointerException. The middle catch takes it, and every field, including items,
            // stays null.
            JSONObject inner = jsonObject.optJSONObject(objectKey);
            try {
                title = inner.optString(decrypt_string.decrypt(new int[]{809, 72, 89, 89, 118, 71, 72, 68, 76}));
                url = inner.optString(decrypt_string.decrypt(new int[]{23852, 90, 73, 94, 95, 69, 67, 66, 115, 66, 77, 65, 73}));
                desc = inner.optString(decrypt_string.decrypt(new int[]{56879, 75, 74, 89, 74, 67, 64, 95, 74, 93, 112, 65, 78, 66, 74}));
                // The list is created only after title, url and desc are read, so an exception in
                // those reads leaves items null.
                items = new ArrayList<>();
                JSONArray array = inner.optJSONArray(decrypt_string.decrypt(new int[]{1687, 231, 242, 229, 250, 254, 228, 228, 254, 248, 249, 228}));
                try {
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // optJSONObject gives null for an element that is not an object, and
                            // the Item constructor then throws. The catch leaves items with only
                            // the earlier elements and skips firstLink, slotId, codeId, link and
                            // extra.
                            items.add(new Item(array.optJSONObject(i)));
                        }
                    }
                    firstLink = inner.optString(decrypt_string.decrypt(new int[]{55330, 82, 77, 78, 75, 65, 91, 125, 87, 80, 78}));
                    slotId = inner.optString(objectKey);
                    // Falls back to a second key when the first gives an empty string, so input
                    // that has only the other key still gets a slot id.
                    if (TextUtils.isEmpty(slotId)) {
                        slotId = inner.optString(decrypt_string.decrypt(new int[]{7296, 240, 225, 227, 235, 225, 231, 229, 223, 238, 225, 237,
                                229}));
                    }
                    codeId = inner.optString(decrypt_string.decrypt(new int[]{13875, 90, 80, 92, 93, 108, 70, 65, 95}));
                    link = inner.optString(decrypt_string.decrypt(new int[]{38420, 112, 113, 103, 119, 75, 97, 102, 120}));
                    extra = inner.optString(decrypt_string.decrypt(new int[]{64071, 53, 34, 32, 24, 41, 50, 42, 37, 34, 53}));
                } catch (Throwable unused) {
                }
            } catch (Throwable unused) {
            }
        } catch (Throwable unused) {
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getCodeId() {
        return this.codeId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * Requires non-empty title, url, desc, firstLink and link, plus at least one item. slotId,
     * codeId, extra and the contents of each item are not checked, so an object whose parsing
     * failed early is always invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(getDesc()) && this.items != null && this.items.size() != 0 && !TextUtils.isEmpty(this.firstLink) && !TextUtils.isEmpty(this.link);
    }

    /**
     * Each put has its own try, so a failure on one key does not drop the keys after it. A null
     * field makes its put remove that key instead of writing a null value, so unparsed fields are
     * left out of the output.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{1943, 246, 231, 231, 200, 249, 246, 250, 242}), this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{45948, 29, 12, 12, 35, 10, 25, 14, 15, 21, 19, 18}), this.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{35729, 245, 244, 231, 244, 253, 254, 225, 244, 227, 206, 255, 240,
                    252, 244}), this.desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{49911, 135, 150, 148, 156, 150, 144, 146, 168, 153, 150, 154, 146}), this.slotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        // items stays null when the inner object was absent during parsing; an empty array is
        // written then.
        if (this.items != null) {
            for (Item item : this.items) {
                array.put(item.toJson());
            }
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{63525, 85, 64, 87, 72, 76, 86, 86, 76, 74, 75, 86}), array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{19595, 251, 249, 226, 253, 234, 232, 242, 212, 251, 228, 231, 226,
                    232, 242, 212, 254, 249, 231}), this.firstLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The float is widened to double; JSONObject.put throws JSONException for NaN or
            // infinite values, and this catch covers that case.
            json.put(decrypt_string.decrypt(new int[]{5767, 244, 228, 232, 245, 226}), this.scale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{16225, 2, 19, 4, 0, 21, 8, 23, 4, 62, 21, 0, 6, 18}), this.extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{6168, 124, 125, 107, 123, 71, 109, 106, 116}), this.link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{56029, 175, 184, 186, 130, 179, 168, 176, 191, 184, 175}), this.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{44813, 100, 110, 98, 99, 82, 120, 127, 97}), this.codeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static class Item {
        private final String key;
        private final String value;

        /**
         * A null jsonObject throws a NullPointerException here, which the outer constructor's
         * catch absorbs. A missing key gives an empty string.
         */
        public Item(JSONObject jsonObject) {
            this.key = jsonObject.optString(decrypt_string.decrypt(new int[]{36328, 152, 141, 154, 133, 129, 155, 155, 129, 135,
                    134, 183, 134, 137, 133, 141}));
            this.value = jsonObject.optString(decrypt_string.decrypt(new int[]{15434, 58, 47, 56, 39, 35, 57, 57, 35, 37, 36, 21,
                    46, 47, 57, 41}));
        }

        /**
         * Called only from the outer toJson, once per list entry. Each put is guarded on its own,
         * so one failing key does not stop the other.
         */
        private JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{48713, 57, 44, 59, 36, 32, 58, 58, 32, 38, 39, 22, 45, 44, 58,
                        42}), this.value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put(decrypt_string.decrypt(new int[]{51864, 232, 253, 234, 245, 241, 235, 235, 241, 247, 246, 199,
                        246, 249, 245, 253}), this.key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
