/*
 * Trims a cache's file list by count. isWithinLimit accepts at most maxCount files, and isTrimmed
 * ends deletion once the running count falls to retainCount or fewer. trim picks a pass using the
 * trimming flag. When the flag is set, deleteOldestFirst orders files by last-modified time and
 * deletes the oldest first, and the flag is then cleared. Otherwise deleteFiles deletes in list
 * order. Either pass returns without deleting anything when the list is already within the limit.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CountLimitCleaner extends CacheCleaner
{
    /**
     * Chooses the oldest-first pass for the next trim call and is cleared after it. Being
     * volatile, a write on one thread is visible to the thread running trim.
     */
    private volatile boolean trimming;
    /**
     * The defaults of 15 and 3 are replaced by the constructor arguments.
     */
    private int maxCount = 15;
    private int retainCount = 3;

    public CountLimitCleaner(final int maxCount, final int retainCount) {
        // A zero or negative maxCount throws IllegalArgumentException; retainCount is stored
        // without any check.
        if (maxCount <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12765,144,188,165,253,190,178,168,179,169,253,176,168,174,169,253,191,184,253,173,178,174,180,169,180,171,184,253,179,168,176,191,184,175,252}));
        }

        this.maxCount = maxCount;
        this.retainCount = retainCount;
    }

    @Override
    protected boolean isWithinLimit(final long totalSize, final int totalCount) {
        // Total size is ignored. For example, with maxCount 15, a list of 15 files passes and a
        // list of 16 triggers deletion.
        return totalCount <= maxCount;
    }

    @Override
    protected boolean isTrimmed(final File file, final long size, final int count) {
        // With retainCount 3 and 16 files, deletion continues until the count reaches 3. That
        // removes 13 files if every delete succeeds.
        return count <= retainCount;
    }

    @Override
    protected void trim(final List<File> files) {
        if (trimming) {
            deleteOldestFirst(files);
            trimming = false;
        } else {
            deleteFiles(files);
        }
    }

    private void deleteFiles(final List<File> files) {
        long totalSize = totalSize(files);
        int totalCount = files.size();
        if (isWithinLimit(totalSize, totalCount)) {
            return;
        }

        for (File file : files) {
            long size = file.length();
            // The counters drop only on a successful delete. A failed delete is logged, and the
            // loop moves on to the next file with the counts unchanged.
            if (file.delete()) {
                totalCount -= 1;
                totalSize -= size;
                LogUtils.info(decrypt_string.decrypt(new int[]{50799,59,0,27,14,3,44,0,26,1,27,35,29,26,43,6,28,4,41,6,3,10}), decrypt_string.decrypt(new int[]{36540,255,221,223,212,217,156,218,213,208,217,156}) + file + decrypt_string.decrypt(new int[]{17911,215,158,132,215,147,146,155,146,131,146,147,215,149,146,148,150,130,132,146,215,158,131,215,146,143,148,146,146,147,132,215,148,150,148,159,146,215,155,158,154,158,131}));
            } else {
                LogUtils.info(decrypt_string.decrypt(new int[]{50799,59,0,27,14,3,44,0,26,1,27,35,29,26,43,6,28,4,41,6,3,10}), decrypt_string.decrypt(new int[]{26652,89,110,110,115,110,60,120,121,112,121,104,117,114,123,60,122,117,112,121,60}) + file + decrypt_string.decrypt(new int[]{43534,46,104,97,124,46,122,124,103,99,99,103,96,105,46,109,111,109,102,107}));
            }

            // This check runs after each file, so the loop stops right after the delete that
            // reaches retainCount, or it runs through the whole list if that count is never
            // reached.
            if (isTrimmed(file, totalSize, totalCount)) {
                break;
            }
        }
    }

    private void deleteOldestFirst(List<File> files) {
        // Everything in this pass sits inside a try that catches and ignores Throwable, so trim
        // still clears trimming afterwards.
        try {
            if (files == null || files.size() == 0) {
                return;
            }

            long totalSize = totalSize(files);
            int totalCount = files.size();
            boolean withinLimit = isWithinLimit(totalSize, totalCount);
            if (withinLimit) {
                LogUtils.info(decrypt_string.decrypt(new int[]{14740,231,228,248,245,231,252,216,251,245,240,213,240}), decrypt_string.decrypt(new int[]{54203,105910,114010,89608,98715,83423,111834,105805,76983,105910,111068,89079,98715,83423,112502,105703,147,207,201,206,222,146}) + withinLimit);
                return;
            }

            // Keyed by last-modified time, so the oldest files come first
            final Map<Long, File> map = new TreeMap<>();
            for (File file : files) {
                // Files with equal lastModified values share one key, so only the last of them
                // stays in the map and the others are not deleted in this pass.
                map.put(file.lastModified(), file);
            }

            for (Map.Entry<Long, File> entry : map.entrySet()) {
                if (entry == null || withinLimit) {
                    continue;
                }

                long key = entry.getKey();
                LogUtils.debug(decrypt_string.decrypt(new int[]{14740,231,228,248,245,231,252,216,251,245,240,213,240}), decrypt_string.decrypt(new int[]{48774,202,212,211,194,227,234,227,242,227,192,239,234,227,166,226,227,234,227,242,239,232,225,166,224,239,234,227,210,239,235,227,166}) + key);
                final File file = entry.getValue();
                final long size = file.length();
                // As in deleteFiles, only a successful delete lowers totalCount and totalSize.
                if (file.delete()) {
                    totalCount -= 1;
                    totalSize -= size;
                    LogUtils.info(decrypt_string.decrypt(new int[]{14740,231,228,248,245,231,252,216,251,245,240,213,240}), decrypt_string.decrypt(new int[]{9180,94716,112056,252,93660,93686,252,159,189,191,180,185,252,186,181,176,185,252,97423,94609,82919,93686,83628,122054}) + totalCount);
                } else {
                    LogUtils.debug(decrypt_string.decrypt(new int[]{14740,231,228,248,245,231,252,216,251,245,240,213,240}), decrypt_string.decrypt(new int[]{58361,188,139,139,150,139,217,157,156,149,156,141,144,151,158,217,159,144,149,156,217}) + file + decrypt_string.decrypt(new int[]{28474,26,92,85,72,26,78,72,83,87,87,83,84,93,26,89,91,89,82,95}));
                }

                // Once the count is at or below retainCount, the remaining newer entries are left
                // untouched.
                if (isTrimmed(file, totalSize, totalCount)) {
                    LogUtils.info(decrypt_string.decrypt(new int[]{14740,231,228,248,245,231,252,216,251,245,240,213,240}), decrypt_string.decrypt(new int[]{59493,112697,99079,113221,97793,69,112438,113192,100446,108111,101653,69,17,10,17,4,9,38,10,16,11,17,71551}) + totalCount + decrypt_string.decrypt(new int[]{8417,193,83937,96710,94429,97209,94281,93931,112305,93899,83345,193,140,128,153,162,142,148,143,149,193}) + maxCount + decrypt_string.decrypt(new int[]{5663,63,94495,84496,88117,95087,63}) + retainCount);
                    break;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
