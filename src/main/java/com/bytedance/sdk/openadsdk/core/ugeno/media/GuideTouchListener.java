package com.bytedance.sdk.openadsdk.core.ugeno.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The swipe guide's touch handling: a swipe up longer than the distance (px) is a swipe, any
 * other touch that ends dismisses the guide.
 */
public class GuideTouchListener implements View.OnTouchListener {
    public interface Callback {
        void onSwipe();

        void onDismiss();
    }

    private final Callback callback;
    private final int distance;
    private float downY;

    public GuideTouchListener(Context context, Callback callback, int distance) {
        this.callback = callback;
        this.distance = distance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    if (downY - event.getRawY() > distance) {
                        callback.onSwipe();
                    } else {
                        callback.onDismiss();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
