/*
 * Builds a DownloadTask with a DiskCache over a temp folder, the shared CacheDatabase and a
 * single-url SourceRotator for a local VideoServer, then runs it on the test thread. It asserts
 * that the listener fires exactly once, that the task is not done, that no error is stored and
 * that the server got no request.
 */
package com.bykv.vk.openvk.component.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.VideoServer;
import com.bykv.vk.openvk.component.video.cache3.DiskCache;
import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * D2: a proxy-layer download task. It stops where the proxy helpers load (their charset name is hidden):
 * the task ends through its own catch, tells its listener once, and fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void taskEndsThroughItsCatchAndReportsOnce() throws Exception {
        try (VideoServer server = new VideoServer(10_000)) {
            AtomicInteger finished = new AtomicInteger();
            DownloadTask task = new DownloadTask.Builder()
                    .setDispatcher(new DiskCache(tmp.getRoot()))
                    .setStore(CacheDatabase.getInstance(RuntimeEnvironment.getApplication()))
                    .setUrl(server.url("/v.mp4"))
                    .setFileName("clip")
                    .setRequest(new SourceRotator(server.url("/v.mp4")))
                    .setListener(t -> finished.incrementAndGet())
                    .build();

            // run() is called directly, so the whole task finishes before the assertions and no
            // thread or wait is needed.
            task.run();

            assertEquals(1, finished.get());
            assertFalse(task.isDone());
            assertNull(task.getError());
            assertTrue(server.ranges.isEmpty());
        }
    }
}
