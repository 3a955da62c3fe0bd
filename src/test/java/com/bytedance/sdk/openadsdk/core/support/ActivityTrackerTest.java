/*
 * Feeds ActivityTracker's lifecycle callbacks by hand with an activity that Robolectric builds but
 * never creates. The tests check the shared foreground flag in ForegroundReporter, the order in
 * which a visibility listener hears transitions, and the static sessionStarted flag. Each test
 * sets AppContext first and uses a fresh tracker.
 */
package com.bytedance.sdk.openadsdk.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.monitor.app.ForegroundReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J31: the activity tracker follows the app's activities: the first start puts the app in the
 * foreground, the last stop in the background, and visibility listeners hear both. A resume stops
 * at a hidden number (the stats upload's id), before the session's start is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    /**
     * Start, stop, start on one activity: the flag goes true then false, and the listener hears
     * exactly two transitions, background then foreground, so nothing is logged for the first
     * start.
     */
    @Test
    public void startAndLastStopMoveTheAppBetweenForegroundAndBackground() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ActivityTracker tracker = new ActivityTracker();
        final List<String> heard = new ArrayList<>();
        tracker.addVisibilityListener(new ActivityTracker.VisibilityListener() {
            @Override
            public void onBackground() {
                heard.add("background");
            }

            @Override
            public void onForeground() {
                heard.add("foreground");
            }
        });
        // Without setup() the activity is never created or started; the tracker only sees the
        // callbacks the test passes in.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityStarted(activity);
        assertTrue(ForegroundReporter.isForeground());
        tracker.onActivityStopped(activity);
        assertFalse(ForegroundReporter.isForeground());
        tracker.onActivityStarted(activity);
        assertEquals(2, heard.size());
        assertEquals("background", heard.get(0));
        assertEquals("foreground", heard.get(1));
    }

    @Test
    public void aResumeStopsAtTheHiddenStatsId() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ActivityTracker tracker = new ActivityTracker();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // sessionStarted is static and may already have been set by an earlier test, so its value
        // is saved and compared afterwards rather than asserted false.
        boolean started = ActivityTracker.sessionStarted;
        try {
            tracker.onActivityResumed(activity);
            fail("expected the hidden number to stop the resume");
        } catch (NumberFormatException expected) {
        }
        // The resume throws before the session start is recorded, leaving sessionStarted
        // unchanged, yet the tracker already counts the activity as resumed.
        assertEquals(started, ActivityTracker.sessionStarted);
        assertTrue(tracker.isActivityResumed(activity));
    }
}
