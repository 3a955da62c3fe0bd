package com.ss.android.downloadlib.landing;

/**
 * Told whether an installed ad app should be opened now.
 */
public interface OpenResultCallback {
    void onOpenResult(boolean opened);
}
