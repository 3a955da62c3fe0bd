package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

/**
 * One row of the express-template cache: the ad code id, its template id and name, the tag it is
 * filed under, the package name and the time it was saved.
 */
public class CacheRecord {
    private String codeId;
    private String templateId;
    private String templateName;
    private String tag;
    private String packageName;
    private Long time;

    public String getCodeId() {
        return codeId;
    }

    public CacheRecord setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public CacheRecord setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getTemplateName() {
        return templateName;
    }

    public CacheRecord setTemplateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public CacheRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public CacheRecord setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public Long getTime() {
        return time;
    }

    public CacheRecord setTime(Long time) {
        this.time = time;
        return this;
    }

    /**
     * The names ExpressCacheManager and the ad data store use for the same fields: the cache key
     * is the code id, the type is the tag, the content (the template body) is the template name,
     * the URL it came from is the package name.
     */
    public String getKey() {
        return codeId;
    }

    public CacheRecord setKey(String key) {
        return setCodeId(key);
    }

    public String getCacheKey() {
        return codeId;
    }

    public CacheRecord setType(String type) {
        return setTag(type);
    }

    public String getContent() {
        return templateName;
    }

    public String getData() {
        return templateName;
    }

    public CacheRecord setContent(String content) {
        return setTemplateName(content);
    }

    public CacheRecord setUrl(String url) {
        return setPackageName(url);
    }
}
