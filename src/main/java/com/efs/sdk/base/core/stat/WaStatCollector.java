/*
 * Aggregates repeated statistic events in memory and reports them in batches. record builds a key
 * from the event name, page and trimmed parameter string, creates one CountedEvent per key and
 * bumps its atomic counter; flush later walks the shared map and sends one StatEvent per entry
 * whose count is positive, carrying the count since the last flush. The map and counters are
 * shared between callers of record and flush, so both sides use concurrent map operations and
 * atomic counters instead of locking.
 */
package com.efs.sdk.base.core.stat;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaStatCollector extends StatBase {
    /**
     * Keyed by name, page and trimmed params joined with a decrypted separator; entries are never
     * removed, so a flushed entry stays with count 0 and is reused.
     */
    private ConcurrentHashMap<String, CountedEvent> statMap = new ConcurrentHashMap<>(10);

    final void record(String name, String page, String paramStr) {
        // paramStr is trimmed here but stored untrimmed in CountedEvent, so params differing only
        // in surrounding whitespace share one counter; a null paramStr throws.
        String key = name + decrypt_string.decrypt(new int[]{51352, 199}) + page + decrypt_string.decrypt(new int[]{51352, 199}) + paramStr.trim();
        if (!this.statMap.containsKey(key) || this.statMap.get(key) == null) {
            // putIfAbsent keeps the first instance if two threads race past the check, so neither
            // thread's increment below lands on a discarded object.
            this.statMap.putIfAbsent(key, new CountedEvent(name, page, paramStr));
        }
        this.statMap.get(key).count.incrementAndGet();
    }

    @Override
    public final void flush() {
        int delta;
        try {
            // Nothing is sent, and counts keep growing, while there is no controller or the global
            // environment disables this statistic.
            if (this.center == null || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                return;
            }
            for (Map.Entry<String, CountedEvent> stringCountedEventEntry : this.statMap.entrySet()) {
                CountedEvent counted = stringCountedEventEntry.getValue();
                // The count is read once into delta so the same number is both reported and
                // subtracted.
                if ((delta = counted.count.get()) > 0) {
                    ControllerCenter center = this.center;
                    String sessionId = StatsReporter.getInstance().env.sessionId;
                    StatEvent event = new StatEvent(decrypt_string.decrypt(new int[]{18863, 202, 201, 220, 240, 204, 192, 221, 202}), decrypt_string.decrypt(new int[]{10173, 207, 216, 204, 226, 206, 200, 222, 222, 226, 207, 220, 201, 216}), sessionId);
                    event.put(decrypt_string.decrypt(new int[]{29189, 119, 96, 117, 90, 102, 106, 97, 96}), counted.eventName);
                    event.put(decrypt_string.decrypt(new int[]{42358, 6, 14, 41, 21, 25, 18, 19}), counted.pageName);
                    event.put(decrypt_string.decrypt(new int[]{55635, 35, 50, 39, 59}), counted.params);
                    event.put(decrypt_string.decrypt(new int[]{57677, 46, 35, 57}), delta);
                    center.send(event);
                    // Subtracting delta instead of resetting to 0 keeps increments made during
                    // send: e.g. 5 read and sent, 2 recorded meanwhile, 7 minus 5 leaves 2 for the
                    // next flush. If send throws, no subtraction happens and the remaining entries
                    // wait for the next flush.
                    counted.count.addAndGet(delta * (-1));
                }
            }
        } catch (Throwable th) {
            // a failed report stops this flush silently
        }
    }

    /**
     * Holds the original event fields plus the running count shared between record and flush.
     */
    static final class CountedEvent {
        AtomicInteger count = new AtomicInteger(0);
        String eventName;
        String pageName;
        String params;

        CountedEvent(String eventName, String pageName, String params) {
            this.eventName = eventName;
            this.pageName = pageName;
            this.params = params;
        }
    }
}
