package com.bytedance.sdk.component.adexpress.render;

/**
 * A rendered ad's view that the ad's video drives: the countdown text as the video plays, and the
 * sound button as the video is muted or not.
 */
public interface SizeListener<T> {
    void updateSubtitle(CharSequence subtitle, int progress, int state, boolean forced);

    void setSoundMute(boolean mute);
}
