package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch framework's redirect (the patch loader is not here): a patch that takes
 * over a method when isSupport answers true.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
