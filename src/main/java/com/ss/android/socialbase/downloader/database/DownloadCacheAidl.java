package com.ss.android.socialbase.downloader.database;

public class DownloadCacheAidl {
}
