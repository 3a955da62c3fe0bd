package com.ss.android.socialbase.downloader.task.callback;

public interface MessageCallback {
}
