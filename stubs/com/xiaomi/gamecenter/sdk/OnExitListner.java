package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in (Xiaomi game-center SDK): the answer to an exit request (spelling as its callers use it).
 */
public interface OnExitListner {
    void onExit(int code);
}
