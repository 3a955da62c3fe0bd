package com.ss.android.socialbase.downloader.pool;

import java.util.List;

/** Progress sums over the ranges of a segmented download. */
final class SegmentProgressCalculator {
    private SegmentProgressCalculator() {
    }

    /** Bytes written over all ranges. */
    static long totalDownloaded(List<Segment> segments) {
        long sum = 0;
        if (segments != null) {
            for (Segment segment : segments) {
                sum += segment.getDownloadedBytes();
            }
        }
        return sum;
    }

    /** Bytes written and confirmed (cached offsets) over the ranges. */
    static long currentProgress(List<Segment> segments) {
        long sum = 0;
        if (segments != null) {
            for (Segment segment : segments) {
                sum += Math.max(0, segment.getCachedOffset() - segment.getStartOffset());
            }
        }
        return sum;
    }
}
