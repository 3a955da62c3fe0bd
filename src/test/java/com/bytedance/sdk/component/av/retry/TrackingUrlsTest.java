package com.bytedance.sdk.component.av.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.cache.sqlite.SqliteDatabaseProvider;
import com.bytedance.sdk.component.http.LoopbackServer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13: each tracking URL of a channel becomes one send task on the channel's executor. The
 * "is it an http URL" prefixes are hidden strings, so every task stops there: nothing is stored
 * for a retry and no request reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingUrlsTest {

    @Test
    public void eachUrlGetsASendTaskThatStopsAtTheHiddenUrlCheck() throws Exception {
        RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), "tracking");
        CacheCipher settings = new CacheCipher();
        final AtomicInteger tasks = new AtomicInteger();
        settings.setExecutor(task -> {
            tasks.incrementAndGet();
            task.run();
        });
        config.setSettings(settings);
        config.setDatabase(SqliteDatabaseProvider.INSTANCE);
        try (LoopbackServer server = new LoopbackServer()) {
            CacheOperator.forConfig(config).submitUrls("req1", Arrays.asList(server.url("/a?r=1"), server.url("/b")), false, null);
            assertEquals(2, tasks.get());
            assertTrue(new SqliteTaskStore(config).queryAll().isEmpty());
            Thread.sleep(200);
            assertTrue(server.received.isEmpty());
        }
    }
}
