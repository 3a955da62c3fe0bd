/*
 * Tests small shared helpers. ThreadUtils moves work onto the main looper or a pool thread.
 * BridgeUtils gets type codes and sends logs through the host bridge stored in SdkSettings slot 4,
 * and tearDown clears that slot so the fake does not leak into other tests. The file helpers
 * write, read and zip files in a temporary folder. CacheDirUtils is checked to return the same
 * cache folders after the process id changes.
 */
package com.bytedance.sdk.openadsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.CacheDirUtils;
import com.bytedance.sdk.openadsdk.core.SdkSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * J18 threading helpers, J19 host-bridge queries, J21 file and zip helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Slot 4 lives in a singleton, so a fake left here would answer later tests.
        SdkSettings.getInstance().setBridge(4, null);
    }

    @Test
    public void backgroundWorkIsHandedToTheMainThread() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final CountDownLatch posted = new CountDownLatch(1);
        final CountDownLatch pooled = new CountDownLatch(1);
        // A plain worker thread, so the call is made from off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                assertFalse(ThreadUtils.isMainThread());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Thread.currentThread());
                    }
                });
                // Counted down after the post, so the test knows the Runnable is queued before it
                // runs the looper.
                posted.countDown();
            }
        }).start();
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Robolectric runs queued main-looper work only when the looper is idled, so without this
        // the Runnable would not run.
        shadowOf(Looper.getMainLooper()).idle();
        // The posted work ran on the main looper's thread, not on the worker.
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());

        // The task is handed to a pool; the latch only proves that it ran somewhere within five
        // seconds.
        ThreadUtils.executeTask(new NamedRunnable("p7-test") {
            @Override
            public void run() {
                pooled.countDown();
            }
        });
        assertTrue(pooled.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void typeCodesComeFromTheHostBridge() {
        // With no bridge in slot 4 the code is 0.
        assertEquals(0, BridgeUtils.getPlayTypeCode("mp4"));
        final List<Integer> codes = new ArrayList<>();
        SdkSettings.getInstance().setBridge(4, new Bridge() {
            @Override
            public <T> T call(int code, ValueSet args, Class<T> cls) {
                codes.add(code);
                // Each answer encodes both the argument and the call code: length times 10 plus
                // the code mod 100. "mp4" with call 101 gives 3×10+1 = 31.
                return cls.cast(args.stringValue(0).length() * 10 + code % 100);
            }

            @Override
            public ValueSet values() {
                return null;
            }
        });
        // 31, 32 and 33 come from calls 101, 102 and 103 in the same way.
        assertEquals(31, BridgeUtils.getVideoTypeCode("mp4"));
        assertEquals(32, BridgeUtils.getMediaTypeCode("mp4"));
        assertEquals(33, BridgeUtils.getPlayTypeCode("mp4"));
        BridgeUtils.sendLog("line");
        // The log call uses code 100, and the list shows the calls in the order they were made.
        assertEquals("[101, 102, 103, 100]", codes.toString());
    }

    @Test
    public void filesAreWrittenAndZipped() throws Exception {
        File dir = tmp.newFolder("res");
        byte[] body = "body".getBytes(StandardCharsets.UTF_8);
        // Writes the stream into dir as a.js and returns true when it succeeds.
        assertTrue(com.bytedance.sdk.openadsdk.util.file.FileUtils.writeStream(
                new ByteArrayInputStream(body), dir.getPath(), "a.js", 1024));
        assertEquals("body", new String(com.bytedance.sdk.openadsdk.util.file.FileUtils.readBytes(
                new File(dir, "a.js").getPath()), StandardCharsets.UTF_8));

        // Zips the folder, which at this point holds only a.js.
        File zip = FileUtils.zipDirectory(dir, "res.zip");
        assertNotNull(zip);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            // The entry name has no folder prefix.
            assertEquals("a.js", entry.getName());
            assertEquals("body", new String(com.bytedance.sdk.openadsdk.util.file.FileUtils.readStream(in),
                    StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aMultiProcessCacheDirIsFoundAgainWhenTheProcessStartsWithANewId() {
        Context context = RuntimeEnvironment.getApplication();
        File primary = CacheDirUtils.getPrimaryCacheDir(context, true, "video");
        File secondary = CacheDirUtils.getSecondaryCacheDir(context, true, "video");
        // Only the pid changes, so the same two folders must be returned as before.
        ShadowProcess.setPid(Process.myPid() + 1);
        assertEquals(primary, CacheDirUtils.getPrimaryCacheDir(context, true, "video"));
        assertEquals(secondary, CacheDirUtils.getSecondaryCacheDir(context, true, "video"));
    }
}
