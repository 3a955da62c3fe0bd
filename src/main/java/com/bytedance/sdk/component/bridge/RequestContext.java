package com.bytedance.sdk.component.bridge;

import android.content.Context;

/**
 * What a native method learns about the call: the page it came from and the priority that page
 * was granted.
 */
public class RequestContext {
    public String requestKey;
    public String pageUrl;
    public Context context;
    public Priority priority;
    RequestDispatcher dispatcher;

    public Context getContext() {
        return context;
    }
}
