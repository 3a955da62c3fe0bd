/*
 * DownloadException with the fixed code 1014 and its class name as the message.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadWifiInvalidException extends DownloadException {
    public DownloadWifiInvalidException() {
        super(1014, "DownloadWifiInvalidException");
    }
}
