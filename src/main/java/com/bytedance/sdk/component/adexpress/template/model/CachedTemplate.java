package com.bytedance.sdk.component.adexpress.template.model;

/**
 * One cached express template: one row of the template table and one entry of its memory LRU.
 * The manager's names and the cache's names are the same fields: rootDir is the key the template
 * is looked up by (tmpKey), tag is its path, templateId its version and updateTime the time column
 * (expireTime) that trimming sorts by.
 */
public class CachedTemplate {
    private String id;
    private String tmpKey;
    private String md5;
    private String url;
    private String path;
    private String version;
    private Long expireTime;

    public String getId() {
        return id;
    }

    public CachedTemplate setId(String id) {
        this.id = id;
        return this;
    }

    public String getTmpKey() {
        return tmpKey;
    }

    public CachedTemplate setTmpKey(String tmpKey) {
        this.tmpKey = tmpKey;
        return this;
    }

    public CachedTemplate setRootDir(String rootDir) {
        return setTmpKey(rootDir);
    }

    public String getMd5() {
        return md5;
    }

    public CachedTemplate setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CachedTemplate setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getPath() {
        return path;
    }

    public CachedTemplate setPath(String path) {
        this.path = path;
        return this;
    }

    public CachedTemplate setTag(String tag) {
        return setPath(tag);
    }

    public String getVersion() {
        return version;
    }

    public CachedTemplate setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getTemplateId() {
        return version;
    }

    public CachedTemplate setTemplateId(String templateId) {
        return setVersion(templateId);
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public CachedTemplate setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Long getUpdateTime() {
        return expireTime;
    }

    public CachedTemplate setUpdateTime(Long updateTime) {
        return setExpireTime(updateTime);
    }
}
