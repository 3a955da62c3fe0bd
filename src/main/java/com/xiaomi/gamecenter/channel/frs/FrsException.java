/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.xiaomi.gamecenter.channel.frs;

public class FrsException extends Exception {
    public FrsException(String message) {
        super(message);
    }
}
