package com.xiaomi.gamecenter.sdk.anti;

/**
 * Stand-in for the anti-addiction SDK's shared flags.
 */
public final class MiAntiConstants {
    public static volatile boolean SHOULD_CHECK_RENEWAL_METHOD;

    private MiAntiConstants() {
    }
}
