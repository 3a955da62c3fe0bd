package com.ss.android.download.api.log;

public interface ExceptionLogger {
}
