/*
 * Tests CacheManager, which keeps waiting events in one queue per kind. dispatch adds an event,
 * tryHandle says whether a queue has reached the minimum from the config's IntRange, and load
 * takes out one kind per batch. As the first test shows, the minimum only decides tryHandle: once
 * a full queue is loaded, load still returns a queue below it.
 */
package com.bytedance.sdk.component.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.av.dispatch.CacheManager;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J12: events wait in one queue per kind, and a batch holds one kind once that queue reaches its minimum. */
@RunWith(RobolectricTestRunner.class)
public class EventQueuesTest {

    /**
     * Events differ by type and level; the tests treat type as the kind.
     */
    private static ResourceInfo event(String id, int type, int level) throws Exception {
        ResourceInfo event = new ResourceInfo(id, new JSONObject().put("n", id));
        event.setType((byte) type);
        event.setLevel((byte) level);
        return event;
    }

    /**
     * The config name includes min so stores made with different minimums don't share a name; the
     * range runs from min to 10.
     */
    private static CacheManager queues(int min) {
        RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), "queues" + min);
        config.setSettings(new CacheCipher());
        config.setRanges(IntRange.create(min, 10));
        return new CacheManager(config);
    }

    @Test
    public void batchesHoldOneKindAndReachTheMinimumFirst() throws Exception {
        CacheManager store = queues(2);
        store.dispatch(event("a1", 0, 2), 4);
        // One type-0 event is below the minimum of 2, so nothing is ready yet.
        assertFalse("below the minimum", store.tryHandle(4, false, "t", null));
        store.dispatch(event("b1", 1, 2), 4);
        store.dispatch(event("a2", 0, 2), 4);
        assertTrue(store.tryHandle(4, false, "t", null));

        // The type-0 queue, now holding two, comes out first and whole; b1 follows alone though
        // below the minimum, and then nothing is left.
        List<CacheItem> first = store.load(4, null, "t");
        assertEquals(2, first.size());
        for (CacheItem item : first) {
            assertEquals(0, item.getType());
        }
        List<CacheItem> second = store.load(4, null, "t");
        assertEquals(1, second.size());
        assertEquals("b1", second.get(0).getId());
        assertTrue(store.load(4, null, "t").isEmpty());
    }

    @Test
    public void eventOfAnUnknownKindIsNotQueued() throws Exception {
        CacheManager store = queues(1);
        // Type 7 with level 9 matches no queue, so the event is dropped: nothing is ready and load
        // returns empty.
        store.dispatch(event("x", 7, 9), 4);
        assertFalse(store.tryHandle(4, false, "t", null));
        assertTrue(store.load(4, null, "t").isEmpty());
    }
}
