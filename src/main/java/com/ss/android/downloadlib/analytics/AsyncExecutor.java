package com.ss.android.downloadlib.analytics;

public class AsyncExecutor {
}
