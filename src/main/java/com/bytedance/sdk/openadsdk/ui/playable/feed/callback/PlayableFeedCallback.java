package com.bytedance.sdk.openadsdk.ui.playable.feed.callback;

import org.json.JSONObject;

/** The playable feed ad's host: it gets the ad's info, gives its view's info, and is told when the ad shows, hides or closes. */
public interface PlayableFeedCallback {
    void onAdInfo(JSONObject info);

    JSONObject getViewInfo();

    void onShow(JSONObject viewInfo);

    void onHide(JSONObject viewInfo);

    void onClose();
}
