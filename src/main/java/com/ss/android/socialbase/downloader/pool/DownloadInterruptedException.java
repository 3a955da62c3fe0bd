package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class DownloadInterruptedException extends BaseException {
}
