/*
 * Tracks the host app's activity lifecycle to decide when the app moves between foreground and
 * background, remember the top activity, and trigger session and usage reporting. Started
 * activities are counted by their toString value. The first start after the count reaches zero
 * fires foreground callbacks, and the stop that empties it sets the background flag and fires
 * background callbacks. A resume opens a session timestamp that the task posted by reportSession
 * closes and clears. A destroy notifies registered renderers, drops the activity if it was the top
 * one, and runs any tasks queued for it through addDestroyTask.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.AdRenderer;
import com.bytedance.sdk.component.cache2.StatsUploader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.AppStateHandler;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.monitor.app.ForegroundReporter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts false. It is set to true when the last started activity stops, and back to false when
     * an activity not yet in the started list starts.
     */
    private final AtomicBoolean inBackground = new AtomicBoolean(false);
    /**
     * Hash codes of activities that have resumed. Entries leave only on destroy, so an activity
     * stays listed while it is paused or stopped.
     */
    private final HashSet<Integer> resumedActivityHashes = new HashSet<>();

    /**
     * Keeps a weak reference to the current activity.
     */
    private volatile WeakReference<Activity> activityRef;

    /**
     * Session bounds in milliseconds plus the open flag, shared statically by every instance. The
     * start is written only when no session is open, and the flag is cleared inside the reporting
     * task.
     */
    public static long sessionStartTime;
    public static long sessionEndTime;
    public static boolean sessionStarted;

    /**
     * Asks the SDK bridge first and returns its Boolean answer. With no bridge, or if the call
     * throws (including a null result failing to unbox), it returns the current value of the
     * inBackground flag instead.
     */
    private boolean checkBridgeForeground() {
        Bridge bridge = SdkSettings.getInstance().getBridge();
        if (null != bridge) {
            try {
                return (boolean) bridge.call(2, null, Boolean.class);
            } catch (Exception ignored) {
            }
        }
        return inBackground.get();
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    /**
     * Renderers are held weakly so this tracker does not keep them alive. References whose
     * renderer has been cleared are skipped on destroy but are not pruned from the list.
     */
    private volatile CopyOnWriteArrayList<WeakReference<AdRenderer>> expressRefs;
    private volatile LifecycleListener lifecycleListener;
    private volatile VisibilityListener visibilityListener;
    private volatile CopyOnWriteArrayList<VisibilityListener> visibilityListeners;

    public interface VisibilityListener {
        void onBackground();

        void onForeground();
    }

    public interface LifecycleListener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onCreate();

        void onDestroy();
    }

    public ActivityTracker() {
        expressRefs = new CopyOnWriteArrayList<>();
        visibilityListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Keys are activity.toString() values, so an activity is counted once no matter how many times
     * it starts before it stops.
     */
    private final ArrayList<String> startedActivities = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (lifecycleListener != null) {
            lifecycleListener.onCreate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This check runs before the flag is cleared below, so foreground callbacks fire only on a
        // return from background and not on the very first start.
        if (inBackground.get()) {
            dispatchVisibility(true);
        }
        // Only a newly seen activity clears the background flag and reports foreground. A repeated
        // start of an activity already in the list changes nothing here.
        if (!startedActivities.contains(activity.toString())) {
            startedActivities.add(activity.toString());
            inBackground.set(false);
            ForegroundReporter.onForeground();
        }
        reportPreviousSession();

        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        DisplayUtils.updateActivity(activity);
    }

    /**
     * Sends onForeground or onBackground first to the single listener set by
     * setVisibilityListener, then to each listener in the list. An exception stops the remaining
     * listeners for that dispatch and is swallowed.
     */
    private void dispatchVisibility(boolean visible) {
        try {
            if (visible) {
                if (visibilityListener != null) {
                    visibilityListener.onForeground();
                }
                for (VisibilityListener VisibilityListener : visibilityListeners) {
                    if (VisibilityListener != null) {
                        VisibilityListener.onForeground();
                    }
                }
            } else {
                if (visibilityListener != null) {
                    visibilityListener.onBackground();
                }
                for (VisibilityListener VisibilityListener : visibilityListeners) {
                    if (VisibilityListener != null) {
                        VisibilityListener.onBackground();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            resumedActivityHashes.add(activity.hashCode());
        }
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
        StatsUploader.report(AppContext.getContext(), Integer.parseInt(decrypt_string.decrypt(new int[]{
                15424, 113, 115, 119, 113
        })));

        // Opens a session only if none is open, so several resumes before the next report keep the
        // first start time.
        if (!sessionStarted) {
            sessionStartTime = System.currentTimeMillis();
            sessionStarted = true;
        }
        AppStateHandler.notifyResumed();
        // Replaced on every resume, so it points at the most recently resumed activity until that
        // activity is destroyed.
        activityRef = new WeakReference<Activity>(activity);
        SdkSettings.getInstance().setTopActivity(activity);
        // Usage recording and intent tracking are skipped while tracking is disabled. The
        // listener, session and top-activity updates above still happen.
        if (!SdkSettings.getInstance().isTrackingDisabled()) {
            if (activity != null && activity.getComponentName() != null) {
                ActivityRecorder.getInstance().onResume(activity.getComponentName().getClassName());
            }
            if (null != activity && null != activity.getIntent()) {
                AppLaunchTracker.getInstance().trackIntent(activity.getIntent());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
        if (!SdkSettings.getInstance().isTrackingDisabled()) {
            if (activity != null && activity.getComponentName() != null) {
                ActivityRecorder.getInstance().onPause(activity.getComponentName().getClassName());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity whose start this tracker did not see is not in the list, so its stop changes
        // neither the count nor the background state.
        if (startedActivities.contains(activity.toString())) {
            startedActivities.remove(activity.toString());
            // Only the stop that empties the list marks the app as background. For example, with
            // two activities started, stopping the first leaves one entry and nothing changes.
            if (startedActivities.size() == 0) {
                inBackground.set(true);
                ForegroundReporter.onBackground();
                dispatchVisibility(false);
            }
        }
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
        // Called on every stop. Whether a report is actually posted depends on the isForeground
        // check inside reportSession.
        reportSession();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            resumedActivityHashes.remove(activity.hashCode());
        }
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
        // Each live renderer is told about the destroy. One that throws is logged, and the loop
        // continues with the rest.
        if (expressRefs != null && expressRefs.size() > 0) {
            for (WeakReference<AdRenderer> ref : expressRefs) {
                if (ref != null && ref.get() != null) {
                    try {
                        ref.get().onActivityDestroyed(activity);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared only when the destroyed activity is the one currently referenced, so destroying
        // an activity that is not on top leaves the top activity in place.
        if (this.activityRef != null && activityRef.get() == activity) {
            activityRef = null;
            SdkSettings.getInstance().setTopActivity(null);
        }
        if (null != activity) {
            int activityHashcode = activity.hashCode();
            // Uses the same lock as addDestroyTask. The tasks run while the lock is held, and then
            // the whole set is removed, so a queued task runs once for that destroy.
            synchronized (destroyTasks) {
                Set<Runnable> set = destroyTasks.get(activityHashcode);
                if (set != null) {
                    for (Runnable runnable : set) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    destroyTasks.remove(activityHashcode);
                }
            }
        }
    }

    public boolean isForeground() {
        return checkBridgeForeground();
    }

    /**
     * Returns whether the current activity's decor view has window focus. It returns defaultValue
     * when there is no reference, the activity has been collected, or the activity has no window.
     */
    public boolean isWindowFocused(boolean defaultValue) {
        if (this.activityRef == null) {
            return defaultValue;
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return defaultValue;
        }
        final Window window = activity.getWindow();
        if (null == window) {
            return defaultValue;
        }
        View decorView = window.getDecorView();
        return decorView.hasWindowFocus();
    }

    /**
     * Matches by hash code only. Because the hash stays recorded until destroy, this also returns
     * true for a paused or stopped activity.
     */
    public boolean isActivityResumed(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (resumedActivityHashes.contains(activity.hashCode())) {
            return true;
        }
        return false;
    }

    /**
     * Reports the finished session.
     */
    private void reportSession() {
        if (SdkSettings.getInstance().isTrackingDisabled()) {
            return;
        }
        // Without a bridge, isForeground returns the inBackground flag, so in that case the task
        // is posted only on the stop that put the app into background.
        if (isForeground()) {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{
                    32403, 225, 246, 227, 252, 225, 231, 192, 247, 248, 198, 224, 246, 199, 250, 254, 246
            })) {
                @Override
                public void run() {
                    // The flag is cleared first so the next resume opens a fresh session. Times
                    // are sent in whole seconds: a start of 5,400 ms and an end of 65,900 ms
                    // become 5 and 65.
                    sessionStarted = false;
                    sessionEndTime = System.currentTimeMillis();
                    // A sessionFlag of true yields 0 and false yields 1. The flag is reset to
                    // false after the report is sent.
                    int crash = HandlerHolder.sessionFlag.get() ? 0 : 1;
                    EventReporter.getInstance().reportSession(sessionStartTime / 1000, sessionEndTime / 1000, crash);
                    HandlerHolder.sessionFlag.set(false);
                }
            });
        }
    }

    private void reportPreviousSession() {
        if (SdkSettings.getInstance().isTrackingDisabled()) {
            return;
        }
        ThreadUtils.cancelTask(new NamedRunnable(decrypt_string.decrypt(new int[]{
                28389, 144, 149, 137, 138, 132, 129, 186, 129, 149, 137
        })) {
            @Override
            public void run() {
                KeyValueStore inst = AppSettings.getStore();
                long timeMilso = inst.getLong(decrypt_string.decrypt(new int[]{
                        37490, 1, 19, 4, 23, 45, 22, 2, 30, 45, 1, 7, 17, 17, 23, 1, 1, 45, 6, 27, 31, 23
                }), 0L);
                // A stored time of zero or less, including the 0 default when the key is missing,
                // means there is nothing to report.
                if (timeMilso <= 0) {
                    return;
                }

                long diff = System.currentTimeMillis() - timeMilso;
                // Reports only when the stored time is in the past and less than 24 hours
                // (86,400,000 ms) ago. A clock set back behind the stored time gives diff <= 0 and
                // is skipped.
                if (diff >= 24 * 60 * 60 * 1000 || diff <= 0) {
                    return;
                }

                String typesJson = inst.getString(decrypt_string.decrypt(new int[]{
                        23074, 81, 67, 84, 71, 125, 70, 82, 78, 125, 81, 87, 65, 65, 71, 81, 81, 125, 67, 70, 125, 86, 67, 69
                }), decrypt_string.decrypt(new int[]{
                        18164
                }));

                String countJson = inst.getString(decrypt_string.decrypt(new int[]{
                        23359, 76, 94, 73, 90, 96, 91, 79, 83, 96, 76, 74, 92, 92, 90, 76, 76, 96, 82, 94, 75, 90, 77, 86, 94, 83, 82, 90, 75, 94
                }), decrypt_string.decrypt(new int[]{
                        18164
                }));

                // Both stored strings must be non-empty. diff is passed along as the elapsed
                // milliseconds since the stored time.
                if (!TextUtils.isEmpty(typesJson) && !TextUtils.isEmpty(countJson)) {
                    AdEventSender.reportLongPayload(diff, typesJson, countJson);
                }
            }
        });
    }


    public void setLifecycleListener(LifecycleListener listener) {
        lifecycleListener = listener;
    }

    /**
     * There is no duplicate check, so adding the same renderer twice notifies it twice on each
     * destroy.
     */
    public void addExpressRef(AdRenderer express) {
        WeakReference<AdRenderer> expressRef = new WeakReference<AdRenderer>(express);
        expressRefs.add(expressRef);
    }

    /**
     * Removes only the first reference whose referent is this exact renderer and returns whether
     * one was removed.
     */
    public boolean removeExpressRef(AdRenderer express) {
        // WeakReference has no value equality, so match by referent
        for (WeakReference<AdRenderer> expressRef : expressRefs) {
            if (expressRef != null && expressRef.get() == express) {
                return expressRefs.remove(expressRef);
            }
        }
        return false;
    }

    /**
     * The duplicate check uses equals, so a listener already in the list is not added again. The
     * single listener from setVisibilityListener is kept separately, so a listener set there and
     * also added here gets each event twice.
     */
    public void addVisibilityListener(VisibilityListener listener) {
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void clearLifecycleListener() {
        if (lifecycleListener != null) {
            lifecycleListener = null;
        }
    }

    /**
     * Tasks to run when an activity is destroyed, keyed by the activity's hash code and guarded by
     * synchronizing on this array.
     */
    private SparseArray<Set<Runnable>> destroyTasks = new SparseArray<>();

    /**
     * Returns false for a null activity or when the same runnable is already queued for it, and
     * true when the runnable is newly added.
     */
    public boolean addDestroyTask(Activity act, Runnable runnable) {
        if (null == act) {
            return false;
        }
        int actHashCode = act.hashCode();
        synchronized (destroyTasks) {
            Set<Runnable> set = destroyTasks.get(actHashCode);
            if (set == null) {
                set = new HashSet<>();
                destroyTasks.put(actHashCode, set);
            }
            return set.add(runnable);
        }
    }

    public void flushLocalCache() {
        ActivityRecorder.getInstance().flush();
    }
}
