/*
 * Holds one report item in a mutable bean and exports it as a JSONObject. There is no parser back
 * from JSON. getDownloadUrl and getAppPackage are second names for the name and url fields and
 * return the same values as getName and getUrl.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportItem {
    private int count;
    private String content;
    private int type;
    private int level;
    private String name;
    private String url;

    /**
     * Stored and exposed through its accessors, but toJson leaves it out, so it does not appear in
     * the exported JSON.
     */
    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    /** The app's download URL, which the item keeps as its name. */
    public String getDownloadUrl() {
        return name;
    }

    /** The app's package, which the item keeps as its url. */
    public String getAppPackage() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * Writes six fields: content, type, level, name, url and count. An Exception during a put is
     * logged through LogUtils.e. The object is still returned holding the keys added before the
     * failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{15991, 22, 7, 7, 40, 25, 22, 26, 18}), getContent());
            jsonObject.put(decrypt_string.decrypt(new int[]{41260, 77, 92, 92, 115, 95, 69, 86, 73}), getType());
            jsonObject.put(decrypt_string.decrypt(new int[]{48366, 141, 129, 131, 131, 139, 128, 154, 177, 128, 155, 131}), getLevel());
            jsonObject.put(decrypt_string.decrypt(new int[]{22665, 237, 230, 254, 231, 229, 230, 232, 237, 214, 252, 251, 229}), getName());
            jsonObject.put(decrypt_string.decrypt(new int[]{12835, 83, 66, 64, 72, 66, 68, 70, 124, 77, 66, 78, 70}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{29427, 128, 144, 156, 129, 150}), getCount());
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return jsonObject;
    }
}
