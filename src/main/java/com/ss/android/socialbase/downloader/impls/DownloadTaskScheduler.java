/*
 * Runs download runnables through one static TaskExecutor queue and exposes static helpers that
 * run chunk jobs on the hub's chunk thread pool. The constructor replaces the static queue, so
 * every instance works on the queue of the most recently built one. attachTask wraps a task in a
 * DownloadRunnable and enqueues it, while stopTask, getDownloadRunner and setDownloader remove
 * entries again. isRunning checks the queue against the stored DownloadInfo and cancels queue
 * entries whose stored status is no longer downloading.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.task.DownloadRunnable;
import com.ss.android.socialbase.downloader.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载队列：管理下载任务
 */
public class DownloadTaskScheduler extends DownloadTaskManager {

    /**
     * Static and null until the first constructor runs, which is why most instance methods test it
     * for null before use.
     */
    private static TaskExecutor downloadQueue;

    /**
     * Blocks until every callable has finished, but the futures from invokeAll are not kept, so
     * results and exceptions are dropped; with no chunk pool nothing runs and the call returns at
     * once.
     */
    public static void invokeAllTasks(List<Callable<Object>> callables) throws InterruptedException {
        ExecutorService executor = DownloaderHub.getChunkThreadPool();
        if (executor != null) {
            executor.invokeAll(callables);
        }
    }

    /**
     * The futures come back in the same order as the input runnables, one for each, so index i of
     * the result belongs to task i.
     */
    public static List<Future> submitAll(List<Runnable> tasks) {
        ExecutorService executor = DownloaderHub.getChunkThreadPool();
        List<Future> futures = new ArrayList<>(tasks.size());
        for (Runnable task : tasks) {
            futures.add(executor.submit(task));
        }
        return futures;
    }

    // takes back the first of the given futures that is still waiting in the pool's queue
    public static Runnable dequeueTask(List<Future> futures) {
        // A null or empty list returns null without touching the pool.
        if (futures == null || futures.isEmpty()) {
            return null;
        }

        try {
            ExecutorService service = DownloaderHub.getChunkThreadPool();
            // Only a ThreadPoolExecutor exposes its work queue; any other ExecutorService skips
            // the block and the method returns null.
            if (service instanceof ThreadPoolExecutor) {
                Queue<Runnable> queue = ((ThreadPoolExecutor) service).getQueue();
                if (queue == null || queue.isEmpty()) {
                    return null;
                }
                Runnable runnable = null;
                for (Future future : futures) {
                    // Futures from ThreadPoolExecutor.submit are FutureTask objects, which are
                    // Runnable. queue.remove succeeds only while no worker has taken the task, so
                    // a returned runnable has not started and the pool will no longer run it;
                    // running it is left to the caller.
                    if (future instanceof Runnable && queue.remove(future)) {
                        runnable = (Runnable) future;
                        break;
                    }
                }
                if (runnable != null) {
                    // Dropping it from the caller's list stops a later call from trying the same
                    // future again.
                    futures.remove(runnable);
                    return runnable;
                }
            }

        } catch (Throwable th) {
            // Any failure is only logged as a warning with the throwable's text, and the method
            // falls through to null.
            DownloadLogger.logWarn(decrypt_string.decrypt(new int[]{2328,92,125,126,121,109,116,108,92,119,111,118,116,119,121,124,93,118,127,113,118,125}),
                    decrypt_string.decrypt(new int[]{51473,118,116,101,68,127,98,101,112,99,101,116,117,69,112,98,122,57,56,49,116,99,99,126,99,43,49}) + th.toString());
        }
        return null;
    }

    /**
     * Each new instance discards the previous queue and every task held in it.
     */
    public DownloadTaskScheduler() {
        downloadQueue = new TaskExecutor();
    }

    @Override
    public boolean isRunning(int downloadId) {
        if (downloadQueue == null) {
            return false;
        }

        // Checks run in order: the queue knows the id, stored info exists, and the stored status
        // counts as downloading; all three must pass.
        if (!downloadQueue.isRunning(downloadId)) {
            return false;
        }

        DownloadInfo downloadInfo = getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return false;
        }

        // The queue still has the task but the stored status says it is not downloading, so the
        // queue entry is cancelled to bring the two back in line. This means isRunning can change
        // state as a side effect.
        if (!DownloadStatus.isDownloading(downloadInfo.getStatus())) {
            stopTask(downloadId);
            return false;
        }

        return true;
    }

    @Override
    public void setDownloader(DownloadRunnable downloader) {
        if (downloadQueue == null) {
            return;
        }

        // Only removes the given runnable from the queue; nothing is stored.
        downloadQueue.removeRunnable(downloader);

    }

    @Override
    public void attachTask(int downId, DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{61229,105,66,90,67,65,66,76,73,121,76,94,70}),decrypt_string.decrypt(new int[]{49997,62,57,44,63,57,109,41,34,9,34,58,35,33,34,44,41,109,43,34,63,109,57,44,62,38,109,119,109}) + downId);
        // mainHandler comes from DownloadTaskManager and is passed to every runnable created here.
        DownloadRunnable call = new DownloadRunnable(downloadTask, mainHandler);
        downloadQueue.enqueue(call);
    }

    @Override
    public void stopTask(int dowId) {
        if (downloadQueue == null) {
            return;
        }

        downloadQueue.cancelTask(dowId);
    }

    @Override
    protected DownloadRunnable getDownloadRunner(int downloadId) {
        if (downloadQueue == null) {
            return null;
        }
        // The lookup removes the runner: after this call the queue no longer holds it.
        return downloadQueue.removeTask(downloadId);
    }

    @Override
    public List<Integer> getAllDownloadIds() {
        return downloadQueue.getTaskIds();
    }

    @Override
    public void applyThrottleSpeed(int taskId, long speedBPS) {
        if (downloadQueue == null) {
            return;
        }
        // speedBPS goes to setDelay unchanged.
        downloadQueue.setDelay(taskId, speedBPS);
    }

}
