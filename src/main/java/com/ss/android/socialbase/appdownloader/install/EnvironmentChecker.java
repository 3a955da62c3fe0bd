/*
 * Inspects the host app. isDebuggable reads the FLAG_DEBUGGABLE bit of its ApplicationInfo.
 * checkEnvironment asks PackageManager for each required service and activity component, and a
 * NameNotFoundException marks that component as not declared in the manifest.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.RetryJobSchedulerService;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.log.DownloadLogger;

/**
 * Checks of the host app: whether it is a debuggable build, and whether its manifest declares the
 * services and screens the APK downloader starts.
 */
public class EnvironmentChecker {

    private static final String TAG = EnvironmentChecker.class.getSimpleName();

    public static boolean isDebuggable(Context context) {
        // A null context, or a null ApplicationInfo below, reads as not debuggable.
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Logs each component the manifest lacks; returns true when all are declared.
     */
    public static boolean checkEnvironment(Context context) {
        // Without a context nothing can be looked up, so the environment counts as incomplete.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Starts true and only flips to false. One missing component makes the result false, yet
        // both loops still run to the end and log every other missing one.
        boolean complete = true;
        Class<?>[] services = {DownloadHandlerService.class, RetryJobSchedulerService.class};
        for (Class<?> service : services) {
            try {
                // Flags 0 asks for no extra metadata. The returned info is not used; only whether
                // the lookup throws matters.
                pm.getServiceInfo(new ComponentName(context, service), 0);
            } catch (PackageManager.NameNotFoundException e) {
                complete = false;
                DownloadLogger.logWarn(TAG, service.getName());
            }
        }
        Class<?>[] activities = {DownloadTaskDeleteActivity.class, JumpUnknownSourceActivity.class};
        for (Class<?> activity : activities) {
            try {
                pm.getActivityInfo(new ComponentName(context, activity), 0);
            } catch (PackageManager.NameNotFoundException e) {
                complete = false;
                DownloadLogger.logWarn(TAG, activity.getName());
            }
        }
        return complete;
    }
}
