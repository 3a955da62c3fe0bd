package com.ss.android.download.api;

public interface DownloadApi {
}
