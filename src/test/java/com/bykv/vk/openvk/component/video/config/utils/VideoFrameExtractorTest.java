/*
 * Checks that VideoFrameExtractor.loadFrame hands the callback a frame registered with the
 * Robolectric media retriever shadow, and hands it null for a path with no frames. Each test
 * counts callback calls and keeps the last bitmap in atomics, because the callback runs apart from
 * the test body. A shared polling helper drives the main looper until the first call arrives.
 */
package com.bykv.vk.openvk.component.video.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** D12: a frame of a video is extracted in the background and handed to the callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameExtractorTest {

    /**
     * Polls up to 250 times, 20 ms apart, so about five seconds at most, and stops once the count
     * is non-zero. Each pass idles the main looper so callbacks posted to it run. On timeout it
     * returns quietly and leaves the assertions to fail.
     */
    private static void await(AtomicInteger calls) throws InterruptedException {
        for (int i = 0; i < 250 && calls.get() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void frameReachesTheCallback() throws Exception {
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The frame sits at 3,000,000 microseconds and loadFrame below is asked for 3, so the 4x3
        // size checks pair that 3 with this timestamp.
        ShadowMediaMetadataRetriever.addFrame("/data/video.mp4", 3_000_000, frame);
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<Bitmap> got = new AtomicReference<>();

        VideoFrameExtractor.loadFrame(3, "/data/video.mp4", bitmap -> {
            got.set(bitmap);
            calls.incrementAndGet();
        });
        await(calls);

        assertEquals(1, calls.get());
        assertEquals(4, got.get().getWidth());
        assertEquals(3, got.get().getHeight());
    }

    @Test
    public void unknownSourceGivesNull() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The reference starts as a 1x1 bitmap, not null, so the assertNull below shows the
        // callback really stored null rather than never writing.
        AtomicReference<Bitmap> got = new AtomicReference<>(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        VideoFrameExtractor.loadFrame(1, "/data/none.mp4", bitmap -> {
            got.set(bitmap);
            calls.incrementAndGet();
        });
        await(calls);

        assertEquals(1, calls.get());
        assertNull(got.get());
    }
}
