/*
 * Exercises video preloading against a local VideoServer and against a port where nothing listens.
 * ad() builds a minimal model whose video has a URL and a cache key. preload() calls
 * VideoPreloader.preload and blocks on a latch until the callback answers, then returns the
 * success flag. cached() names the file a key would have in the ad's primary cache dir. One test
 * loads through RewardAdManager with a client swapped in by RewardCacheJobTest, and restores the
 * previous client in a finally block.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.component.video.VideoServer;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.VideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J9: a reward ad's video preloaded from a loopback server. The file loader opens its part file
 * with a mode that is a hidden string, so the download stops there: the request reaches the
 * server, the preloader answers failure and nothing lands in the cache dir.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreloadJobTest {
    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * The request id is derived from the cache key: "reward-video-2" gives "req-reward-video-2",
     * which the loaded-ad assertion expects.
     */
    private static AdModel ad(String url, String cacheKey) {
        AdModel ad = new AdModel();
        ad.setRequestId("req-" + cacheKey);
        ad.setExtra("{}");
        VideoModel video = new VideoModel();
        video.setUrl(url);
        video.setCacheKey(cacheKey);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        return ad;
    }

    /**
     * The latch lets the callback answer from any thread. If no answer comes within 20 s, the test
     * fails with "answered".
     */
    private static boolean preload(AdModel ad) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Boolean> result = new AtomicReference<>();
        VideoPreloader.preload(true, ad, new VideoPreloader.PreloadCallback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                result.set(success);
                done.countDown();
            }
        });
        assertTrue("answered", done.await(20, TimeUnit.SECONDS));
        // The callback sets the result before counting down, so the value is present once await
        // returns true.
        return result.get();
    }

    private static File cached(AdModel ad, String key) {
        // The path is the key inside the primary dir of the cache proxy for the ad's cache dir
        // type.
        return new File(CacheDirManager.getProxy(ad.getCacheDirType()).getPrimaryDir(), key);
    }

    /** The reward loader's answer: its ad is handed on, and its video preloaded (one GET, stopped at the part file). */
    @Test
    public void aLoadedRewardAdsVideoIsPreloaded() throws Exception {
        try (VideoServer server = new VideoServer(64 * 1024)) {
            // answerWith returns the client it replaced; the finally block puts that client back
            // so later tests see the original.
            Object client = RewardCacheJobTest.answerWith(ad(server.url("/loaded.mp4"), "reward-video-2"));
            final List<String> heard = new CopyOnWriteArrayList<>();
            try {
                RewardAdManager.getInstance().loadAd(new AdEvent("slot-9").setId("slot-9"), null, 0,
                        RewardCacheJobTest.listener(heard));
                // Polls up to 200 × 20 ms = 4 s until the server records a request, idling the
                // main looper on each pass so main-thread callbacks can run.
                for (int i = 0; i < 200 && server.ranges.isEmpty(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The extra 200 ms gives a second request time to arrive before the count is
                // asserted to be exactly one.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                RewardCacheJobTest.setClient(RewardAdManager.getInstance(), client);
            }
            assertEquals("one GET of the video", 1, server.ranges.size());
            assertEquals("[loaded req-reward-video-2]", heard.toString());
        }
    }

    @Test
    public void noUrlIsAFailureWithoutARequest() throws Exception {
        try (VideoServer server = new VideoServer(16)) {
            // An empty URL is answered with failure.
            assertFalse(preload(ad("", "none")));
            // An ad without its extra field, as the parser leaves one that the server sent without it, too.
            AdModel noExtra = ad("", "none");
            noExtra.setExtra(null);
            assertFalse(preload(noExtra));
            // No ranges were recorded, so neither model reached the server.
            assertTrue(server.ranges.isEmpty());
        }
    }

    @Test
    public void noServerIsAFailure() throws Exception {
        int port;
        // Binding port 0 yields a free port; the socket is closed at once, so nothing listens
        // there when the preload connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AdModel ad = ad("http://127.0.0.1:" + port + "/v.mp4", "closed");
        assertFalse(preload(ad));
        // The failed preload leaves no file under its cache key.
        assertFalse(cached(ad, "closed").exists());
    }
}
