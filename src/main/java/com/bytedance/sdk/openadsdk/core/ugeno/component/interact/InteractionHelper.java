package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdVideoListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.NativeItem;

/**
 * The interactive area of a native ad: it watches the ad's container for touches and hands each
 * finished touch to the ad as an interaction, and counts the ad's shows for its event sender.
 */
public class InteractionHelper {
    /** What the ad's views send about the interaction: the shows so far. */
    public static class EventSender {
        private int shows;

        public void onShow() {
            shows++;
        }

        public int getShowCount() {
            return shows;
        }
    }

    private final AdModel adModel;
    private final InteractionCallback callback;
    private final EventSender eventSender = new EventSender();
    private AdVideoListener listener;
    private ViewGroup container;

    public InteractionHelper(AdModel adModel, InteractionCallback callback) {
        this.adModel = adModel;
        this.callback = callback;
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    public void setListener(AdVideoListener listener) {
        this.listener = listener;
    }

    public AdVideoListener getListener() {
        return listener;
    }

    /** Watches the container (the video view, when the ad has one, plays inside it). */
    @SuppressLint("ClickableViewAccessibility")
    public void bind(final ViewGroup container, View videoView) {
        if (container == null || container == this.container || callback == null) {
            return;
        }
        this.container = container;
        final NativeItem item = new NativeItem();
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    item.downX = event.getRawX();
                    item.downY = event.getRawY();
                    item.downTime = System.currentTimeMillis();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    item.upX = event.getRawX();
                    item.upY = event.getRawY();
                    item.upTime = System.currentTimeMillis();
                    callback.onInteract(v, adModel == null ? 0 : adModel.getInteractionType(), item);
                }
                return false;
            }
        });
        callback.onAttached(container);
    }

    public void destroy() {
        if (container != null) {
            container.setOnTouchListener(null);
            container = null;
        }
        listener = null;
    }
}
