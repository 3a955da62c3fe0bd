package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in (Xiaomi game-center SDK): the answer to a payment.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
