/*
 * Relays three player events from another process to a DelegateLauncher.LaunchCallback on the main
 * thread: disconnect becomes onSuccess, pause becomes onCancel, and stop becomes onFail. Each
 * method writes a debug log on the binder thread, then hands a lambda to postToMain, which reads
 * the listener field when it runs. Nothing in this class clears the listener or the handler.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.PlayerAidl;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.common.decrypt_string;

public class PlayerCallbackRelay extends PlayerAidl.PlayerCallbackStub {

    /**
     * Read inside each posted lambda rather than at post time, so the value seen on the main
     * thread at run time is the one used.
     */
    private DelegateLauncher.LaunchCallback listener;
    private Handler mainHandler;

    public PlayerCallbackRelay(DelegateLauncher.LaunchCallback listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void notifyDisconnect() throws RemoteException {
        // The log runs immediately on the calling binder thread; only the listener call is
        // deferred to the main looper.
        LogUtils.d(decrypt_string.decrypt(new int[]{31489, 66, 110, 108, 108, 110, 111, 69, 104, 96, 109, 110, 102, 77, 104, 114, 117, 100, 111, 100, 115, 72, 108, 113, 109}), decrypt_string.decrypt(new int[]{50601, 234, 198, 196, 196, 198, 199, 237, 192, 200, 197, 198, 206, 229, 192, 218, 221, 204, 199, 204, 219, 224, 196, 217, 197, 147, 137, 198, 199, 237, 192, 200, 197, 198, 206, 235, 221, 199, 240, 204, 218}));
        postToMain(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void notifyPause() throws RemoteException {
        // A remote pause is reported to the listener as a cancellation.
        LogUtils.d(decrypt_string.decrypt(new int[]{15507, 208, 252, 254, 254, 252, 253, 215, 250, 242, 255, 252, 244, 223, 250, 224, 231, 246, 253, 246, 225, 218, 254, 227, 255}), decrypt_string.decrypt(new int[]{42936, 251, 215, 213, 213, 215, 214, 252, 209, 217, 212, 215, 223, 244, 209, 203, 204, 221, 214, 221, 202, 241, 213, 200, 212, 130, 152, 215, 214, 252, 209, 217, 212, 215, 223, 250, 204, 214, 246, 215}));
        postToMain(() -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void notifyStop() throws RemoteException {
        // A remote stop is reported to the listener as a failure.
        LogUtils.d(decrypt_string.decrypt(new int[]{59317, 246, 218, 216, 216, 218, 219, 241, 220, 212, 217, 218, 210, 249, 220, 198, 193, 208, 219, 208, 199, 252, 216, 197, 217}), decrypt_string.decrypt(new int[]{45320, 75, 103, 101, 101, 103, 102, 76, 97, 105, 100, 103, 111, 68, 97, 123, 124, 109, 102, 109, 122, 65, 101, 120, 100, 50, 40, 103, 102, 76, 97, 105, 100, 103, 111, 75, 105, 102, 107, 109, 100}));
        postToMain(() -> {
            if (listener != null) {
                listener.onFail();
            }
        });
    }

    /**
     * 处理主线程回调
     *
     * @param runnable 主线程执行
     */
    private void postToMain(Runnable runnable) {
        // mainHandler is assigned in the constructor and never reset in this class, so no null
        // guard or lazy rebuild is needed.
        mainHandler.post(runnable);
    }
}
