/*
 * Mutable description of a template the renderer loads, filled in field by field through setters;
 * every field starts null. TemplateDataLoader reads its URL, id and version, with id and version
 * forming the cache key.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

/**
 * A template the template renderer loads: id, name, title, key, download url, version and whether
 * the body comes gzipped.
 */
public class TemplateInfo {
    private String id;
    private String name;
    private String title;
    private String key;
    private String url;
    private String version;
    /**
     * Kept as the raw string the setter received; nothing here turns it into a boolean.
     */
    private String gzip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGzip() {
        return gzip;
    }

    public void setGzip(String gzip) {
        this.gzip = gzip;
    }
}
