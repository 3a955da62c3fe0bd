/*
 * Makes the error and item callbacks of a StatusListenerWrapper run in the parent, directly when
 * already on the main Looper's thread and otherwise via a Runnable posted to
 * HandlerHolder.getHandler(). A null error message becomes a fixed fallback string first.
 * getCreatedAt returns when the instance was built.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.proxy.model.data.StatusInfo;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.wrapper.proto.load.listener.StatusListenerWrapper;
import com.common.decrypt_string;

import java.util.List;

public class StatusBridge extends StatusListenerWrapper implements MainThreadBridge {

    /**
     * Creation time in milliseconds, set once by the field initialiser.
     */
    private long createdAt = System.currentTimeMillis();

    public StatusBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String msg) {
        // Without this replacement a null message would be passed straight to the parent.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{7874,96744,92455,82368,82170});
        }
        final String message = msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, message);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    StatusBridge.super.onError(code, message);
                }
            });
        }
    }

    @Override
    public void onItems(final List<StatusInfo> items) {
        // The StatusInfo list goes through by reference; a posted delivery sees whatever the list
        // holds when it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onItems(items);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    StatusBridge.super.onItems(items);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
