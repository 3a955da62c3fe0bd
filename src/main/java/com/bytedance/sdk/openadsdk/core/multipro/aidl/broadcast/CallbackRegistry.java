/*
 * Keeps remote IpcCallback listeners per tag and fans a named event out to them across processes.
 * registerCallback stores a single-callback RemoteCallbackList under a tag. dispatch looks the tag
 * up, broadcasts to that list, and maps the event string to one IpcCallback method per item; two
 * of these methods unpack arguments from the Bundle. One event removes both the tag's list and a
 * second list stored under AdTemplateInfo.appendBaseSuffix(tag), so later events for that tag find
 * nothing until it is registered again. Registration and dispatch on the same instance hold its
 * monitor, so they do not interleave there.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.IpcCallback;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry extends AidlBase {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CallbackRegistry instance;
    /**
     * Static, so every instance shares it. synchronizedMap guards single calls, while the
     * multi-step sequences rely on the instance lock held by registerCallback and dispatchEvent.
     */
    private static Map<String, RemoteCallbackList<IpcCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<IpcCallback>>());

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void registerCallback(String tag, IpcCallback callback) throws RemoteException {
        // A fresh list per registration: registering again under the same tag replaces the earlier
        // callback instead of adding to it. The replaced list is killed and not broadcast to
        // again.
        RemoteCallbackList<IpcCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(callback);
        RemoteCallbackList<IpcCallback> replacedList = callbacks.put(tag, callbackList);
        if (replacedList != null) {
            // kill unregisters every callback in the old list and makes later register calls on it
            // fail, so a replaced list cannot be revived.
            replacedList.kill();
        }
    }

    /**
     * 派发事件
     */
    @Override
    public void dispatch(String tag, String event, Bundle ext) throws RemoteException {
        // Failures are caught and logged inside dispatchEvent, so in practice this does not throw
        // despite its signature.
        dispatchEvent(tag, event, ext);
    }

    private void dispatchEvent(String tag, String event, Bundle ext) {
        synchronized (this) {
            try {
                if (callbacks != null) {
                    RemoteCallbackList<IpcCallback> callbackList = null;
                    RemoteCallbackList<IpcCallback> templateCallbackList = null;
                    // Under this one event, both the tag's list and its suffixed template list are
                    // taken out of the map, so the broadcast below is the last one they receive.
                    // For every other event the list stays registered and the template list stays
                    // null.
                    if (decrypt_string.decrypt(new int[]{28235, 57, 46, 40, 50, 40, 39, 46, 25, 46, 56}).equals(event)) {
                        callbackList = callbacks.remove(tag);
                        templateCallbackList = callbacks.remove(AdTemplateInfo.appendBaseSuffix(tag));
                    } else {
                        callbackList = callbacks.get(tag);
                    }
                    if (callbackList != null) {
                        // beginBroadcast snapshots the registered callbacks and returns their
                        // count. Each begin must be paired with finishBroadcast before the next
                        // begin, which is why finishBroadcast sits after the loop and outside the
                        // per-item catch.
                        final int N = callbackList.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            // A throw from one callback, such as a RemoteException when its
                            // process has died, is logged and the loop moves on, so one bad
                            // listener does not stop the rest.
                            try {
                                final IpcCallback ipcCallback = callbackList.getBroadcastItem(i);
                                if (ipcCallback == null) {
                                    continue;
                                }
                                // Each callback gets at most one method, the one for the first
                                // event string that matches. An event matching none is passed over
                                // without error.
                                if (decrypt_string.decrypt(new int[]{60081, 222, 223, 240, 213, 226, 217, 222, 198}).equals(event)) {
                                    ipcCallback.onNotify();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{52898, 205, 204, 227, 198, 225, 206, 205, 209, 199}).equals(event)) {
                                    ipcCallback.onSignal();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{3949, 2, 3, 59, 4, 9, 8, 2, 46, 2, 0, 29, 1, 8, 25, 8}).equals(event)) {
                                    ipcCallback.onTrigger();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{34288, 159, 158, 166, 153, 148, 149, 159, 181, 130, 130, 159, 130}).equals(event)) {
                                    ipcCallback.onUpdate();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{36739, 236, 237, 194, 231, 213, 234, 231, 230, 236, 193, 226, 241, 192, 239, 234, 224, 232}).equals(event)) {
                                    ipcCallback.onChange();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{54310, 73, 72, 116, 67, 81, 71, 84, 66, 112, 67, 84, 79, 64, 95}).equals(event)) {
                                    // handleResult and handleSimpleResult read from ext, so ext
                                    // must be non-null for these two events. A null Bundle throws,
                                    // and the error is caught and logged for that callback.
                                    handleResult(ipcCallback, ext);
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{60734, 81, 80, 108, 91, 73, 95, 76, 90, 127, 76, 76, 87, 72, 91, 90}).equals(event)) {
                                    handleSimpleResult(ipcCallback, ext);
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{13972, 251, 250, 199, 255, 253, 228, 228, 241, 240, 194, 253, 240, 241, 251}).equals(event)) {
                                    ipcCallback.onAction();
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{20609, 243, 228, 226, 248, 226, 237, 228, 211, 228, 242}).equals(event)) {
                                    ipcCallback.onRelease();
                                    continue;
                                }
                            } catch (Throwable e) {
                                LogUtils.e(decrypt_string.decrypt(new int[]{12928, 205, 245, 236, 244, 233, 208, 242, 239, 227, 229, 243, 243}), decrypt_string.decrypt(new int[]{11392, 242, 229, 247, 225, 242, 228, 177, 160, 167}) + event + decrypt_string.decrypt(new int[]{29960, 47, 40, 40, 124, 96, 122, 103, 127, 123, 40, 77, 112, 107, 109, 120, 124, 97, 103, 102, 40, 50}), e);
                            }
                        }
                        callbackList.finishBroadcast();
                        // kill runs only for this event and after finishBroadcast, so callbacks in
                        // a removed list are unregistered after they have been notified.
                        if (decrypt_string.decrypt(new int[]{23271, 149, 130, 132, 158, 132, 139, 130, 181, 130, 148}).equals(event)) {
                            callbackList.kill();
                        }
                    }

                    // Non-null only when the removal branch above ran. Its callbacks get only
                    // onRelease, and only under the event tested inside the loop.
                    if (templateCallbackList != null) {
                        final int N_T = templateCallbackList.beginBroadcast();
                        for (int i = 0; i < N_T; i++) {
                            try {
                                final IpcCallback t_IpcCallback = templateCallbackList.getBroadcastItem(i);
                                if (t_IpcCallback == null) {
                                    continue;
                                }
                                if (decrypt_string.decrypt(new int[]{55579, 105, 126, 120, 98, 120, 119, 126, 73, 126, 104}).equals(event)) {
                                    t_IpcCallback.onRelease();
                                }
                            } catch (Throwable e) {
                                // failures of single template callbacks are ignored
                            }
                        }
                        // Must pair with the beginBroadcast above even when a callback threw,
                        // since that throw is swallowed inside the loop.
                        templateCallbackList.finishBroadcast();
                        if (decrypt_string.decrypt(new int[]{9595, 9, 30, 24, 2, 24, 23, 30, 41, 30, 8}).equals(event)) {
                            templateCallbackList.kill();
                        }
                    }
                }
            } catch (Throwable e) {
                // Catches anything outside the per-callback handling, such as an
                // IllegalStateException from beginBroadcast, so the exception does not reach
                // dispatch's caller.
                LogUtils.e(decrypt_string.decrypt(new int[]{25753, 212, 236, 245, 237, 240, 201, 235, 246, 250, 252, 234, 234}), decrypt_string.decrypt(new int[]{52288, 50, 37, 55, 33, 50, 36, 114, 96, 103}) + event + decrypt_string.decrypt(new int[]{54598, 97, 102, 102, 50, 46, 52, 41, 49, 53, 102, 3, 62, 37, 35, 54, 50, 47, 41, 40, 102, 124}), e);
            }
        }
    }

    private void handleResult(IpcCallback ipcCallback, Bundle ext) throws RemoteException {
        // Bundle returns false and 0 for missing keys, so an absent flag or code reaches onResult
        // as success false and code 0.
        boolean success = ext.getBoolean(decrypt_string.decrypt(new int[]{7124, 183, 181, 184, 184, 182, 181, 183, 191, 139, 177, 172, 160, 166, 181, 139, 191, 177, 173, 139, 166, 177, 163, 181, 166, 176, 139, 162, 181, 184, 189, 176}));
        int code = ext.getInt(decrypt_string.decrypt(new int[]{23185, 242, 240, 253, 253, 243, 240, 242, 250, 206, 244, 233, 229, 227, 240, 206, 250, 244, 232, 206, 227, 244, 230, 240, 227, 245, 206, 240, 252, 254, 228, 255, 229}));
        String msg = ext.getString(decrypt_string.decrypt(new int[]{25783, 212, 214, 219, 219, 213, 214, 212, 220, 232, 210, 207, 195, 197, 214, 232, 220, 210, 206, 232, 197, 210, 192, 214, 197, 211, 232, 217, 214, 218, 210}));
        int retCode = ext.getInt(decrypt_string.decrypt(new int[]{21037, 78, 76, 65, 65, 79, 76, 78, 70, 114, 72, 85, 89, 95, 76, 114, 70, 72, 84, 114, 72, 95, 95, 66, 95, 114, 78, 66, 73, 72}));
        String retMsg = ext.getString(decrypt_string.decrypt(new int[]{58436, 39, 37, 40, 40, 38, 37, 39, 47, 27, 33, 60, 48, 54, 37, 27, 47, 33, 61, 27, 33, 54, 54, 43, 54, 27, 41, 55, 35}));
        // Missing message strings are replaced by this fallback, so onResult never receives null
        // for msg or retMsg.
        String fallback = decrypt_string.decrypt(new int[]{59900});
        ipcCallback.onResult(success, code, msg != null ? msg : fallback, retCode, retMsg != null ? retMsg : fallback);
    }

    private void handleSimpleResult(IpcCallback ipcCallback, Bundle ext) throws RemoteException {
        boolean success = ext.getBoolean(decrypt_string.decrypt(new int[]{49527, 20, 22, 27, 27, 21, 22, 20, 28, 40, 18, 15, 3, 5, 22, 40, 28, 18, 14, 40, 5, 18, 0, 22, 5, 19, 40, 1, 22, 27, 30, 19}));
        int code = ext.getInt(decrypt_string.decrypt(new int[]{8994, 65, 67, 78, 78, 64, 67, 65, 73, 125, 71, 90, 86, 80, 67, 125, 73, 71, 91, 125, 80, 71, 85, 67, 80, 70, 125, 86, 91, 82, 71}));
        // code is passed both on its own and, together with the whole ext Bundle, into
        // AppUtils.buildBundle.
        ipcCallback.onSimpleResult(success, code, AppUtils.buildBundle(code, ext));
    }

}
