package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.core.RequestContext;

/** One step of an image request: it does its part and hands the request to the next step. */
public interface Processor {
    void execute(RequestContext context);

    String getStepName();
}
