/*
 * Implements DownloadApi by forwarding each call to one of three collaborators taken from
 * DownloaderHub. The task manager handles control and live lookups. infoDao stores DownloadInfo
 * records and chunk rows. The service delegate handles foreground notifications and task dispatch.
 * Most methods check their collaborator for null and return null, 0 or false when it is missing.
 * Lookups by MIME type, name or save path load every stored record and filter them in memory with
 * filterInfos.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadApi;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;

public class DownloadManagerImpl implements DownloadApi {

    /**
     * Fetched once when the object is built. If the hub supplies none, every control method that
     * checks it becomes a no-op.
     */
    private final DownloadTaskManager taskManager = DownloaderHub.getFileManager();

    /**
     * Set from a settings flag in the constructor, not from the constructor argument. Only
     * isServiceConnected reads it.
     */
    private final boolean multiProcess;

    /**
     * Record and chunk store. Several methods below call it directly, and the others read through
     * it only after a null check.
     */
    private final DownloadBinderProvider infoDao = DownloaderHub.getNotificationProvider();

    /**
     * Chosen by the constructor argument: task storage when false, config database when true.
     */
    private final DownloadServiceDelegate serviceDelegate;

    public DownloadManagerImpl() {
        // The no-argument form picks the single-process delegate.
        this(false);
    }

    public DownloadManagerImpl(boolean multiProcess) {
        if (!multiProcess) {
            this.serviceDelegate = DownloaderHub.getTaskStorage();
        } else {
            this.serviceDelegate = DownloaderHub.getConfigDatabase();
        }
        // Reads the settings flag under an encoded key, defaulting to false when the setting is
        // absent.
        this.multiProcess = SettingsManager.getDefaultInstance().getBoolean(decrypt_string.decrypt(new int[]{10672, 195, 213, 194, 198, 217, 211, 213, 239, 209, 220, 217, 198, 213}), false);
    }

    @Override
    public void startService() {
    }

    @Override
    public void pause(int id) {
        if (taskManager != null) taskManager.pause(id);
    }

    @Override
    public void cancel(int id, boolean cancelMessage) {
        if (taskManager != null) taskManager.cancel(id, cancelMessage);
    }

    @Override
    public boolean isTaskExist(int id) {
        // True only when the task manager reports the id as downloading or queued. Finished or
        // unknown ids give false.
        if (taskManager != null) return taskManager.isDownloadingOrQueued(id);
        return false;
    }

    @Override
    public void resume(int id) {
        if (taskManager != null) taskManager.resumeById(id);
    }

    @Override
    public void restart(int id) {
        if (taskManager != null) taskManager.restartFailedTask(id);
    }

    @Override
    public void pauseAll() {
        if (taskManager != null) taskManager.pauseAll();
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String where) {
        // Filters all stored records on MIME type, which is field 0 in filterInfos.
        if (infoDao != null) return filterInfos(infoDao.getAllDownloadInfo(), where, 0);
        return null;
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        if (infoDao != null) return infoDao.getAllDownloadInfo();
        return null;
    }

    @Override
    public void resumeByUrls(final List<String> mimeTypes) {
        if (taskManager != null)
            taskManager.resumeFailedTasksForMimeTypes(mimeTypes);
    }

    @Override
    public void pauseByUrls(List<String> mimeTypes) {
        if (taskManager != null)
            taskManager.reserveOnWifiForMimeTypes(mimeTypes);
    }

    @Override
    public long getDownloadedBytes(int downloadId) {
        if (infoDao == null) {
            return 0;
        }

        DownloadInfo downloadInfo = infoDao.getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return 0;
        }

        // A chunk count of 0 or 1 means the record's own current-byte counter is the whole
        // progress.
        int chunkCount = downloadInfo.getChunkCount();
        if (chunkCount <= 1) {
            return downloadInfo.getCurBytes();
        }

        // Multi-chunk downloads only report progress when every chunk is stored
        List<DownloadChunk> chunks = infoDao.getDownloadChunks(downloadId);
        // For example, a record that says 3 chunks but has only 2 stored rows returns 0, not the
        // sum of the two.
        if (chunks == null || chunks.size() != chunkCount) {
            return 0;
        }

        return DownloadUtils.sumChunkBytes(chunks);
    }

    @Override
    public int getStatus(int downloadId) {
        // Both a missing manager and an unknown id give 0, so callers cannot tell these apart from
        // a status of 0.
        if (taskManager == null) {
            return 0;
        }

        DownloadInfo drl = taskManager.getDownloadInfo(downloadId);
        if (drl == null) return 0;
        return drl.getStatus();
    }

    @Override
    public boolean isRunning(int downloadId) {
        if (taskManager != null) return taskManager.isRunning(downloadId);
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        if (taskManager != null) {
            return taskManager.getDownloadInfo(downloadId);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        if (taskManager != null) return taskManager.getDownloadInfosByUrl(url);
        return null;
    }

    @Override
    public List<DownloadChunk> getSegments(int downloadId) {
        return infoDao.getDownloadChunks(downloadId);
    }

    @Override
    public DownloadInfo findDownloadInfo(String url, String savePath) {
        // The id is derived from the url and save path by computeStorageKeyId, so the same pair
        // always finds the same record that getDownloadId would return.
        return getDownloadInfo(DownloaderHub.computeStorageKeyId(url, savePath));
    }

    @Override
    public int getDownloadId(String url, String savePath) {
        return DownloaderHub.computeStorageKeyId(url, savePath);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        if (infoDao != null) return filterInfos(infoDao.getAllDownloadInfo(), name, 1);
        return null;
    }

    @Override
    public void cancelAndDelete(int downloadId, boolean showToast) {
        if (taskManager != null) taskManager.cancelAndDelete(downloadId, showToast);
    }

    /**
     * Removes the download through the task manager. removeFile controls whether the file on disk
     * is removed too.
     */
    public void updateTaskFlag(int id, boolean removeFile) {
        if (taskManager != null) taskManager.removeDownload(id, removeFile);
    }

    @Override
    public void restartIgnoringRecommendSize(int id) {
        if (taskManager != null) taskManager.restartIgnoringRecommendSize(id);
    }

    @Override
    public void registerChunkCallback(int id, int listenerType, IDownloadListener downloadListener, ListenerType priority, boolean isWifiRequired) {
        if (taskManager != null) {
            taskManager.addDownloadListener(id, listenerType, downloadListener, priority, isWifiRequired);
        }
    }

    @Override
    public void registerChunkCallbackEx(int id, int listenerType, IDownloadListener downloadListener, ListenerType downloadPriority, boolean notifyWhenStart, boolean isWifiRequired) {
        if (taskManager != null) {
            taskManager.addDownloadListenerAndNotify(id, listenerType, downloadListener, downloadPriority, notifyWhenStart, isWifiRequired);
        }
    }

    @Override
    public void unregisterChunkCallback(int id, int listenerType, IDownloadListener downloadListener, ListenerType priority, boolean isWifiRequired) {
        if (this.taskManager != null) {
            this.taskManager.removeDownloadListener(id, listenerType, downloadListener, priority, isWifiRequired);
        }
    }

    @Override
    public boolean deleteInvalidFile(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        // The file is judged from the record's status, save path and name together.
        boolean delete = DownloadUtils.isFileInvalid(downloadInfo.getStatus(), downloadInfo.getSavePath(), downloadInfo.getName());
        if (delete) {
            // With global flag 33554432 set, the download is cancelled and deleted with a toast.
            // Otherwise only the task is removed, together with its file. The result reports
            // whether the file was judged invalid, not whether the removal succeeded.
            if (DownloadFlags.isFlagSet(33554432)) {
                cancelAndDelete(downloadInfo.getId(), true);
            } else {
                updateTaskFlag(downloadInfo.getId(), true);
            }
        }
        return delete;
    }

    @Override
    public void showNotification(int downloadId, Notification notification) {
        if (serviceDelegate != null) serviceDelegate.startForegroundNotification(downloadId, notification);
    }

    @Override
    public void showNotifications(boolean startService, boolean persist) {
        // The startService argument is not used. Only persist reaches the delegate when stopping
        // the foreground notification.
        if (serviceDelegate != null) serviceDelegate.stopForegroundNotification(persist);
    }

    @Override
    public boolean isDownloading() {
        if (serviceDelegate != null) return serviceDelegate.isRunning();
        return false;
    }

    @Override
    public boolean isHttpServiceReady() {
        return DownloaderHub.isHttpServiceReady();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByPath(String savePath) {
        if (infoDao != null) return filterInfos(infoDao.getAllDownloadInfo(), savePath, 2);
        return null;
    }

    @Override
    public List<DownloadInfo> getTasksByTag(String mimeType) {
        if (taskManager != null) return taskManager.getDownloadInfosByMimeType(mimeType);
        return null;
    }

    @Override
    public void startTask(DownloadTask downloadTask) {
        if (serviceDelegate != null) {
            // With a delegate present the task is dispatched. Without one, the task is not run and
            // its monitor instead receives a BaseException with code 1003, plus the info's status
            // or 0 when the info is null.
            serviceDelegate.dispatchTask(downloadTask);
        } else if (downloadTask != null) {
            DownloadMonitor.sendToMonitorDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(), new BaseException(1003, decrypt_string.decrypt(new int[]{12200, 204, 199, 223, 198, 196, 199, 201, 204, 251, 205, 218, 222, 193, 203, 205, 224, 201, 198, 204, 196, 205, 218, 136, 193, 219, 136, 198, 221, 196, 196})), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
        }
    }

    @Override
    public void enqueueTask(DownloadTask downloadTask) {
        // Queuing is delegated to the delegate's onTaskRemoved, and nothing happens without a
        // delegate.
        if (serviceDelegate != null) serviceDelegate.onTaskRemoved(downloadTask);
    }

    @Override
    public boolean startRetryDelayTask(int downloadId) {
        if (taskManager != null) return taskManager.startRetryDelayTask(downloadId);
        return false;
    }

    @Override
    public void setLogLevel(int logLevel) {
        DownloadLogger.setLogLevel(logLevel);
    }

    @Override
    public boolean hasDownloads() {
        // Reports whether the store is initialized rather than counting records.
        return infoDao.isInitialized();
    }

    @Override
    public void syncDownloadInfo(DownloadInfo downloadInfo) {
        infoDao.updateDownloadInfo(downloadInfo);
    }

    @Override
    public void saveSegments(int downloadId, List<DownloadChunk> chunks) {
        infoDao.syncDownloadChunks(downloadId, chunks);
    }

    @Override
    public void setPauseOnError(int downloadId, boolean skipCheckNetwork) {
        DownloadDispatcher.getInstance().setSkipFlag(downloadId, skipCheckNetwork);
    }

    @Override
    public int getDispatcherStatus(int downloadId) {
        return DownloadDispatcher.getInstance().getDispatcherStatus(downloadId);
    }

    @Override
    public void addSegment(DownloadChunk chunk) {
        infoDao.addDownloadChunk(chunk);
    }

    @Override
    public boolean addTask(DownloadInfo downloadInfo) {
        // Returns whatever the store's update reports, so false can mean the write did not take.
        return infoDao.updateDownloadInfo(downloadInfo);
    }

    @Override
    public boolean hasDownloadInfo(int downloadId) {
        return infoDao.getDownloadInfo(downloadId) != null;
    }

    @Override
    public void removeTaskCallback(int downloadId) {
        infoDao.removeDownloadInfo(downloadId);
    }

    @Override
    public void updateTaskProgress(int downloadId, int status, long curBytes) {
        infoDao.updateDownloadChunk(downloadId, status, curBytes);
    }

    @Override
    public void updateTaskBytes(int downloadId, int chunkIndex, int status, long curBytes) {
        infoDao.updateSubDownloadChunk(downloadId, chunkIndex, status, curBytes);
    }

    @Override
    public void updateTaskStatus(int downloadId, int chunkIndex, int status, int chunkCount) {
        infoDao.updateSubDownloadChunkIndex(downloadId, chunkIndex, status, chunkCount);
    }

    @Override
    public boolean isCompleted(int downloadId) {
        DownloadInfo info = infoDao.getDownloadInfo(downloadId);
        // Status -3 is what this class counts as completed, and isAllCompleted uses the same test.
        return info != null && info.getStatus() == -3;
    }

    @Override
    public void clearAll() {
        infoDao.clearData();
    }

    @Override
    public void setSegments(int downloadId, List<DownloadChunk> chunks) {
        infoDao.syncSubDownloadChunks(downloadId, chunks);
    }

    @Override
    public boolean isServiceConnected() {
        // All three conditions must hold: the settings flag, a delegate, and a running delegate.
        return multiProcess && serviceDelegate != null && serviceDelegate.isRunning();
    }

    @Override
    public void registerListener(DownloadStatusListener listener) {
        DownloaderHub.addDownloadStatusListener(listener);
    }

    @Override
    public void onStatusChanged(int downloadId, int status) {
        // Null listener entries are skipped, and the list itself may be null, in which case nobody
        // is notified.
        if (DownloaderHub.getDownloadStatusListeners() != null) {
            for (DownloadStatusListener listener : DownloaderHub.getDownloadStatusListeners()) {
                if (listener != null) {
                    // Listeners take the two values in reverse order
                    listener.onStatusChanged(status, downloadId);
                }
            }
        }
    }

    @Override
    public DownloadInfoProvider getInfoProvider(int downloadId) {
        if (taskManager != null) {
            return taskManager.getNotificationEventListener(downloadId);
        }
        return null;
    }

    @Override
    public DownloadSettingProvider getSettingProvider(int downloadId) {
        DownloadSettingProvider settingProvider = null;
        if (taskManager != null) {
            settingProvider = taskManager.getNotificationClickCallback(downloadId);
        }
        // Falls back to the hub's network monitor when no provider is registered for the id or the
        // manager is missing.
        return settingProvider != null ? settingProvider : DownloaderHub.getNetworkMonitor();
    }

    @Override
    public void setInfoProvider(int taskId, DownloadInfoProvider notificationEventListener) {
        if (taskManager != null) taskManager.setNotificationEventListener(taskId, notificationEventListener);
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (taskManager != null) return taskManager.getDownloadFileUriProvider(downloadId);
        return null;
    }

    @Override
    public void setThrottleSpeed(int id, long threadId) {
        if (taskManager != null) taskManager.setThrottleSpeed(id, threadId);
    }

    @Override
    public boolean isServiceForeground() {
        return serviceDelegate != null && serviceDelegate.isForeground();
    }

    @Override
    public boolean canResume(int downloadId) {
        DownloadInfo info = getDownloadInfo(downloadId);
        // Resumable means the record exists, is not fully downloaded, and supports breakpoint
        // resume.
        return info != null && !info.isDownloaded() && info.isBreakpointAvailable();
    }

    @Override
    public boolean isAllCompleted() {
        // True for a null or empty list, and null records are skipped. For statuses [-3, -3] the
        // result is true; for [-3, 2] it is false at the second entry.
        List<DownloadInfo> infos = getAllTasks();
        if (infos != null) {
            for (DownloadInfo info : infos) {
                if (info != null && info.getStatus() != -3) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean updateTask(DownloadInfo info) {
        // Any non-null info returns true, whatever the store did with the write.
        if (info == null) {
            return false;
        }
        syncDownloadInfo(info);
        return true;
    }

    /** The records whose MIME type (0), name (1) or save path (2) equals the key. */
    private static List<DownloadInfo> filterInfos(List<DownloadInfo> infos, String key, int field) {
        // Returns an empty list rather than null when infos or key is null. Null records never
        // match, since key.equals(null) is false, and any field other than 0 or 1 compares the
        // save path.
        List<DownloadInfo> result = new java.util.ArrayList<>();
        if (infos == null || key == null) {
            return result;
        }
        for (DownloadInfo info : infos) {
            String value = info == null ? null : field == 0 ? info.getMimeType() : field == 1 ? info.getName() : info.getSavePath();
            if (key.equals(value)) {
                result.add(info);
            }
        }
        return result;
    }
}
