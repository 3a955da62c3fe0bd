package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.Call;

/** Makes calls for requests (the client side of a Call). */
public abstract class RequestBase {
    public abstract Call newCall(Request request);
}
