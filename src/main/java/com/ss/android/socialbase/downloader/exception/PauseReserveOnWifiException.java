/*
 * DownloadException with code 1013, the same code as OnlyWifiException, so only the class tells
 * them apart. Its message comes from decrypt_string.decrypt.
 */
package com.ss.android.socialbase.downloader.exception;

import com.common.decrypt_string;

public class PauseReserveOnWifiException extends DownloadException {
    public PauseReserveOnWifiException() {

        super(1013, decrypt_string.decrypt(new int[]{59716, 32, 43, 51, 42, 40, 43, 37, 32, 100, 43, 42, 40, 61, 100, 51, 45, 34, 45}));
    }
}
