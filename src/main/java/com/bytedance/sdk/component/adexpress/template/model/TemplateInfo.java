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

    // The texts a page or end-card template shows (AdModel.getPageTemplateInfo), set in a chain.
    private String title;
    private String subtitle;
    private String description;
    private String buttonText;
    private String label;
    private String subType;

    public static TemplateInfo create() {
        return new TemplateInfo();
    }

    public TemplateInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public TemplateInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TemplateInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public TemplateInfo setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public TemplateInfo setLabel(String label) {
        this.label = label;
        return this;
    }

    public TemplateInfo setSubType(String subType) {
        this.subType = subType;
        return this;
    }
}
