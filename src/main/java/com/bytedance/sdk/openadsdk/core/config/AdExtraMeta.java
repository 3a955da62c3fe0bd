package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

/**
 * One meta item of an ad: a named key/value the express template reads, or a resource (image,
 * template file) with its URL and, once cached, its local path.
 */
public class AdExtraMeta {
    private String name;
    private int type;
    private String key;
    private String value;
    private String url;
    private String localPath;
    private String codeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * An item is usable when it names a resource or a key.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(key);
    }
}
