package com.bytedance.sdk.openadsdk.core.video.player2;

/**
 * The ad video player's state as the reward page and click handling read it (started, position,
 * muted, play state), plus the bottom bar's notices to the player.
 */
public interface VideoPlayState {
    boolean isStarted();

    long getPosition();

    boolean isMuted();

    int getState();

    void onCloseAnimationEnd();

    void onBottomBarHidden();
}
