package com.ss.android.downloadlib.addownload.pending;

public interface PendingListener {
}
