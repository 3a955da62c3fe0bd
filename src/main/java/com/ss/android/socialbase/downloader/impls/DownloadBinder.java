/*
 * Serves the cross-process download interface by handing each call to the local engine from
 * DownloadManagers.getDownloadApi(false), and keeps no state of its own. AIDL callbacks and
 * providers that arrive as arguments are wrapped into local types by DownloadTaskConverter. Local
 * providers that are returned get wrapped the other way. Listener types arrive as int ordinals and
 * are turned back into ListenerType values. Most methods only forward the call. A few read the
 * record to answer, and a few change or invert their arguments before passing them on.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadPriorityService;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskManager;
import com.ss.android.socialbase.downloader.depend.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.downloader.DownloadApi;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IDownloadManager;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;

import java.util.List;

/**
 * The binder of the independent download process (handed out by ServiceDownloadProxy.createBinder):
 * each call runs on that process's local engine.
 */
public class DownloadBinder extends IDownloadService.DownloadServiceStub {
    /**
     * Looks the engine up on each call instead of keeping a field. DownloadManagers creates it
     * once under a lock and then returns that same instance. Passing false picks the local
     * DownloadManagerImpl, not DownloadServiceProxy.
     */
    private static DownloadApi api() {
        return DownloadManagers.getDownloadApi(false);
    }

