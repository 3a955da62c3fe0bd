/*
 * Forwards the error and item-list callbacks of a ReportListenerWrapper to the parent. The call is
 * made directly on the main Looper's thread, or else posted to the Handler from
 * HandlerHolder.getHandler(). Before dispatch, onError replaces a null message with a fixed
 * fallback text. The creation timestamp is exposed through getCreatedAt.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.proxy.model.data.DownloadGlobals;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.wrapper.proto.load.listener.ReportListenerWrapper;
import com.common.decrypt_string;

import java.util.List;

public class ReportBridge extends ReportListenerWrapper implements MainThreadBridge {

    private long createdAt = System.currentTimeMillis();

    public ReportBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String msg) {
        // Null is swapped for a fallback string so both the direct and the posted path pass a
        // non-null message.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{330,91744,95919,89672,89970});
        }
        final String message = msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, message);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ReportBridge.super.onError(code, message);
                }
            });
        }
    }

    @Override
    public void onItems(final List<DownloadGlobals> items) {
        // Off the main thread, the same list reference is handed to a Runnable and delivered
        // later, not copied.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onItems(items);
        } else {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ReportBridge.super.onItems(items);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
