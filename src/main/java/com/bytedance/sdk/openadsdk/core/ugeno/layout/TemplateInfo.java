/*
 * Immutable record of the layout template an ad names: every field is set once in the constructor
 * and only read afterwards. TemplateDataLoader uses its id and version as the TemplateCache key,
 * and its URL to fetch the body when the cache has no entry.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.layout;

/**
 * The layout template an ad names: id, name, version, download url, type and scene.
 */
public class TemplateInfo {
    private final String id;
    private final String name;
    private final String version;
    private final String url;
    private final int type;
    private final int scene;

    public TemplateInfo(String id, String name, String version, String url, int type, int scene) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.url = url;
        this.type = type;
        this.scene = scene;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getScene() {
        return scene;
    }
}
