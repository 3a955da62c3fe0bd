package com.ss.android.downloadlib.guide.install;

/**
 * Told when the install guide was shown.
 */
public interface InstallGuideCallback {
    void onShow();
}
