package com.ss.android.downloadlib.analytics;

public interface MainThreadHandler {
}
