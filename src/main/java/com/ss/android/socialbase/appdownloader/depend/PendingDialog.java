package com.ss.android.socialbase.appdownloader.depend;

/**
 * A built dialog that a screen shows again after it comes back to the front.
 */
public interface PendingDialog {

    void show();

    boolean isShowing();
}
