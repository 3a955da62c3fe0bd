package com.bytedance.sdk.openadsdk.core.player;

/**
 * Player side of a playable ad: the page asks it to pause (PlayToggleHandler).
 */
public interface PlayableCallback {
    void onPause();
}
