package com.ss.android.downloadlib.addownload.pending;

/**
 * The answer to the Wi-Fi reservation dialog.
 */
public interface ReserveListener {
    void onReserved();

    void onCancelled();
}
