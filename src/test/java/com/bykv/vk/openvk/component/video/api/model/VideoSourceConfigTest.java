package com.bykv.vk.openvk.component.video.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D10: the source config picks the primary or the fallback model and derives the preload numbers from it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceConfigTest {

    private static VideoModel model(String url, String key, long fileSize, int preloadSize) {
        VideoModel m = new VideoModel();
        m.setUrl(url);
        m.setCacheKey(key);
        m.setFileSize(fileSize);
        m.setPreloadSize(preloadSize);
        return m;
    }

    @Test
    public void fallbackIsUsedOnlyForItsSourceAndPlayerType() {
        VideoModel primary = model("http://127.0.0.1:1/p.mp4", "p", 1_000_000, 307_200);
        VideoModel fallback = model("http://127.0.0.1:1/f.mp4", "f", 100_000, 307_200);

        VideoSourceConfig inner = new VideoSourceConfig("/cache", primary, fallback, 0, 1);
        assertFalse(inner.isFallbackUsable());
        assertSame(primary, inner.getSelected());
        assertEquals("p", inner.getPosterUrl());
        assertEquals(307_200, inner.getWeight());

        VideoSourceConfig outer = new VideoSourceConfig("/cache", primary, fallback, 1, 1);
        assertTrue(outer.isFallbackUsable());
        assertEquals("http://127.0.0.1:1/f.mp4", outer.getResolvedUrl());
        assertEquals("f", outer.getPosterUrl());
        // The preload size is clamped to the file size.
        assertEquals(100_000, outer.getWeight());
        assertEquals(100_000, outer.getPreloadTime());

        VideoSourceConfig none = new VideoSourceConfig("/cache", null, null, 0, 0);
        assertEquals(0, none.getWeight());
        assertTrue(none.isPreload());
    }
}
