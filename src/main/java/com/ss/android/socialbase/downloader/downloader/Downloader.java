/*
 * Facade over the download engine for host code. getInstance lazily builds one shared instance and
 * records the application context on DownloaderHub if the hub has none. with() also initializes
 * the hub with default settings when initOrCover was never called. Per-id control goes through
 * DownloadDispatcher, which picks the engine that owns the id. URL and MIME-type queries read the
 * local engine, and also the independent-process engine when multi-process downloading is on,
 * merging the results without duplicates.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadCacheSyncListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.impls.DownloadManagers;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the download engine for its callers: configure it (initOrCover), build and start a
 * download (with(context)...download()), and control or query downloads by id.
 */
public class Downloader {
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile Downloader instance;
    /**
     * Volatile host settings, written and read from any thread without locking.
     */
    private volatile String defaultSavePath;
    private volatile ReserveWifiStatusListener reserveWifiStatusListener;

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    // The context is recorded only when the hub has none yet. The application
                    // context is preferred, and the given context is the fallback when that is
                    // null. With a null context the instance is still created, but no context is
                    // set.
                    if (context != null && DownloaderHub.getAppContext() == null) {
                        DownloaderHub.setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                    }
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /** Configures the engine: the first call sets it up, later ones apply the builder's values when cover is set. */
    public static synchronized void initOrCover(DownloaderBuilder builder, boolean cover) {
        // A null builder is ignored. The class-level lock keeps two concurrent first calls from
        // both initializing the hub.
        if (builder == null) {
            return;
        }
        // Once the hub is initialized, a call without cover changes nothing.
        if (!DownloaderHub.isInitialized()) {
            DownloaderHub.initialize(builder);
        } else if (cover) {
            DownloaderHub.applyBuilderSync(builder);
        }
    }

    /** Starts building a download; the engine gets default settings on first use. */
    public static DownloadTask with(Context context) {
        getInstance(context);
        // Default initialization needs a known app context. If with() is first called with null
        // and no context was ever set, the hub stays uninitialized, yet a task is still returned.
        if (!DownloaderHub.isInitialized() && DownloaderHub.getAppContext() != null) {
            DownloaderHub.initialize(new DownloaderBuilder(DownloaderHub.getAppContext()));
        }
        return new DownloadTask();
    }

    /**
     * Returns the engine that DownloadDispatcher assigns to the id. This may be null, so every
     * caller checks it.
     */
    private DownloadApi engineOf(int id) {
        return DownloadDispatcher.getInstance().getServiceHandler(id);
    }

    private DownloadApi localEngine() {
        return DownloadManagers.getDownloadApi(false);
    }

    // ---- control ----

    public void pause(int id) {
        DownloadDispatcher.getInstance().pauseDownload(id);
    }

    public void resume(int id) {
        DownloadDispatcher.getInstance().resumeDownload(id);
    }

    public void restart(int id) {
        DownloadDispatcher.getInstance().restartDownload(id);
    }

    public void cancel(int id) {
        // The short form deletes all files of the download.
        cancel(id, true);
    }

    public void cancel(int id, boolean deleteAllFiles) {
        DownloadDispatcher.getInstance().cancelTask(id, deleteAllFiles);
    }

    public void pauseAll() {
        DownloadDispatcher.getInstance().pauseAll();
    }

    /** Removes the record, its chunks and its files. */
    public void clearDownloadData(int id) {
        clearDownloadData(id, true);
    }

    public void clearDownloadData(int id, boolean deleteTargetFile) {
        // Nothing happens when no engine owns the id.
        DownloadApi api = engineOf(id);
        if (api != null) {
            api.cancelAndDelete(id, deleteTargetFile);
        }
    }

