/*
 * Decides on finger-up whether a touch counts as a click and, if so, calls the InteractCallback.
 * ACTION_DOWN refreshes the screen bounds of a root view held through a SoftReference, then
 * records the raw press position and time. ACTION_UP checks that the press started inside those
 * bounds, then weighs movement against the slop, a 200 ms timeout and a 3 px threshold.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;

public class ClickListener implements View.OnTouchListener {
    private static int defaultTouchSlop = 10;
    private int touchSlop = defaultTouchSlop;
    private RectF viewBounds = new RectF();

    private float downX;
    private float downY;
    private long downTime = 0;

    private InteractCallback callback;
    private final int clickTimeout = 200;
    private final int moveThreshold = 3;
    /**
     * Starts empty and is filled only by the Runnable posted in the constructor.
     */
    private SoftReference<ViewGroup> viewRef = new SoftReference<>(null);

    public ClickListener(InteractCallback cb, int slop, ViewGroup rootView) {
        this.callback = cb;
        // A non-positive slop keeps the default of 10.
        if (slop > 0) touchSlop = slop;

        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    viewRef = new SoftReference<>(rootView);
                }
            });
        }
    }

    private RectF getViewRect(View view) {
        if (view == null) return new RectF();

        // Screen coordinates match the getRawX and getRawY values stored on down.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重置
                viewBounds = getViewRect(viewRef.get());
                // 记录起始点坐标
                downX = event.getRawX();
                downY = event.getRawY();
                // 开始时间
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A press that started outside the root view's bounds is rejected. An empty
                // rectangle contains no point, so this also returns false while the root reference
                // is still unset.
                if (viewBounds != null && !viewBounds.contains(downX, downY)) return false;

                // 计算触摸移动距离
                float finishX = event.getRawX();
                float finishY = event.getRawY();
                float xOffset = Math.abs(finishX - downX);
                float yOffset = Math.abs(finishY - downY);

                // If either axis stays within the slop, the timing check runs. For example, a 350
                // ms press that moved 2 px across and 15 px down fails both the 200 ms test and
                // the 3 px test on y, so nothing fires. A press that moved 12 px and 15 px goes to
                // the else branch and fires.
                if (xOffset < touchSlop || yOffset < touchSlop) {
                    // 计算按下时长
                    long time = System.currentTimeMillis() - downTime;
                    String content = new StringBuilder().append(decrypt_string.decrypt(new int[]{64198, 162, 252})).append(time).append(decrypt_string.decrypt(new int[]{31829, 117, 52, 111})).append(xOffset).append(decrypt_string.decrypt(new int[]{35316, 212, 150, 206})).append(yOffset).toString();
                    LogUtils.log(decrypt_string.decrypt(new int[]{12161, 237, 232, 236, 232, 245, 245, 238, 244, 226, 233}), content);
                    if (time < clickTimeout || xOffset < moveThreshold && yOffset < moveThreshold) {
                        if (callback != null) callback.onInteract();
                    }
                } else if (callback != null) {
                    callback.onInteract();
                }
        }

        return true;
    }
}
