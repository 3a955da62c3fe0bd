/*
 * Base for cache cleaners that delete a directory and then trim the files left in its parent.
 * clean wraps a CleanTask in a PoolFutureTask and submits it to TaskExecutor inside a
 * NamedRunnable, so the work runs off the caller's thread. CleanTask.call deletes the given
 * directory recursively, lists the files of its parent and passes them to the subclass's trim.
 * Subclasses set the limits through isWithinLimit and isTrimmed, and totalSize sums file lengths
 * for them.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PoolFutureTask;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class CacheCleaner
{
    public void clean(final File dir) throws IOException {
        final PoolFutureTask<Void> task = new PoolFutureTask<Void>(new CleanTask(dir), 1,2);
        // The NamedRunnable takes the task's own priority, and its run just delegates to the
        // future task.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{26607,155,128,154,140,135}), task.priority()) {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private void cleanDirectory(final File dir) throws IOException {
        try {
            // A failed recursive delete is only logged, so listing and trimming of the parent
            // still go ahead.
            com.bytedance.sdk.component.utils.FileUtils.deleteRecursively(dir);
        } catch (Throwable throwable) {
            LogUtils.error(decrypt_string.decrypt(new int[]{12330,102,88,95,110,67,89,65,108,67,70,79}), decrypt_string.decrypt(new int[]{46186,25,15,30,38,11,25,30,39,5,14,3,12,3,15,14,36,5,29,47,24,24,5,24}), throwable);
        }
        // The parent of dir is listed, not dir itself, so the files trimmed are the siblings that
        // remain; getParentFile returns null for a path with no parent component.
        List<File> files = com.bytedance.sdk.component.utils.FileUtils.listFiles(dir.getParentFile());
        LogUtils.debug(decrypt_string.decrypt(new int[]{60458,89,90,70,75,89,66,102,69,75,78,107,78}), decrypt_string.decrypt(new int[]{16953,117,75,76,125,80,74,82,127,80,85,92,25,77,86,76,90,81,112,87,123,88,90,82,94,75,86,76,87,93,25,95,80,85,92,74,23,74,80,67,92,17,16,25}) + files.size());
        trim(files);
    }

    /**
     * Sums File.length over the list. A file that does not exist adds 0, and an empty list gives
     * 0.
     */
    long totalSize(final List<File> files) {
        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }

        return totalSize;
    }

    protected abstract void trim(List<File> files);

    protected abstract boolean isWithinLimit(long totalSize, int totalCount);

    protected abstract boolean isTrimmed(final File file, final long size, final int count);

    /**
     * Callable run by the PoolFutureTask. It returns null because only the side effect of cleaning
     * matters.
     */
    public class CleanTask implements Callable<Void> {
        private final File directory;

        private CleanTask(final File directory) {
            this.directory = directory;
        }

        @Override
        public Void call() throws Exception {
            cleanDirectory(directory);
            return null;
        }
    }
}
