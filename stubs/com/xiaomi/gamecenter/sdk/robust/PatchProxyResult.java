package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch framework's answer: whether a patch took the call, and its result.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
