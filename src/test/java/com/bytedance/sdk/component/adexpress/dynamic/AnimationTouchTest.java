/*
 * Runs two checks on dynamic ad widgets. FadeInAnimation turns a frame of 0.5 s duration, 1.5 s
 * delay and three plays into an animator of 500 ms, a 1500 ms start delay and two repeats. It tags
 * the view with the fill mode and maps zero plays to an infinite repeat, and its start and cancel
 * reach that animator. SwipeListener built with true calls back only for a long enough move; built
 * with false, it calls back on a plain tap.
 */
package com.bytedance.sdk.component.adexpress.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.animation.effect.FadeInAnimation;
import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.dynamic.interact.touch.SwipeListener;
import com.bytedance.sdk.component.storage.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * J25: a template frame's timing becomes the animator's (seconds to ms, plays to repeats), and a
 * swipe counts as the widget's interaction only past the slop.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTouchTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
    }

    /**
     * Builds one frame config; plays goes in as the repeat count, which the animator later
     * receives one lower, as the first test shows.
     */
    private static AnimationConfig frame(double duration, double delay, int plays) {
        AnimationConfig config = new AnimationConfig();
        config.setDuration(duration);
        config.setDelay(delay);
        config.setRepeatCount(plays);
        config.setFillMode("mode");
        return config;
    }

    @Test
    public void frameTimingDrivesTheAnimator() {
        View view = new View(context);
        FadeInAnimation fade = new FadeInAnimation(view, frame(0.5, 1.5, 3));
        ObjectAnimator animator = fade.animators.get(0);
        assertEquals(500, animator.getDuration());
        assertEquals(1500, animator.getStartDelay());
        // Three plays means the first run plus two repeats, hence 2.
        assertEquals(2, animator.getRepeatCount());
        // The fill mode string is kept as a tag on the view rather than on the animator.
        assertEquals("mode", view.getTag(2097610709));

        ObjectAnimator forever = new FadeInAnimation(view, frame(1, 0, 0)).animators.get(0);
        // Robolectric caps infinite repeats; the shadow keeps the count that was set.
        assertEquals(ValueAnimator.INFINITE, shadowOf(forever).getActualRepeatCount());

        fade.start();
        assertTrue(animator.isStarted());
        fade.cancel();
        assertFalse(animator.isStarted());
    }

    /**
     * Builds a single-pointer event stamped with the current uptime and no meta state; each call
     * obtains a fresh event.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void swipeCountsOnlyPastTheSlop() {
        final AtomicInteger interactions = new AtomicInteger();
        InteractCallback callback = new InteractCallback() {
            @Override
            public void onInteract() {
                interactions.incrementAndGet();
            }
        };
        // Moves are scaled by density, so the 5 and 60 below are in dp on any screen
        // configuration.
        float density = context.getResources().getDisplayMetrics().density;
        SwipeListener swipe = new SwipeListener(callback, true);
        View view = new View(context);

        swipe.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        // A 5 dp sideways move stays under the threshold, so nothing is counted.
        swipe.onTouch(view, event(MotionEvent.ACTION_UP, 100 + 5 * density, 100));
        assertEquals(0, interactions.get());

        swipe.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 400));
        // A 60 dp upward move passes the threshold and counts once.
        swipe.onTouch(view, event(MotionEvent.ACTION_UP, 100, 400 - 60 * density));
        assertEquals(1, interactions.get());

        SwipeListener anyTouch = new SwipeListener(callback, false);
        anyTouch.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
        // Built with false, a down and up at the same point still count, bringing the total to 2.
        anyTouch.onTouch(view, event(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(2, interactions.get());
    }
}