    /** Starts again the failed downloads of the given MIME types. */
    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        // The local engine goes first, then the independent-process engine, but only when
        // multi-process downloading is on.
        localEngine().resumeByUrls(mimeTypes);
        if (DownloaderHub.isMultiProcessDownload()) {
            DownloadManagers.getDownloadApi(true).resumeByUrls(mimeTypes);
        }
    }

    /** Starts the downloads of the given MIME types that wait for Wi-Fi. */
    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        // Uses the same two-engine order as restartAllFailedDownloadTasks.
        localEngine().pauseByUrls(mimeTypes);
        if (DownloaderHub.isMultiProcessDownload()) {
            DownloadManagers.getDownloadApi(true).pauseByUrls(mimeTypes);
        }
    }

    public boolean canResume(int id) {
        return DownloadDispatcher.getInstance().canResume(id);
    }

    public void setMainThreadListener(int id, IDownloadListener listener) {
        setMainThreadListener(id, listener, false);
    }

    /** Sets the one main-thread listener of a download (an earlier one is replaced). */
    public void setMainThreadListener(int id, IDownloadListener listener, boolean notifyWhenStart) {
        // A null listener is ignored, so it cannot be used to clear the slot; use
        // removeTaskMainListener for that.
        if (listener == null) {
            return;
        }
        DownloadApi api = engineOf(id);
        if (api != null) {
            // The listener is registered under its own hashCode as the key, with the MAIN listener
            // type.
            api.registerChunkCallbackEx(id, listener.hashCode(), listener, ListenerType.MAIN, true, notifyWhenStart);
        }
    }

    public void removeTaskMainListener(int id) {
        DownloadApi api = engineOf(id);
        if (api != null) {
            api.unregisterChunkCallback(id, 0, null, ListenerType.MAIN, true);
        }
    }

    public void registerDownloadCacheSyncListener(DownloadCacheSyncListener listener) {
        DownloaderHub.addStatusCallback(listener);
    }

    // ---- queries ----

    public DownloadInfo getDownloadInfo(int id) {
        return DownloadDispatcher.getInstance().getDownloadInfo(id);
    }

    public DownloadInfo getDownloadInfo(String url, String saveDir) {
        // Id 0 is taken to mean that no record matches, so the result is null without a second
        // lookup.
        int id = getDownloadId(url, saveDir);
        return id == 0 ? null : getDownloadInfo(id);
    }

    public int getDownloadId(String url, String saveDir) {
        return localEngine().getDownloadId(url, saveDir);
    }

    public int getStatus(int id) {
        return DownloadDispatcher.getInstance().getStatus(id);
    }

    public boolean isDownloading(int id) {
        return DownloadStatus.isDownloading(getStatus(id));
    }

    public boolean isDownloadServiceForeground(int id) {
        DownloadApi api = engineOf(id);
        return api != null && api.isServiceForeground();
    }

    /** A success record whose file has gone. */
    public boolean isDownloadSuccessAndFileNotExist(DownloadInfo info) {
        // Status -3 is the value DataStore.onTaskCompleted sets. A null info gives false;
        // otherwise the record must be complete and its file absent from savePath/name.
        return info != null && info.getStatus() == -3 && !DownloadUtils.fileExists(info.getSavePath(), info.getName());
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        // Local records come first in the result. Independent-process records are added only if
        // they are not already present by equals.
        addAll(result, localEngine().getDownloadInfoListByUrl(url));
        if (DownloaderHub.isMultiProcessDownload()) {
            addAll(result, DownloadManagers.getDownloadApi(true).getDownloadInfoListByUrl(url));
        }
        return result;
    }

    /**
     * Skips a null source list and null entries. contains makes the merge quadratic in the list
     * sizes.
     */
    private static void addAll(List<DownloadInfo> target, List<DownloadInfo> source) {
        if (source == null) {
            return;
        }
        for (DownloadInfo info : source) {
            if (info != null && !target.contains(info)) {
                target.add(info);
            }
        }
    }

    /**
     * kind selects the filter. 0 keeps real status -3. 1 keeps every status except -3 and -4, so a
     * -1 record is kept and a -3 record is not. 2 keeps what DownloadStatus.isDownloading accepts.
     */
    private List<DownloadInfo> withMimeType(String mimeType, int kind) {
        List<DownloadInfo> result = new ArrayList<>();
        List<DownloadInfo> all = new ArrayList<>();
        addAll(all, localEngine().getAllTasks());
        if (DownloaderHub.isMultiProcessDownload()) {
            addAll(all, DownloadManagers.getDownloadApi(true).getAllTasks());
        }
        for (DownloadInfo info : all) {
            // A null or empty mimeType matches every record; otherwise the match must be exact.
            if (!TextUtils.isEmpty(mimeType) && !mimeType.equals(info.getMimeType())) {
                continue;
            }
            int status = info.getRealStatus();
            boolean match = kind == 0 ? status == -3
                    : kind == 1 ? status != -3 && status != -4
                    : DownloadStatus.isDownloading(status);
            if (match) {
                result.add(info);
            }
        }
        return result;
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 0);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 1);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 2);
    }

    public DownloadInfoProvider getDownloadNotificationEventListener(int id) {
        DownloadApi api = engineOf(id);
        return api == null ? null : api.getInfoProvider(id);
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        DownloadApi api = engineOf(id);
        return api == null ? null : api.getFileUriProvider(id);
    }

    // ---- settings ----

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    public void setDefaultSavePath(String savePath) {
        this.defaultSavePath = savePath;
    }

    /** The host's save directory, else the engine's default one. */
    public File getGlobalSaveDir() {
        // A non-empty defaultSavePath wins; otherwise the engine's default path is used. If both
        // are empty, the result is null.
        String path = !TextUtils.isEmpty(defaultSavePath) ? defaultSavePath : DownloadUtils.getDefaultSavePath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        // The directory is created, with its parents, when it is missing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
