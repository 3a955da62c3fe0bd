package com.ss.android.socialbase.appdownloader.depend;

/**
 * Base class for host dialog factories.
 */
public abstract class AbsDownloadDialogFactory implements AppDownloadDialogFactory {
}
