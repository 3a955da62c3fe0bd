/*
 * DownloadException with the fixed code 1015 and its class name as the message.
 */
package com.ss.android.socialbase.downloader.exception;

public class PauseReserveWifiInvalidException extends DownloadException {
    public PauseReserveWifiInvalidException() {
        super(1015, "PauseReserveWifiInvalidException");
    }
}
