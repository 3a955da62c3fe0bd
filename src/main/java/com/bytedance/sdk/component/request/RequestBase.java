package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.Call2;

/** Makes calls for requests (the client side of a Call2). */
public abstract class RequestBase {
    public abstract Call2 newCall(Request2 request);
}
