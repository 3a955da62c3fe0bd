/*
 * Drives DispatchController channels built from a RequestConfig: events go into the controller's
 * queue, start() launches dispatch, and batches form by the size in BatchSettings. When a
 * RemoteSender is set, it receives each batch and the tests capture it in a BlockingQueue. Without
 * one, the batch takes the signed upload path, seen only through ErrorReporter's started and
 * failed counters. The last test checks ResourceInfo's ordering in a PriorityBlockingQueue on its
 * own.
 */
package com.bytedance.sdk.component.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.eventlog.api.RewardCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * J10: events queued on a channel go out in batches of the configured size, or after the flush delay;
 * without a remote sender a batch goes to the signed upload, which finds the ad SDK's channel and sends nothing (no
 * upload settings).
 */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    /**
     * Every event has type 0 and level 2; its JSON body only repeats the id.
     */
    private static ResourceInfo event(String id, int priority) throws Exception {
        ResourceInfo event = new ResourceInfo(id, new JSONObject().put("n", id));
        event.setType((byte) 0);
        event.setLevel((byte) 2);
        event.setPriority(priority);
        return event;
    }

    /**
     * Registers the config with CacheFactory next to its controller; the sender copies each list
     * so the batch seen by the test stays as it was when sent.
     */
    private static DispatchController channel(String name, final BlockingQueue<List<CacheItem>> sent, int batchSize) {
        RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), name);
        CacheCipher settings = new CacheCipher();
        settings.setBatchSettings(new CacheCipher.BatchSettings(batchSize, 200));
        config.setSettings(settings);
        config.setRemoteSender(new RequestConfig.RemoteSender() {
            @Override
            public void send(List<CacheItem> events, RewardCallback callback) {
                sent.add(new ArrayList<>(events));
            }
        });
        DispatchController controller = new DispatchController(config);
        CacheFactory.register(config, controller);
        return controller;
    }

    @Test
    public void fullBatchIsSentAsOne() throws Exception {
        BlockingQueue<List<CacheItem>> sent = new LinkedBlockingQueue<>();
        DispatchController controller = channel("batch", sent, 5);
        // Queued before the dispatch thread starts, so it finds all five waiting.
        for (int i = 0; i < 5; i++) {
            controller.getQueue().add(event("e" + i, 0));
        }
        controller.start();
        // Waits up to ten seconds of real time for the dispatch thread; null means no batch came.
        List<CacheItem> batch = sent.poll(10, TimeUnit.SECONDS);
        assertTrue("no batch sent", batch != null);
        assertEquals(5, batch.size());
    }

    @Test
    public void withoutARemoteSenderABatchGoesToTheSignedUploadAndEndsThere() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The ad SDK's start registers its channel, the one the signed upload looks up.
        ActionDispatcher.getChannel();
        RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), "signed");
        CacheCipher settings = new CacheCipher();
        settings.setBatchSettings(new CacheCipher.BatchSettings(2, 200));
        settings.setLogEnabled(true);
        config.setSettings(settings);
        DispatchController controller = new DispatchController(config);
        CacheFactory.register(config, controller);
        controller.getQueue().add(event("s0", 0));
        controller.getQueue().add(event("s1", 0));
        controller.start();
        // Polls the started counter every 25 ms, at most 200 times (about 5 s), then waits 250 ms
        // more so a second send or a late failure would show in the counts.
        for (int i = 0; i < 200 && ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), config) == 0; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(250);
        assertEquals(1, ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), config));
        // It finds the channel, which has no upload settings, and answers nothing: the send does not fail.
        assertEquals(0, ErrorReporter.get(BatchResult.CacheMetrics.sendFailed(), config));
    }

    @Test
    public void partialBatchGoesOutAfterFlushDelay() throws Exception {
        BlockingQueue<List<CacheItem>> sent = new LinkedBlockingQueue<>();
        DispatchController controller = channel("partial", sent, 10);
        for (int i = 0; i < 3; i++) {
            controller.getQueue().add(event("p" + i, 0));
        }
        controller.start();
        // The flush waits on the dispatch thread's handler, whose clock only moves when advanced.
        List<CacheItem> batch = null;
        // Each round moves the shadowed clock 50 ms and waits 100 ms of real time, so 100 rounds
        // cover 5 s of clock time.
        for (int i = 0; i < 100 && batch == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            batch = sent.poll(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("no batch sent", batch != null);
        assertEquals(3, batch.size());
        // The three events must not be sent a second time.
        assertEquals(null, sent.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void queuedEventsComeOutHighestPriorityFirstThenOldestFirst() throws Exception {
        // Orders by ResourceInfo's own comparison, since no comparator is given.
        PriorityBlockingQueue<CacheItem> queue = new PriorityBlockingQueue<>();
        ResourceInfo low = event("low", 0);
        // The 2 ms pauses give the events distinct ages, and adding them in reverse means
        // insertion order can't explain the result.
        Thread.sleep(2);
        ResourceInfo high = event("high", 1);
        Thread.sleep(2);
        ResourceInfo lowLater = event("lowLater", 0);
        queue.add(lowLater);
        queue.add(low);
        queue.add(high);
        assertEquals("high", queue.poll().getId());
        assertEquals("low", queue.poll().getId());
        assertEquals("lowLater", queue.poll().getId());
    }
}
