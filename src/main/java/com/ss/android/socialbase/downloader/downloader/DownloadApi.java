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
    void pause(int downloadId);
    void setForeground(int downloadId, boolean isForeground);
    boolean isTaskExist(int downloadId);
    void cancel(int downloadId);
    void restart(int downloadId);
    void pauseAll();
    long getDownloadedBytes(int downloadId);
    int getErrorCode(int downloadId);
    boolean isPaused(int downloadId);
    DownloadInfo getDownloadInfo(int downloadId);
    List<DownloadInfo> getDownloadInfoListByPath(String filePath);
    List<DownloadChunk> getSegments(int downloadId);
    int getDownloadId(String url, String saveDir);
    DownloadInfo findDownloadInfo(String url, String path);
    List<DownloadInfo> getDownloadInfoListByUrl(String url);
    List<DownloadInfo> getTasksByTag(String tag);
    List<DownloadInfo> getAllTasks();
    void pauseByUrls(List<String> urlList);
    void resumeByUrls(List<String> urlList);
    void setPauseOnError(int downloadId, boolean pauseOnNetwork);
    void removeTaskCallback(int downloadId);
    void unregisterChunkCallback(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification);
    void registerChunkCallbackEx(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification, boolean isSync);
    void registerChunkCallback(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification);
    boolean addTask(DownloadInfo downloadModel);
    void showNotification(int downloadId, Notification notification);
    void showNotifications(boolean isClear, boolean isShowIntentions);
    boolean isDownloading();
    boolean isHttpServiceReady();
    List<DownloadInfo> getDownloadInfoListByName(String name);
    List<DownloadInfo> getDownloadInfoListByDir(String path);
    void startTask(DownloadTask downloadTask);
    void enqueueTask(DownloadTask downloadTask);
    boolean isTaskValid(int downloadId);
    void stopService(int taskId);
    void startService();
    boolean isAllCompleted();
    void setSegments(int downloadId, List<DownloadChunk> chunks);
    void setRetryEnabled(int downloadId, boolean isRetry);
    int getStatus(int downloadId);
    void addSegment(DownloadChunk chunk);
    boolean updateTask(DownloadInfo info);
    void syncDownloadInfo(DownloadInfo downloadInfo);
    boolean isCompleted(int downloadId);
    void resume(int downloadId);
    void updateTaskProgress(int downloadId, int chunkIndex, long currentBytes);
    void updateTaskBytes(int downloadId, int chunkIndex, int hasException, long errBytes);
    void updateTaskStatus(int downloadId, int chunkIndex, int code, int retryCount);
    boolean canResume(int downloadId);
    void clearAll();
    void saveSegments(int downloadId, List<DownloadChunk> chunks);
    boolean isServiceConnected();
    void registerListener(DownloadStatusListener listener);
    void setTaskPriority(int downloadId, int priority);
    DownloadInfoProvider getInfoProvider(int downloadId);
    DownloadSettingProvider getSettingProvider(int downloadId);
    void setInfoProvider(int downloadId, DownloadInfoProvider apiProvider);
    IDownloadFileUriProvider getFileUriProvider(int downloadId);
    void onStatusChanged(int downloadId, int status);
    void setTotalBytes(int downloadId, long totalBytes);
}
