/*
 * Runs CacheDataSource against a local VideoServer that records the byte ranges it is asked for.
 * The first test reads through a fresh source. It checks that closing drops the source from the
 * shared instances map and leaves a complete file named by the key. It then opens a second source
 * with the same config and shows that no new request reaches the server. The second test turns off
 * range support and checks that bytes still land at the right offsets.
 */
package com.bykv.vk.openvk.component.video.datasource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.TestConfigs;
import com.bykv.vk.openvk.component.video.VideoServer;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** D4: a player reads a video through CacheDataSource; bytes come from the network once, then from the cache file. */
@RunWith(RobolectricTestRunner.class)
public class CacheDataSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsThroughTheCacheAndThenFromDisk() throws Exception {
        try (VideoServer server = new VideoServer(600_000)) {
            // The key "clip" serves both as the cache file name under the temp root and as the key
            // in CacheDataSource.instances, as the checks after close show.
            VideoSourceConfig cfg = TestConfigs.config(tmp.getRoot(), "clip", server.url("/v.mp4"), 600_000);
            CacheDataSource source = CacheDataSource.create(RuntimeEnvironment.getApplication(), cfg);
            assertEquals(600_000, source.getSize());

            byte[] buf = new byte[1000];
            // Byte 300,000 is well inside the 600,000-byte video, so a full 1000-byte read is
            // expected and compared with the server's own copy.
            assertEquals(1000, source.readAt(300_000, buf, 0, 1000));
            assertArrayEquals(Arrays.copyOfRange(server.video, 300_000, 301_000), buf);
            // The tail: a read past the end is cut to the length, then -1.
            assertEquals(500, source.readAt(599_500, buf, 0, 1000));
            assertArrayEquals(Arrays.copyOfRange(server.video, 599_500, 600_000), Arrays.copyOf(buf, 500));
            assertEquals(-1, source.readAt(600_000, buf, 0, 1000));
            source.close();
            assertFalse(CacheDataSource.instances.containsKey("clip"));

            File complete = new File(tmp.getRoot(), "clip");
            assertTrue(complete.exists());
            assertEquals(600_000, complete.length());

            // The request count is taken before the second source opens, so any fetch it made
            // would show up as a larger count below.
            int requests = server.ranges.size();
            CacheDataSource again = CacheDataSource.create(RuntimeEnvironment.getApplication(), cfg);
            assertEquals(600_000, again.getSize());
            assertEquals(1000, again.readAt(10, buf, 0, 1000));
            assertArrayEquals(Arrays.copyOfRange(server.video, 10, 1010), buf);
            again.close();
            assertEquals(requests, server.ranges.size());
        }
    }

    @Test
    public void serverWithoutRangesStillGivesTheRightBytes() throws Exception {
        try (VideoServer server = new VideoServer(400_000)) {
            server.rangeSupport = false;
            VideoSourceConfig cfg = TestConfigs.config(tmp.getRoot(), "plain", server.url("/p.mp4"), 400_000);
            CacheDataSource source = CacheDataSource.create(RuntimeEnvironment.getApplication(), cfg);
            assertEquals(400_000, source.getSize());

            byte[] buf = new byte[2000];
            assertEquals(2000, source.readAt(0, buf, 0, 2000));
            assertArrayEquals(Arrays.copyOfRange(server.video, 0, 2000), buf);
            // Past the first chunk the partial file is fetched again from byte 0, never appended out of place.
            assertEquals(2000, source.readAt(350_000, buf, 0, 2000));
            assertArrayEquals(Arrays.copyOfRange(server.video, 350_000, 352_000), buf);
            source.close();
        }
    }
}
