/*
 * Setters return the builder so calls chain. show ends the chain by displaying the dialog and
 * returning a PendingDialog that a screen can show again later.
 */
package com.ss.android.socialbase.appdownloader.depend;

import android.content.DialogInterface;

/**
 * Builds and shows the two-button dialog of the delete and unknown-sources screens.
 */
public interface DownloadDialogBuilder {

    DownloadDialogBuilder setTitle(int resId);

    DownloadDialogBuilder setMessage(String message);

    DownloadDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener);

    DownloadDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    DownloadDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DownloadDialogBuilder setCancelable(boolean cancelable);

    PendingDialog show();
}
