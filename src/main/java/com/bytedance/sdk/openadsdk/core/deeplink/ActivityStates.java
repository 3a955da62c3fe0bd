package com.bytedance.sdk.openadsdk.core.deeplink;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;

/**
 * The activity tracker the click and deep-link code asks (whether a page is still up, whether
 * the app went to the background, destroy and return listeners). It is made on first use and not
 * put on the application: its resume callback reads a hidden number and throws on every resume,
 * so it sees no activity and answers as a tracker that saw none.
 */
public final class ActivityStates {
    private static final ActivityTracker TRACKER = new ActivityTracker();

    private ActivityStates() {
    }

    public static ActivityTracker getTracker() {
        return TRACKER;
    }

    /** The activity is one the tracker saw resumed and not yet paused. */
    public static boolean isTrackedActivity(Activity activity) {
        return TRACKER.isActivityResumed(activity);
    }

    /**
     * The app went to the background (its last started activity stopped).
     * ActivityTracker.isForeground() gives the tracker's background flag (or the host bridge's
     * answer), so it is what is read here.
     */
    public static boolean isAppInBackground() {
        return TRACKER.isForeground();
    }
}
