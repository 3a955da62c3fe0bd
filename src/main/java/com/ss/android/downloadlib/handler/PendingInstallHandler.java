package com.ss.android.downloadlib.handler;

public interface PendingInstallHandler {
}
