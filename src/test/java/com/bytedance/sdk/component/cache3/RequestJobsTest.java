/*
 * Runs the HttpClient request types against a fresh LoopbackServer per test and checks both what
 * the callbacks report and what the server received. Each request goes out asynchronously with
 * enqueue, whose callback Result waits on, or synchronously with execute. The POST tests show
 * text, form and raw byte bodies arriving intact, and code 5000 when the URL or body is missing.
 * The stream request returns exact bytes, or a failed response when there is no length. The file
 * loader finishes a complete part file and then serves its cache file.
 */
package com.bytedance.sdk.component.cache3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.component.http.callback.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J2 GET, J3 POST bodies, J4 resumable file download, J5 body as exact bytes, on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class RequestJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test gets its own server and client in setUp, and tearDown closes the server after each
     * test.
     */
    private LoopbackServer server;
    private HttpClient client;

    @Before
    public void setUp() throws IOException {
        server = new LoopbackServer();
        client = new HttpClient.Builder().build();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Waits for one callback and keeps what it reported. */
    private static final class Result implements RequestCallback {
        /**
         * The latch has one count, so whichever callback arrives first releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<DownloadResponse> response = new AtomicReference<>();
        final AtomicReference<IOException> error = new AtomicReference<>();

        @Override
        public void onResponse(BaseRequest request, DownloadResponse r) {
            response.set(r);
            done.countDown();
        }

        @Override
        public void onFailure(BaseRequest request, IOException e) {
            error.set(e);
            done.countDown();
        }

        /**
         * Fails the test when no callback arrives within five seconds, then returns itself so the
         * caller can read response or error.
         */
        Result await() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void getWithQueryStopsAtTheHiddenCharsetName() throws Exception {
        UrlRequest get = client.newUrlRequest();
        get.setUrl(server.url("/ads?slot=1"));
        get.addQueryParam("id", "a b");
        Result result = new Result();
        get.enqueue(result);

        // The query is encoded in a charset whose name is a hidden string: the request fails
        // before anything is sent.
        assertNotNull(result.await().error.get());
        // The synchronous path fails the same way and returns null instead of a response.
        assertNull(get.execute());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void postSendsTextFormAndBytesBodies() throws Exception {
        PostRequest text = client.newPostRequest();
        text.setUrl(server.url("/text"));
        text.setTextBody("hello");
        Result result = new Result();
        text.enqueue(result);
        assertEquals("ok", result.await().response.get().getBody());

        // The text call is awaited before the form and bytes calls run, so the server's received
        // list holds them in order 0, 1, 2.
        PostRequest form = client.newPostRequest();
        form.setUrl(server.url("/form"));
        Map<String, String> params = new HashMap<>();
        // Form encoding turns the space into + and & into %26, giving q=a+b%26c on the wire.
        params.put("q", "a b&c");
        form.setFormBody(params);
        assertTrue(form.execute().isSuccess());

        PostRequest bytes = client.newPostRequest();
        bytes.setUrl(server.url("/bytes"));
        bytes.setBytesBody("application/octet-stream", new byte[]{1, 2, 3});
        assertTrue(bytes.execute().isSuccess());

        assertEquals("POST", server.received.get(0).method);
        assertEquals("hello", new String(server.received.get(0).body, "UTF-8"));
        assertEquals("q=a+b%26c", new String(server.received.get(1).body, "UTF-8"));
        assertEquals("application/x-www-form-urlencoded",
                server.received.get(1).headers.get("Content-type").get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, server.received.get(2).body);
    }

    @Test
    public void postRefusesToSendWithoutUrlOrBody() {
        PostRequest noUrl = client.newPostRequest();
        noUrl.setTextBody("x");
        // Without a URL, execute returns code 5000 instead of sending.
        assertEquals(5000, noUrl.execute().getCode());

        PostRequest noBody = client.newPostRequest();
        noBody.setUrl(server.url("/x"));
        DownloadResponse response = noBody.execute();
        assertEquals(5000, response.getCode());
        assertFalse(response.isSuccess());
        // An empty received list shows that neither incomplete request reached the server.
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void streamRequestReturnsTheExactBytes() throws Exception {
        byte[] payload = new byte[20000];
        for (int i = 0; i < payload.length; i++) {
            // The cast makes the bytes run 0 to 127, then -128 to -1, and repeat, so any dropped
            // or shifted byte changes the array.
            payload[i] = (byte) i;
        }
        server.responseBody = payload;
        StreamRequest stream = client.createStreamRequest();
        stream.setUrl(server.url("/config.bin"));
        Result result = new Result();
        stream.enqueue(result);
        assertArrayEquals(payload, result.await().response.get().getBodyBytes());
        // The synchronous call must return the same 20000 bytes as the callback did.
        assertArrayEquals(payload, stream.execute().getBodyBytes());
    }

    @Test
    public void streamRequestWithoutALengthIsAFailedResponse() throws Exception {
        // A chunked body carries no Content-Length, and the stream request then reports failure
        // while keeping status 200 and no body bytes.
        server.chunked = true;
        StreamRequest stream = client.createStreamRequest();
        stream.setUrl(server.url("/config.bin"));
        Result result = new Result();
        stream.enqueue(result);
        DownloadResponse response = result.await().response.get();
        assertFalse(response.isSuccess());
        assertEquals(200, response.getCode());
        assertNull(response.getBodyBytes());
    }

    @Test
    public void fileDownloadServesACachedFileAndStopsAtTheHiddenFileMode() throws Exception {
        File root = tmp.newFolder("videos");
        server.responseBody = new byte[]{9, 8, 7, 6};

        // First download: the part file is opened in a mode whose name is a hidden string, so
        // nothing is written and the part file is dropped.
        FileCacheLoader loader = client.newFileLoader();
        loader.setUrl(server.url("/v.mp4"));
        loader.setPaths(root.getPath(), "v.mp4");
        // Execute returns null after its one request, and no cache file is created either.
        assertNull(loader.execute());
        assertEquals(1, server.received.size());
        assertFalse(loader.cacheFile.exists());
        assertFalse(loader.partFile.exists());

        // A part file that already holds the whole body is completed without reading it again.
        try (FileOutputStream out = new FileOutputStream(loader.partFile)) {
            out.write(new byte[]{9, 8, 7, 6});
        }
        // This call still sends one request, bringing the server's count to two; the part file's
        // four bytes end up in the cache file and the part file is gone.
        DownloadResponse done = loader.execute();
        assertEquals(loader.cacheFile, done.getFile());
        assertEquals(4, loader.cacheFile.length());
        assertFalse(loader.partFile.exists());

        // Once cached, the file is served without a request.
        Result result = new Result();
        loader.enqueue(result);
        assertEquals(loader.cacheFile, result.await().response.get().getFile());
        // The count stays at two, so the enqueued load answered from the cache file without
        // contacting the server.
        assertEquals(2, server.received.size());
    }
}
