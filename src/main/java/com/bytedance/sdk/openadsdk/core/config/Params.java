package com.bytedance.sdk.openadsdk.core.config;

/**
 * The template parameters an ad carries for its page and its end card (AdModel.getPageParams /
 * getEndCardParams): the template id and the template's own fields (title, subtitle, description,
 * button text, label, image URL, extra info) and its JSON text.
 */
public class Params {
    private String templateId;
    private String title;
    private String subtitle;
    private String description;
    private String buttonText;
    private String label;
    private String imageUrl;
    private String extraInfo;
    private String jsonString;

    public String getTemplateId() {
        return templateId;
    }

    public Params setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Params setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Params setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Params setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Params setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public Params setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Params setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Params setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public String getJsonString() {
        return jsonString;
    }

    public Params setJsonString(String jsonString) {
        this.jsonString = jsonString;
        return this;
    }
}
