package com.ss.android.socialbase.downloader.exception;

/** Error that carries extra text for the monitor (retry URL or DNS type). */
public class DownloadErrorException extends BaseException {
    public DownloadErrorException(int errorCode, String errorMessage, String extraInfo) {
        super(errorCode, errorMessage);
        setExtraInfo(extraInfo);
    }
}
