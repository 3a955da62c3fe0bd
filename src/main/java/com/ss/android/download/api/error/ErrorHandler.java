package com.ss.android.download.api.error;

public interface ErrorHandler {
}
