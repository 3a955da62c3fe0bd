package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;

import org.json.JSONObject;

/**
 * The template page bundle's manifest: its version (the node's key), URL, and the resource files
 * it lists, read from the settings or from the copy saved on disk.
 */
public class TemplateManifest extends TemplateNode {
    public TemplateManifest() {
    }

    /** The manifest the settings give; an unreadable one is left empty (and invalid). */
    public TemplateManifest(JSONObject config) {
        copy(TemplateNode.fromJson(config));
    }

    public static TemplateManifest fromJson(JSONObject json) {
        TemplateNode node = TemplateNode.fromJson(json);
        if (node == null) {
            return null;
        }
        TemplateManifest info = new TemplateManifest();
        info.copy(node);
        return info;
    }

    private void copy(TemplateNode node) {
        if (node == null) {
            return;
        }
        setTitle(node.getTitle());
        setUrl(node.getUrl());
        setKey(node.getKey());
        setAttrs(node.getAttrs());
        setResources(node.getResources());
        getChildren().putAll(node.getChildren());
    }

    public String getVersion() {
        return getKey();
    }
}
