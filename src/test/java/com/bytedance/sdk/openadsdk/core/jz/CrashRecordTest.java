package com.bytedance.sdk.openadsdk.core.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;

import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J31: the SDK's start puts its crash hook in front of the app's own; a crash with the SDK's frames
 * in its trace is counted in a file; the third such crash within five minutes deletes the count and
 * clears the SDK's caches (the splash cache, the reward cache, the templates, the stored settings,
 * the host's caches through its bridge). A crash without SDK frames is not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {
    private File dir;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        dir = new File(CrashRecorder.create().getCacheDir());
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
    }

    private int files() {
        File[] list = dir.listFiles();
        return list == null ? 0 : list.length;
    }

    @Test
    public void theStartsCrashHookCountsAnSdkCrash() {
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("in the SDK"));
        assertEquals(1, files());
    }

    @Test
    public void theThirdSdkCrashInFiveMinutesClearsTheCountAndTheCaches() {
        // What the caches hold before: a splash ad, a reward record, a template, a stored setting, and a
        // host bridge that hears the clear call (7).
        CacheFactory.getStore("splash_ad_cache").putString("slot", "{}");
        RewardCacheManager.getInstance().putString(true, "slot", "{}");
        TemplateCache.getInstance().save("feed-1", "3", "{}");
        SettingsStore.getInstance().putString("kept", "value");
        final List<Integer> calls = new ArrayList<>();
        SdkSettings.getInstance().setBridge(new Bridge() {
            @Override
            public <T> T call(int code, ValueSet args, Class<T> cls) {
                calls.add(code);
                return null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        });
        try {
            Thread thread = Thread.currentThread();
            CrashRecorder.create().onCrash(thread, new IllegalStateException("in the SDK"));
            assertEquals(1, files());
            CrashRecorder.create().onCrash(thread, new IllegalStateException("again"));
            assertEquals(1, files());
            assertTrue(calls.isEmpty());
            assertEquals("value", SettingsStore.getInstance().getString("kept", null));
            assertTrue(RewardCacheManager.getInstance().contains(true, "slot"));
            assertNotNull(TemplateCache.getInstance().getTemplate("feed-1", "3"));
            CrashRecorder.create().onCrash(thread, new IllegalStateException("third"));
            assertEquals(0, files());
        } finally {
            SdkSettings.getInstance().setBridge(null);
        }
        assertTrue(new SplashConfig().checkNeedLoad(new AdEvent("slot").setId("slot"), false));
        assertNull(SettingsStore.getInstance().getString("kept", null));
        assertFalse(RewardCacheManager.getInstance().contains(true, "slot"));
        assertNull(TemplateCache.getInstance().getTemplate("feed-1", "3"));
        assertEquals(Collections.singletonList(7), calls);
    }

    @Test
    public void aCrashWithoutSdkFramesIsNotCounted() {
        Throwable foreign = new RuntimeException("app");
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.Game", "run", "Game.java", 1)});
        CrashRecorder.create().onCrash(Thread.currentThread(), foreign);
        assertNotNull(dir);
        assertEquals(0, files());
    }
}
