/*
 * Checks VideoUtils.getProgressPercent for a plain share, an overshoot clamped to 100 and a zero
 * total giving 0, and checks formatTime on millisecond inputs.
 */
package com.bykv.vk.openvk.component.video.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D14: progress percent is clamped; play time shows minutes and seconds with two digits each. */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void percentAndTime() {
        assertEquals(25, VideoUtils.getProgressPercent(250, 1000));
        assertEquals(100, VideoUtils.getProgressPercent(1500, 1000));
        assertEquals(0, VideoUtils.getProgressPercent(5, 0));

        // 3,725,000 ms is 62 minutes 5 seconds, so minutes are not wrapped into hours; only the
        // two ends are checked, leaving the separator open.
        String time = VideoUtils.formatTime(3_725_000);
        assertTrue(time, time.startsWith("62") && time.endsWith("05"));
        String shortTime = VideoUtils.formatTime(9_000);
        assertTrue(shortTime, shortTime.startsWith("00") && shortTime.endsWith("09"));
    }
}
