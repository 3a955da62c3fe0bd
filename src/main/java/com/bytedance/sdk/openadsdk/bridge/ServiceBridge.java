package com.bytedance.sdk.openadsdk.bridge;

import java.lang.reflect.Method;

/**
 * A service reached by method code: methods are registered under a code and called on a target.
 */
public interface ServiceBridge {
    <T> T call(int code, Object... args);

    void registerMethod(int code, Method method);

    void setTarget(Object target);
}
