/*
 * Routes DownloadApi calls to a download engine in another process over a binder when one is
 * connected, and to an in-process DownloadManagerImpl when none is. The DownloadServiceDelegate
 * from DownloaderHub.getConfigDatabase reports connection changes through onServiceConnected and
 * onServiceDisconnected. These set and clear the volatile remoteService that each routed method
 * checks first, while starting and dispatching tasks go to the delegate itself. While unbound,
 * many queries and storage writes fall back to the local engine, but per-task commands such as
 * pause, cancel and callback registration do nothing. A RemoteException is printed and turned into
 * a default such as false, 0, -1 or null.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadApi;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.ServiceConnectionListener;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.List;

/**
 * 跨进程下载内核
 */
public class DownloadServiceProxy implements ServiceConnectionListener,
        DownloadApi
{
    private static final String TAG = "pm";
    //IPC 代理内核
    private volatile IDownloadService remoteService;
    //本地下载内核
    private DownloadApi localDownloader;
    //独立进程 Service 代理
    private DownloadServiceDelegate<IndependentProcessDownloadService> serviceManager;

    /**
     * Registers this object as the delegate's listener, so its connection events arrive in
     * onServiceConnected and onServiceDisconnected. Until the first connection, remoteService
     * stays null and every call takes its unbound path.
     */
    public DownloadServiceProxy() {
        localDownloader = new DownloadManagerImpl();
        serviceManager = DownloaderHub.getConfigDatabase();
        serviceManager.setListener(this);
    }

    /**
     * 通过下载 Id 暂停下载任务
     *
     * @param downloadId 下载Id
     */
    @Override
    public void pause(int downloadId) {
        // While unbound the pause is dropped, not handed to the local engine, unlike resume and
        // pauseByUrls, which fall back.
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.pauseTask(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set foreground.
     *
     * @param downloadId the download id
     */
    
    public void setForeground(int downloadId, boolean isForeground) {
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.setForeground(downloadId, isForeground);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isTaskExist(int downloadId) {
        // False comes back both when unbound and when the binder call fails, so false does not
        // prove the task is absent.
        if (remoteService == null) {
            return false;
        }

        try {
            return remoteService.isTaskExist(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cancel.
     *
     * @param downloadId the download id
     */
    @Override
    public void cancel(int downloadId, boolean deleteAllFiles) {
        // Only the id is sent as cancelTask; deleteAllFiles is not passed on, and nothing happens
        // while unbound.
        if (remoteService == null) {
            return;
        } else {
            try {
                remoteService.cancelTask(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Restart.
     *
     * @param downloadId the download id
     */
    @Override
    public void restart(int downloadId) {
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.retryTask(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAll() {
        if (remoteService == null) {
            return;
        } else {
            try {
                remoteService.pauseAllTasks();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public long getDownloadedBytes(int downloadId) {
        // 0 stands for being unbound, for a failed binder call and for a task with no bytes yet
        // alike; getErrorCode below uses the same convention.
        if (remoteService == null) {
            return 0;
        }

        try {
            return remoteService.getDownloadedBytes(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    
    public int getErrorCode(int downloadId) {
        if (remoteService == null) {
            return 0;
        }

        try {
            return remoteService.getErrorCode(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    
    public boolean isPaused(int downloadId) {
        if (remoteService == null) {
            return false;
        }

        try {
            return remoteService.isPaused(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取下载详细信息
     *
     * @param downloadId 下载 Id
     * @return 下载详细信息
     */
    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        // Unlike the byte and state queries above, this falls back to the local engine while
        // unbound; on a binder failure it returns null rather than retrying locally.
        if (remoteService == null) {
            return localDownloader.getDownloadInfo(downloadId);
        }

        try {
            return remoteService.getTaskInfo(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByPath(String filePath) {
        if (remoteService == null) {
            return localDownloader.getDownloadInfoListByPath(filePath);
        }

        try {
            return remoteService.getDownloadInfoListByPath(filePath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getSegments(int downloadId) {
        if (remoteService == null) {
            return localDownloader.getSegments(downloadId);
        }

        try {
            return remoteService.getSegments(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getDownloadId(String url, String saveDir) {
        // Computed in this process by DownloaderHub from url and saveDir, so it needs no binder
        // and gives the same id bound or unbound.
        return DownloaderHub.computeStorageKeyId(url, saveDir);
    }

    @Override
    public DownloadInfo findDownloadInfo(String url, String path) {
        // Looks up by the derived id, so it inherits getDownloadInfo's local fallback and its null
        // on binder failure.
        return getDownloadInfo(getDownloadId(url, path));
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        if (remoteService == null) {
            return localDownloader.getDownloadInfoListByUrl(url);
        }

        try {
            return remoteService.getDownloadInfoListByUrl(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getTasksByTag(String tag) {
        if (remoteService == null) {
            return localDownloader.getTasksByTag(tag);
        }

        try {
            return remoteService.getTasksByTag(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有的下载
     *
     * @return the all tasks
     */
    @Override
    public List<DownloadInfo> getAllTasks() {
        if (remoteService == null) {
            return localDownloader.getAllTasks();
        }

        try {
            return remoteService.getAllTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pause by urls.
     *
     * @param urlList the url list
     */
    @Override
    public void pauseByUrls(List<String> urlList) {
        // The URL-based pause falls back to the local engine while unbound, unlike pause by id,
        // which is dropped.
        if (remoteService == null) {
            localDownloader.pauseByUrls(urlList);
        } else {
            try {

                remoteService.pauseByUrls(urlList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Resume by urls.
     *
     * @param urlList the url list
     */
    @Override
    public void resumeByUrls(List<String> urlList) {
        if (remoteService == null) {
            localDownloader.resumeByUrls(urlList);
            return;
        }

        try {
            remoteService.resumeByUrls(urlList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets pause on error.
     *
     * @param downloadId     the download id
     * @param pauseOnNetwork the pause on network
     */
    @Override
    public void setPauseOnError(int downloadId, boolean pauseOnNetwork) {
        if (remoteService == null) {
            localDownloader.setPauseOnError(downloadId, pauseOnNetwork);
        } else {
            try {

                remoteService.setPauseOnError(downloadId, pauseOnNetwork);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Remove task callback.
     */
    @Override
    public void removeTaskCallback(int downloadId) {
        if (remoteService == null) {
            localDownloader.removeTaskCallback(downloadId);
        } else {
            try {

                remoteService.removeTaskCallback(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void unregisterChunkCallback(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification) {
        if (remoteService == null) {
            return;
        }
        try {
            // Whenever the service is bound, this throws NullPointerException if priority is null,
            // because of priority.ordinal(). Priority crosses the process as its ordinal, so both
            // sides must share the same ListenerType order. The converter's flag is true for
            // every type except SUB.
            remoteService.unregisterChunkCallback(downloadId, chunkIndex, DownloadTaskConverter.toAidlListener(listener, priority != ListenerType.SUB), priority.ordinal(), notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerChunkCallbackEx(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification, boolean isSync) {
        // Converted the same way as in unregisterChunkCallback, with isSync passed through
        // unchanged. While unbound the registration is not recorded anywhere, so a listener added
        // before the service connects does not reach it.
        if (remoteService == null) {
            return;
        }

        try {

            remoteService.registerChunkCallbackEx(downloadId, chunkIndex, DownloadTaskConverter.toAidlListener(listener, priority != ListenerType.SUB), priority.ordinal(), notification, isSync);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerChunkCallback(int downloadId, int chunkIndex, IDownloadListener listener, ListenerType priority, boolean notification) {
        if (remoteService == null) {
            return;
        }

        try {

            remoteService.registerChunkCallback(downloadId, chunkIndex, DownloadTaskConverter.toAidlListener(listener, priority != ListenerType.SUB), priority.ordinal(), notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addTask(DownloadInfo downloadModel) {
        if (remoteService == null) {
            // While unbound the task goes to the local engine, and that engine's result is what
            // the caller sees.
            return localDownloader.addTask(downloadModel);
        }

        try {
            remoteService.addTask(downloadModel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Show notification for download.
     */
    @Override
    public void showNotification(int downloadId, Notification notification) {
        // While unbound, only a warning is logged and the notification is not shown; while bound,
        // an info line with the id is logged before the remote call.
        if (remoteService == null) {
            String decrypt = decrypt_string.decrypt(new int[]{7722, 89, 94, 75, 88, 94, 108, 69, 88, 79, 77, 88, 69, 95, 68, 78, 6, 10, 75, 67, 78, 70, 121, 79, 88, 92, 67, 73, 79, 10, 67, 89, 10, 68, 95, 70, 70});
            DownloadLogger.logWarn(TAG, decrypt);
        } else {
            String decrypt = decrypt_string.decrypt(new int[]{7977, 72, 64, 77, 69, 122, 76, 91, 95, 64, 74, 76, 7, 90, 93, 72, 91, 93, 111, 70, 91, 76, 78, 91, 70, 92, 71, 77, 5, 9, 64, 77, 9, 20, 9}) + downloadId;
            DownloadLogger.logInfo(TAG, decrypt);

            try {
                remoteService.showNotification(downloadId, notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show notifications.
     * 代理显示 Notification
     *
     * @param isClear          the is clear
     * @param isShowIntentions the is show intentions
     */
    @Override
    public void showNotifications(boolean isClear, boolean isShowIntentions) {
        // Only isShowIntentions reaches the service, as the argument to setNotificationVisible;
        // isClear is not forwarded in either branch.
        if (remoteService == null) {
            String decrypt = decrypt_string.decrypt(new int[]{65380, 23, 16, 11, 20, 34, 11, 22, 1, 3, 22, 11, 17, 10, 0, 72, 68, 5, 13, 0, 8, 55, 1, 22, 18, 13, 7, 1, 68, 13, 23, 68, 10, 17, 8, 8});
            DownloadLogger.logWarn(TAG, decrypt);
        } else {
            String decrypt = decrypt_string.decrypt(new int[]{23288, 153, 145, 156, 148, 171, 157, 138, 142, 145, 155, 157, 214, 139, 140, 151, 136, 190, 151, 138, 157, 159, 138, 151, 141, 150, 156});
            DownloadLogger.logInfo(TAG, decrypt);
            try {
                remoteService.setNotificationVisible(isShowIntentions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否正在下载
     *
     * @return true 正在下载
     */
    @Override
    public boolean isDownloading() {
        // While unbound this reports false after a warning and does not consult the local engine.
        if (remoteService == null) {
            String decrypt = decrypt_string.decrypt(new int[]{38859, 162, 184, 152, 174, 185, 189, 162, 168, 174, 141, 164, 185, 174, 172, 185, 164, 190, 165, 175, 231, 235, 170, 162, 175, 167, 152, 174, 185, 189, 162, 168, 174, 235, 162, 184, 235, 165, 190, 167, 167});
            DownloadLogger.logWarn(TAG, decrypt);
            return false;
        }

        String decrypt = decrypt_string.decrypt(new int[]{38238, 63, 55, 58, 50, 13, 59, 44, 40, 55, 61, 59, 112, 55, 45, 13, 59, 44, 40, 55, 61, 59, 24, 49, 44, 59, 57, 44, 49, 43, 48, 58});
        DownloadLogger.logInfo(TAG, decrypt);
        try {
            return remoteService.isDownloading();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isHttpServiceReady() {
        // Answered by DownloaderHub in this process, independent of the binder state.
        return DownloaderHub.isHttpServiceReady();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        if (remoteService == null) {
            return localDownloader.getDownloadInfoListByName(name);
        }

        try {
            return remoteService.getDownloadInfoListByName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    
    /**
     * No local fallback: null is returned while unbound and on a binder failure.
     */
    public List<DownloadInfo> getDownloadInfoListByDir(String path) {
        if (remoteService != null) {
            try {

                return remoteService.getDownloadInfoListByDir(path);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void startTask(DownloadTask downloadTask) {
        // Null tasks are ignored. This path never reads remoteService, so dispatching is left
        // entirely to the delegate, bound or not.
        if (downloadTask == null) {
            return;
        }

        if (serviceManager != null) {
            serviceManager.dispatchTask(downloadTask);
        }
    }

    @Override
    public void enqueueTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        if (serviceManager != null) {
            serviceManager.onTaskRemoved(downloadTask);
        }
    }

    
    public boolean isTaskValid(int downloadId) {
        if (remoteService == null) {
            return false;
        }

        try {
            return remoteService.isTaskValid(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stop service.
     */
    
    public void stopService(int taskId) {
        if (serviceManager != null) {
            // The delegate's call with an id: the independent process's delegate has its service
            // reset that task (ServiceDownloadProxy.setLogLevel).
            serviceManager.setLogLevel(taskId);
        }
    }

    @Override
    public void startService() {
        // Starting the independent-process service goes through the same delegate that delivers
        // this object's connection callbacks.
        if (serviceManager != null) {
            serviceManager.startService();
        }
    }

    @Override
    public boolean isAllCompleted() {
        if (remoteService == null) {
            return localDownloader.isAllCompleted();
        }

        try {
            return remoteService.isAllCompleted();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setSegments(int downloadId, List<DownloadChunk> chunks) {
        // While unbound the chunks are dropped, and while bound they go to updateSegments.
        // saveSegments, by contrast, falls back to the local engine and maps to the remote
        // setSegments.
        if (remoteService == null) {
            return;
        } else {
            try {
                remoteService.updateSegments(downloadId, chunks);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    
    public void setRetryEnabled(int downloadId, boolean isRetry) {
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.setRetryEnabled(downloadId, isRetry);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过下载 Id了解下载状态
     *
     * @param downloadId 下载 Id
     * @return the download status
     */
    @Override
    public int getStatus(int downloadId) {
        // While unbound this asks the in-process DownloadDispatcher singleton, not
        // localDownloader; -1 is returned when the binder call fails.
        if (remoteService == null) {
            return DownloadDispatcher.getInstance().getStatus(downloadId);
        }

        try {

            return remoteService.getTaskStatus(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Add segment.
     *
     * @param chunk the download chunk
     */
    @Override
    public void addSegment(DownloadChunk chunk) {
        if (remoteService == null) {
            localDownloader.addSegment(chunk);
        } else {
            try {

                remoteService.addSegment(chunk);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Update download.
     *
     * @param info the info
     */
    @Override
    public boolean updateTask(DownloadInfo info) {
        // Returns the remote result while bound; false then comes only from a binder failure.
        if (remoteService == null) {
            return localDownloader.updateTask(info);
        }

        try {

            return remoteService.updateTask(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Does nothing in either mode: the info is neither sent to the service nor given to the local
     * engine.
     */
    @Override
    public void syncDownloadInfo(DownloadInfo downloadInfo) {

    }

    /**
     * 通过下载 Id判断是否完成下载
     *
     * @param downloadId 下载 Id
     * @return true 完成下载
     */
    @Override
    public boolean isCompleted(int downloadId) {
        if (remoteService == null) {
            return localDownloader.isCompleted(downloadId);
        }

        try {
            return remoteService.isCompleted(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void resume(int downloadId) {
        if (remoteService == null) {
            localDownloader.resume(downloadId);
        } else {
            try {

                remoteService.resumeTask(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Update chunk download.
     *
     * @param downloadId the download id
     * @param chunkIndex the chunk index
     * @param currentBytes 当前
     */
    @Override
    public void updateTaskProgress(int downloadId, int chunkIndex, long currentBytes) {
        // Progress, byte and status writes follow the storage fallback: the local engine while
        // unbound, the service while bound, never both.
        if (remoteService == null) {
            localDownloader.updateTaskProgress(downloadId, chunkIndex, currentBytes);
        } else {
            try {

                remoteService.updateTaskProgress(downloadId, chunkIndex, currentBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Update chunk download error.
     *
     * @param downloadId   the download id
     * @param chunkIndex   the chunk index
     * @param hasException 当前
     * @param errBytes     当前
     */
    @Override
    public void updateTaskBytes(int downloadId, int chunkIndex, int hasException, long errBytes) {
        if (remoteService == null) {
            localDownloader.updateTaskBytes(downloadId, chunkIndex, hasException, errBytes);
        } else {
            try {

                remoteService.updateTaskBytes(downloadId, chunkIndex, hasException, errBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void updateTaskStatus(int downloadId, int chunkIndex, int code, int retryCount) {
        if (remoteService == null) {
            localDownloader.updateTaskStatus(downloadId, chunkIndex, code, retryCount);
        } else {
            try {

                remoteService.updateTaskStatus(downloadId, chunkIndex, code, retryCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Can resume boolean.
     *
     * @param downloadId the download id
     * @return the boolean
     */
    @Override
    public boolean canResume(int downloadId) {
        if (remoteService == null) {
            // Falls back to the local engine while unbound; false on a binder failure does not
            // mean the task cannot resume locally.
            return localDownloader.canResume(downloadId);
        }

        try {

            return remoteService.canResume(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearAll() {
        if (remoteService == null) {
            localDownloader.clearAll();
        } else {
            try {
                remoteService.clearAll();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets segments.
     *
     * @param downloadId the download id
     * @param chunks     the chunks
     */
    @Override
    public void saveSegments(int downloadId, List<DownloadChunk> chunks) {
        // Named saveSegments here but sent as setSegments on the binder, and stored locally while
        // unbound.
        if (remoteService == null) {
            localDownloader.saveSegments(downloadId, chunks);
        } else {
            try {

                remoteService.setSegments(downloadId, chunks);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 在本地缓存生效之后，会有一段 binder 未连接的异步过程，此时只能使用进程内下载
     */
    @Override
    public boolean isServiceConnected() {
        return remoteService != null;
    }

    /**
     * Add download listener.
     *
     * @param listener the listener
     */
    @Override
    public void registerListener(DownloadStatusListener listener) {
        // While unbound the listener is dropped. onServiceConnected calls this right after
        // assigning remoteService, so the status listener built there is registered.
        if (remoteService != null) {
            try {

                remoteService.registerListener(DownloadTaskConverter.toAidlStatusListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets task priority.
     *
     * @param downloadId the download id
     * @param priority   the priority
     */
    
    public void setTaskPriority(int downloadId, int priority) {
        if (remoteService != null) {
            try {

                remoteService.setTaskPriority(downloadId, priority);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public DownloadInfoProvider getInfoProvider(int downloadId) {
        if (remoteService != null) {
            try {

                // The service's getCallback result is converted back into a DownloadInfoProvider;
                // null is returned while unbound or when the call fails.
                return DownloadTaskConverter.fromAidlInfoProvider(remoteService.getCallback(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public DownloadSettingProvider getSettingProvider(int downloadId) {
        if (remoteService != null) {
            try {

                // The setting provider comes from the service's getChunkStore; null is returned
                // while unbound or on failure.
                return DownloadTaskConverter.fromAidlSettingProvider(remoteService.getChunkStore(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void setInfoProvider(int downloadId, DownloadInfoProvider apiProvider) {
        if (remoteService != null) {
            try {

                // The provider is wrapped for the binder before sending; while unbound it is not
                // stored.
                remoteService.setCallback(downloadId, DownloadTaskConverter.toAidlInfoProvider(apiProvider));
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (remoteService != null) {
            try {

                // Built from the service's getSegmentCallback result; null is returned while
                // unbound or on failure.
                return DownloadTaskConverter.fromAidlFileUriProvider(remoteService.getSegmentCallback(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected(IBinder service) {
        // asInterface turns the raw IBinder into a callable proxy; from this assignment on, every
        // routed method takes its remote branch.
        remoteService = IDownloadService.DownloadServiceStub.asInterface(service);
        // The mirroring listener is registered only when DownloadUtils allows it; otherwise remote
        // status changes are not reflected in this process.
        if (DownloadUtils.shouldListenRemoteStatus()) {
            registerListener(new DownloadStatusListener() {
                @Override
                public void onStatusChanged(int downloadId, int status) {
                    // Status 1 pauses the task in the in-process Downloader, then copies its
                    // chunks, after conversion, from DownloadManagers.getInstance(false) into
                    // getInstance(true). Status 2 cancels the task there. Any other status is
                    // ignored.
                    if (status == 1) {
                        Downloader.getInstance(DownloaderHub.getAppContext()).pause(downloadId);
                        List<DownloadChunk> chunkList = DownloadManagers.getInstance(false).getSegments(downloadId);
                        // If the source has no chunk list, the copy is skipped and the target's
                        // chunks stay as they were.
                        if (chunkList != null) {
                            List<DownloadChunk> newChunkList = DownloadUtils.convertChunkList(chunkList);
                            DownloadManagers.getInstance(true).setSegments(downloadId, newChunkList);
                        }
                    } else if (status == 2) {
                        Downloader.getInstance(DownloaderHub.getAppContext()).cancel(downloadId);
                    }

                }
            });
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Clearing the field sends later calls back to the local engine or to their unbound
        // defaults until the delegate reports a new connection.
        remoteService = null;
    }

    /**
     * Sets total bytes.
     *
     * @param downloadId the download id
     * @param totalBytes  下载
     */
    @Override
    public void setThrottleSpeed(int downloadId, long totalBytes) {
        // The value goes to the service as the setTotalBytes argument; while unbound it is
        // dropped.
        if (remoteService == null) {
            return;
        }

        try {

            remoteService.setTotalBytes(downloadId, totalBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // The binder has no call for the methods below: they run on the local engine.

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String where) {
        return localDownloader.getDownloadInfosByMimeType(where);
    }

    @Override
    public boolean isRunning(int downloadId) {
        return localDownloader.isRunning(downloadId);
    }

    @Override
    public void cancelAndDelete(int downloadId, boolean showToast) {
        localDownloader.cancelAndDelete(downloadId, showToast);
    }

    @Override
    public void restartIgnoringRecommendSize(int id) {
        localDownloader.restartIgnoringRecommendSize(id);
    }

    @Override
    public boolean deleteInvalidFile(DownloadInfo downloadInfo) {
        return localDownloader.deleteInvalidFile(downloadInfo);
    }

    @Override
    public boolean startRetryDelayTask(int downloadId) {
        return localDownloader.startRetryDelayTask(downloadId);
    }

    @Override
    public void setLogLevel(int logLevel) {
        localDownloader.setLogLevel(logLevel);
    }

    @Override
    public boolean hasDownloads() {
        return localDownloader.hasDownloads();
    }

    @Override
    public int getDispatcherStatus(int downloadId) {
        return localDownloader.getDispatcherStatus(downloadId);
    }

    @Override
    public boolean hasDownloadInfo(int downloadId) {
        return localDownloader.hasDownloadInfo(downloadId);
    }

    @Override
    public boolean isServiceForeground() {
        // This one does use the binder: it reports the service's isStarted, with false while
        // unbound or on failure.
        if (remoteService == null) {
            return false;
        }
        try {
            return remoteService.isStarted();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onStatusChanged(int downloadId, int status) {
        localDownloader.onStatusChanged(downloadId, status);
    }
}
