package com.bytedance.sdk.openadsdk.core.widget.listener;

import org.json.JSONObject;

/**
 * Receives the actions a widget page sends through the JS bridge (WidgetActionHandler): click,
 * close, refresh, skip and reward. The argument carries the action's extra data and may be null.
 */
public interface WidgetListener {
    void onClick(JSONObject extra);

    void onClose(JSONObject extra);

    void onRefresh();

    void onSkip(JSONObject extra);

    void onReward(JSONObject extra);
}
