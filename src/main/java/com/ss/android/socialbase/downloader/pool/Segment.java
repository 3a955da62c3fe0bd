/*
 * Describes one byte range of a download: a fixed start, an inclusive end that is -1 when open,
 * and a current offset advanced as data is written. A separate cachedOffset records progress that
 * may be further along, either set directly or read from the owning ConnectionWorker; getRemaining
 * uses it. Segments can be copied, restored from JSON and saved back with toJson. joinSegments
 * sorts a list by start and renders it as one string.
 */
package com.ss.android.socialbase.downloader.pool;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class Segment {
    private final AtomicLong currentOffset = new AtomicLong();
    private final long startOffset;
    // -1 when the segment has no known end
    private long endOffset;
    private volatile long cachedOffset;
    private int index;
    private JSONObject json;
    volatile ConnectionWorker owner;
    int activeCount = 0;

    public Segment(long start, long end) {
        this.startOffset = start;
        currentOffset.set(start);
        cachedOffset = start;
        // An end below start marks the range as open: Segment(100, 50) gets end -1, and
        // getRemaining returns -1.
        if (end >= start) {
            endOffset = end;
        } else {
            endOffset = -1;
        }
    }

    public Segment(Segment src) {
        // The copy keeps the range, offset and index but not the owner, JSON object or
        // activeCount.
        this.startOffset = src.startOffset;
        this.endOffset = src.endOffset;
        currentOffset.set(src.currentOffset.get());
        this.cachedOffset = currentOffset.get();
        this.index = src.index;
    }

    public Segment(JSONObject json) {
        this.startOffset = json.optLong(decrypt_string.decrypt(new int[]{4666, 73, 78}));
        // End and current offset go through the setters so the usual bounds apply. An invalid end
        // is logged and left at 0 unless it is -1, and the current offset is clamped to at least
        // the start.
        setEndOffset(json.optLong(decrypt_string.decrypt(new int[]{12566, 115, 120})));
        setCurrentOffset(json.optLong(decrypt_string.decrypt(new int[]{11727, 172, 186})));
        setCachedOffset(getCurrentOffset());
    }

    public long getDownloadedBytes() {
        return currentOffset.get() - startOffset;
    }

    public long getRemaining() {
        if (endOffset >= startOffset) {
            // The end is inclusive: for range 0..99 with cachedOffset 40, 60 bytes remain.
            // Progress the owner has made beyond the cached value also counts.
            long cur = getCachedOffset();
            return endOffset - cur + 1L;
        }
        return -1;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getCurrentOffset() {
        long val = currentOffset.get();
        // Clamped to one past the end because addOffset may overshoot: with end 99 and raw value
        // 120 it reports 100. endOffset > 0 skips the clamp for open ranges and for an end of 0.
        if (endOffset > 0 && val > endOffset + 1L) {
            val = endOffset + 1L;
        }
        return val;
    }

    public long getCachedOffset() {
        // Owner is read once into a local so a concurrent clear cannot cause a null dereference;
        // the worker's offset wins only when it is ahead.
        ConnectionWorker c = this.owner;
        if (c != null) {
            long t = c.getCurrentOffset();
            if (t > cachedOffset) {
                return t;
            }
        }
        return cachedOffset;
    }

    public void setCurrentOffset(long val) {
        if (val < startOffset) val = startOffset;
        if (endOffset > 0 && val > endOffset + 1L) {
            val = endOffset + 1L;
        }
        currentOffset.set(val);
    }

    void addOffset(long n) {
        // Unclamped and lock-free; getCurrentOffset applies the end bound when read.
        currentOffset.addAndGet(n);
    }

    public long getEndOffset() {
        return endOffset;
    }

    void setEndOffset(long val) {
        // An end below start is rejected with a warning, except -1, which is stored to mark the
        // range open.
        if (val >= startOffset) {
            endOffset = val;
        } else {
            String msg = decrypt_string.decrypt(new int[]{46955, 24, 14, 31, 46, 5, 15, 36, 13, 13, 24, 14, 31, 81, 75, 14, 5, 15, 36, 13, 13, 24, 14, 31, 75, 86, 75}) + val + decrypt_string.decrypt(new int[]{56329, 37, 41, 122, 108, 110, 100, 108, 103, 125, 41, 52, 41}) + this;
            Log.w(decrypt_string.decrypt(new int[]{1604, 23, 33, 35, 41, 33, 42, 48}), msg);
            if (val == -1) {
                endOffset = val;
            }
        }
    }

    public void setCachedOffset(long v) {
        // A value behind the current offset is ignored, so cachedOffset never falls below data
        // already written.
        if (v >= currentOffset.get()) {
            cachedOffset = v;
        }
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int n) {
        index = n;
    }

    void incrementActive() {
        activeCount++;
    }

    void decrementActive() {
        activeCount--;
    }

    int getActiveCount() {
        return activeCount;
    }

    void setActiveCount(int n) {
        activeCount = n;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{5340, 143, 185, 187, 177, 185, 178, 168, 167, 175, 168, 189, 174, 168, 147, 186, 186, 175, 185, 168, 225}) + startOffset + decrypt_string.decrypt(new int[]{44443, 183, 146, 187, 248, 238, 233, 233, 254, 245, 239, 212, 253, 253, 232, 254, 239, 166}) + currentOffset + decrypt_string.decrypt(new int[]{38059, 135, 162, 139, 200, 222, 217, 217, 206, 197, 223, 228, 205, 205, 216, 206, 223, 249, 206, 202, 207, 150}) + getCachedOffset() + decrypt_string.decrypt(new int[]{46252, 128, 165, 140, 201, 194, 200, 227, 202, 202, 223, 201, 216, 145}) + endOffset + '}';
    }

    public static String joinSegments(List<Segment> list) {
        if (list == null || list.isEmpty()) return null;
        // Sorts the caller's list in place by start offset. The result puts a fixed separator
        // after each segment; a null or empty list gives null.
        Collections.sort(list, new Comparator<Segment>() {
            @Override
            public int compare(Segment a, Segment b) {
                return Long.compare(a.getStartOffset(), b.getStartOffset());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Segment s : list) {
            sb.append(s).append(decrypt_string.decrypt(new int[]{4779, 166, 161}));
        }
        return sb.toString();
    }

    public JSONObject toJson() throws JSONException {
        // The JSON object is made once and reused, so each call overwrites the same keys and
        // returns the same instance.
        JSONObject j = this.json;
        if (j == null) {
            j = new JSONObject();
            this.json = j;
        }

        long s = getStartOffset();
        j.put(decrypt_string.decrypt(new int[]{59389, 142, 137}), s);
        // Stored with the clamp applied, so a saved offset never exceeds end + 1.
        long c = getCurrentOffset();
        j.put(decrypt_string.decrypt(new int[]{48025, 250, 236}), c);
        long e = getEndOffset();
        j.put(decrypt_string.decrypt(new int[]{29989, 64, 75}), e);
        return j;
    }
}
