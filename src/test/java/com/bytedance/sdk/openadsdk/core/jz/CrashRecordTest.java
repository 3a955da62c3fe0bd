package com.bytedance.sdk.openadsdk.core.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * J31: the SDK's start puts its crash hook in front of the app's own; a crash with the SDK's frames
 * in its trace is counted in a file; the third such crash within five minutes deletes the count and
 * clears the SDK's caches. A crash without SDK frames is not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {
    private File dir;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        dir = new File(qx.p().getCacheDir());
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
    public void theThirdSdkCrashInFiveMinutesClearsTheCount() {
        Thread thread = Thread.currentThread();
        qx.p().p(thread, new IllegalStateException("in the SDK"));
        assertEquals(1, files());
        qx.p().p(thread, new IllegalStateException("again"));
        assertEquals(1, files());
        qx.p().p(thread, new IllegalStateException("third"));
        assertEquals(0, files());
    }

    @Test
    public void aCrashWithoutSdkFramesIsNotCounted() {
        Throwable foreign = new RuntimeException("app");
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.Game", "run", "Game.java", 1)});
        qx.p().p(Thread.currentThread(), foreign);
        assertNotNull(dir);
        assertEquals(0, files());
    }
}
