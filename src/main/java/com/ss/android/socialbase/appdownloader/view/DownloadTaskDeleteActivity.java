/*
 * Shows a window made fully transparent that holds one confirmation dialog for a download task,
 * picked by an integer id from the launching intent. Each onResume reads the current intent,
 * builds the dialog once through showDeleteDialog, and then either shows the stored dialog again
 * or finishes when nothing was built. The dialog has two modes. Normally the positive button
 * cancels the task through cancelDownload. In pause mode the positive button pauses the task,
 * marks it Wi-Fi only and resumes it, while the negative button cancels it. Every button and the
 * cancel path finish the activity.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.appdownloader.depend.PendingDialog;
import com.ss.android.socialbase.appdownloader.ResourceIdUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.reserve.DefaultDialogBuilder;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class DownloadTaskDeleteActivity extends Activity {
    /**
     * Refreshed from getIntent() on every onResume; showDeleteDialog reads the download id from
     * it.
     */
    private Intent intent;
    /**
     * Built at most once per activity instance, because showDeleteDialog returns early once this
     * is non-null; later resumes only show it again.
     */
    private PendingDialog pendingDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume reads it, but a dialog that already exists is
        // not rebuilt for the new download id.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0 hides the activity's own window, so only the dialog is visible.
        lp.alpha = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.intent = getIntent();
        showDeleteDialog();
        // No dialog, because the info was missing, the title was empty or an exception was thrown,
        // means finish at once. A dialog that exists but is hidden is shown again. One that is
        // already showing is left as is.
        if (this.pendingDialog == null || this.pendingDialog.isShowing()) {
            if (this.pendingDialog == null) {
                finish();
            }
        } else {
            this.pendingDialog.show();
        }
    }

    private void showDeleteDialog() {
        if (this.pendingDialog == null && this.intent != null) {
            try {
                // A missing extra gives id 0, which is then looked up like any other id.
                final int downloadId = this.intent.getIntExtra(decrypt_string.decrypt(new int[]{30018, 39, 58, 54, 48, 35, 29, 33, 46, 43, 33, 41, 29, 38, 45, 53, 44, 46, 45, 35, 38, 29, 43, 38, 49}), 0);
                final DownloadInfo downloadInfo = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
                // Returning without a dialog makes onResume finish the activity.
                if (downloadInfo == null) {
                    return;
                }
                String appName = downloadInfo.getTitle();
                // An empty title logs a warning and builds no dialog, so the activity closes.
                if (TextUtils.isEmpty(appName)) {
                    Log.w(decrypt_string.decrypt(new int[]{555, 111, 78, 71, 78, 95, 78, 106, 72, 95, 66, 93, 66, 95, 82}), decrypt_string.decrypt(new int[]{13943, 58, 30, 4, 4, 30, 25, 16, 87, 22, 7, 7, 57, 22, 26, 18, 76, 87, 4, 28, 30, 7, 7, 30, 25, 16, 87, 31, 22, 25, 19, 27, 18}));
                    return;
                }
                // The string resource is formatted with the task title as its only argument.
                String formatString = String.format(getString(ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{58851, 151, 151, 188, 130, 147, 147, 135, 140, 148, 141, 143, 140, 130, 135, 134, 145, 188, 141, 140, 151, 138, 133, 138, 128, 130, 151, 138, 140, 141, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 135, 134, 143, 134, 151, 134}))), new Object[]{appName});
                AppDownloadDialogFactory dialogFactory = AppDownloadManager.getInstance().getEventCallback();
                DownloadDialogBuilder dialogBuilder = null;
                // A factory registered with AppDownloadManager may supply its own builder; when
                // there is none, or it returns null, the default builder is used.
                if (dialogFactory != null) {
                    dialogBuilder = dialogFactory.createDialogBuilder(this);
                }
                if (dialogBuilder == null) {
                    dialogBuilder = new DefaultDialogBuilder(this);
                }
                if (dialogBuilder == null) {
                    return;
                }
                int titleResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{10149, 209, 209, 250, 196, 213, 213, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 250, 209, 204, 213}));
                int positiveTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{2222, 218, 218, 241, 207, 222, 222, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 241, 194, 207, 204, 203, 194, 241, 193, 197}));
                int negativeTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{15409, 69, 69, 110, 80, 65, 65, 85, 94, 70, 95, 93, 94, 80, 85, 84, 67, 110, 93, 80, 83, 84, 93, 110, 82, 80, 95, 82, 84, 93}));
                boolean showPause = false;
                String message = formatString;
                // Pause mode needs all three: the per-download setting equals 1, the network is
                // mobile, and current bytes differ from total bytes. Example: 40 of 100 bytes on
                // mobile with the setting at 1 gives pause mode; 100 of 100 gives delete mode.
                if (SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{7912, 139, 137, 134, 139, 141, 132, 183, 159, 129, 156, 128, 183, 134, 141, 156, 183, 135, 152, 156}), 0) == 1 && DownloadUtils.isMobileNetwork() && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                    showPause = true;
                }
                // A final copy lets the button listeners capture the mode chosen at build time.
                final boolean needPauseDownload = showPause;
                if (needPauseDownload) {
                    // Pause mode swaps both button labels and the message, but keeps the title.
                    positiveTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{51586, 246, 246, 221, 227, 242, 242, 230, 237, 245, 236, 238, 237, 227, 230, 231, 240, 221, 238, 227, 224, 231, 238, 221, 240, 231, 241, 231, 240, 244, 231, 221, 245, 235, 228, 235}));
                    negativeTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{11312, 68, 68, 111, 81, 64, 64, 84, 95, 71, 94, 92, 95, 81, 84, 85, 66, 111, 92, 81, 82, 85, 92, 111, 83, 81, 94, 83, 85, 92, 111, 84, 89, 66, 85, 83, 68, 92, 73}));
                    message = getResources().getString(ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{7988, 64, 64, 107, 85, 68, 68, 80, 91, 67, 90, 88, 91, 85, 80, 81, 70, 107, 70, 81, 71, 65, 89, 81, 107, 93, 90, 107, 67, 93, 82, 93})));
                }
                dialogBuilder.setTitle(titleResId).setMessage(message).setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (needPauseDownload) {
                            // The Wi-Fi-only flag is set on the info before the pause. The resume
                            // is posted on the main looper 100 ms later, so it runs after finish()
                            // below.
                            downloadInfo.setOnlyWifi(true);
                            Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(downloadInfo.getId());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(downloadInfo.getId());
                                }
                            }, 100);
                        } else {
                            DownloadTaskDeleteActivity.this.cancelDownload(downloadInfo, downloadId);
                        }
                        DownloadTaskDeleteActivity.this.finish();
                    }
                }).setNegativeButton(negativeTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In delete mode the negative button only closes the dialog. In pause mode
                        // it is the path that cancels the task.
                        if (needPauseDownload) {
                            DownloadTaskDeleteActivity.this.cancelDownload(downloadInfo, downloadId);
                        }
                        DownloadTaskDeleteActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing the dialog changes nothing about the task; it only closes the
                        // activity.
                        DownloadTaskDeleteActivity.this.finish();
                    }
                });
                // If any step above throws, the exception is printed and pendingDialog stays null,
                // so onResume finishes.
                this.pendingDialog = dialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies the app-level download listener, then the task's notification listener with event
     * code 10, and only then cancels the task. Listeners therefore see the info before the cancel.
     * Each listener is skipped when it is null.
     */
    private void cancelDownload(DownloadInfo downloadInfo, int downloadId) {
        AppDownloadListener appDownloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
        if (appDownloadConfig != null) {
            appDownloadConfig.handleDownloadError(downloadInfo);
        }
        DownloadInfoProvider notificationEventListener = Downloader.getInstance(DownloaderHub.getAppContext()).getDownloadNotificationEventListener(downloadId);
        if (notificationEventListener != null) {
            notificationEventListener.onNotificationEvent(10, downloadInfo, decrypt_string.decrypt(new int[]{35181}), decrypt_string.decrypt(new int[]{35181}));
        }
        // Without an app context the cancel is skipped, but the listener calls above have already
        // run.
        if (DownloaderHub.getAppContext() != null) {
            Downloader.getInstance(DownloaderHub.getAppContext()).cancel(downloadId);
        }
    }
}
