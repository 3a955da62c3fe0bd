package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * Host factory for the dialogs of the delete and unknown-sources screens. A null builder makes the
 * screens fall back to their default dialog.
 */
public interface AppDownloadDialogFactory {

    DownloadDialogBuilder createDialogBuilder(Context context);
}
