package com.bytedance.sdk.component.adexpress.config.settings;

/**
 * The host's settings for express ads: how many WebViews each pool keeps.
 */
public interface ExpressSettings {

    int getWebViewPoolSize();

    int getTempWebViewPoolSize();
}
