/*
 * Runs the app's start-up path under Robolectric: the Application is BaseApp, SplashActivity hands
 * over to MainActivity, and MainActivity's start-up brings YDSDK and YDUniAdSDK to it. A second
 * test has MainActivity pass pause and resume, touches and keys on to the SDK. A third shows the
 * splash still reaching MainActivity when an ad is filled. YDUniAdSDK's fill flag and touch count,
 * and YDSDK's callback, are singleton state that the tests share.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.SplashActivity;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.ActivityCallbackAdapter;
import com.valtevio.rhsdk.YDSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1/J2/J4: the program starts as Android starts it and the SDK init runs with MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsThroughSplashToMainActivityAndInitsTheSdk() throws Exception {
        // Robolectric creates the manifest's Application, which must be a BaseApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // By the time the test runs, the SDK already holds this same Application.
        assertSame(RuntimeEnvironment.getApplication(), YDSDK.getInstance().getApplication());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No ad is filled, so the splash moves straight on to MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());

        // MainActivity is started with the splash's own Intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The SDK init is posted back from MainActivity's polling thread.
        for (int i = 0; i < 50 && YDSDK.getInstance().getContext() != main; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertSame(main, YDSDK.getInstance().getContext());
        assertSame(main, YDUniAdSDK.getInstance().getContext());
        // The start-up also leaves the policy grant result set to true.
        assertTrue(YDSDK.getInstance().getPolicyGrantResult());
    }

    @Test
    public void gameActivityRelaysLifecycleTouchesAndKeys() {
        final List<String> events = new ArrayList<>();
        // Only pause and resume are recorded; the adapter leaves every other callback empty.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onResume() {
                events.add("resume");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Drops whatever the setup calls recorded, so only the pause and resume below are checked.
        events.clear();
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), events);

        // Read before the touch, because the count belongs to the singleton and may already be
        // above zero.
        int touches = YDUniAdSDK.getInstance().getTouchEvents();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_MOVE at (10, 20).
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 20, 0));
        assertEquals("a move counts as activity and as a touch point", touches + 2, YDUniAdSDK.getInstance().getTouchEvents());

        assertTrue("key-up is swallowed", main.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is not consumed, and the activity keeps running.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashMovesOnWhenTheShownAdCloses() {
        // The flag is on a singleton, so finally turns it off again for the other tests.
        YDUniAdSDK.getInstance().setFill(true);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // With an ad filled, the next started activity is still MainActivity.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            YDUniAdSDK.getInstance().setFill(false);
        }
    }
}
