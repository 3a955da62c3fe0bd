package com.bytedance.sdk.openadsdk.core.monitor.report;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/** A download controller as the ad's loaders drive it: bound to an ad, then downloading for it. */
public interface AdLoader {

    /** Told when the controller's state changes; the defaults ignore it. */
    interface StateListener {
    }

    void bind(AdModel adModel, JSONObject extras);

    void download(AdModel adModel, JSONObject extras);

    void resume();

    void pause();

    void release();

    void cancel();

    void setClickType(int clickType);

    void setEnabled(boolean enabled);

    void setPaused(boolean paused);

    void setEventListener(AdEvent listener);

    void setStateListener(StateListener listener);
}
