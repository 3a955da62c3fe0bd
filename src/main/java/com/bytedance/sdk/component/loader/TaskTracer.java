package com.bytedance.sdk.component.loader;

import com.bytedance.sdk.component.imageloader.core.RequestContext;

/** Told when each stage of an image request starts and ends (TimingLogger logs their times). */
public interface TaskTracer {
    void onStageStart(String stage, RequestContext task);

    void onStageEnd(String stage, RequestContext task);
}
