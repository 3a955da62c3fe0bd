package com.bytedance.sdk.openadsdk.core.component.reward.manager;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The reward page's side of the network state: whether its end card may show, and the ad whose details it shows.
 */
public interface NetworkUiHandler {
    void setEndCardVisible(boolean visible);

    void bindAdDetail(AdModel adModel);
}
