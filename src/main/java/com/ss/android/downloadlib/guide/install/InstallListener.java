package com.ss.android.downloadlib.guide.install;

/**
 * Told when an install flow has finished.
 */
public interface InstallListener {
    void onComplete();
}
