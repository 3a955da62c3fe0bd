package com.ss.android.socialbase.downloader.exception;

public class PauseReserveWifiInvalidException extends BaseException {
    public PauseReserveWifiInvalidException() {
        super(1015, "PauseReserveWifiInvalidException");
    }
}
