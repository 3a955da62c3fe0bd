/*
 * Delivers the session callbacks of a SessionListenerWrapper (error, payload of type AdResponse,
 * finish, refresh) to the parent on the main thread. Each override first checks whether the
 * current Looper is the main Looper. If so, it calls the parent at once. If not, it queues a
 * Runnable with the same call on the Handler given by HandlerHolder.getHandler(). onError also
 * replaces a null message with a fixed fallback string.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.proxy.model.data.AdResponse;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.wrapper.proto.load.listener.SessionListenerWrapper;
import com.common.decrypt_string;

public class SessionBridge extends SessionListenerWrapper implements MainThreadBridge {

    /**
     * Milliseconds since the epoch at construction; read through getCreatedAt.
     */
    private long createdAt = System.currentTimeMillis();

    public SessionBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String msg) {
        // Ensures the message handed to the parent is never null, whichever thread path is taken.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{17791,74325,78490,72317,72519});
        }
        final String message = msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, message);
        } else {
            // The posted Runnable calls SessionBridge.super so it reaches the parent method and
            // not this override, which would re-check the thread.
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SessionBridge.super.onError(code, message);
                }
            });
        }
    }

    @Override
    public void onPayload(final AdResponse payload) {
        // The payload is captured as a final parameter so the queued call delivers the same
        // object.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onPayload(payload);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SessionBridge.super.onPayload(payload);
                }
            });
        }
    }

    @Override
    public void onFinish() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onFinish();
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SessionBridge.super.onFinish();
                }
            });
        }
    }

    @Override
    public void onRefresh(final AdResponse payload) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onRefresh(payload);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SessionBridge.super.onRefresh(payload);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
