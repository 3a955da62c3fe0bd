package com.bytedance.sdk.openadsdk.core.ugeno.render;

/** The template render config an ad page pokes, which can also start and stop its interaction. */
public interface InteractionListener extends AdConfig {
    void start();

    void stop();
}
