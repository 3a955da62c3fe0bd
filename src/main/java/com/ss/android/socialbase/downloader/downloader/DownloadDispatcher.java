/*
 * Holds one process-wide instance that maps a download id to an engine (DownloadApi) and forwards
 * control and query calls to it. startTask decides the engine, caches that choice in remoteIds and
 * the task object in tasks, and then hands the task off. Later calls resolve the engine through
 * isRemote, which prefers the cached choice and otherwise reads the local engine's stored record.
 * Each of the three sparse arrays is guarded by locking on that array itself. The skip flags live
 * only in this class and are read back through getDispatcherStatus.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.impls.DownloadManagers;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Routes each download to its engine: the local one, or the independent download process for a
 * task that asks for it while multi-process mode is on.
 */
public class DownloadDispatcher {
    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();
    /** Engine of each download started here: true for the independent process. */
    private final SparseBooleanArray remoteIds = new SparseBooleanArray();
    /**
     * Task objects started through startTask, keyed by download id; an entry leaves only through
     * cancelTask, so tasks that are paused or finished stay reachable through getDownloadTask.
     */
    private final SparseArray<DownloadTask> tasks = new SparseArray<>();
    private final SparseBooleanArray skipFlags = new SparseBooleanArray();

    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    private DownloadDispatcher() {
    }

    /**
     * With multi-process mode off the answer is local, even for an id cached as remote. Otherwise
     * the choice cached by startTask wins. For an id never started here, the independent-process
     * flag on the local engine's record decides, and a missing record means local.
     */
    private boolean isRemote(int downloadId) {
        if (!DownloaderHub.isMultiProcessDownload()) {
            return false;
        }
        synchronized (remoteIds) {
            if (remoteIds.indexOfKey(downloadId) >= 0) {
                return remoteIds.get(downloadId);
            }
        }
        DownloadInfo info = DownloadManagers.getDownloadApi(false).getDownloadInfo(downloadId);
        return info != null && info.isNeedIndependentProcess();
    }

    /** 1 when the download runs in the independent process, else 0. */
    public int getServiceType(int downloadId) {
        return isRemote(downloadId) ? 1 : 0;
    }

    public DownloadApi getServiceHandler(int downloadId) {
        return DownloadManagers.getDownloadApi(isRemote(downloadId));
    }

    public void startTask(DownloadTask task) {
        if (task == null || task.getDownloadInfo() == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        // Same rule as the fallback in isRemote, but read from the task's own record. The choice
        // is cached before the engine is called, so getServiceHandler for this id already resolves
        // to the same engine.
        boolean remote = DownloaderHub.isMultiProcessDownload() && info.isNeedIndependentProcess();
        synchronized (remoteIds) {
            remoteIds.put(info.getId(), remote);
        }
        synchronized (tasks) {
            tasks.put(info.getId(), task);
        }
        // A null engine leaves the id recorded in both maps without starting anything.
        DownloadApi api = DownloadManagers.getDownloadApi(remote);
        if (api != null) {
            api.startTask(task);
        }
    }

    public DownloadTask getDownloadTask(int downloadId) {
        synchronized (tasks) {
            return tasks.get(downloadId);
        }
    }

    public boolean containsTask(int downloadId) {
        return getDownloadTask(downloadId) != null;
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        return api == null ? null : api.getDownloadInfo(downloadId);
    }

    public int getStatus(int downloadId) {
        DownloadInfo info = getDownloadInfo(downloadId);
        // 0 is returned both when no engine is found and when the engine has no record.
        return info == null ? 0 : info.getStatus();
    }

    public boolean canResume(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        return api != null && api.canResume(downloadId);
    }

    public void pauseDownload(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        if (api != null) {
            api.pause(downloadId);
        }
    }

    public void resumeDownload(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        if (api != null) {
            api.resume(downloadId);
        }
    }

    public void restartDownload(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        if (api != null) {
            api.restart(downloadId);
        }
    }

    public void cancelDownload(int downloadId) {
        // Always passes true as deleteAllFiles.
        cancelTask(downloadId, true);
    }

    public void cancelTask(int downloadId, boolean deleteAllFiles) {
        // The engine is asked first, and the task object is then dropped even when no engine was
        // found, so containsTask turns false in either case.
        DownloadApi api = getServiceHandler(downloadId);
        if (api != null) {
            api.cancel(downloadId, deleteAllFiles);
        }
        synchronized (tasks) {
            tasks.remove(downloadId);
        }
    }

    /** Pauses every download of both engines. */
    public void pauseAll() {
        // The local engine is always paused; the independent engine only when multi-process mode
        // is on.
        DownloadManagers.getDownloadApi(false).pauseAll();
        if (DownloaderHub.isMultiProcessDownload()) {
            DownloadManagers.getDownloadApi(true).pauseAll();
        }
    }

    /** Starts again every download that was stopped (paused, failed) in both engines. */
    public void resumeAll() {
        resumeStopped(DownloadManagers.getDownloadApi(false));
        if (DownloaderHub.isMultiProcessDownload()) {
            resumeStopped(DownloadManagers.getDownloadApi(true));
        }
    }

    /**
     * Example: a list of three records, one paused, one with status -1 and one running, gives two
     * resume calls on the same engine the list came from.
     */
    private void resumeStopped(DownloadApi api) {
        if (api != null) {
            java.util.List<DownloadInfo> infos = api.getAllTasks();
            if (infos != null) {
                for (DownloadInfo info : infos) {
                    if (info != null && (info.statusInPause() || info.getStatus() == -1)) {
                        api.resume(info.getId());
                    }
                }
            }
        }
    }

    public DownloadSettingProvider getDownloadSettingProvider(int downloadId) {
        DownloadApi api = getServiceHandler(downloadId);
        return api == null ? null : api.getSettingProvider(downloadId);
    }

    /** Marks a download so that its next resume skips the network check. */
    public void setSkipFlag(int downloadId, boolean skip) {
        // Only recorded here; this class does not forward the flag to either engine.
        synchronized (skipFlags) {
            skipFlags.put(downloadId, skip);
        }
    }

    /** 1 when the skip flag of the download is set, else 0. */
    public int getDispatcherStatus(int downloadId) {
        // SparseBooleanArray.get returns false for an absent key, so an id that was never flagged
        // gives 0.
        synchronized (skipFlags) {
            return skipFlags.get(downloadId) ? 1 : 0;
        }
    }
}
