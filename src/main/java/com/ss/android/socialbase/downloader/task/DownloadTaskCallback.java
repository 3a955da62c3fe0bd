package com.ss.android.socialbase.downloader.task;

public interface DownloadTaskCallback {
}
