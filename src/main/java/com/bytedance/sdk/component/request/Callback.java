package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.Call;

import java.io.IOException;

/** Receives the outcome of an enqueued Call. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
