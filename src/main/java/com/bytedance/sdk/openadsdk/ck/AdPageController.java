package com.bytedance.sdk.openadsdk.ck;

import org.json.JSONObject;

/**
 * The ad page's controller, handed out by the bridge host; the router forwards the page's control calls to it.
 */
public interface AdPageController {
    void yp(JSONObject payload);

    void e(JSONObject payload);

    void ck(JSONObject payload);

    void pm(JSONObject payload);

    void nb();

    void a(JSONObject payload);

    void dq(JSONObject payload);
}
