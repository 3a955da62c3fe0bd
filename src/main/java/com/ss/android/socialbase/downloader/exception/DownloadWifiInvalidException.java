package com.ss.android.socialbase.downloader.exception;

public class DownloadWifiInvalidException extends BaseException {
    public DownloadWifiInvalidException() {
        super(1014, "DownloadWifiInvalidException");
    }
}
