/*
 * Runs the image loader end to end against a local LoopbackServer. setUp encodes a blank 40x30 PNG
 * as the server's reply, and the test asks ImageLoader for a URL on that server with a 20x20
 * limit. It then waits on a latch that either callback releases, and checks the request the server
 * received and the size of the decoded bitmap.
 */
package com.bytedance.sdk.openadsdk.core.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.upload.UploadItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8 J36: an ad image is fetched from a server and decoded through the SDK's image loader. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadJobTest {
    /**
     * A new server is made for each test and closed in tearDown, so none outlives its test.
     */
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        // A 40x30 image is wider than tall, so fitting it into a square shows whether the ratio is
        // kept; ImageIO is the desktop Java encoder and works because the test runs on the JVM.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Every request is answered with these PNG bytes and an image/png content type.
        server.responseBody = png.toByteArray();
        server.contentType = "image/png";
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void imageFromTheServerReachesTheCallbackScaledDown() throws Exception {
        // The count is one, so whichever of onSuccess or onError fires first releases the wait;
        // the AtomicReferences carry the outcome back from whatever thread the callback runs on.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<ImageResult> result = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        new ImageLoader().load(new UploadItem(server.url("/ad/cover.png"), null), new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageResponse response, ImageResult image) {
                result.set(image);
                done.countDown();
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                error.set(code + " " + msg + " " + e);
                done.countDown();
            }

            @Override
            public void onComplete() {
            }
        }, 20, 20, null);

        // Waits up to 20 seconds; a false from await means neither callback ran, failing with "no
        // answer" instead of hanging.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        // The error is checked first so a failed load shows its code, message and exception rather
        // than a null pointer on the result.
        assertEquals(null, error.get());
        assertEquals("GET", server.received.get(0).method);
        assertEquals("/ad/cover.png", server.received.get(0).uri);
        Bitmap bitmap = result.get().getBitmap();
        assertNotNull(bitmap);
        // 40x30 fitted into 20x20 keeping its ratio.
        assertEquals(20, bitmap.getWidth());
        // The scale is 20/40 = 0.5, set by the width, so the height of 30 becomes 15.
        assertEquals(15, bitmap.getHeight());
    }
}
