/*
 * Exception with the fixed code 1016 and its class name as the message.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadPausedException extends BaseException {
    public DownloadPausedException() {
        super(1016, "DownloadPausedException");
    }
}
