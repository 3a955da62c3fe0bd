package com.bykv.vk.openvk.component.video.api.controller;

/**
 * An ad view's video, as its container sees it: how long it has been active, whether it plays in the foreground
 * and is ready; and the listeners of its playback and of the user's interaction with it.
 */
public interface ItemVideoController {
    long getActiveTime();

    boolean isForeground();

    boolean isReady();

    interface VideoAdListener {
        void onVideoStart();

        void onVideoProgress(long position, long duration);

        void onVideoComplete();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();
    }

    interface VideoAdInteractionListener {
        void onVideoStatusChanged(int status, int currentPlayPosition);
    }
}
