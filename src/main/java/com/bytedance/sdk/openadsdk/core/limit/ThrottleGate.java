/*
 * Sliding-window rate limiter. Subclasses supply the window length and the maximum count, and
 * acquire records each allowed keyed call in a queue and returns true when the window is full.
 * When it is, a blocked flag is set, and a main-looper Handler clears it after the time left until
 * the oldest record leaves the window. Both the flag and the block duration are static, so all
 * instances of all subclasses share them, while each instance has its own queue.
 */
package com.bytedance.sdk.openadsdk.core.limit;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class ThrottleGate {
    /**
     * Oldest first. It grows by one per allowed call until it holds getMaxCount() records; after
     * that, each allowed call swaps the oldest record for the new one.
     */
    private final Queue<Record> records;
    private static volatile boolean blocked = false;
    private Handler mainHandler;
    private static volatile long blockDurationMs = 0;

    public static class Record {
        private final long timestamp;
        private final String key;

        private Record(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }
    }

    protected ThrottleGate() {
        this.records= new LinkedList<>();
    }

    private synchronized boolean isThrottled(String key) {
        long currentTime = System.currentTimeMillis();
        int LIMIT = getMaxCount();
        long WINDOW_MS = getWindowMillis();
        if (records.size() <= 0) {
            records.offer(new Record(currentTime, key));
            return false;
        }
        // Example with a limit of 3, a 1000 ms window and records at 0, 200 and 400. A call at 900
        // is 900 ms after the oldest, so it is throttled for 100 ms. A call at 1100 is 1100 ms
        // after it, so the record at 0 is dropped and 1100 is added.
        if (records.size() >= LIMIT) {
            Record oldest = records.peek();
            long timeDiff = Math.abs(currentTime - oldest.timestamp);
            if (timeDiff <= WINDOW_MS) {
                setBlockDuration(WINDOW_MS - timeDiff);
                // A throttled call is not recorded, so repeated rejected calls do not push the
                // window back.
                return true;
            }
            // 记录过期，清理旧数据并加入新数据
            records.poll();
            records.offer(new Record(currentTime, key));
        } else {
            // 记录未达到极限，继续添加新数据
            records.offer(new Record(currentTime, key));
        }
        return false;
    }

    public synchronized boolean acquire(String key) {
        boolean isThrottling = isThrottled(key);

        if (isThrottling) {
            // 触发限流：先标记为阻止状态
            setBlocked(true);
            // Each throttled call posts its own delayed unblock on a main-looper Handler, using
            // the duration isThrottled just stored.
            scheduleUnblock(blockDurationMs);

        } else {
            setBlocked(false);
        }

        return isThrottling;
    }

    /**
     * 调度在指定时间后取消阻止状态
     *
     * @param delayMs 延迟时间（毫秒）
     */
    private void scheduleUnblock(long delayMs) {

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setBlocked(false);
            }
        }, delayMs);
    }

    private synchronized void setBlocked(boolean blocked) {
        ThrottleGate.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    private synchronized void setBlockDuration(long blockDuration) {
        ThrottleGate.blockDurationMs = blockDuration;
    }

    /** Records a call under the key; true when the window is already full (the name the provider asks by). */
    public boolean isAllowed(String key) {
        return acquire(key);
    }

    /** Whether calls are blocked now (the name the provider asks by). */
    public boolean isEnabled() {
        return isBlocked();
    }

    /** The key seen most often in the window (the name the provider asks by). */
    public String getValue() {
        return getMostFrequentKey();
    }

    protected abstract long getWindowMillis();

    protected abstract int getMaxCount();

    public String getMostFrequentKey() {
        synchronized (this) {
            Map<String, Integer> keyCountMap = new HashMap<>();

            for (Record record : records) {
                String key = record.key;
                if (keyCountMap.containsKey(key)) {
                    keyCountMap.put(key, keyCountMap.get(key) + 1);
                } else {
                    keyCountMap.put(key, 1);
                }
            }
            String mostFrequentKey = decrypt_string.decrypt(new int[]{51946});
            int maxCount = Integer.MIN_VALUE;
            Iterator<String> iterator = keyCountMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                int count = keyCountMap.get(key);
                // The strict comparison keeps the first key that HashMap iteration reaches among
                // equal counts. With no records, the initial value from decrypt_string.decrypt is
                // returned.
                if (maxCount < count) {
                    maxCount = count;
                    mostFrequentKey = key;
                }
            }

            return mostFrequentKey;
        }
    }
}
