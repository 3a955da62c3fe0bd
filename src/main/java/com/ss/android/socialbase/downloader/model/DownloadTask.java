/*
 * Collects one download's settings, listeners and host hooks and hands them to the engine. A task
 * made with the no-argument constructor holds a DownloadInfo.Builder: the chained record setters
 * write into it until download() builds the record and drops the builder. A task made from a
 * DownloadInfo has no builder, so those setters do nothing on it. Listeners sit in three
 * SparseArrays, one per ListenerType, keyed by an int hash code; each array is its own lock. The
 * other hooks are plain fields that the engine reads through getters, and any record setter called
 * after download() is dropped without error.
 */
package com.ss.android.socialbase.downloader.model;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.SpeedTable;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A download request with its listeners and host hooks. Built through Downloader.with(context)
 * and the chained setters, then started by {@link #download()}; the engine also wraps stored
 * records in tasks (the DownloadInfo constructor).
 */
public class DownloadTask {
    /**
     * Non-null only on a task from the no-argument constructor, and only until download() runs;
     * once null, every builder-backed setter returns without effect.
     */
    private DownloadInfo.Builder infoBuilder;
    /**
     * Null on a fresh task until download() builds it. While it is null, getDownloadId returns 0
     * and canShowNotification returns false.
     */
    private DownloadInfo downloadInfo;
    /**
     * One listener per key: put replaces an older entry under the same hash code. The chained
     * setters key each listener by its own hashCode, so adding the same object twice leaves a
     * single entry.
     */
    private final SparseArray<IDownloadListener> mainListeners = new SparseArray<>();
    /**
     * Reached only through ListenerType.SUB; no chained setter fills this array.
     */
    private final SparseArray<IDownloadListener> subListeners = new SparseArray<>();
    /**
     * Filled by notificationListener and by the callers of addDownloadListener that pass
     * ListenerType.NOTIFICATION.
     */
    private final SparseArray<IDownloadListener> notificationListeners = new SparseArray<>();
    private DownloadCallbackDepend depend;
    private DownloadMonitorDepend monitorDepend;
    private ChunkStrategy chunkStrategy;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private SpeedTable retryDelayTimeCalculator;
    private IDownloadFileUriProvider fileUriProvider;
    private DiskSpaceHandler diskSpaceHandler;
    private ForbiddenHandler forbiddenHandler;
    private IDownloadInterceptor interceptor;
    private DownloadSettingProvider notificationClickCallback;
    private DownloadInfoProvider notificationEventListener;
    /**
     * Never null: it starts empty, and setDownloadCompleteHandlers turns a null argument into a
     * new empty list.
     */
    private List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    /**
     * Stays 0 until autoCalAndGetHashCodeForSameTask computes it.
     */
    private int hashCodeForSameTask;
    /**
     * Starts true, and no method here changes it.
     */
    private boolean autoSetHashCodeForSameTask = true;

    public DownloadTask() {
        // Only this constructor creates a builder, so only tasks made this way keep the record
        // fields passed to the chained setters.
        this.infoBuilder = new DownloadInfo.Builder();
    }

    /** Wraps a stored record (a restart, or listeners added before the task runs). */
    public DownloadTask(DownloadInfo downloadInfo) {
        // No builder is made, so download() skips the build step and starts this record as it is.
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getDownloadId() {
        // Returns 0 when no record exists yet, which is also what download() returns when it
        // starts nothing.
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    /**
     * Builds the record, takes over the progress of a stored record of the same task, and hands
     * the task to the engine. Returns the download id (0 when nothing was started).
     */
    public int download() {
        // The builder is used once. A second download() call skips this step and reuses the record
        // that was already built.
        if (infoBuilder != null) {
            downloadInfo = infoBuilder.build();
            infoBuilder = null;
        }
        // Returns before the dispatcher is contacted, so an invalid or missing record never
        // reaches the engine.
        if (downloadInfo == null || downloadInfo.isEntityInvalid()) {
            return 0;
        }
        // The lookup uses the id of the record that was just built or wrapped.
        DownloadInfo stored = DownloadDispatcher.getInstance().getDownloadInfo(downloadInfo.getId());
        // Three conditions must all hold. A stored record must exist, it must be a different
        // object (a wrapping task restarted with the same instance would otherwise copy onto
        // itself), and force must be off. With force set, the stored progress is ignored.
        if (stored != null && stored != downloadInfo && !downloadInfo.isForce()) {
            downloadInfo.copyFromCacheData(stored, false);
            // The copied record is marked as a continuation, not a first download.
            downloadInfo.setFirstDownload(false);
        }
        // The dispatcher gets the whole task, not just the record, so the engine reaches the
        // listeners and hooks through this object.
        DownloadDispatcher.getInstance().startTask(this);
        return downloadInfo.getId();
    }

    // ---- listeners ----

    private SparseArray<IDownloadListener> listenersOf(ListenerType type) {
        // A null type, MAIN, or any other value not tested here falls through to mainListeners.
        if (type == ListenerType.SUB) {
            return subListeners;
        }
        if (type == ListenerType.NOTIFICATION) {
            return notificationListeners;
        }
        return mainListeners;
    }

    public SparseArray<IDownloadListener> getDownloadListeners(ListenerType type) {
        // Returns the live array, not a copy. The methods of this class change or iterate it only
        // while holding its lock.
        return listenersOf(type);
    }

    public IDownloadListener getSingleDownloadListener(ListenerType type) {
        SparseArray<IDownloadListener> listeners = listenersOf(type);
        synchronized (listeners) {
            // SparseArray keeps its keys sorted, so valueAt(0) is the listener with the smallest
            // key, not the first one added. For example, with keys 40 and 7 it returns the
            // listener under 7.
            return listeners.size() > 0 ? listeners.valueAt(0) : null;
        }
    }

    public void addDownloadListener(int hashCode, IDownloadListener listener, ListenerType type, boolean isDownloadThread) {
        // A null listener is ignored, so the arrays never hold null values.
        if (listener == null) {
            return;
        }
        SparseArray<IDownloadListener> listeners = listenersOf(type);
        synchronized (listeners) {
            // If another listener already sits under this hashCode, it is replaced.
            listeners.put(hashCode, listener);
        }
    }

    public void removeDownloadListener(int hashCode, IDownloadListener listener, ListenerType type, boolean isDownloadThread) {
        SparseArray<IDownloadListener> listeners = listenersOf(type);
        synchronized (listeners) {
            // Matching by value is tried first (indexOfValue compares by identity), and the key is
            // used only when the listener is null or not found. For example, a listener stored
            // under key 5 but passed here with key 9 is still removed.
            int index = listener == null ? -1 : listeners.indexOfValue(listener);
            if (index >= 0) {
                listeners.removeAt(index);
            } else {
                listeners.remove(hashCode);
            }
        }
    }

    private DownloadTask addListener(IDownloadListener listener, ListenerType type) {
        if (listener != null) {
            // Keys each listener by its own hashCode. A null listener is skipped and the task is
            // still returned, so the chain goes on.
            addDownloadListener(listener.hashCode(), listener, type, false);
        }
        return this;
    }

    /** The same download already runs: its task takes over this task's listeners. */
    public void addListenerToDownloadingSameTask() {
        // The flag is set on the record even when the file manager below is missing. With no
        // record, only the listeners are handed over.
        if (downloadInfo != null) {
            downloadInfo.setAddListenerToSameTask(true);
        }
        // Without a file manager the method returns here, and no listener is handed over.
        DownloadTaskManager taskManager = DownloaderHub.getFileManager();
        if (taskManager == null) {
            return;
        }
        // Each of the three arrays is handed over under its original keys, to the task registered
        // under this download's id (0 when there is no record).
        for (ListenerType type : ListenerType.values()) {
            SparseArray<IDownloadListener> listeners = listenersOf(type);
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    // The lock on this array is held while the manager is called, so adds and
                    // removes on this task wait until the hand-over ends.
                    taskManager.addDownloadListener(getDownloadId(), listeners.keyAt(i), listeners.valueAt(i), type, false);
                }
            }
        }
    }

    /** Takes over the listeners that were added while no task for this download ran. */
    public void copyListenerFromPendingTask(DownloadTask pendingTask) {
        // A null pending task leaves this task unchanged.
        if (pendingTask == null) {
            return;
        }
        for (ListenerType type : ListenerType.values()) {
            // The source array is locked, and addDownloadListener then locks this task's matching
            // array. The nesting order is source, then target.
            SparseArray<IDownloadListener> from = pendingTask.listenersOf(type);
            synchronized (from) {
                for (int i = 0; i < from.size(); i++) {
                    // Keys are kept, so a pending listener replaces any listener this task already
                    // holds under the same key.
                    addDownloadListener(from.keyAt(i), from.valueAt(i), type, false);
                }
            }
        }
    }

    public int getHashCodeForSameTask() {
        return hashCodeForSameTask;
    }

    public boolean isAutoSetHashCodeForSameTask() {
        return autoSetHashCodeForSameTask;
    }

    /** Identifies this task among tasks of the same download: its main listener, else itself. */
    public int autoCalAndGetHashCodeForSameTask() {
        IDownloadListener main = getSingleDownloadListener(ListenerType.MAIN);
        // Recomputed on each call, so the result follows the current main listeners. With no main
        // listener it falls back to this object's identity hash; with main listeners under keys 7
        // and 40, it is the hashCode of the listener under 7.
        hashCodeForSameTask = main != null ? main.hashCode() : System.identityHashCode(this);
        return hashCodeForSameTask;
    }

    public boolean canShowNotification() {
        // False when there is no record yet, for example on a fresh task before download().
        return downloadInfo != null && downloadInfo.canShowNotification();
    }

    // ---- hooks ----

    public DownloadCallbackDepend getDepend() {
        return depend;
    }

    public DownloadMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public ChunkStrategy getChunkStrategy() {
        return chunkStrategy;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public SpeedTable getRetryDelayTimeCalculator() {
        return retryDelayTimeCalculator;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public ForbiddenHandler getForbiddenHandler() {
        return forbiddenHandler;
    }

    public IDownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public DownloadSettingProvider getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DownloadInfoProvider getNotificationEventListener() {
        return notificationEventListener;
    }

    public void setNotificationEventListener(DownloadInfoProvider listener) {
        this.notificationEventListener = listener;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        // Returns the live list, so callers that change it change this task's handlers.
        return downloadCompleteHandlers;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompleteHandler> handlers) {
        // Null becomes an empty list, so getDownloadCompleteHandlers never returns null. Any other
        // list is stored as given.
        this.downloadCompleteHandlers = handlers == null ? new ArrayList<DownloadCompleteHandler>() : handlers;
    }

    // ---- chained setters (Downloader.with(context)...) ----

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        // Same rules as addListener: null is skipped, and the listener is keyed by its own
        // hashCode.
        return addListener(listener, ListenerType.MAIN);
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        return addListener(listener, ListenerType.NOTIFICATION);
    }

    public DownloadTask depend(DownloadCallbackDepend depend) {
        // This and the following hook setters store the value as given; passing null clears the
        // hook.
        this.depend = depend;
        return this;
    }

    public DownloadTask monitorDepend(DownloadMonitorDepend monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    public DownloadTask chunkStategy(ChunkStrategy chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public DownloadTask chunkAdjustCalculator(ChunkAdjustCalculator chunkAdjustCalculator) {
        this.chunkAdjustCalculator = chunkAdjustCalculator;
        return this;
    }

    public DownloadTask retryDelayTimeCalculator(SpeedTable calculator) {
        this.retryDelayTimeCalculator = calculator;
        return this;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) {
        this.diskSpaceHandler = handler;
        return this;
    }

    public DownloadTask interceptor(IDownloadInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public DownloadTask notificationClickCallback(DownloadSettingProvider callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    /**
     * Writes the same field as setNotificationEventListener; this form returns the task for
     * chaining.
     */
    public DownloadTask notificationEventListener(DownloadInfoProvider listener) {
        this.notificationEventListener = listener;
        return this;
    }

    /**
     * This and each record setter below forward to the builder only while it exists. On a task
     * that wraps a DownloadInfo, or after download(), the value is dropped and the task is still
     * returned.
     */
    public DownloadTask url(String url) {
        if (infoBuilder != null) {
            infoBuilder.url(url);
        }
        return this;
    }

    public DownloadTask name(String name) {
        if (infoBuilder != null) {
            infoBuilder.name(name);
        }
        return this;
    }

    public DownloadTask title(String title) {
        if (infoBuilder != null) {
            infoBuilder.title(title);
        }
        return this;
    }

    public DownloadTask savePath(String savePath) {
        if (infoBuilder != null) {
            infoBuilder.savePath(savePath);
        }
        return this;
    }

    public DownloadTask tempPath(String tempPath) {
        if (infoBuilder != null) {
            infoBuilder.tempPath(tempPath);
        }
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        if (infoBuilder != null) {
            infoBuilder.onlyWifi(onlyWifi);
        }
        return this;
    }

    public DownloadTask extraHeaders(List<KeyValuePair> extraHeaders) {
        if (infoBuilder != null) {
            infoBuilder.extraHeaders(extraHeaders);
        }
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        if (infoBuilder != null) {
            infoBuilder.retryCount(retryCount);
        }
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        if (infoBuilder != null) {
            infoBuilder.backUpUrls(backUpUrls);
        }
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int backUpUrlRetryCount) {
        if (infoBuilder != null) {
            infoBuilder.backUpUrlRetryCount(backUpUrlRetryCount);
        }
        return this;
    }

    public DownloadTask showNotification(boolean showNotification) {
        if (infoBuilder != null) {
            infoBuilder.showNotification(showNotification);
        }
        return this;
    }

    public DownloadTask extra(String extra) {
        if (infoBuilder != null) {
            infoBuilder.extra(extra);
        }
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        if (infoBuilder != null) {
            infoBuilder.mimeType(mimeType);
        }
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        if (infoBuilder != null) {
            infoBuilder.minProgressTimeMsInterval(minProgressTimeMsInterval);
        }
        return this;
    }

    public DownloadTask maxProgressCount(int maxProgressCount) {
        if (infoBuilder != null) {
            infoBuilder.maxProgressCount(maxProgressCount);
        }
        return this;
    }

    public DownloadTask force(boolean force) {
        if (infoBuilder != null) {
            infoBuilder.force(force);
        }
        return this;
    }

    public DownloadTask autoResumed(boolean autoResumed) {
        if (infoBuilder != null) {
            infoBuilder.autoResumed(autoResumed);
        }
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
        if (infoBuilder != null) {
            infoBuilder.showNotificationForAutoResumed(showNotificationForAutoResumed);
        }
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        if (infoBuilder != null) {
            infoBuilder.needHttpsToHttpRetry(needHttpsToHttpRetry);
        }
        return this;
    }

    public DownloadTask packageName(String packageName) {
        if (infoBuilder != null) {
            infoBuilder.packageName(packageName);
        }
        return this;
    }

    public DownloadTask md5(String md5) {
        if (infoBuilder != null) {
            infoBuilder.md5(md5);
        }
        return this;
    }

    public DownloadTask expectFileLength(long expectFileLength) {
        if (infoBuilder != null) {
            infoBuilder.expectFileLength(expectFileLength);
        }
        return this;
    }

    public DownloadTask needRetryDelay(boolean needRetryDelay) {
        if (infoBuilder != null) {
            infoBuilder.needRetryDelay(needRetryDelay);
        }
        return this;
    }

    public DownloadTask retryDelayTimeArray(String retryDelayTimeArray) {
        if (infoBuilder != null) {
            infoBuilder.retryDelayTimeArray(retryDelayTimeArray);
        }
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        if (infoBuilder != null) {
            infoBuilder.needDefaultHttpServiceBackUp(needDefaultHttpServiceBackUp);
        }
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean needReuseFirstConnection) {
        if (infoBuilder != null) {
            infoBuilder.needReuseFirstConnection(needReuseFirstConnection);
        }
        return this;
    }

    public DownloadTask needReuseChunkRunnable(boolean needReuseChunkRunnable) {
        if (infoBuilder != null) {
            infoBuilder.needReuseChunkRunnable(needReuseChunkRunnable);
        }
        return this;
    }

    public DownloadTask needIndependentProcess(boolean needIndependentProcess) {
        if (infoBuilder != null) {
            infoBuilder.needIndependentProcess(needIndependentProcess);
        }
        return this;
    }

    public DownloadTask enqueueType(EnqueueType enqueueType) {
        if (infoBuilder != null) {
            infoBuilder.enqueueType(enqueueType);
        }
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean headConnectionAvailable) {
        if (infoBuilder != null) {
            infoBuilder.headConnectionAvailable(headConnectionAvailable);
        }
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
        if (infoBuilder != null) {
            infoBuilder.needChunkDowngradeRetry(needChunkDowngradeRetry);
        }
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        if (infoBuilder != null) {
            infoBuilder.iconUrl(iconUrl);
        }
        return this;
    }

    public DownloadTask needSDKMonitor(boolean needSDKMonitor) {
        if (infoBuilder != null) {
            infoBuilder.needSDKMonitor(needSDKMonitor);
        }
        return this;
    }

    public DownloadTask monitorScene(String monitorScene) {
        if (infoBuilder != null) {
            infoBuilder.monitorScene(monitorScene);
        }
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] extraMonitorStatus) {
        if (infoBuilder != null) {
            infoBuilder.extraMonitorStatus(extraMonitorStatus);
        }
        return this;
    }

    public DownloadTask executorGroup(int executorGroup) {
        if (infoBuilder != null) {
            infoBuilder.executorGroup(executorGroup);
        }
        return this;
    }

    public DownloadTask throttleNetSpeed(long throttleNetSpeed) {
        if (infoBuilder != null) {
            infoBuilder.throttleNetSpeed(throttleNetSpeed);
        }
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinctDirectory) {
        if (infoBuilder != null) {
            infoBuilder.distinctDirectory(distinctDirectory);
        }
        return this;
    }

    public DownloadTask taskKey(String taskKey) {
        if (infoBuilder != null) {
            infoBuilder.taskKey(taskKey);
        }
        return this;
    }

    public DownloadTask autoInstall(boolean autoInstall) {
        if (infoBuilder != null) {
            infoBuilder.autoInstall(autoInstall);
        }
        return this;
    }

    public DownloadTask ignoreDataVerify(boolean ignoreDataVerify) {
        if (infoBuilder != null) {
            infoBuilder.ignoreDataVerify(ignoreDataVerify);
        }
        return this;
    }

    public DownloadTask expiredRedownload(boolean expiredRedownload) {
        if (infoBuilder != null) {
            infoBuilder.expiredRedownload(expiredRedownload);
        }
        return this;
    }

    public DownloadTask deleteCacheIfCheckFailed(boolean deleteCacheIfCheckFailed) {
        if (infoBuilder != null) {
            infoBuilder.deleteCacheIfCheckFailed(deleteCacheIfCheckFailed);
        }
        return this;
    }

    public DownloadTask addListenerToSameTask(boolean addListenerToSameTask) {
        if (infoBuilder != null) {
            infoBuilder.addListenerToSameTask(addListenerToSameTask);
        }
        return this;
    }

    public DownloadTask autoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
        if (infoBuilder != null) {
            infoBuilder.autoInstallWithoutNotification(autoInstallWithoutNotification);
        }
        return this;
    }

    public DownloadTask chunkCount(int chunkCount) {
        if (infoBuilder != null) {
            infoBuilder.chunkCount(chunkCount);
        }
        return this;
    }

    public DownloadTask maxBytes(int maxBytes) {
        if (infoBuilder != null) {
            infoBuilder.maxBytes(maxBytes);
        }
        return this;
    }

    public DownloadTask openLimitSpeed(boolean openLimitSpeed) {
        if (infoBuilder != null) {
            infoBuilder.openLimitSpeed(openLimitSpeed);
        }
        return this;
    }

    public DownloadTask downloadSetting(JSONObject setting) {
        if (infoBuilder != null) {
            infoBuilder.downloadSetting(setting);
        }
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        // Same as autoInstall, so it is ignored under the same conditions.
        return autoInstall(autoInstall);
    }

}
