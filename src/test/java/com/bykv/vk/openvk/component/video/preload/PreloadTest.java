/*
 * Runs PreloadController.startPreload against a local VideoServer that records requested ranges,
 * with a Recorder taking the load callback. One test has the file already complete and expects an
 * immediate "complete" with no request. Another shows that a partial file satisfies a preload of
 * the first bytes but not a whole-video preload. The last lets a real request go out and expects a
 * "failed" report. tearDown resets the static PlaybackConfig callback and
 * PreloadManager.preloaders so state does not carry from one test to the next.
 */
package com.bykv.vk.openvk.component.video.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.TestConfigs;
import com.bykv.vk.openvk.component.video.VideoServer;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.config.PlaybackConfig;
import com.bykv.vk.openvk.component.video.config.utils.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** D1/D5/D9: preload a video into the disk cache through the IPreloader the ad SDK calls. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        PlaybackConfig.setCallback(null);
        PreloadManager.preloaders.clear();
    }

    /**
     * Each of the three callbacks stores its name and code and opens the latch. The fields are
     * volatile because reports can arrive from another thread; a later report would overwrite them
     * while the latch stays open.
     */
    static final class Recorder implements IPreloader.LoadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String event;
        volatile int code;

        @Override
        public void onFailed(VideoSourceConfig config, int code, String msg) {
            record("failed", code);
        }

        @Override
        public void onComplete(VideoSourceConfig config, int code) {
            record("complete", code);
        }

        @Override
        public void onCached(VideoSourceConfig config, int code) {
            record("cached", code);
        }

        private void record(String e, int c) {
            event = e;
            code = c;
            done.countDown();
        }
    }

    @Test
    public void alreadyCachedVideoCompletesWithoutARequest() throws Exception {
        try (VideoServer server = new VideoServer(50_000)) {
            VideoSourceConfig cfg = TestConfigs.config(tmp.getRoot(), "clip", server.url("/v.mp4"), 50_000);
            // Writing the whole video under the key name makes the cache file complete before the
            // preload starts.
            try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "clip"))) {
                out.write(server.video);
            }
            AtomicInteger fired = new AtomicInteger();
            PlaybackConfig.setCallback(fired::incrementAndGet);
            Recorder recorder = new Recorder();

            new PreloadController().startPreload(RuntimeEnvironment.getApplication(), cfg, recorder);

            // The result is read without waiting on the latch, so this path must report inside
            // startPreload itself.
            assertEquals("complete", recorder.event);
            assertEquals(200, recorder.code);
            // A completed preload leaves the retry count at 1 and fires the PlaybackConfig
            // callback once; the failing download in the last test leaves the count at 0.
            assertEquals(1, cfg.getRetryCount());
            assertEquals(1, fired.get());
            assertTrue(server.ranges.isEmpty());
            assertFalse(PreloadManager.preloaders.containsKey("clip"));
        }
    }

    @Test
    public void partialFileCountsOnlyWhenNotPreloadingTheWholeVideo() throws Exception {
        try (VideoServer server = new VideoServer(50_000)) {
            VideoSourceConfig cfg = TestConfigs.config(tmp.getRoot(), "part", server.url("/v.mp4"), 50_000);
            cfg.getPrimary().setPreloadSize(20_000);
            cfg.getPrimary().setPlayState(1);   // not idle: only the first getWeight() bytes are wanted
            // The partial file goes to the suffixed path built from the url and poster url, not to
            // the plain key path used for the complete file in the test above.
            try (FileOutputStream out = new FileOutputStream(FileUtils.getSuffixedFile(cfg.getUrl(), cfg.getPosterUrl()))) {
                out.write(server.video, 0, 20_000);
            }
            Recorder recorder = new Recorder();
            new PreloadController().startPreload(RuntimeEnvironment.getApplication(), cfg, recorder);
            assertEquals("complete", recorder.event);
            assertTrue(server.ranges.isEmpty());

            cfg.getPrimary().setPlayState(0);   // idle: the whole video is wanted, the partial file is not enough
            Recorder whole = new Recorder();
            new PreloadController().startPreload(RuntimeEnvironment.getApplication(), cfg, whole);
            // The whole-video run goes to the network, so this test waits up to ten seconds and
            // then expects exactly one request.
            assertTrue(whole.done.await(10, TimeUnit.SECONDS));
            assertEquals(1, server.ranges.size());
        }
    }

    @Test
    public void downloadRunsUntilTheHiddenFileModeAndReportsFailure() throws Exception {
        try (VideoServer server = new VideoServer(50_000)) {
            VideoSourceConfig cfg = TestConfigs.config(tmp.getRoot(), "clip", server.url("/v.mp4"), 50_000);
            Recorder recorder = new Recorder();

            new PreloadController().startPreload(RuntimeEnvironment.getApplication(), cfg, recorder);

            assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
            // The server answered; opening the temp file (hidden RandomAccessFile mode) fails, both files are dropped.
            assertEquals("failed", recorder.event);
            assertEquals(200, recorder.code);
            // One request went out, and the complete file under the key was never left behind.
            assertEquals(1, server.ranges.size());
            assertFalse(new File(tmp.getRoot(), "clip").exists());
            assertEquals(0, cfg.getRetryCount());
            // The preloader releases itself right after the callback.
            for (int i = 0; i < 100 && PreloadManager.preloaders.containsKey("clip"); i++) {
                Thread.sleep(20);
            }
            assertFalse(PreloadManager.preloaders.containsKey("clip"));
        }
    }
}
