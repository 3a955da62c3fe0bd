/*
 * dispatchWithCallback records a callback under a task id and then launches the delegate activity
 * with the given lines. notifyComplete or notifyResult later finds that callback by id and calls
 * onFinish or onError. In single-process mode the callback is taken out of a synchronized static
 * map, so it fires at most once. In multi-process mode both registration and notification run on
 * the task executor and go through the remote service, with the callback wrapped in a
 * CallbackStub.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.MessageEventBroadcaster;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackStub;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes a task's outcome to the Callback registered for its id. Single-process mode uses the
 * local map, and multi-process mode goes through the remote service.
 */
public class CallbackDispatcher {
    public interface Callback {
        void onFinish();
        void onError(String str);
    }

    /**
     * The synchronized wrapper lets put and remove come from different threads; an entry leaves
     * only through takeCallback.
     */
    private static final Map<String, Callback> callbacks = Collections.synchronizedMap(new HashMap());
    /**
     * Cached by getRemoteService after the first lookup; a null result is looked up again on the
     * next call.
     */
    private static AppEventService remoteService;

    public static void dispatchWithCallback(String taskId, String[] lines, Callback cb) {
        // Nothing is registered or launched when the id is empty or there are no lines; a null cb
        // still launches the activity, but registerCallback skips it.
        if (!TextUtils.isEmpty(taskId) && lines != null && lines.length > 0) {
            registerCallback(taskId, cb);
            TTDelegateActivity.launch(taskId, lines);
        }
    }

    public static void notifyComplete(final String taskId) {
        if (TextUtils.isEmpty(taskId)) return;

        if (MultiProcessUtils.isMultiProcess()) {
            // The remote call runs on a pool thread rather than the caller's, and any failure is
            // swallowed.
            TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{54489, 177, 184, 183, 189, 181, 188, 128, 188, 170}), 5) {
                @Override
                public void run() {
                    try {
                        LogUtils.debug(decrypt_string.decrypt(new int[]{6228, 25, 33, 56, 32, 61, 4, 38, 59, 55, 49, 39, 39}),
                                decrypt_string.decrypt(new int[]{57939, 59, 50, 61, 55, 63, 54, 10, 54, 32, 126, 98, 73055, 56, 54, 42, 110}) + taskId);
                        // Completion is sent as a result with a null error string.
                        getRemoteService().dispatchResult(taskId, (String) null);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            // The callback is removed as it is read, so a second notification for the same id does
            // nothing.
            Callback callback = takeCallback(taskId);
            if (callback == null) return;
            callback.onFinish();
        }
    }

    public static void notifyResult(final String taskId, final String errorStr) {
        if (TextUtils.isEmpty(taskId)) return;

        if (MultiProcessUtils.isMultiProcess()) {
            TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{25518, 198, 207, 192, 202, 194, 203, 224, 193}), 5) {
                @Override
                public void run() {
                    try {
                        LogUtils.debug(decrypt_string.decrypt(new int[]{56948, 57, 1, 24, 0, 29, 36, 6, 27, 23, 17, 7, 7}),
                                decrypt_string.decrypt(new int[]{3214, 230, 239, 224, 234, 226, 235, 192, 225, 163, 191, 127874, 229, 235, 247, 179})
                                        + taskId + decrypt_string.decrypt(new int[]{35765, 95417, 197, 208, 199, 216, 220, 198, 198, 220, 218, 219, 136}) + errorStr);
                        // Same route as completion, but carrying the caller's error string.
                        getRemoteService().dispatchResult(taskId, errorStr);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            Callback callback = takeCallback(taskId);
            if (callback == null) return;
            callback.onError(errorStr);
        }
    }

    private static void registerCallback(final String taskId, final Callback cb) {
        if (TextUtils.isEmpty(taskId) || cb == null) return;

        if (MultiProcessUtils.isMultiProcess()) {
            // Registration runs asynchronously here, so dispatchWithCallback launches the activity
            // without waiting for it to finish.
            TaskExecutor.submit(new NamedRunnable(decrypt_string.decrypt(new int[]{34175, 30, 27, 27, 51, 22, 12, 11, 26, 17, 26, 13})) {
                @Override
                public void run() {
                    try {
                        LogUtils.info(decrypt_string.decrypt(new int[]{37461, 24, 32, 57, 33, 60, 5, 39, 58, 54, 48, 38, 38}),
                                decrypt_string.decrypt(new int[]{35750, 193, 195, 210, 234, 207, 213, 210, 195, 200, 195, 212, 235, 199, 200, 199, 193, 195, 212, 142, 143, 136, 212, 195,
                                        193, 207, 213, 210, 195, 212, 246, 195, 212, 203, 207, 213, 213, 207, 201, 200, 234, 207, 213, 210, 195, 200, 195, 212, 136, 136, 136}));
                        // CallbackStub wraps the local callback so the remote service can invoke
                        // it.
                        getRemoteService().registerCallback(taskId, new CallbackStub(cb));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtils.info(decrypt_string.decrypt(new int[]{37461, 24, 32, 57, 33, 60, 5, 39, 58, 54, 48, 38, 38}), e.toString());
                    }
                }
            }, 5);
        } else {
            callbacks.put(taskId, cb);
        }
    }

    private static Callback takeCallback(String taskId) {
        if (TextUtils.isEmpty(taskId)) return null;
        // Uses remove rather than get, so each registered callback is delivered at most once.
        return callbacks.remove(taskId);
    }

    private static AppEventService getRemoteService() {
        if (remoteService == null) {
            AidlConnectionManager connManager = AidlConnectionManager.getInstance(AppContext.getContext());
            // Asks the connection manager for a binder by code and converts it to the service
            // interface.
            remoteService = MessageEventBroadcaster.asInterface(connManager.queryBinder(4));
        }
        return remoteService;
    }
}
