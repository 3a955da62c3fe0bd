/*
 * Keeps a pool of download tasks and fans download events out to registered listeners on the main
 * thread. Tasks are stored by download URL or, when an extra-config flag is 1 and a key is
 * available, by a download key from DownloadKeyCache. startDownload reuses an active task with the
 * same key or URL, or else takes one from the idle pool or creates a new AdDownloadHandler, and
 * records it in activeTasks. recycleTask moves a task back to the pool once its listener is
 * removed, and a throttled cleanup releases idle tasks left unused for more than five minutes.
 * Every lookup repeats the same flag check and key-or-URL choice, so a task is found only under
 * the key it was stored with.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.AdDownloadTask;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadKeyCache;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 下载任务管理类
 */
public class DownloadTaskManager {

    /**
     * Double-checked singleton; volatile lets threads that skip the lock see a fully built
     * instance.
     */
    private static volatile DownloadTaskManager instance;
    /**
     * Tasks whose listener was removed. startDownload takes them from the front and recycleTask
     * appends them. The list is copy-on-write, so cleanup can iterate while other threads add.
     */
    private final List<AdDownloadTask> idleTasks = new CopyOnWriteArrayList<>();
    /**
     * Running tasks keyed by download key or URL, whichever the flag chose when they were stored.
     * A later put under the same key replaces the earlier task.
     */
    private final Map<String, AdDownloadTask> activeTasks = new ConcurrentHashMap<>();
    /**
     * Holds DownloadEventListener objects directly or wrapped in SoftReference, depending on a
     * setting at registration time; the dispatch methods accept both forms.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every dispatch reaches listeners on the UI thread whatever
     * thread called it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds of the last cleanup pass; it starts at 0, so the first scheduleCleanup call
     * passes the five-minute check.
     */
    private long lastCleanupTime;


    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private DownloadTaskManager() {

    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * A null model or an empty download URL is ignored. The lookup key is the cached download key
     * when the flag is on and the cache has one for this URL; otherwise it is the URL itself. A
     * matching active task is rebound to the new context, listener and model and started again.
     * Otherwise the state of the idle pool decides between reusing a pooled task and building a
     * new one.
     */
    public void startDownload(Context context, int secondClick, DownloadStatusChangeListener downloadChangeListener, DownloadModel downloadModel) {
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            return;
        }

        JSONObject extraConfigJson = DownloadGlobals.getExtraConfigJson();
        // Read on every call with default 0, so a change to the extra config affects only later
        // lookups; tasks stored earlier stay under their original key.
        boolean useKeyTask = extraConfigJson.optInt(decrypt_string.decrypt(new int[]{24585, 111, 96, 101, 125, 108, 123, 86, 109, 102, 126, 103, 101, 102, 104, 109, 86, 124, 123, 101, 86, 98, 108, 112}), 0) == 1;
        String key = DownloadKeyCache.getInstance().getDownloadKey(downloadModel.getDownloadUrl());


        AdDownloadTask downloadTask = null;

        if (useKeyTask && !TextUtils.isEmpty(key)) {
            downloadTask = activeTasks.get(key);
            // An ad model receives the cached key only when it has no task key yet, so an existing
            // task key is never overwritten.
            if (downloadModel instanceof AdDownloadModel) {
                AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                if (TextUtils.isEmpty(adModel.getTaskKey())) {
                    adModel.setTaskKey(key);
                }
            }
        } else {

            downloadTask = activeTasks.get(downloadModel.getDownloadUrl());
        }

        if (downloadTask != null) {
            downloadTask.bindContext(context).bindStatusListener(secondClick, downloadChangeListener).bindModel(downloadModel).start();
            return;
        }

        // This emptiness check is made outside the lock. The pooled starters recheck the size
        // inside their synchronized body and create a new task if another thread drained the pool
        // in between.
        if (!idleTasks.isEmpty()) {
            if (useKeyTask) {
                if (!TextUtils.isEmpty(key)) {
                    startPooledTaskWithKey(context, secondClick, downloadChangeListener, downloadModel, key);
                } else {
                    // Example: flag on, no cached key, and generateDownloadKey returns k. A pooled
                    // task is started with file name k and stored under k, the pair k and URL is
                    // registered with DownloadKeyCache, and an ad model without a task key then
                    // gets k. The task key is set only after start has run. An empty generated key
                    // falls back to storage by URL.
                    String newKey = DownloadKeyCache.getInstance().generateDownloadKey(downloadModel);
                    if (TextUtils.isEmpty(newKey)) {
                        startPooledTask(context, secondClick, downloadChangeListener, downloadModel);
                    } else {
                        startPooledTaskWithKey(context, secondClick, downloadChangeListener, downloadModel, newKey);
                        if (downloadModel instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                            if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                adModel.setTaskKey(newKey);
                            }
                        }
                    }
                }
            } else {
                startPooledTask(context, secondClick, downloadChangeListener, downloadModel);
            }
        } else {
            // Same decisions as the pooled branch, but each path builds a fresh AdDownloadHandler.
            if (useKeyTask) {
                if (!TextUtils.isEmpty(key)) {
                    startNewTaskWithKey(context, secondClick, downloadChangeListener, downloadModel, key);
                } else {
                    String newKey = DownloadKeyCache.getInstance().generateDownloadKey(downloadModel);
                    if (TextUtils.isEmpty(newKey)) {
                        startNewTask(context, secondClick, downloadChangeListener, downloadModel);
                    } else {
                        startNewTaskWithKey(context, secondClick, downloadChangeListener, downloadModel, newKey);
                        if (downloadModel instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                            if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                adModel.setTaskKey(newKey);
                            }
                        }
                    }
                }
            } else {
                startNewTask(context, secondClick, downloadChangeListener, downloadModel);
            }
        }
    }

    /**
     * 通过下载链接获取到对应的下载任务
     */
    public AdDownloadHandler getAdDownloadTask(String url) {
        // Returns null when no task is active or the URL is empty, and also when the task found is
        // not an AdDownloadHandler.
        if (activeTasks == null || activeTasks.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        JSONObject extraConfigJson = DownloadGlobals.getExtraConfigJson();
        boolean useKeyTask = extraConfigJson.optInt(decrypt_string.decrypt(new int[]{52246, 112, 127, 122, 98, 115, 100, 73, 114, 121, 97, 120, 122, 121, 119, 114, 73, 99, 100, 122, 73, 125, 115, 111}), 0) == 1;
        AdDownloadTask downloadTask = null;
        // The key-or-URL choice mirrors startDownload, so a task stored under a generated key is
        // found through the URL only if DownloadKeyCache returns that key for it.
        String key = DownloadKeyCache.getInstance().getDownloadKey(url);
        if (useKeyTask && !TextUtils.isEmpty(key)) {
            downloadTask = activeTasks.get(key);
        } else {
            downloadTask = activeTasks.get(url);
        }
        if (downloadTask instanceof AdDownloadHandler) {
            return (AdDownloadHandler) downloadTask;
        } else {
            return null;
        }
    }


    /**
     * Synchronized so two callers cannot both pass the size check and remove the same front
     * element. An empty pool falls back to startNewTask. The task is started first and then stored
     * in activeTasks under the download URL.
     */
    private synchronized void startPooledTask(Context context, int secondClick, DownloadStatusChangeListener downloadChangeListener, DownloadModel downloadModel) {
        if (idleTasks.size() <= 0) {
            startNewTask(context, secondClick, downloadChangeListener, downloadModel);
        } else {
            AdDownloadTask downloadTask = idleTasks.remove(0);
            downloadTask.bindContext(context).bindStatusListener(secondClick, downloadChangeListener).bindModel(downloadModel).start();
            activeTasks.put(downloadModel.getDownloadUrl(), downloadTask);
        }
    }

    /**
     * Like startPooledTask, but the key becomes the task's file name and its activeTasks entry.
     * The key and URL are also registered with DownloadKeyCache for later lookups.
     */
    private synchronized void startPooledTaskWithKey(Context context, int secondClick, DownloadStatusChangeListener downloadChangeListener, DownloadModel downloadModel,String key) {
        if (idleTasks.size() <= 0) {
            startNewTaskWithKey(context, secondClick, downloadChangeListener, downloadModel,key);
        } else {
            AdDownloadTask downloadTask = idleTasks.remove(0);
            downloadTask.bindContext(context).bindStatusListener(secondClick, downloadChangeListener).bindModel(downloadModel).setFileName(key).start();
            activeTasks.put(key, downloadTask);
            DownloadKeyCache.getInstance().putDownloadKey(key,downloadModel.getDownloadUrl());
        }
    }

    /**
     * Rechecks null because startPooledTask can reach this directly. A fresh AdDownloadHandler is
     * started and stored under the download URL.
     */
    private void startNewTask(Context context, int secondClick, DownloadStatusChangeListener downloadChangeListener, DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }
        AdDownloadTask downloadTask = new AdDownloadHandler();
        downloadTask.bindContext(context).bindStatusListener(secondClick, downloadChangeListener).bindModel(downloadModel).start();
        activeTasks.put(downloadModel.getDownloadUrl(), downloadTask);
    }

    /**
     * Keyed variant of startNewTask: the key is the file name and the activeTasks entry, and the
     * key and URL pair is registered with DownloadKeyCache.
     */
    private void startNewTaskWithKey(Context context, int secondClick, DownloadStatusChangeListener downloadChangeListener, DownloadModel downloadModel,String key) {
        if (downloadModel == null) {
            return;
        }
        AdDownloadTask downloadTask = new AdDownloadHandler();
        downloadTask.bindContext(context).bindStatusListener(secondClick, downloadChangeListener).bindModel(downloadModel).setFileName(key).start();
        activeTasks.put(key, downloadTask);
        DownloadKeyCache.getInstance().putDownloadKey(key,downloadModel.getDownloadUrl());
    }

    /**
     * Finds the task with the same key-or-URL rule as startDownload. The task moves to the idle
     * pool only when removeListener(secondClick) returns true. It is then dropped from
     * activeTasks, and a keyed task also loses its DownloadKeyCache entry; otherwise the task
     * stays active. A cleanup attempt follows whenever a task was found, whether or not it was
     * recycled.
     */
    public void recycleTask(String finalKey, int secondClick) {
        if (TextUtils.isEmpty(finalKey)){
            return;
        }
        JSONObject extraConfigJson = DownloadGlobals.getExtraConfigJson();
        boolean useKeyTask = extraConfigJson.optInt(decrypt_string.decrypt(new int[]{62255, 73, 70, 67, 91, 74, 93, 112, 75, 64, 88, 65, 67, 64, 78, 75, 112, 90, 93, 67, 112, 68, 74, 86}), 0) == 1;
        String key = DownloadKeyCache.getInstance().getDownloadKey(finalKey);
        AdDownloadTask downloadTask = null;
        if (useKeyTask && !TextUtils.isEmpty(key)) {
            downloadTask = activeTasks.get(key);
        } else {
            downloadTask = activeTasks.get(finalKey);
        }
        if (downloadTask != null) {
            if (downloadTask.removeListener(secondClick)) {
                // Added to the pool before it leaves activeTasks, so for a moment it is reachable
                // from both collections.
                idleTasks.add(downloadTask);
                if (useKeyTask && !TextUtils.isEmpty(key)) {
                    activeTasks.remove(key);
                    DownloadKeyCache.getInstance().removeByKey(key);
                } else {
                    activeTasks.remove(finalKey);
                }
            }

            scheduleCleanup();
        }
    }

    /**
     * Sets enableNewActivity on the matching active task. Nothing happens for an empty key or when
     * no task matches.
     */
    public void setTaskEnabled(String finalKey, boolean enableNewActivity) {
        if (TextUtils.isEmpty(finalKey)){
            return;
        }
        JSONObject extraConfigJson = DownloadGlobals.getExtraConfigJson();
        boolean useKeyTask = extraConfigJson.optInt(decrypt_string.decrypt(new int[]{64136, 238, 225, 228, 252, 237, 250, 215, 236, 231, 255, 230, 228, 231, 233, 236, 215, 253, 250, 228, 215, 227, 237, 241}), 0) == 1;
        String key = DownloadKeyCache.getInstance().getDownloadKey(finalKey);
        AdDownloadTask downloadTask = null;
        if (useKeyTask && !TextUtils.isEmpty(key)) {
            downloadTask = activeTasks.get(key);
        } else {
            downloadTask = activeTasks.get(finalKey);
        }
        if (downloadTask != null) {
            downloadTask.setEnableNewActivity(enableNewActivity);
        }
    }

    public void updateTaskConfig(String key, long modelId, int secondClick, DownloadEventConfig eventConfig, DownloadController downloadController) {
        // Shorthand that passes null for both the item and button listeners.
        updateTaskConfig(key, modelId, secondClick, eventConfig, downloadController, null, null);
    }

    public void updateTaskConfig(String key, long modelId, int secondClick, DownloadEventConfig eventConfig, DownloadController downloadController, IDownloadButtonClickListener downloadButtonClickListener) {
        // Passes null for the item listener only.
        updateTaskConfig(key, modelId, secondClick, eventConfig, downloadController, null, downloadButtonClickListener);
    }

    /**
     * Finds the active task by the usual key-or-URL rule. It binds the id, event config,
     * controller and both listeners, then calls handleUserChoice with secondClick, so every
     * binding is in place before the choice is handled. Nothing happens for an empty key or when
     * no task matches.
     */
    public void updateTaskConfig(String key, long modelId, int secondClick, DownloadEventConfig eventConfig, DownloadController downloadController, OnItemClickListener itemClickListener, IDownloadButtonClickListener downloadButtonClickListener) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        JSONObject extraConfigJson = DownloadGlobals.getExtraConfigJson();
        boolean useKeyTask = extraConfigJson.optInt(decrypt_string.decrypt(new int[]{32453, 163, 172, 169, 177, 160, 183, 154, 161, 170, 178, 171, 169, 170, 164, 161, 154, 176, 183, 169, 154, 174, 160, 188}), 0) == 1;
        String realKey = DownloadKeyCache.getInstance().getDownloadKey(key);
        AdDownloadTask downloadTask = null;
        if (useKeyTask && !TextUtils.isEmpty(realKey)) {
            downloadTask = activeTasks.get(realKey);
        } else {
            downloadTask = activeTasks.get(key);
        }
        if (downloadTask != null) {
            downloadTask.setDownloadId(modelId).bindEventConfig(eventConfig).bindController(downloadController).setItemClickListener(itemClickListener).setButtonClickListener(downloadButtonClickListener).handleUserChoice(secondClick);
        }
    }

    /**
     * Null listeners are dropped. When the boolean setting is true, the listener is held only
     * through a SoftReference, so the garbage collector may clear it and later dispatches then
     * skip it. Otherwise a strong reference keeps it alive. Duplicates are not checked, so a
     * listener added twice receives each event twice.
     */
    public void addDownloadListener(DownloadEventListener listener) {
        if (listener == null) {
            return;
        }

        boolean localReferenceOpt = SettingsManager.getDefaultInstance().getBoolean(decrypt_string.decrypt(new int[]{1542, 96, 111, 126, 89, 106, 111, 117, 114, 99, 104, 99, 116, 89, 105, 105, 107}), false);
        if (localReferenceOpt) {
            listeners.add(new SoftReference<Object>(listener));
        } else {
            listeners.add(listener);
        }
    }

    private void scheduleCleanup() {
        // 最多每 5 分钟清理一次空闲任务
        long currentTime = System.currentTimeMillis();
        // 5 * 60 * 1000 is 300000 ms. Example: with lastCleanupTime 0, the first call passes, and
        // a call 120000 ms later returns early. The timestamp is updated even when the pool turns
        // out to be empty.
        if (currentTime - lastCleanupTime < 5 * 60 * 1000) {
            return;
        }

        lastCleanupTime = currentTime;
        if (!idleTasks.isEmpty()) {
            releaseExpiredTasks();
        }
    }

    /**
     * A task expires when it is not running and has been idle longer than 300000 ms. Example: a
     * task idle for 400000 ms is released, and one idle for 200000 ms stays. releaseModel is
     * called on each expired task, and all of them are then removed with a single removeAll after
     * the loop.
     */
    private synchronized void releaseExpiredTasks() {
        final long now = System.currentTimeMillis();
        List<AdDownloadTask> expiredList = new ArrayList<>();
        for (AdDownloadTask task : idleTasks) {
            if (!task.isRunning() && now - task.getLastIdleTime() > 5 * 60 * 1000) {
                task.releaseModel();
                expiredList.add(task);
            }
        }

        if (!expiredList.isEmpty()) {
            idleTasks.removeAll(expiredList);
        }
    }

    /**
     * Posts to the main thread, then calls onModelEvent on each listener in registration order.
     * The loop works on a copy-on-write snapshot, so a listener added while it runs gets only
     * later events. SoftReference entries whose referent was cleared are skipped but stay in the
     * list.
     */
    public void dispatchModelEvent(final DownloadModel model, final DownloadController controller, final DownloadEventConfig config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : listeners) {
                    if (o instanceof DownloadEventListener) {
                        ((DownloadEventListener) o).onModelEvent(model, controller, config);
                    } else if (o instanceof SoftReference) {
                        SoftReference softReference = (SoftReference) o;
                        if (softReference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) softReference.get()).onModelEvent(model, controller, config);
                        }
                    }
                }
            }
        });
    }

    /**
     * Delivers a failure, with its exception and key, using the same main-thread and SoftReference
     * rules as dispatchModelEvent.
     */
    public void dispatchDownloadFailed(final DownloadInfo info, final BaseException e, final String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : listeners) {
                    if (o instanceof DownloadEventListener) {
                        ((DownloadEventListener) o).onDownloadFailed(info, e, key);
                    } else if (o instanceof SoftReference) {
                        SoftReference softReference = (SoftReference) o;
                        if (softReference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) softReference.get()).onDownloadFailed(info, e, key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Status changes follow the same delivery rules, posted after any events already queued on
     * mainHandler.
     */
    public void dispatchDownloadStatus(final DownloadInfo info, final String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : listeners) {
                    if (o instanceof DownloadEventListener) {
                        ((DownloadEventListener) o).onDownloadStatus(info, key);
                    } else if (o instanceof SoftReference) {
                        SoftReference softReference = (SoftReference) o;
                        if (softReference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) softReference.get()).onDownloadStatus(info, key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Progress updates use the same path. Each call queues a separate main-thread message, so
     * updates arrive in the order they were posted.
     */
    public void dispatchDownloadProgress(final DownloadInfo info, final String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : listeners) {
                    if (o instanceof DownloadEventListener) {
                        ((DownloadEventListener) o).onDownloadProgress(info, key);
                    } else if (o instanceof SoftReference) {
                        SoftReference softReference = (SoftReference) o;
                        if (softReference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) softReference.get()).onDownloadProgress(info, key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Completion carries only the DownloadInfo, with no key, but is otherwise delivered like the
     * other events.
     */
    public void dispatchDownloadComplete(final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : listeners) {
                    if (o instanceof DownloadEventListener) {
                        ((DownloadEventListener) o).onDownloadComplete(info);
                    } else if (o instanceof SoftReference) {
                        SoftReference softReference = (SoftReference) o;
                        if (softReference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) softReference.get()).onDownloadComplete(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Lets other code post to the same main-thread queue, so its work runs in order with these
     * dispatches.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
