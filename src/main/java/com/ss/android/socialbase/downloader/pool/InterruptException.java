package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class InterruptException extends BaseException {
}
