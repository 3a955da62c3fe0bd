package com.ss.android.socialbase.downloader.utils;

public class DownloadExceptionUtils {
}
