/*
 * Builds an exception message from an optional caller message, an optional RomInfo build id and an
 * optional cause, and copies the RomInfo's min and target SDK into responseCode and subCode.
 * printStackTrace prints that message and then the stored cause's own trace.
 */
package com.ss.android.socialbase.appdownloader.exception;

import com.common.decrypt_string;

public class DownloadException extends Exception {

    protected Throwable cause;
    protected int responseCode = -1;
    protected int subCode = -1;

    public DownloadException(String msg, RomInfo romInfo, Throwable cause) {
        // Each of the three parts is replaced by the same fallback constant when its input is
        // null.
        super((msg == null ? decrypt_string.decrypt(new int[]{16705}) : (msg + decrypt_string.decrypt(new int[]{60900, 196}))) +
                (romInfo == null ? decrypt_string.decrypt(new int[]{16705}) : (decrypt_string.decrypt(new int[]{18213, 13, 85, 74, 86, 76, 81, 76, 74, 75, 31}) + romInfo.getBuildId()) + decrypt_string.decrypt(new int[]{25656, 17, 24})) +
                (cause != null ? (decrypt_string.decrypt(new int[]{4230, 229, 231, 243, 245, 227, 226, 166, 228, 255, 188, 166}) + cause) : decrypt_string.decrypt(new int[]{16705})));
        // Without a RomInfo, both codes keep their initial -1.
        if (romInfo != null) {
            responseCode = romInfo.getMinSdk();
            subCode = romInfo.getTargetSdk();
        }
        this.cause = cause;
    }

    @Override
    public void printStackTrace() {
        if (this.cause == null) {
            super.printStackTrace();
        } else {
            // Holding System.err keeps the message line and the cause's trace together when other
            // threads print.
            synchronized (System.err) {
                System.err.println(super.getMessage() + decrypt_string.decrypt(new int[]{39337, 146, 137, 199, 204, 218, 221, 204, 205, 137, 204, 209, 202, 204, 217, 221, 192, 198, 199, 137, 192, 218, 147}));
                this.cause.printStackTrace();
            }
        }
    }
}
