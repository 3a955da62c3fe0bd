/*
 * Checked exception with a message and, optionally, the underlying cause behind it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }

    public ZipFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
