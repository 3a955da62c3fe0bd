package com.ss.android.download.api.config;

public interface HttpCallback {
}