    /**
     * Turns an ordinal sent over the binder back into a ListenerType. A negative or too-large
     * value, for example -1, falls back to MAIN instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    private static ListenerType typeOf(int ordinal) {
        ListenerType[] types = ListenerType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : ListenerType.MAIN;
    }

    @Override
    public void addConfig(IDownloadManager config) {
        // The configuration binder carries no calls; the engine here keeps its own settings.
    }

    @Override
    public boolean addTask(DownloadInfo info) {
        // A null record starts nothing and reports false. Otherwise the result is true whatever
        // startTask then does with the task.
        if (info == null) {
            return false;
        }
        // The record is wrapped in a new DownloadTask, because the engine starts tasks and not
        // bare records.
        api().startTask(new DownloadTask(info));
        return true;
    }

    @Override
    public void addSegment(DownloadChunk chunk) {
        api().addSegment(chunk);
    }

    @Override
    public void cancelTask(int id) {
        // Passes true as the second argument of cancel. resetTask instead uses cancelAndDelete
        // with false.
        api().cancel(id, true);
    }

    @Override
    public void clearAll() {
        api().clearAll();
    }

    @Override
    public boolean isAllCompleted() {
        return api().isAllCompleted();
    }

    @Override
    public boolean isCompleted(int id) {
        return api().isCompleted(id);
    }

    @Override
    public boolean isDownloading() {
        return api().isDownloading();
    }

    @Override
    public boolean isPaused(int id) {
        // True only for status -2. DownloadInfo.statusInPause also counts -5 as paused, but -5
        // gives false here.
        return api().getStatus(id) == -2;
    }

    @Override
    public boolean isTaskExist(int id) {
        return api().isTaskExist(id);
    }

    @Override
    public boolean isTaskValid(int id) {
        DownloadInfo info = api().getDownloadInfo(id);
        // False when the engine has no record for the id, or when the record lacks a url, savePath
        // or name.
        return info != null && !info.isEntityInvalid();
    }

    @Override
    public boolean canResume(int id) {
        return api().canResume(id);
    }

    @Override
    public int getTaskStatus(int id) {
        return api().getStatus(id);
    }

    @Override
    public long getDownloadedBytes(int id) {
        return api().getDownloadedBytes(id);
    }

    @Override
    public int getErrorCode(int id) {
        DownloadInfo info = api().getDownloadInfo(id);
        // Reports 0 both when there is no record and when the record holds no failure. Otherwise
        // it reports the stored exception's own error code.
        return info == null || info.getFailedException() == null ? 0 : info.getFailedException().getErrorCode();
    }

    @Override
    public boolean isStarted() {
        // Answers with the engine's isServiceForeground, not with any per-task state.
        return api().isServiceForeground();
    }

    @Override
    public IDownloadTaskManager getChunkStore(int id) {
        // The engine's setting provider for the task is wrapped into its AIDL form before it
        // crosses the process boundary.
        return DownloadTaskConverter.toAidlSettingProvider(api().getSettingProvider(id));
    }

    @Override
    public DownloadInfo getTaskInfo(int id) {
        return api().getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByPath(String path) {
        return api().getDownloadInfoListByPath(path);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        return api().getDownloadInfoListByName(name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        return api().getDownloadInfoListByUrl(url);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByDir(String dir) {
        // Runs the same by-path query as getDownloadInfoListByPath, with the dir argument as the
        // path.
        return api().getDownloadInfoListByPath(dir);
    }

    @Override
    public IRemoteDownloadService getCallback(int id) {
        // The task's info provider is wrapped into the AIDL IRemoteDownloadService form for the
        // caller.
        return DownloadTaskConverter.toAidlInfoProvider(api().getInfoProvider(id));
    }

    @Override
    public List<DownloadInfo> getTasksByTag(String tag) {
        return api().getTasksByTag(tag);
    }

    @Override
    public int getTaskIdByNameAndDir(String url, String dir) {
        // The url and dir arguments go to getDownloadId in that order.
        return api().getDownloadId(url, dir);
    }

    @Override
    public DownloadInfo getTaskByNameAndDir(String url, String dir) {
        return api().findDownloadInfo(url, dir);
    }

    @Override
    public void retryTask(int id) {
        api().restart(id);
    }

    @Override
    public void pauseAllTasks() {
        api().pauseAll();
    }

    @Override
    public void pauseByUrls(List<String> list) {
        api().pauseByUrls(list);
    }

    @Override
    public void pauseTask(int id) {
        api().pause(id);
    }

    @Override
    public void registerChunkCallback(int id, int index, IDownloadCallback callback, int type, boolean notification) {
        // The remote callback is wrapped as a local listener and the int type is mapped through
        // typeOf before the engine registers it.
        api().registerChunkCallback(id, index, DownloadTaskConverter.fromAidlListener(callback), typeOf(type), notification);
    }

    @Override
    public void registerChunkCallbackEx(int id, int index, IDownloadCallback callback, int type, boolean notification,
                                        boolean sync) {
        api().registerChunkCallbackEx(id, index, DownloadTaskConverter.fromAidlListener(callback), typeOf(type),
                notification, sync);
    }

    @Override
    public void unregisterChunkCallback(int id, int index, IDownloadCallback callback, int type, boolean notification) {
        // The callback is wrapped again through DownloadTaskConverter before the engine looks for
        // it to remove.
        api().unregisterChunkCallback(id, index, DownloadTaskConverter.fromAidlListener(callback), typeOf(type),
                notification);
    }

    @Override
    public void removeTaskCallback(int id) {
        api().removeTaskCallback(id);
    }

    @Override
    public void resetTask(int id) {
        // A reset is carried out as cancelAndDelete with false as the second argument.
        api().cancelAndDelete(id, false);
    }

    @Override
    public void resumeByUrls(List<String> list) {
        api().resumeByUrls(list);
    }

    @Override
    public void resumeTask(int id) {
        api().resume(id);
    }

    @Override
    public void setSegments(int id, List<DownloadChunk> list) {
        api().setSegments(id, list);
    }

    @Override
    public void setPauseOnError(int id, boolean pause) {
        api().setPauseOnError(id, pause);
    }

    @Override
    public void setCallback(int id, IRemoteDownloadService callback) {
        // The remote provider is wrapped into a local one, so the engine can call it like any
        // other provider.
        api().setInfoProvider(id, DownloadTaskConverter.fromAidlInfoProvider(callback));
    }

    @Override
    public boolean updateTask(DownloadInfo info) {
        return api().updateTask(info);
    }

    @Override
    public void updateTaskBytes(int id, int index, int hostIndex, long bytes) {
        api().updateTaskBytes(id, index, hostIndex, bytes);
    }

    @Override
    public void updateTaskProgress(int id, int index, long bytes) {
        api().updateTaskProgress(id, index, bytes);
    }

    @Override
    public void updateTaskStatus(int id, int index, int hostIndex, int newIndex) {
        api().updateTaskStatus(id, index, hostIndex, newIndex);
    }

    @Override
    public void updateSegments(int id, List<DownloadChunk> list) {
        // updateSegments reaches saveSegments in the engine, while setSegments reaches
        // setSegments.
        api().saveSegments(id, list);
    }

    @Override
    public void registerListener(IDownloadPriorityService listener) {
        api().registerListener(DownloadTaskConverter.fromAidlStatusListener(listener));
    }

    @Override
    public void setTaskPriority(int id, int status) {
        // The status value is passed to the engine as a status change for the task.
        api().onStatusChanged(id, status);
    }

    @Override
    public void setForeground(int id, boolean foreground) {
        // Only a false value reaches the engine, as showNotifications(false, true). A true value
        // leads to no call.
        if (!foreground) {
            api().showNotifications(false, true);
        }
    }

    @Override
    public void setTotalBytes(int id, long speed) {
        // The long argument is handed to the engine as the task's throttle speed.
        api().setThrottleSpeed(id, speed);
    }

    @Override
    public IUriResolver getSegmentCallback(int id) {
        return DownloadTaskConverter.toAidlFileUriProvider(api().getFileUriProvider(id));
    }

    @Override
    public void setNotificationEnabled(int id, boolean enabled) {
        // Changes only the record that getDownloadInfo returns; nothing here saves it. An id
        // without a record is ignored.
        DownloadInfo info = api().getDownloadInfo(id);
        if (info != null) {
            info.setShowNotification(enabled);
        }
    }

    @Override
    public void showNotification(int id, Notification notification) {
        api().showNotification(id, notification);
    }

    @Override
    public void setNotificationVisible(boolean remove) {
        // The flag becomes the first argument of showNotifications, and the second is always true.
        api().showNotifications(remove, true);
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        return api().getAllTasks();
    }

    @Override
    public List<DownloadChunk> getSegments(int id) {
        return api().getSegments(id);
    }

    @Override
    public void setRetryEnabled(int id, boolean enabled) {
        // The flag is inverted: enabling retry turns pause-on-error off, and disabling retry turns
        // it on.
        api().setPauseOnError(id, !enabled);
    }
}
