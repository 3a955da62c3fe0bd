package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.Call2;

import java.io.IOException;

/** Receives the outcome of an enqueued Call2. */
public interface Callback2 {
    void onFailure(Call2 call, IOException e);

    void onResponse(Call2 call, HttpResponse2 response) throws IOException;
}
