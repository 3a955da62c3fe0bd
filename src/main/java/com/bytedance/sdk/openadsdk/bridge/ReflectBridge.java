/*
 * Dispatches integer codes to reflected methods, invoking each on a single stored target. Methods
 * are registered per code and the target is set separately. A call succeeds only after both are
 * present; otherwise it logs the code and returns null.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.util.SparseArray;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public abstract class ReflectBridge implements ServiceBridge {
    /**
     * Keyed by call code. Registering a code again replaces the earlier method.
     */
    private SparseArray<Method> methodMap = new SparseArray<>();
    private Object target;

    @Override
    public <T> T call(int code, Object... args) {
        String logPrefix = decrypt_string.decrypt(new int[]{15205, 6, 4, 9, 9, 69, 8, 0, 17, 13, 10, 1, 69});
        Method method = this.methodMap.get(code);
        // A missing method or a missing target both fall through to the not-found log below.
        if (method != null) {
            if (this.target != null) {
                try {
                    // a Class target means the registered methods are static
                    if (this.target instanceof Class) {
                        return (T) method.invoke(null, args);
                    }
                    return (T) method.invoke(this.target, args);
                } catch (Throwable error) {
                    LogUtils.log(getServiceName(), logPrefix + code + decrypt_string.decrypt(new int[]{48017, 177, 247, 240, 248, 253, 244, 245, 171, 177}) + error.getMessage());
                    return null;
                }
            }
        }
        LogUtils.log(getServiceName(), logPrefix + code + decrypt_string.decrypt(new int[]{14344, 40, 110, 105, 97, 100, 109, 108, 40, 110, 103, 122, 40, 102, 125, 100, 100, 40}));
        return null;
    }

    @Override
    public void registerMethod(int code, Method method) {
        this.methodMap.put(code, method);
    }

    @Override
    public void setTarget(Object obj) {
        this.target = obj;
    }

    /**
     * Serves as the log tag for this bridge's messages.
     */
    public abstract String getServiceName();
}
