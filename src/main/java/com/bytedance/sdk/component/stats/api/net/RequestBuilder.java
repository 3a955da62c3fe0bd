package com.bytedance.sdk.component.stats.api.net;

import com.bytedance.sdk.component.pool.TaskExecutor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** An upload request: a body of a given type, sent now or in the background. */
public class RequestBuilder extends HttpRequest {

    public void setBody(String type, byte[] data) {
        this.contentType = type;
        this.body = data;
    }

    public void setJsonBody(String json) {
        setBody("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends on a background thread and reports to the listener there. */
    public void enqueue(final ResponseListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = execute();
                    if (listener != null) {
                        listener.onResponse(RequestBuilder.this, response);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailure(RequestBuilder.this, e);
                    }
                }
            }
        });
    }
}
