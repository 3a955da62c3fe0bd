/*
 * DownloadException with the fixed code 1013. Its message is built at construction by
 * decrypt_string.decrypt.
 */
package com.ss.android.socialbase.downloader.exception;

import com.common.decrypt_string;

public class OnlyWifiException extends DownloadException {
    public OnlyWifiException() {

        super(1013, decrypt_string.decrypt(new int[]{46665, 45, 38, 62, 39, 37, 38, 40, 45, 105, 59, 44, 58, 44, 59, 63, 44, 105, 62, 32, 47, 32}));
    }
}
