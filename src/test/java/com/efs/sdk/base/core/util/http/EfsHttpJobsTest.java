/*
 * Tests the SDK's HTTP client, request signing and network recording. The first test runs a JDK
 * HttpServer on a free loopback port, logs each request's method, X-App header and body, and
 * checks HttpClient's get, byte post, file post and a 404 against it. The other tests check three
 * things: RequestParams.buildQuery ends in a 32-character hex checksum that changes with signType,
 * NetCollector merges request and response callbacks into one NetRecord per url, and a stream cut
 * off mid-body still fails when read through the collector's wrapper.
 */
package com.efs.sdk.base.core.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.upload.RequestParams;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.net.collect.NetCollector;
import com.efs.sdk.net.collect.NetCollectorListener;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EfsHttpJobsTest {

    /** J21: get, post of bytes and multipart post of a file reach the server and return its answer. */
    @Test
    public void httpClientTalksToServer() throws Exception {
        // The handler runs on the server's own thread while the test thread reads the list, so a
        // thread-safe list is used.
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is then read back through getAddress to
        // build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-App") + " "
                    + new String(readAll(exchange.getRequestBody())));
            byte[] answer = "{\"ok\":1}".getBytes();
            // Only the /missing path gets 404. Sending the body's length fixes how many bytes the
            // client reads.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing the exchange ends the response; until then the client call would not return.
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpClient client = HttpClient.getInstance();
            HttpResponse get = client.get(base + "/cfg", Collections.singletonMap("X-App", "a1"));
            assertTrue(get.succ);
            assertEquals("{\"ok\":1}", get.data);
            // getReqUrl must give back exactly the URL that was requested.
            assertEquals(base + "/cfg", get.getReqUrl());

            HttpResponse post = client.post(base + "/log", Collections.singletonMap("X-App", "a2"), "payload-1".getBytes());
            assertTrue(post.succ);

            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.log");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("file-body-2".getBytes());
            }
            assertTrue(client.post(base + "/file", null, file).succ);
            // The server sends the same JSON body with a 404, and succ must still be false, so
            // success depends on the status code and not on getting a body.
            assertFalse(client.post(base + "/missing", null, "x".getBytes()).succ);

            // A GET has no body, so the recorded line ends in the space after the header value.
            // The file post sends null headers and wraps the file in multipart parts, so only its
            // content is checked with contains.
            assertEquals("GET a1 ", received.get(0));
            assertEquals("POST a2 payload-1", received.get(1));
            assertTrue(received.get(2).contains("file-body-2"));
        } finally {
            server.stop(0);
        }
    }

    /** J20: the signed query ends with an MD5 over fields and secret; signType 0 leaves out the request fields. */
    @Test
    public void signedQueryCarriesChecksum() throws Exception {
        ControllerCenter.init(RuntimeEnvironment.getApplication(), "AppKey1", "secret1", "http://127.0.0.1:9");
        ControllerCenter.getGlobalEnvStruct().setUid("user-9");
        RequestParams params = RequestParams.createDefault();
        params.requestId = "REQ77";
        params.nonce = "N1";
        // The query is URL-decoded so the contains checks see the plain app key and request id.
        String plain = URLDecoder.decode(params.buildQuery(), "UTF-8");
        assertTrue(plain.contains("AppKey1"));
        // The secret goes into the checksum but must never appear in the query itself.
        assertFalse(plain.contains("secret1"));
        assertFalse(plain.contains("REQ77"));
        // An MD5 digest in hex is 32 characters, so the last 32 characters of the query are taken
        // as the checksum.
        String checksum = plain.substring(plain.length() - 32);
        assertTrue(checksum.matches("[0-9a-f]{32}"));

        params.signType = 1;
        String signed = URLDecoder.decode(params.buildQuery(), "UTF-8");
        assertTrue(signed.contains("REQ77"));
        // With signType 1 the request id joins the fields in the query, and the checksum differs
        // from the signType 0 one because it is computed over different fields.
        assertNotEquals(checksum, signed.substring(signed.length() - 32));
    }

    /** J23: request and response callbacks fill one record per url. */
    @Test
    public void netCollectorRecordsTraffic() {
        final String url = "http://127.0.0.1/api/item";
        NetCollector.getInstance().onRequest(new NetCollectorListener.RequestInfo() {
            public String url() { return url; }
            public String traceId() { return "trace-5"; }
            public String contentType() { return "json"; }
            public int headerCount() { return 1; }
            public String headerName(int index) { return "X-Req"; }
            public String headerValue(int index) { return "r1"; }
            public byte[] body() { return "abcdef".getBytes(); }
        });
        NetCollector.getInstance().onResponse(new NetCollectorListener.ResponseInfo() {
            public String url() { return url; }
            public int statusCode() { return 201; }
            public int headerCount() { return 1; }
            public String headerName(int index) { return "X-Res"; }
            public String headerValue(int index) { return "s1"; }
        });
        NetRecord record = NetRecordManager.getInstance().getRecord(url);
        assertEquals("trace-5", record.traceId);
        assertEquals(201, record.statusCode);
        // The expected 6 is the byte length of the request body "abcdef".
        assertEquals(6L, record.costTime);
        assertEquals("r1", record.requestHeaders.get("X-Req"));
        assertEquals("s1", record.responseHeaders.get("X-Res"));
        // The host is taken from the url alone; no request is made to it.
        assertEquals("127.0.0.1", record.host);
    }

    /** J23: a body whose read fails partway does not come back as a complete, shorter body. */
    @Test
    public void brokenResponseStreamStillFails() {
        InputStream broken = new InputStream() {
            // The stream yields three 'a' bytes and then throws, like a connection dropped partway
            // through a body.
            private int left = 3;
            public int read() throws IOException {
                if (left-- > 0) {
                    return 'a';
                }
                throw new IOException("connection reset");
            }
        };
        String encoding = decrypt_string.decrypt(new int[]{61668, 144, 129, 156, 144});
        InputStream body = NetCollector.getInstance().onResponseStream("http://127.0.0.1/api/cut", encoding, "plain", broken);
        try {
            // readAll reads until -1. If the wrapper swallowed the IOException and reported end of
            // stream after "aaa", the fail call would run.
            readAll(body);
            fail("the cut body read as complete");
        } catch (IOException expected) {
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, and lets any IOException from
     * the stream reach the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
