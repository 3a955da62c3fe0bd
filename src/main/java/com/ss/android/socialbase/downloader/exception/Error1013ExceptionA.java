package com.ss.android.socialbase.downloader.exception;

import com.common.decrypt_string;

public class Error1013ExceptionA extends DownloadException {
    public Error1013ExceptionA() {
        // Code 1013 is shared with Error1013ExceptionB; only the message differs.
        super(1013, decrypt_string.decrypt(new int[]{46665, 45, 38, 62, 39, 37, 38, 40, 45, 105, 59, 44, 58, 44, 59, 63, 44, 105, 62, 32, 47, 32}));
    }
}
