package com.bytedance.sdk.component.adexpress.template.model;

/**
 * A template an ad names: where to fetch it, its md5, tag and template id, and the key it is
 * cached under.
 */
public class TemplateInfo {
    public String id;
    public String url;
    public String md5;
    public String tag;
    public String templateId;
    public String key;
}
