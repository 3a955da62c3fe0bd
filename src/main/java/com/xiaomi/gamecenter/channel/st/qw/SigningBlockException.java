/*
 * Checked exception with a message and, optionally, the underlying cause behind it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }

    public SigningBlockException(String message, Throwable cause) {
        super(message, cause);
    }
}
