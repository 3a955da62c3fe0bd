package com.ss.android.downloadlib.addownload.pending;

public interface PendingCallback {
}
