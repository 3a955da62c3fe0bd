/*
 * Runs a config fetch against a local HTTP server and checks the request and the stored next-fetch
 * time. The server records each request as its method plus its body and answers with an empty JSON
 * object. setUp points the analytics at that server and turns on restricted network lookups;
 * tearDown turns them off and stops the server. A second test checks the default upload interval
 * for several types.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.OneTrackTestSupport;
import com.xiaomi.onetrack.util.ConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdaterTest {
    private HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The whole body is read before answering, so each recorded entry holds the complete
        // request.
        server.createContext("/track/config", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            byte[] answer = "{}".getBytes("UTF-8");
            // The answer length is known, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        OneTrackTestSupport.reset("http://127.0.0.1:" + server.getAddress().getPort());
        // the connectivity service's name is hidden: the analytics' own restricted mode skips that lookup
        OneTrack.setRestrictGetNetworkInfo(true);
    }

    @After
    public void tearDown() {
        // The flag is static and would otherwise carry over into later tests.
        OneTrack.setRestrictGetNetworkInfo(false);
        server.stop(0);
    }

    @Test
    public void configIsFetchedAndTheNextFetchIsOneToTwoDaysAway() {
        long now = System.currentTimeMillis();
        // update() completes its request before returning, so the body is checked without waiting.
        ConfigUpdater.update();

        assertEquals(1, bodies.size());
        // The failure message is the recorded body itself; the body must be a POST containing at
        // least one "=".
        assertTrue(bodies.get(0), bodies.get(0).startsWith("POST ") && bodies.get(0).contains("="));
        long next = ConfigPrefs.getNextUpdateTime();
        // One day is 86 400 000 ms. The next fetch must be at least a day after the start and at
        // most two days after the moment of this check.
        assertTrue(next >= now + 86400000L && next <= System.currentTimeMillis() + 2 * 86400000L);
    }

    @Test
    public void uploadIntervalFollowsTheLevelAfterTheType() {
        // no levels stored: the defaults, type n reading level n + 1
        assertEquals(1000, ConfigProvider.getUploadInterval(0));
        assertEquals(15000, ConfigProvider.getUploadInterval(1));
        assertEquals(900000, ConfigProvider.getUploadInterval(2));
        // The defaults do not rise with the type: type 2 waits fifteen minutes while type 5 waits
        // one.
        assertEquals(60000, ConfigProvider.getUploadInterval(5));
    }
}
