package com.bytedance.sdk.openadsdk.adapi.nativead.config;

/**
 * How the publisher asks a native express ad to render: the size it expects (dp), whether its
 * video plays by itself, and how long the render may take (ms; below 0 it fails at once).
 */
public class RenderConfig {
    private final float expressWidth;
    private final float expressHeight;
    private final boolean autoPlay;
    private final int renderTimeout;

    public RenderConfig(float expressWidth, float expressHeight, boolean autoPlay, int renderTimeout) {
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        this.autoPlay = autoPlay;
        this.renderTimeout = renderTimeout;
    }

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getRenderTimeout() {
        return renderTimeout;
    }
}
