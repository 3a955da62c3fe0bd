/*
 * Shows one shared confirmation AlertDialog and gathers every caller that asks while it is up into
 * a static pending list. notifyPendingCallbacks answers all of them together. The negative button
 * and the back key answer with failure. The positive button opens a permission page through a
 * headless AutoStartFragment. isNotificationEnabled reads the current notification setting from
 * the app context. The dialog and the pending list are static and are guarded by the class lock in
 * the synchronized methods.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceIdUtils;
import com.ss.android.socialbase.appdownloader.callback.DownloadCallback;
import com.ss.android.socialbase.appdownloader.view.AutoStartFragment;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialogHelper {

    /**
     * The same tag is used both to find an existing AutoStartFragment and to add a new one, so
     * this path reuses one fragment per activity.
     */
    private static final String TAG = "ut";

    /**
     * Holds the fragment from the most recent showPermissionFragment call; each call reassigns it.
     */
    private static AutoStartFragment permissionFragment;
    /**
     * The single dialog that all callers share; it is null before the first prompt and after an
     * answer clears it.
     */
    private static AlertDialog activeDialog;
    /**
     * Callers waiting for the dialog's outcome; notifyPendingCallbacks empties the list.
     */
    private static List<DownloadCallback> pendingCallbacks = new ArrayList<>();

    public static boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(DownloaderHub.getAppContext()).areNotificationsEnabled();
        } catch (Throwable th) {
            th.printStackTrace();
            // If the check throws, notifications are reported as enabled.
            return true;
        }
    }

    /**
     * True while the prompt is on screen.
     */
    public static synchronized boolean isShowing() {
        return activeDialog != null && activeDialog.isShowing();
    }

    /**
     * Cancels the shared dialog and answers each waiting caller once with onSuccess or onFail. The
     * list is copied and cleared before any callback runs, so a callback that calls showDialog
     * again joins a new round instead of this one. Java locks are reentrant, so that nested call
     * does not deadlock. A throwable from one callback ends the loop, and the remaining callers
     * are not answered because the list is already empty.
     */
    public static synchronized void notifyPendingCallbacks(boolean success) {
        try {
            AlertDialog alertDialog = activeDialog;
            if (alertDialog != null) {
                alertDialog.cancel();
                activeDialog = null;
            }
            List<DownloadCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (DownloadCallback downloadCallback : callbacks) {
                if (downloadCallback != null) {
                    if (success) {
                        downloadCallback.onSuccess();
                    } else {
                        downloadCallback.onFail();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Queues the callback and shows the dialog only if none is showing, so concurrent requests
     * share one dialog and one answer. A null callback is ignored. A null or finishing activity
     * fails only this caller, at once. Any throwable while building the dialog fails every queued
     * caller.
     */
    public static synchronized void showDialog(final Activity activity, final DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            return;
        }
        try {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    Context appContext = DownloaderHub.getAppContext();

                    // The four ids for the title, message, positive label and negative label are
                    // looked up by resource name in the app context, not in the activity.
                    int title = ResourceIdUtils.findIdentifierInContext(appContext,
                            decrypt_string.decrypt(new int[]{482, 150, 150, 189, 131, 146, 146, 134,
                                    141, 149, 140, 142, 141, 131, 134, 135, 144, 189, 140,
                                    141, 150, 139, 132, 139, 129, 131, 150, 139, 141, 140, 189, 144,
                                    135, 147, 151, 135, 145, 150, 189, 150, 139, 150, 142, 135}));
                    int content = ResourceIdUtils.findIdentifierInContext(DownloaderHub.getAppContext(),
                            decrypt_string.decrypt(new int[]{16687, 91, 91, 112, 78, 95, 95, 75, 64,
                                    88, 65, 67, 64, 78, 75, 74, 93, 112, 65, 64, 91,
                                    70, 73, 70, 76, 78, 91, 70, 64, 65, 112, 93, 74, 94,
                                    90, 74, 92, 91, 112, 66, 74, 92, 92, 78, 72, 74}));

                    int positive = ResourceIdUtils.findIdentifierInContext(DownloaderHub.getAppContext(),
                            decrypt_string.decrypt(new int[]{20194, 150, 150, 189, 131, 146, 146, 134,
                                    141, 149, 140, 142, 141, 131, 134, 135, 144, 189, 140,
                                    141, 150, 139, 132, 139, 129, 131, 150, 139, 141, 140, 189,
                                    144, 135, 147, 151, 135, 145, 150, 189, 128, 150, 140, 189,
                                    155, 135, 145}));

                    int negative =
                            ResourceIdUtils.findIdentifierInContext(DownloaderHub.getAppContext(),
                                    decrypt_string.decrypt(new int[]{6730, 62, 62, 21, 43, 58, 58, 46,
                                            37, 61, 36, 38, 37, 43, 46, 47, 56, 21, 36, 37, 62,
                                            35, 44, 35, 41, 43, 62, 35, 37, 36, 21, 56, 47, 59,
                                            63, 47, 57, 62, 21, 40, 62, 36, 21, 36, 37}));

                    // The callback is queued before the check below, so when a dialog is already
                    // showing it joins that round and no second dialog opens.
                    pendingCallbacks.add(downloadCallback);
                    AlertDialog alertDialog = activeDialog;
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        // setCancelable(false) stops back presses and outside touches from
                        // dismissing the dialog, which leaves the back key to the key listener
                        // below.
                        activeDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The permission page answers every queued caller, also when it
                                // can't be opened.
                                NotificationDialogHelper.showPermissionFragment(activity, new DownloadCallback() {
                                    public void onSuccess() {
                                        NotificationDialogHelper.notifyPendingCallbacks(true);
                                    }

                                    public void onFail() {
                                        NotificationDialogHelper.notifyPendingCallbacks(false);
                                    }
                                });
                                // The dialog is cancelled and cleared here, but the callers stay
                                // queued until the permission page reports back.
                                dialogInterface.cancel();
                                activeDialog = null;
                            }
                        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // notifyPendingCallbacks cancels the dialog as well as failing
                                // every queued caller.
                                NotificationDialogHelper.notifyPendingCallbacks(false);
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                // 4 is the back key; it is consumed and treated as a refusal on release
                                if (keyCode != 4) {
                                    return false;
                                }
                                if (keyEvent.getAction() == 1) {
                                    NotificationDialogHelper.notifyPendingCallbacks(false);
                                }
                                // Returning true on both press and release keeps the dialog's
                                // default back handling from seeing either event.
                                return true;
                            }
                        }).setCancelable(false).show();
                        return;
                    }
                    return;
                }
            }
            // Reached only when the activity is null or finishing; just this caller fails, and it
            // is never queued.
            downloadCallback.onFail();
        } catch (Throwable th) {
            th.printStackTrace();
            // Every queued caller fails, including this one if it was added before the throw.
            notifyPendingCallbacks(false);
        }
    }

    /**
     * Attaches a headless AutoStartFragment, reusing one found by tag, and asks it to open the
     * permission page. Unlike the other methods it is not synchronized. When there is no usable
     * activity or anything throws, it calls onSuccess rather than onFail, so the queued callers
     * are released as successful.
     */
    public static void showPermissionFragment(Activity activity, DownloadCallback downloadCallback) {
        try {
            if (activity == null || activity.isFinishing()) {
                downloadCallback.onSuccess();
                return;
            }
            FragmentManager fragmentManager = activity.getFragmentManager();
            AutoStartFragment autoStartFragment = (AutoStartFragment) fragmentManager.findFragmentByTag(TAG);
            permissionFragment = autoStartFragment;
            if (autoStartFragment == null) {
                permissionFragment = new AutoStartFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. executePendingTransactions attaches the fragment at once, so
                // openPermissionPage runs on an attached fragment; a failure there is only logged.
                fragmentManager.beginTransaction().add(permissionFragment, TAG).commitAllowingStateLoss();
                try {
                    fragmentManager.executePendingTransactions();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            // The callback passed in is not called on this path.
            permissionFragment.openPermissionPage();
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                downloadCallback.onSuccess();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
