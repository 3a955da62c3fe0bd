/*
 * Declares every call the library makes on a download engine: starting and enqueueing tasks,
 * pause, resume, restart and cancel by id, queries of records and chunks by id, URL, name, path or
 * tag, progress and status updates, listener registration, notifications, and lookups of host
 * providers per download. Callers reach an engine through
 * DownloadManagers.getDownloadApi(boolean), where true selects the independent process, or through
 * DownloadDispatcher.getServiceHandler, which makes that choice per download. Because both engines
 * answer the same calls, code routed by the dispatcher does not need to know which engine holds a
 * given id.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * One download engine: the local one (impls.DownloadManagerImpl) or the one in the independent
 * process (impls.DownloadServiceProxy). DownloadDispatcher picks the engine per download.
 */
public interface DownloadApi {
    void startService();

    /**
     * DownloadDispatcher.pauseDownload forwards here once it has resolved the engine for the id.
     */
    void pause(int id);

    /**
     * DownloadDispatcher.cancelTask passes its deleteAllFiles argument as cancelMessage, and
     * cancelDownload always passes true.
     */
    void cancel(int id, boolean cancelMessage);

    boolean isTaskExist(int id);

    void resume(int id);

    void restart(int id);

    /**
     * DownloadDispatcher.pauseAll calls this on the local engine every time, and on the
     * independent one only in multi-process mode.
     */
    void pauseAll();

    List<DownloadInfo> getDownloadInfosByMimeType(String where);

    /**
     * DownloadDispatcher.resumeAll walks this list and calls resume for each record that is paused
     * or has status -1; a null list and null entries are skipped.
     */
    List<DownloadInfo> getAllTasks();

    void resumeByUrls(List<String> mimeTypes);

    void pauseByUrls(List<String> mimeTypes);

    long getDownloadedBytes(int downloadId);

    int getStatus(int downloadId);

    boolean isRunning(int downloadId);

    /**
     * DownloadDispatcher.getStatus maps a null result here to status 0.
     */
    DownloadInfo getDownloadInfo(int downloadId);

    List<DownloadInfo> getDownloadInfoListByUrl(String url);

    List<DownloadChunk> getSegments(int downloadId);

    DownloadInfo findDownloadInfo(String url, String savePath);

    int getDownloadId(String url, String savePath);

    List<DownloadInfo> getDownloadInfoListByName(String name);

    void cancelAndDelete(int downloadId, boolean showToast);

    void restartIgnoringRecommendSize(int id);

    void registerChunkCallback(int id, int listenerType, IDownloadListener downloadListener, ListenerType priority, boolean isWifiRequired);

    void registerChunkCallbackEx(int id, int listenerType, IDownloadListener downloadListener, ListenerType downloadPriority, boolean notifyWhenStart, boolean isWifiRequired);

    void unregisterChunkCallback(int id, int listenerType, IDownloadListener downloadListener, ListenerType priority, boolean isWifiRequired);

    boolean deleteInvalidFile(DownloadInfo downloadInfo);

    void showNotification(int downloadId, Notification notification);

    void showNotifications(boolean startService, boolean persist);

    boolean isDownloading();

    boolean isHttpServiceReady();

    List<DownloadInfo> getDownloadInfoListByPath(String savePath);

    List<DownloadInfo> getTasksByTag(String mimeType);

    /**
     * DownloadDispatcher.startTask calls this only after it has stored the engine choice and the
     * task object for the id.
     */
    void startTask(DownloadTask downloadTask);

    void enqueueTask(DownloadTask downloadTask);

    boolean startRetryDelayTask(int downloadId);

    void setLogLevel(int logLevel);

    boolean hasDownloads();

    void syncDownloadInfo(DownloadInfo downloadInfo);

    void saveSegments(int downloadId, List<DownloadChunk> chunks);

    void setPauseOnError(int downloadId, boolean skipCheckNetwork);

    /**
     * DownloadDispatcher has its own getDispatcherStatus, which answers from its skip flags and
     * does not call this method.
     */
    int getDispatcherStatus(int downloadId);

    void addSegment(DownloadChunk chunk);

    boolean addTask(DownloadInfo downloadInfo);

    boolean hasDownloadInfo(int downloadId);

    void removeTaskCallback(int downloadId);

    void updateTaskProgress(int downloadId, int status, long curBytes);

    void updateTaskBytes(int downloadId, int chunkIndex, int status, long curBytes);

    void updateTaskStatus(int downloadId, int chunkIndex, int status, int chunkCount);

    boolean isCompleted(int downloadId);

    void clearAll();

    void setSegments(int downloadId, List<DownloadChunk> chunks);

    boolean isServiceConnected();

    void registerListener(DownloadStatusListener listener);

    void onStatusChanged(int downloadId, int status);

    DownloadInfoProvider getInfoProvider(int downloadId);

    /**
     * Reached through DownloadDispatcher.getDownloadSettingProvider; the returned provider's
     * intercept methods return true when the host handles the click itself.
     */
    DownloadSettingProvider getSettingProvider(int downloadId);

    void setInfoProvider(int taskId, DownloadInfoProvider notificationEventListener);

    IDownloadFileUriProvider getFileUriProvider(int downloadId);

    void setThrottleSpeed(int id, long threadId);

    boolean isServiceForeground();

    /**
     * DownloadDispatcher.canResume returns false when no engine is found and otherwise returns
     * this result.
     */
    boolean canResume(int downloadId);

    boolean isAllCompleted();

    boolean updateTask(DownloadInfo info);
}
