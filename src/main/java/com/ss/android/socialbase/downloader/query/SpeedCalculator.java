package com.ss.android.socialbase.downloader.query;

import java.util.ArrayDeque;
import java.util.Iterator;

/** Download speed from samples of (total bytes, time in ms): bytes per second over a time window. */
public class SpeedCalculator {
    private static final int MAX_SAMPLES = 64;
    private final ArrayDeque<long[]> samples = new ArrayDeque<>();

    public synchronized void record(long totalBytes, long timeMs) {
        samples.addLast(new long[]{totalBytes, timeMs});
        while (samples.size() > MAX_SAMPLES) {
            samples.removeFirst();
        }
    }

    /** Bytes per second between the first and last samples within [startMs, endMs]; 0 with fewer than two. */
    public synchronized long getSpeed(long startMs, long endMs) {
        long[] first = null;
        long[] last = null;
        Iterator<long[]> it = samples.iterator();
        while (it.hasNext()) {
            long[] s = it.next();
            if (s[1] < startMs || s[1] > endMs) {
                continue;
            }
            if (first == null) {
                first = s;
            }
            last = s;
        }
        if (first == null || last == first || last[1] <= first[1]) {
            return 0;
        }
        return (last[0] - first[0]) * 1000 / (last[1] - first[1]);
    }
}
