package com.bytedance.sdk.openadsdk.core.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;

/**
 * The activity tracker the click and deep-link code asks (whether a page is still up, whether
 * the app went to the background, destroy and return listeners). It is made on first use and
 * registered on the SDK's application once the context is known; a host may hand in its own.
 */
public final class ActivityStates {
    private static volatile ActivityTracker tracker;

    private ActivityStates() {
    }

    /** The tracker, null while the SDK has no application context. */
    public static ActivityTracker getTracker() {
        ActivityTracker current = tracker;
        if (current != null) {
            return current;
        }
        synchronized (ActivityStates.class) {
            if (tracker == null) {
                Context context = AppContext.getContext();
                Context app = context == null ? null : context.getApplicationContext();
                if (app instanceof Application) {
                    ActivityTracker made = new ActivityTracker();
                    ((Application) app).registerActivityLifecycleCallbacks(made);
                    tracker = made;
                }
            }
            return tracker;
        }
    }

    public static void setTracker(ActivityTracker activityTracker) {
        tracker = activityTracker;
    }

    /** The activity is one the tracker saw resumed and not yet paused. */
    public static boolean isTrackedActivity(Activity activity) {
        ActivityTracker current = getTracker();
        return current != null && current.isActivityResumed(activity);
    }

    /**
     * The app went to the background (its last started activity stopped); true without a
     * tracker. ActivityTracker.isForeground() gives the tracker's background flag (or the host
     * bridge's answer), so it is what is read here.
     */
    public static boolean isAppInBackground() {
        ActivityTracker current = getTracker();
        return current == null || current.isForeground();
    }
}
