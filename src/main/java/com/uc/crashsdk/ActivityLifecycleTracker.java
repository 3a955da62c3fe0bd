/*
 * Tracks activity lifecycle callbacks to keep an app-wide record of which activities are visible.
 * Started and resumed store state 1, created, paused and stopped store state 2, and destroyed
 * removes the entry. Each change updates CrashStateManager.activityStates under a lock on that map
 * and recomputes foreground status, whose changes and the moment the map becomes empty are
 * reported to CrashStateManager.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.file.LogUtil;

import java.util.Map;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity, 2);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        trackActivity(activity, 1);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        trackActivity(activity, 1);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        trackActivity(activity, 2);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        trackActivity(activity, 2);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashReporter.ensureInitialized();
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.remove(activity);
                updateForeground(2);
            }
        }
    }

    /**
     * Code 1 records the activity's short component name as the current id, and any other code
     * stores a fixed decoded value. The id is applied before the auto-detect check, so it updates
     * even when lifecycle tracking is off.
     */
    private void trackActivity(Activity activity, int event) {
        if (1 == event) {
            CrashStateManager.currentAppId = activity.getComponentName().flattenToShortString();
        } else {
            CrashStateManager.currentAppId = decrypt_string.decrypt(new int[]{0X3F5});
        }
        CrashStateManager.applyAppId();
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashReporter.ensureInitialized();
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.put(activity, event);
                //按照共有逻辑，更新一下全局的前台标记
                updateForeground(event);
            }
        }
    }

    /**
     * Both start false, so a first scan finding no visible activity reports no change.
     */
    private boolean foreground = false;
    private boolean stackEmpty = false;

    private void updateForeground(int event) {
        // When this returns true the method only logs and returns, leaving both flags and the
        // session untouched.
        if (CrashReporter.isEnabled()) {
            LogUtil.info(decrypt_string.decrypt(new int[] {0X9595, 0XF6, 0XE7, 0XF4, 0XE6, 0XFD, 0XE6, 0XF1, 0XFE}), decrypt_string.decrypt(new int[] {0X15D2, 0X89, 0X9E, 0XBB, 0XB4, 0XB7, 0X91, 0XAB, 0XB1, 0XBE, 0XB7, 0X8F, 0XF2, 0XBB, 0XB5, 0XBC, 0XBD, 0XA0, 0XB7, 0XF2, 0XA1, 0XA6, 0XB3, 0XA6, 0XB7, 0XF2, 0XB1, 0XBA, 0XB3, 0XBC, 0XB5, 0XB7, 0XF2, 0XA5, 0XBA, 0XBB, 0XBE, 0XB7, 0XF2, 0XB1, 0XA0, 0XB3, 0XA1, 0XBA, 0XBB, 0XBC, 0XB5}));
            return;
        }
        boolean newForeground;
        // Event 1 means foreground without scanning; otherwise, e.g. a pause while another
        // activity is still in state 1, the scan finds it and keeps foreground true.
        if (1 == event) {
            newForeground = true;
        } else {
            //检查一下是否有前台的Activity，显示可见或者Resume状态
            newForeground = false;
            for (Map.Entry<Activity, Integer> entry : CrashStateManager.activityStates.entrySet()) {
                Integer value = (Integer) entry.getValue();
                if (null != value && value.intValue() == 1) {
                    newForeground = true;
                    break;
                }
            }
        }
        if (this.foreground != newForeground) {
            CrashStateManager.onForegroundChanged(newForeground);
            this.foreground = newForeground;
        }

        // A session starts only on the change to empty, such as when the last tracked activity is
        // destroyed; refilling the map just resets the flag.
        boolean newStackEmpty = CrashStateManager.activityStates.isEmpty();
        if (this.stackEmpty != newStackEmpty) {
            if (newStackEmpty) {
                CrashStateManager.startSession();
            }
            this.stackEmpty = newStackEmpty;
        }
    }

}
