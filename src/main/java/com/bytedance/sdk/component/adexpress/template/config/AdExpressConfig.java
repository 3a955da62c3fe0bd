package com.bytedance.sdk.component.adexpress.template.config;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.cache3.UrlRequest;

/**
 * What the host gives the express templates: its context and main handler, where templates are
 * kept, how many, the dynamic-template bundle it was sent, and requests to fetch templates with.
 */
public interface AdExpressConfig {

    Context getContext();

    Handler getHandler();

    /** The bundle description of the latest settings, or null. */
    TemplateNode getDynamicTemplate();

    /** Non-positive: 100. */
    int getMaxTemplateCount();

    String getRootDir();

    /** Screen width in px used to lay out dynamic templates. */
    int getWidth();

    UrlRequest newRequest();

    /** Called on the handler once the local bundle is loaded and the network is up. */
    void notifyTemplateReady();

    String getDefaultName();
}
