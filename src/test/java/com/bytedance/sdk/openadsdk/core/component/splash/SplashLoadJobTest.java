/*
 * Runs SplashChainLoader steps and SplashVideoLoader in the test environment and checks which
 * answer comes back, and how many. chain() builds a loader for a single splash id whose callback
 * stores a success in loaded, stores a failure in failed, and counts each failure in answers. The
 * tests start the chain at step 1, 2 or 7 and then call await(), which polls the main looper until
 * either reference is set. A fresh test instance per test means each one starts with no answer
 * recorded.
 */
package com.bytedance.sdk.openadsdk.core.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashChainLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashRequestParams;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.callback.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashVideoLoader;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J2: a splash ad loaded through the chain, cache first, then the network. Nothing writes the splash
 * cache, so the cache step falls through; the network request goes to the SDK's ad URL, a hidden
 * string, so the fetcher answers with its network error.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadJobTest {
    /**
     * These holders are atomic because the loader may answer on another thread while the test
     * thread polls them.
     */
    private final AtomicReference<SplashAd> loaded = new AtomicReference<>();
    private final AtomicReference<SplashAdInfo> failed = new AtomicReference<>();
    private final AtomicInteger answers = new AtomicInteger();

    private SplashChainLoader chain() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The same id names both the ad event and the request.
        SplashRequestParams params = new SplashRequestParams(new AdEvent("splash-1").setId("splash-1"), "splash-1",
                new ReportSession(), 3000);
        return new SplashChainLoader(params, new SplashLoadCallback<SplashAd, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                answers.incrementAndGet();
                failed.set(info);
            }
        }, new SplashConfig());
    }

    private void await() throws InterruptedException {
        // Waits at most 200 × 50 ms = 10 s and stops at the first answer of either kind. It does
        // not fail on timeout itself; the assertions that follow do.
        for (int i = 0; i < 200 && failed.get() == null && loaded.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cacheThenNetworkEndsAtTheNetworkError() throws Exception {
        // Step 1 tries the cache and then the network.
        chain().runStep(1);
        await();
        assertNull(loaded.get());
        assertNotNull(failed.get());
        assertEquals(ErrorCode.NETWORK_ERROR, failed.get().getErrorCode());
        // The failure carries the network's error code and is not marked as coming from the cache.
        assertFalse("the answer is the network's, not the cache's", failed.get().isFromCache());
    }

    @Test
    public void networkWithTheCacheBesideItAnswersOnce() throws Exception {
        // Step 2 runs the network with the cache beside it, so two paths could each answer.
        chain().runStep(2);
        await();
        // The extra 300 ms after the first answer gives a late second failure time to arrive, so a
        // count of one means only one answer was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one answer: both paths failed", 1, answers.get());
        assertNull(loaded.get());
    }

    /**
     * The splash's video material is fetched from its URL (one GET); the preload then stops at its part file's open
     * mode, a hidden string, and the loader answers code 2. (A video without its file size makes no request: the
     * model caps the preload size at the file size, so the preload is refused.)
     */
    @Test
    public void splashVideoIsFetchedFromItsUrl() throws Exception {
        // Full SDK init is needed here, not only the app context as in chain().
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        try (LoopbackServer server = new LoopbackServer()) {
            // The 4096-byte body matches the file size set on the video below.
            server.responseBody = new byte[4096];
            AdModel ad = new AdModel();
            ad.setRequestId("req-v");
            ad.setExtra("{}");
            VideoModel video = new VideoModel();
            video.setUrl(server.url("/splash.mp4"));
            video.setFileSize(4096);
            VideoInfo info = new VideoInfo();
            info.setMainModel(video);
            ad.setVideoInfo(info);
            final AtomicReference<SplashAdInfo> material = new AtomicReference<>();
            new SplashVideoLoader().load(new SplashInfo(ad, 3, false, true),
                    new SplashResultCallback<SplashLoadResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashLoadResult result) {
                        }

                        @Override
                        public void onEarlySuccess(SplashLoadResult result) {
                        }

                        @Override
                        public void onFailure(SplashAdInfo failure) {
                            material.set(failure);
                        }
                    });
            // Polls up to 200 × 20 ms = 4 s for the failure, idling the main looper on each pass.
            for (int i = 0; i < 200 && material.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first request the server received asked for the video's path.
            assertEquals("/splash.mp4", server.received.get(0).uri);
            assertEquals(2, material.get().getErrorCode());
        }
    }

    @Test
    public void aStepOutsideTheChainStartsNothing() throws Exception {
        // A step number outside the chain: after 300 ms and an idle, neither callback has fired.
        chain().runStep(7);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded.get());
        assertNull(failed.get());
    }
}
