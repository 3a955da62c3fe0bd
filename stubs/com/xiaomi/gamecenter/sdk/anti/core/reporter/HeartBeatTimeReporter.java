package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/**
 * Stand-in for the anti-addiction SDK's play-time reporter: only its interrupt flag is used here.
 */
public final class HeartBeatTimeReporter {
    public static volatile boolean isInterrupt;

    private HeartBeatTimeReporter() {
    }
}
