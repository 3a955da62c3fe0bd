/*
 * Tracks whether the app has a started activity by listening to activity lifecycle callbacks
 * registered once on the Application, and tells Callback listeners when it moves to the foreground
 * or background. The lifecycle callbacks update the shared activityHash and paused fields. A zero
 * activityHash means no activity is tracked, so the next start or resume dispatches onForeground,
 * and stopping the tracked activity dispatches onBackground. isForeground falls back to a
 * process-name check until the first dispatch sets the state. register must be called with the
 * Application before any transition is observed.
 */
package com.ss.android.socialbase.downloader.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that follows activity lifecycle callbacks to track foreground state and
 * notifies Callback listeners on each transition.
 */
public class ActivityTracker {
    private Application app;

    private final List<Callback> callbacks = new ArrayList<>();
    // -1 not yet known, 1 foreground, 0 background
    private volatile int foregroundState = -1;
    private volatile boolean paused = false;
    private int activityHash;
    private WeakReference<Activity> activityRef;
    private Observer observer;

    private ActivityTracker() { }

    public static ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    public void register(Context ctx) {
        // The unsynchronized early return skips the lock on repeat calls; a context that is not an
        // Application, such as an Activity, registers nothing.
        if (app != null || !(ctx instanceof Application)) return;
        synchronized (this) {
            // Rechecked under the lock so two racing callers add the lifecycle callbacks only
            // once.
            if (app == null) {
                app = (Application) ctx;
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    public void setObserver(Observer o) {
        this.observer = o;
    }

    public boolean isForeground() {
        int state = foregroundState;
        // Until a dispatch sets the state, the answer comes from checkAppForeground and is cached
        // as 1 or 0, so later calls do not recheck.
        if (state == -1) {
            state = checkAppForeground() ? 1 : 0;
            foregroundState = state;
        }
        return state == 1;
    }

    public boolean isResumed() {
        // Reports false between onActivityPaused and the next start, resume or stop, even while
        // the app counts as foreground.
        return isForeground() && !paused;
    }

    public void addCallback(Callback cb) {
        if (cb == null) return;
        synchronized (callbacks) {
            // Listeners equal to one already present are dropped, so each listener is notified
            // once per transition.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
        }
    }

    public void removeCallback(Callback cb) {
        synchronized (callbacks) {
            callbacks.remove(cb);
        }
    }

    private void dispatchForeground() {
        // The state is set before listeners run, so a listener that calls isForeground sees the
        // new value; listeners run on the calling thread, outside the callbacks lock.
        foregroundState = 1;
        Object[] snap = snapshotCallbacks();
        if (snap != null) {
            for (Object cb : snap) ((Callback) cb).onForeground();
        }
    }

    private void dispatchBackground() {
        foregroundState = 0;
        Object[] snap = snapshotCallbacks();
        if (snap != null) {
            for (Object cb : snap) ((Callback) cb).onBackground();
        }
    }

    private Object[] snapshotCallbacks() {
        // Copying under the lock lets listeners add or remove callbacks while being notified; an
        // empty list returns null so dispatch skips the loop.
        synchronized (callbacks) {
            return callbacks.size() > 0 ? callbacks.toArray() : null;
        }
    }

    /**
     * Returns true when the current process name equals the package name, and false when register
     * has not run or any call throws.
     */
    private boolean checkAppForeground() {
        try {
            if (app == null) return false;
            ActivityManager am =
                    (ActivityManager) app.getSystemService(decrypt_string.decrypt(new int[]{30680, 185, 187, 172, 177, 174, 177, 172, 161}));
            String pkgName = DownloadUtils.getCurrentProcessName(app);
            return TextUtils.equals(app.getPackageName(), pkgName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
                @Override public void onActivityDestroyed(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityRef = new WeakReference<>(activity);
                    // A zero old hash means nothing was tracked (initial state, or the tracked
                    // activity stopped), so this start is a return to foreground. Example: A
                    // stops, the hash resets to 0 and onBackground fires; B starts, old is 0 and
                    // onForeground fires.
                    int old = activityHash;
                    activityHash = activity != null ? activity.hashCode() : old;
                    paused = false;
                    if (old == 0) dispatchForeground();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    int old = activityHash;
                    paused = false;
                    activityHash = activity != null ? activity.hashCode() : old;
                    // A resume with nothing tracked also counts as a return to foreground.
                    if (old == 0) dispatchForeground();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    paused = true;
                    // Adopts the paused activity when none is tracked, so its later stop can
                    // dispatch background.
                    if (activityHash == 0 && activity != null) {
                        activityHash = activity.hashCode();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only the stop of the most recently started or resumed activity counts. When
                    // A hands off to B, B starts before A stops, so A's hash no longer matches and
                    // no background event fires.
                    if (activity != null && activity.hashCode() == activityHash) {
                        activityHash = 0;
                        dispatchBackground();
                    }
                    // Cleared on every stop, so after a stop isResumed depends only on the
                    // foreground state.
                    paused = false;
                }
            };

    public interface Observer {

    }

    public interface Callback {
        void onForeground();
        void onBackground();
    }

}
