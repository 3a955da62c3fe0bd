package com.bytedance.sdk.component.adexpress.cache;

import android.webkit.WebResourceResponse;

/**
 * A WebView resource looked up in the template cache: where it was found (1 in the template, 2 by
 * url, 3 by name; 4 and 6 not listed) and the response to serve, null when no file was found.
 */
public class ResourceResult {
    private int type;
    private WebResourceResponse response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WebResourceResponse getResponse() {
        return response;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
