/*
 * Holds items in an in-memory concurrent queue instead of a database. enqueue adds accepted items,
 * and fetchList polls up to config.getMax() of them, removing them as it goes. buildResponse then
 * drops any queued items whose keys match the sent batch when the status counts as done. isFull
 * and hasPending compare the current queue size with config.getMin() and with one. Subclasses fix
 * the label and the accepts filter.
 */
package com.bytedance.sdk.component.av.queue.cache;

import com.bytedance.sdk.component.av.core.dispatch.BaseDispatcher;
import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseQueueCache<T extends CacheItem> extends BaseDispatcher {
    /**
     * A ConcurrentLinkedQueue lets enqueue and fetchList run on different threads without external
     * locking.
     */
    public Queue<T> queue = new ConcurrentLinkedQueue<>();
    public IntRange config;
    private Queue<String> pendingNames;
    /**
     * Used as a label in log messages.
     */
    public String tableName = null;
    public RequestConfig logger;

    public BaseQueueCache(IntRange range, Queue<String> target, String table, RequestConfig logger) {
        this.config = range;
        this.pendingNames = target;
        this.logger = logger;
        this.tableName = table;
    }

    public void enqueue(T entry) {
        if (this.queue == null) return;
        if (entry == null) return;
        if (!this.accepts(entry)) return;
        this.queue.offer(entry);
    }

    @Override
    public List<CacheItem> fetchList(int maxBatch, CacheItem pulled, List<String> extras, String hash) {
        List<CacheItem> results = new ArrayList<>();
        while (true) {
            T item = this.queue.poll();
            if (item == null) {
                break;
            }
            results.add(item);
            if (results.size() == this.config.getMax()) {
                break;
            }
        }
        return results;
    }

    // Drops entries that were handed over from the in-memory queue.
    private void removeSent(int resultCode, List<T> sent) {
        // These four status codes count as done. For any other code the queue is left unchanged.
        if (resultCode == -1 || resultCode == 200 || resultCode == 509 || resultCode == -3) {
            String msg = this.tableName + decrypt_string.decrypt(new int[]{63210, 202, 135, 143, 135, 133, 152, 147,
                    202, 153, 131, 144, 143, 68080}) + this.queue.size();
            TaskLog.logDebug(msg, this.logger);

            // Matching is by key, not identity, so a queued entry carrying the same key as a sent
            // one is removed.
            if (sent != null && sent.size() != 0 && this.queue != null && this.queue.size() != 0) {
                Map<String, T> pending = new HashMap<>();
                for (T item : this.queue) {
                    if (item == null) continue;
                    // Later items with a duplicate key overwrite earlier ones in the map, so each
                    // sent key removes at most one queued item.
                    pending.put(item.getKey(), item);
                }
                for (T entry : sent) {
                    if (entry == null) continue;
                    T match = pending.get(entry.getKey());
                    if (match != null) {
                        this.queue.remove(match);
                    }
                }
            }
        }
    }

    public BatchResult buildResponse(int resultCode, List<T> sent) {
        BatchResult result = new BatchResult();
        // Only the first item is tested with accepts. Success is false only for an empty or
        // foreign batch, regardless of resultCode.
        if (sent == null || sent.size() == 0 || sent.get(0) == null || !this.accepts(sent.get(0))) {
            result.setSuccess(false);
            return result;
        }
        this.removeSent(resultCode, sent);
        result.setSuccess(true);
        return result;
    }

    @Override
    public boolean isFull(int adType, String tag, CacheItem type) {
        int size = queue.size();
        int threshold = this.config.getMin();
        String msg = tag + decrypt_string.decrypt(new int[]{32698, 154, 217, 210, 223, 217, 209, 255, 204, 223, 212,
                206, 249, 213, 215, 223, 247, 223, 223, 206, 154, 151, 151, 132, 154}) + this.tableName
                + decrypt_string.decrypt(new int[]{38456, 24, 91, 89, 91, 80, 93, 105, 77, 93, 77, 93, 107, 81, 66, 93,
                2}) + size + decrypt_string.decrypt(new int[]{36061, 253, 144, 188, 165, 158, 188, 190, 181, 184, 158,
                178, 168, 179, 169, 231}) + threshold
                + decrypt_string.decrypt(new int[]{63970, 194, 143, 135, 145, 145, 131, 133, 135, 216})
                + AdEventReporter.getNameForCode(adType);
        TaskLog.logDebug(msg, this.logger);
        // With min 4, a queue of four items reports full.
        return size >= threshold;
    }

    @Override
    public boolean hasPending(String tag) {
        int size = queue.size();
        String msg = tag + decrypt_string.decrypt(new int[]{50160, 208, 147, 152, 149, 147, 155, 182, 156, 133, 131,
                152, 189, 149, 149, 132, 208, 221, 221, 206, 208}) + this.tableName
                + decrypt_string.decrypt(new int[]{54958, 142, 205, 207, 205, 198, 203, 255, 219, 203, 219, 203, 253,
                199, 212, 203, 148}) + size;
        TaskLog.logDebug(msg, this.logger);
        // Reports pending as soon as one item is queued.
        return size >= 1;
    }
}
