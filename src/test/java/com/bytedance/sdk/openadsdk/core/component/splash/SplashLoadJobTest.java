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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * J2: a splash ad loaded through the chain, cache first, then the network. Nothing writes the splash
 * cache, so the cache step falls through; the network request goes to the SDK's ad URL, a hidden
 * string, so the fetcher answers with its network error.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadJobTest {
    private final AtomicReference<SplashAd> loaded = new AtomicReference<>();
    private final AtomicReference<SplashAdInfo> failed = new AtomicReference<>();

    private SplashChainLoader chain() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SplashRequestParams params = new SplashRequestParams(new AdEvent("splash-1").setId("splash-1"), "splash-1",
                new ReportSession(), 3000);
        return new SplashChainLoader(params, new SplashLoadCallback<SplashAd, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                failed.set(info);
            }
        }, new SplashConfig());
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && failed.get() == null && loaded.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cacheThenNetworkEndsAtTheNetworkError() throws Exception {
        chain().runStep(1);
        await();
        assertNull(loaded.get());
        assertNotNull(failed.get());
        assertEquals(ErrorCode.NETWORK_ERROR, failed.get().getErrorCode());
        assertFalse("the answer is the network's, not the cache's", failed.get().isFromCache());
    }

    @Test
    public void aStepOutsideTheChainStartsNothing() throws Exception {
        chain().runStep(7);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded.get());
        assertNull(failed.get());
    }
}
