/*
 * Shows the seconds left as "Ns Skip" on a TextView and counts down once a second on a main-looper
 * Handler, so the listener's onStart, onTick and onFinish run on the main thread. seconds is the
 * start value (3 until setCountDownTime), left is what is shown, and running gates the posted
 * tick. start resets left and posts the first tick; stop cancels it.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * The splash's countdown: shows the seconds left with the skip text and counts down once a second once started,
 * telling its listener when it starts, on each tick and when it reaches zero.
 */
public class CountdownView {
    public interface Listener {
        void onStart();

        void onTick();

        void onFinish();
    }

    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int seconds = 3;
    private int left;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop leaves left unchanged and posts nothing more.
            if (!running) {
                return;
            }
            left--;
            show();
            if (listener != null) {
                listener.onTick();
            }
            // With seconds 3, the ticks show 2, 1 and 0. The third tick calls onTick, then
            // onFinish, and posts no further tick.
            if (left <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        // Six density-independent pixels converted to pixels, for example 12 at density 2.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    public View getView() {
        return view;
    }

    public void setCountdownListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * If called while running, the next tick counts down from this new value.
     */
    public void setCountDownTime(int seconds) {
        this.seconds = seconds;
        this.left = seconds;
        show();
    }

    /** Starts counting down from the set time. */
    public void start() {
        // Cancelling a pending tick first keeps repeated starts from running two chains that would
        // count down twice a second.
        handler.removeCallbacks(tick);
        left = seconds;
        running = true;
        show();
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * left and the shown text keep their last value, and onFinish is not called.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void show() {
        view.setText(left + "s Skip");
    }
}
