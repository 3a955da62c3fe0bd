package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch framework's dispatcher (no patches are ever loaded here). A call is
 * taken by the redirect only when one is set and it supports the method; else the method runs its
 * own code.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect == null) {
            return result;
        }
        String methodName = (current == null ? "" : current.getClass().getName()) + ":" + methodNumber;
        if (redirect.isSupport(methodName, params)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodName, params);
        }
        return result;
    }
}
