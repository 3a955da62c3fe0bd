package com.bytedance.sdk.openadsdk.core.ugeno.render;

/**
 * The template render a page's bridge can poke (UgenoCheckHandler, UgenoInvokeHandler): check its
 * state, or invoke it.
 */
public interface AdConfig {
    void check();

    void invoke();
}
