/*
 * Drives ImageLoader end to end against a LoopbackServer. A served PNG must decode to a bitmap of
 * its own size and then load again as raw bytes. A body that is no image must fail with code 1001.
 * Four requests racing on one new key must let just one continue down the pipeline. The load
 * helper turns the asynchronous listener into a blocking call, and each test gives its loader its
 * own cache directory and shuts it down in a finally block.
 */
package com.bytedance.sdk.component.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.b.pipeline.Processor;
import com.bytedance.sdk.component.b.pipeline.QueueStep;
import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.HttpClient;
import com.bytedance.sdk.component.imageloader.ImageLoadListener;
import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.core.ResultBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** J29: an image URL goes through the pipeline steps, is downloaded from the server and decoded. */
@RunWith(RobolectricTestRunner.class)
public class ImagePipelineTest {

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO, so the server serves
     * a real image whose width and height the decoder must reproduce.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Starts a load and blocks until either listener callback releases the one-count latch; the
     * bitmap or bytes land in slot 0 on success and the error code in slot 1 on failure, so the
     * caller checks whichever slot it expects.
     */
    private static Object[] load(ImageLoader loader, String url, int loadType) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] outcome = new Object[2];
        loader.load(url, loadType, new CacheConfig(true, false, false), new ImageLoadListener() {
            @Override
            public void onSuccess(ResultBuilder.ImageResult result) {
                outcome[0] = result.getResult();
                done.countDown();
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
                outcome[1] = code;
                done.countDown();
            }
        });
        // A load that reports neither outcome within ten seconds fails the test here instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void downloadedImageIsDecodedToABitmap() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img-test");
        ImageLoader loader = new ImageLoader(new HttpClient(), dir, 1 << 20, 1 << 20);
        try (LoopbackServer server = new LoopbackServer()) {
            server.responseBody = png(3, 2);
            server.contentType = "image/png";
            Object[] outcome = load(loader, server.url("/a.png"), RequestContext.LOAD_BITMAP);
            assertNotNull("load failed: " + outcome[1], outcome[0]);
            Bitmap bitmap = (Bitmap) outcome[0];
            assertEquals(3, bitmap.getWidth());
            assertEquals(2, bitmap.getHeight());

            // The server's count of two shows that this bytes load fetched the URL again rather
            // than reusing the bitmap load.
            Object[] bytes = load(loader, server.url("/a.png"), RequestContext.LOAD_BYTES);
            assertTrue(bytes[0] instanceof byte[]);
            assertEquals(2, server.received.size());
        } finally {
            loader.shutdown();
        }
    }

    @Test
    public void bytesThatAreNoImageFailTheBitmapLoad() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img-test2");
        ImageLoader loader = new ImageLoader(new HttpClient(), dir, 1 << 20, 1 << 20);
        try (LoopbackServer server = new LoopbackServer()) {
            // Twelve plain-text bytes cannot be decoded, so the bitmap load reports failure code
            // 1001.
            server.responseBody = "not an image".getBytes();
            Object[] outcome = load(loader, server.url("/b.png"), RequestContext.LOAD_BITMAP);
            assertEquals(1001, outcome[1]);
        } finally {
            loader.shutdown();
        }
    }

    @Test
    public void requestsForOneNewKeyAtOnceRunThePipelineOnce() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img-test3");
        ImageLoader loader = new ImageLoader(new HttpClient(), dir, 1 << 20, 1 << 20);
        final AtomicInteger runs = new AtomicInteger();
        try {
            // Three hundred rounds, each with a fresh key, repeat the race many times, so that a
            // second request reaching the pipeline on any round shows up as a run count above one.
            for (int round = 0; round < 300; round++) {
                runs.set(0);
                // The barrier releases all four threads together so their QueueStep calls overlap.
                final CyclicBarrier start = new CyclicBarrier(4);
                Thread[] threads = new Thread[4];
                for (int i = 0; i < threads.length; i++) {
                    // Overriding proceed turns the next pipeline step into a counter, so runs
                    // counts how many of the four requests QueueStep passed on rather than held in
                    // the pending list.
                    final RequestContext request = new RequestContext(loader, "u", RequestContext.LOAD_BYTES, null, null) {
                        @Override
                        public void proceed(Processor step) {
                            runs.incrementAndGet();
                        }
                    };
                    request.setMemoryCacheKey("key" + round);
                    threads[i] = new Thread(() -> {
                        try {
                            start.await();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        new QueueStep().execute(request);
                    });
                    threads[i].start();
                }
                for (Thread thread : threads) {
                    thread.join();
                }
                // One request loads and the other three wait in the key's list for its result.
                assertEquals(1, runs.get());
                // All four requests, including the one that ran, sit in the list kept under the
                // memory cache key with #3 appended.
                assertEquals(4, loader.getPendingRequests().get("key" + round + "#3").size());
            }
        } finally {
            loader.shutdown();
        }
    }
}
