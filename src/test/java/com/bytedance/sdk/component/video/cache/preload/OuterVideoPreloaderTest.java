/*
 * Checks that a video preloader, pointed at a local VideoServer, writes only the first
 * preload-size bytes of the video to the target file and tells its listener "cached" (code 2) and
 * then "complete" (code 5). The listener pushes each callback as a string onto a blocking queue,
 * so the test thread can wait for each event in turn. A second preload with the same config object
 * then finds the retry count raised from 0 to 1 and hears "cached 2" again.
 */
package com.bytedance.sdk.component.video.cache.preload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bykv.vk.openvk.component.video.VideoServer;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J32: a video is preloaded to its file through the video engine: the first preload-size bytes are
 * written, the listener hears "cached" then "complete", and a second preload finds the cache enough.
 */
@RunWith(RobolectricTestRunner.class)
public class OuterVideoPreloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theFirstBytesArePreloadedToTheFile() throws Exception {
        // Try-with-resources closes the server when the test ends, even when an assertion fails;
        // the server is built with the same 5000 the model declares as its file size.
        try (VideoServer server = new VideoServer(5000)) {
            VideoModel model = new VideoModel();
            model.setUrl(server.url("/v.mp4"));
            model.setCacheKey("v-key");
            model.setFileSize(5000);
            // The preload size bounds what is written: the file must equal the first 1000 of the
            // server's 5000 bytes.
            model.setPreloadSize(1000);
            model.setPlayState(1);
            File file = new File(tmp.getRoot(), "v.mp4");
            VideoSourceConfig config = new VideoSourceConfig(file.getPath(), model, null, 0, 0);
            // The callbacks may come on another thread, so a thread-safe queue carries them; poll
            // returns null after 10 s with no event, which fails the assertEquals.
            final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            IPreloader.LoadCallback listener = new IPreloader.LoadCallback() {
                @Override
                public void onFailed(VideoSourceConfig c, int code, String msg) {
                    heard.add("failed " + code);
                }

                @Override
                public void onComplete(VideoSourceConfig c, int code) {
                    heard.add("complete " + code);
                }

                @Override
                public void onCached(VideoSourceConfig c, int code) {
                    heard.add("cached " + code);
                }
            };

            new OuterVideoPreloader().startPreload(RuntimeEnvironment.getApplication(), config, listener);
            // Polling twice in sequence makes the order part of the check: "cached" must be heard
            // before "complete".
            assertEquals("cached 2", heard.poll(10, TimeUnit.SECONDS));
            assertEquals("complete 5", heard.poll(10, TimeUnit.SECONDS));
            assertEquals(0, config.getRetryCount());
            // Arrays.copyOf(server.video, 1000) is the expected prefix, so a file holding more or
            // fewer bytes fails.
            assertArrayEquals(Arrays.copyOf(server.video, 1000), Files.readAllBytes(file.toPath()));

            // A new preloader with the same config: the retry count lives on the config, so it
            // carries over from the first run.
            new OuterVideoPreloader().startPreload(RuntimeEnvironment.getApplication(), config, listener);
            // This is checked right after the call returns, before any callback is awaited, so the
            // count is raised synchronously inside startPreload.
            assertEquals(1, config.getRetryCount());
            assertEquals("cached 2", heard.poll(10, TimeUnit.SECONDS));
        }
    }
}
