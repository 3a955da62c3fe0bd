package com.bytedance.sdk.component.adexpress.template.model;

/**
 * Which template id is stored under a cache key, with its md5; reported to the render listener.
 */
public class TemplateRef {
    private final String id;
    private final String key;
    private final String md5;

    public TemplateRef(String id, String key, String md5) {
        this.id = id;
        this.key = key;
        this.md5 = md5;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    /** The cache key under its other name (the ad's code id). */
    public String getCodeId() {
        return key;
    }

    /** The template id under its other name (the package name the ad data store keys by). */
    public String getPackageName() {
        return id;
    }

    /** What the ad data store keeps for the entry: its md5 (the template id). */
    public String getData() {
        return md5;
    }
}
