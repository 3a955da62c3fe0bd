/*
 * Hears either a finished request's response or the IOException that ended it.
 */
package com.bytedance.sdk.component.stats.api.net;

import java.io.IOException;

public interface ResponseListener {
    void onResponse(HttpRequest request, HttpResponse response);

    void onFailure(HttpRequest request, IOException e);
}
