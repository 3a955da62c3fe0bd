package com.ss.android.socialbase.downloader.pool;

public class ConnectionWorker {
}
