/*
 * Stores ad monitor URLs that point at a local server and runs the uploader against them. The
 * server records each path it is asked for and answers 200 for paths under /ok and 500 for all
 * others. A URL that answers 200 is removed after one call. A failing URL is retried on each
 * upload until its retries are used up, and then it is dropped.
 */
package com.xiaomi.onetrack.upload;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.OneTrackTestSupport;
import com.xiaomi.onetrack.ad.EventDbHelper;
import com.xiaomi.onetrack.ad.monitor.AdEvent;
import com.xiaomi.onetrack.ad.monitor.Keys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorUploadTest {
    private HttpServer server;
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(path);
            // The status is chosen by path prefix and no body is sent, since length -1 means an
            // empty response.
            exchange.sendResponseHeaders(path.startsWith("/ok") ? 200 : 500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // No server is set, because the monitor URLs are already absolute.
        OneTrackTestSupport.reset(null);
        // the connectivity service's name is hidden: the analytics' own restricted mode skips that lookup
        OneTrack.setRestrictGetNetworkInfo(true);
    }

    @After
    public void tearDown() {
        OneTrack.setRestrictGetNetworkInfo(false);
        server.stop(0);
    }

    /**
     * Builds one event whose monitors are the given paths on the local server, then inserts it.
     */
    private void storeMonitors(String... paths) throws Exception {
        // the event's own JSON layout is read under a hidden key, so the monitors are handed in directly
        AdEvent event = new AdEvent("com.example.game", "app1", "ad_click", "{}");
        JSONArray urls = new JSONArray();
        for (String path : paths) {
            urls.put(base + path);
        }
        event.parseMonitors(new JSONObject().put(Keys.MONITOR, urls));
        EventDbHelper.getInstance().insert(event);
    }

    @Test
    public void monitorUrlsAreCalledAndDoneOnesRemoved() throws Exception {
        storeMonitors("/ok/1", "/fail/1");
        // One event with two URLs counts as 2, so the count is per monitor URL.
        assertEquals(2, EventDbHelper.getInstance().getCount());

        // upload() makes its calls before returning, so hits can be checked at once.
        Uploader.upload();

        assertEquals(2, hits.size());
        // The 200 URL is removed and the 500 URL remains.
        assertEquals(1, EventDbHelper.getInstance().getCount());
    }

    @Test
    public void aUrlIsRetriedUntilItsRetriesRunOut() throws Exception {
        storeMonitors("/fail/2");
        // More uploads run than there are retries; the extra runs find nothing to call.
        for (int i = 0; i < EventDbHelper.MAX_RETRIES + 2; i++) {
            Uploader.upload();
        }
        assertEquals(EventDbHelper.MAX_RETRIES, hits.size());
        // After its last failed try the event is gone from the store.
        assertEquals(0, EventDbHelper.getInstance().queryEvents().events.size());
    }
}
