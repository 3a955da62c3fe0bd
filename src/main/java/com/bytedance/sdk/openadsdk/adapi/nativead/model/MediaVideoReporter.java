package com.bytedance.sdk.openadsdk.adapi.nativead.model;

/**
 * What the host's own player reports of a native ad's video, which the ad sends as its video reports: the video's
 * URL to play, its start, pause, resume, completion and break (at a position, ms), its auto play, its checks and its
 * buffering.
 */
public interface MediaVideoReporter {
    String getVideoUrl();

    void onStart();

    void onPause(long position);

    void onResume(long position);

    void onComplete();

    void onBreak(long position);

    void onAutoPlay();

    void onVideoChecks(int videoChecks, int browserNum);

    void onBuffer(long playDuration, int playPosition, int position);
}
