/*
 * Holds one event record's fields in a mutable bean and converts it to and from a JSONObject.
 * toString returns the JSON text produced by toJson. toJson writes count, title, url, content,
 * type, author and tag, and fromJson reads those seven. level is neither written nor read, so it
 * is lost in both directions. Both conversions catch any Throwable, log its message through
 * LogUtils and still return the object they built.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class EventRecord {
    private String content;
    private String title;
    private int count;
    private String url;
    /**
     * Set only through setLevel. The JSON conversions ignore it, so a record from fromJson always
     * has level 0.
     */
    private int level;
    private int type;

    private String author;
    private String tag;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The record's event id: its type. */
    public int getEventId() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds a fresh JSONObject on every call, so the text reflects the current field values.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = toJson();
        return jsonObject.toString();
    }

    /**
     * Puts the fields one after another. If a put throws, the keys already added stay, the error
     * message is logged, and the partial object is returned instead of an exception.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{8882, 197, 209, 237, 193, 217, 219, 194, 237, 198, 203, 194, 215}), getCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{56438, 1, 21, 41, 27, 31, 24, 31, 23, 6, 6, 41, 26, 31, 24, 29}), getTitle());
            jsonObject.put(decrypt_string.decrypt(new int[]{29313, 224, 229, 247, 222, 232, 229}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{29207, 100, 126, 99, 114, 72, 126, 115}), getContent());
            jsonObject.put(decrypt_string.decrypt(new int[]{38164, 99, 119, 75, 123, 100, 113, 122, 75, 121, 113, 96, 124, 123, 112}), getType());
            jsonObject.put(decrypt_string.decrypt(new int[]{26938, 77, 89, 101, 87, 83, 84, 83, 91, 74, 74, 101, 73, 94, 81}), getAuthor());
            jsonObject.put(decrypt_string.decrypt(new int[]{19615, 232, 252, 192, 254, 239, 239, 246, 251}), getTag());
        } catch (Throwable throwable) {
            LogUtils.log(decrypt_string.decrypt(new int[]{25940, 32, 59, 7, 32, 38, 61, 58, 51, 116, 50, 53, 61, 56, 49, 48, 110}) + throwable.getMessage());
        }
        return jsonObject;
    }

    /**
     * A null argument yields null rather than an empty record. Missing keys give 0 for the int
     * fields and empty strings for the text fields through optInt and optString. For example,
     * parsing {} yields count 0, type 0 and empty title, url, content, author and tag.
     */
    public static EventRecord fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        EventRecord eventRecord = new EventRecord();
        try {
            eventRecord.setCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{35617, 86, 66, 126, 82, 74, 72, 81, 126, 85, 88, 81, 68})));
            eventRecord.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{33897, 30, 10, 54, 4, 0, 7, 0, 8, 25, 25, 54, 5, 0, 7, 2})));
            eventRecord.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{14258, 211, 214, 196, 237, 219, 214})));
            eventRecord.setContent(jsonObject.optString(decrypt_string.decrypt(new int[]{5831, 180, 174, 179, 162, 152, 174, 163})));
            eventRecord.setType(jsonObject.optInt(decrypt_string.decrypt(new int[]{39797, 2, 22, 42, 26, 5, 16, 27, 42, 24, 16, 1, 29, 26, 17})));
            eventRecord.setAuthor(jsonObject.optString(decrypt_string.decrypt(new int[]{11816, 95, 75, 119, 69, 65, 70, 65, 73, 88, 88, 119, 91, 76, 67})));
            eventRecord.setTag(jsonObject.optString(decrypt_string.decrypt(new int[]{2181, 242, 230, 218, 228, 245, 245, 236, 225})));
        } catch (Throwable throwable) {
            // Logs only the message of the caught Throwable. The record is still returned with
            // whatever setters ran before the failure.
            LogUtils.log(decrypt_string.decrypt(new int[]{5027, 211, 194, 209, 208, 198, 131, 244, 198, 192, 203, 194, 215, 231, 194, 215, 194, 131, 197, 194, 202, 207, 198, 199, 153}) + throwable.getMessage());
        }
        return eventRecord;
    }
}
