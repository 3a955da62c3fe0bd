/*
 * Keeps the in-memory bookkeeping for downloads and moves each DownloadTask between SparseArrays
 * keyed by download id: active, failed, stopped, waiting and completed, plus per-id groups of
 * same-task duplicates. submitTask either starts a task at once or routes it through an ordered
 * deque. startTask removes the id from the other maps, registers the task as active and hands it
 * to the subclass through attachTask. Status Messages arrive on a main-looper handler, where
 * handleMessage finds the task, dispatches listener callbacks and then lets onStatusChanged refile
 * the task and start the next queued one. Stored records come from a DownloadBinderProvider, with
 * in-memory tasks as the fallback, and most public methods are synchronized on the instance.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusHandler;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.ListenerDispatcher;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.task.CallbackHandler;
import com.ss.android.socialbase.downloader.task.DownloadRunnable;
import com.ss.android.socialbase.downloader.task.callback.MessageCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Implements MessageCallback so that the CallbackHandler built in the constructor routes each
 * status Message back to handleMessage. Subclasses supply running state, stopping, attaching and
 * throttling.
 */
public abstract class DownloadTaskManager implements MessageCallback {

  /**
   * Bound to the main looper with this class as its callback, so handleMessage and every Runnable
   * posted here run on the main thread.
   */
  protected final CallbackHandler mainHandler;

  /**
   * Source of stored DownloadInfo records, fetched once from
   * DownloaderHub.getNotificationProvider(). Lookups ask it first and fall back to activeTasks
   * only when it has no record.
   */
  private final DownloadBinderProvider downloadInfoStore;

  /**
   * Placeholder tasks, created only when flag 32768 is enabled, that hold listeners added for an
   * id with no in-memory task. startTask copies their listeners into the real task, and both erase
   * paths drop the entry.
   */
  private final BoundedMap<Integer, DownloadTask> pendingListenerTasks = new BoundedMap<>();

  /**
   * The head is the task currently running in queued mode; dequeueAndStartNext polls it when that
   * id finishes and then starts the new head. The deque is unbounded, so put never blocks.
   */
  private final LinkedBlockingDeque<DownloadTask> enqueuedTasks = new LinkedBlockingDeque<>();

  /**
   * Uptime in milliseconds, recorded when startTask registers a task as active.
   */
  private final SparseArray<Long> startTimes = new SparseArray<>();

  /**
   * onStatusChanged files tasks by status: 7 into waitingTasks, -1 and -7 into failedTasks, -6 and
   * -3 into stoppedTasks, and 8 into completedTasks (with the task also kept in activeTasks).
   * startTask clears the id from these four maps before reactivating it.
   */
  private final SparseArray<DownloadTask> waitingTasks = new SparseArray<>();
  private final SparseArray<DownloadTask> failedTasks = new SparseArray<>();
  private final SparseArray<DownloadTask> stoppedTasks = new SparseArray<>();
  private final SparseArray<DownloadTask> activeTasks = new SparseArray<>();
  private final SparseArray<DownloadTask> completedTasks = new SparseArray<>();
  /**
   * For each download id, the tasks keyed by their same-task hash. A Message with a non-zero arg2
   * resolves its task here, and removeTaskRecord drops the activeTasks entry only once the inner
   * array is empty.
   */
  private final SparseArray<SparseArray<DownloadTask>> sameTasksByHash = new SparseArray<>();

  protected DownloadTaskManager() {
    // Looper.getMainLooper() pins all handler work to the UI thread, whichever thread builds the
    // manager.
    mainHandler = new CallbackHandler(Looper.getMainLooper(), this);
    downloadInfoStore = DownloaderHub.getNotificationProvider();
  }

  /**
   * A hash of 0 means the task takes no part in same-task grouping. If the task asks for an
   * automatic hash, one is computed first. Example: hash 0 with auto off returns early, so
   * Messages for it must carry arg2 0 and find the task through activeTasks.
   */
  private void registerSameTask(DownloadTask task) {
    int hashCode = task.getHashCodeForSameTask();
    if (hashCode == 0 && task.isAutoSetHashCodeForSameTask()) {
      hashCode = task.autoCalAndGetHashCodeForSameTask();
    }

    if (hashCode == 0) {
      return;
    }

    // The inner array is created lazily, the first time a grouped task is registered for this
    // download id.
    SparseArray<DownloadTask> sameTasks = sameTasksByHash.get(task.getDownloadId());
    if (sameTasks == null) {
      sameTasks = new SparseArray<>();
      sameTasksByHash.put(task.getDownloadId(), sameTasks);
    }
    String logKey = decrypt_string.decrypt(new int[]{55095, 67, 69, 78, 116, 86, 84, 95, 82, 100, 86, 90, 82, 99, 86, 68,
            92, 96, 94, 67, 95, 123, 94, 68, 67, 82, 89, 82, 69, 127, 86, 68, 95, 116, 88, 83, 82, 23, 94, 83, 13})
            + task.getDownloadId() + decrypt_string.decrypt(new int[]{49599, 159, 211, 214, 204, 203, 218, 209, 218,
            205, 159, 215, 222, 204, 252, 208, 219, 218, 133}) + hashCode;
    // Debug log showing the download id and the hash under which the task is grouped.
    DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{51192, 185, 154, 139, 188, 151,
            143, 150, 148, 151, 153, 156, 189, 150, 159, 145, 150, 157}), logKey);
    // SparseArray.put replaces any earlier task with the same hash under this id, so only the
    // newest one receives that key's Messages.
    sameTasks.put(hashCode, task);
  }

  /**
   * Synchronized entry point that the resume, restart and wifi paths all reuse. It clears the
   * reserve-on-wifi flag on every submit, so callers that want the flag set it afterwards.
   */
  public synchronized void submitTask(final DownloadTask downloadTask) {
    if (downloadTask == null) {
      return;
    }
    final DownloadInfo info = downloadTask.getDownloadInfo();
    if (info == null) {
      return;
    }
    info.setDownloadFromReserveWifi(false);

    EnqueueType enqueueType = info.getEnqueueType();
    // Any enqueue type other than ENQUEUE_NONE goes through the deque; ENQUEUE_NONE starts right
    // away as a user start.
    if (enqueueType != EnqueueType.ENQUEUE_NONE) {
      enqueueTask(downloadTask);
    } else {
      startTask(downloadTask, true);
    }
  }

  private void enqueueTask(DownloadTask downloadTask) {
    if (downloadTask == null) {
      return;
    }

    DownloadInfo downloadInfo = downloadTask.getDownloadInfo();

    if (downloadInfo == null) {
      return;
    }

    // LinkedBlockingDeque.put declares InterruptedException, but on this unbounded deque it does
    // not block. The catch ends the method silently.
    try {

      // With an empty deque the task starts immediately and becomes the head, so the next finish
      // of its id advances the queue.
      if (enqueuedTasks.isEmpty()) {
        startTask(downloadTask, true);
        enqueuedTasks.put(downloadTask);
      } else {
        // ENQUEUE_TAIL: the task is appended, and DownloadStatusHandler.setWaiting reports it as
        // waiting instead of starting it.
        if (downloadInfo.getEnqueueType() == EnqueueType.ENQUEUE_TAIL) {
          DownloadTask taskInQueue = enqueuedTasks.getFirst();
          // Resubmitting the id that heads the queue and is still running changes nothing.
          if (taskInQueue.getDownloadId() == downloadTask.getDownloadId() && isRunning(downloadTask.getDownloadId())) {
            return;
          }
          // Drops an earlier queued copy of the same id so that it appears once, at the tail.
          // Example: queue [A, B, C] with B submitted at the tail becomes [A, C, B].
          Iterator<DownloadTask> taskListIterator = enqueuedTasks.iterator();
          while (taskListIterator.hasNext()) {
            DownloadTask task = taskListIterator.next();
            if (task != null && task.getDownloadId() == downloadTask.getDownloadId()) {
              taskListIterator.remove();
              break;
            }
          }
          enqueuedTasks.put(downloadTask);
          new DownloadStatusHandler(downloadTask, mainHandler).setWaiting();
        } else {
          // Same early exit as the tail branch: the head's own id is ignored while it is running.
          DownloadTask taskInQueue = enqueuedTasks.getFirst();
          if (taskInQueue.getDownloadId() == downloadTask.getDownloadId() && isRunning(downloadTask.getDownloadId())) {
            return;
          }
          // the task at the head of the queue gives way to the new one
          pause(taskInQueue.getDownloadId());
          startTask(downloadTask, true);
          // When the head had this same id but was not running, it was restarted in place and is
          // not pushed twice. Otherwise the new task goes in front of the paused head. Example:
          // queue [A, B] with C submitted gives A paused, C started, queue [C, A, B], and A is
          // restarted by dequeueAndStartNext once C finishes.
          if (taskInQueue.getDownloadId() != downloadTask.getDownloadId()) {
            enqueuedTasks.putFirst(downloadTask);
          }
        }
      }
    } catch (InterruptedException e) {
    }

  }


  /**
   * Returns the runnable registered for the id, or null. cancelAndDelete uses a null result to
   * decide to notify SUB listeners itself.
   */
  protected abstract DownloadRunnable getDownloadRunner(int downloadId);


  /**
   * Activates a task. byUser is true for submits and queue advances, which resets retry state
   * first; the retry-delay path passes false so that state is kept.
   */
  private void startTask(DownloadTask task, final boolean byUser) {
    if (task == null) {
      return;
    }
    final DownloadInfo info = task.getDownloadInfo();
    if (info == null) {
      return;
    }
    // An invalid entity is reported to the monitor as error 1003 with its url, name and save path,
    // and the task is neither started nor registered.
    if (info.isEntityInvalid()) {
      BaseException invalid =
              new BaseException(1003, decrypt_string.decrypt(new int[]{39473, 85, 94, 70, 95, 93, 94, 80, 85, 120, 95,
                      87, 94, 17, 88, 66, 17, 120, 95, 71, 80, 93, 88, 85, 29, 17, 68, 67, 93, 17, 88, 66, 17})
                      + info.getUrl() + decrypt_string.decrypt(new int[]{48391, 39, 105, 102, 106, 98, 39, 110, 116, 39})
                      + info.getName() + decrypt_string.decrypt(new int[]{17833, 137, 218, 200, 223, 204, 249, 200, 221,
                      193, 137, 192, 218, 137}) + info.getSavePath());
      DownloadMonitor.sendToMonitorDepend(task.getMonitorDepend(), info, invalid, info.getStatus());
      return;
    }

    // When this per-download int setting (default 0) equals 1, the network is unavailable and this
    // is not the first download, the task fails at once with error 1049 through onError.
    if (SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{19239, 73, 72, 120, 73, 66,
            83, 120, 72, 87, 83}), 0) == 1 && !DownloadUtils.isNetworkAvailable(DownloaderHub.getAppContext()) && !info.isFirstDownload()) {
      new DownloadStatusHandler(task, mainHandler).onError(new BaseException(1049, decrypt_string.decrypt(new int[]{51126,
              216, 211, 194, 193, 217, 196, 221, 233, 216, 217, 194, 233, 215, 192, 215, 223, 218, 215, 212, 218, 211})));
      return;
    }
    int downloadId = info.getId();
    if (byUser) {
      prepareForRetry(info);
    }
    // Clears the id from the other four maps so the task is not filed as active and, for example,
    // failed at the same time.
    if (failedTasks.get(downloadId) != null) {
      failedTasks.remove(downloadId);
    }
    if (stoppedTasks.get(downloadId) != null) {
      stoppedTasks.remove(downloadId);
    }
    if (waitingTasks.get(downloadId) != null) {
      waitingTasks.remove(downloadId);
    }
    if (completedTasks.get(downloadId) != null) {
      completedTasks.remove(downloadId);
    }

    String tag = decrypt_string.decrypt(new int[]{35657, 8, 43, 58, 13, 38, 62, 39, 37, 38, 40, 45, 12, 39, 46, 32, 39, 44});

    // A running id that may not restart asynchronously is not run twice. Its listeners are
    // attached to the running same task, and the monitor receives a 1003 exception.
    if (isRunning(downloadId) && !info.canReStartAsyncTask()) {
      DownloadLogger.logDebug(tag, decrypt_string.decrypt(new int[]{64983, 182, 185, 184, 163, 191, 178, 165, 247, 163,
              182, 164, 188, 247, 160, 190, 163, 191, 247, 164, 182, 186, 178, 247, 190, 179, 247, 190, 164, 247, 179, 184,
              160, 185, 187, 184, 182, 179, 190, 185, 176, 247, 160, 191, 178, 185, 247, 163, 165, 174, 147, 184, 160, 185,
              187, 184, 182, 179}));
      task.addListenerToDownloadingSameTask();
      BaseException exception = new BaseException(1003, decrypt_string.decrypt(new int[]{46557, 185, 178, 170, 179, 177,
              178, 188, 185, 148, 179, 187, 178, 253, 180, 174, 253, 180, 174, 153, 178, 170, 179, 177, 178, 188, 185, 180,
              179, 186, 253, 188, 179, 185, 253, 188, 185, 185, 145, 180, 174, 169, 184, 179, 184, 175, 137, 178, 142, 188,
              176, 184, 137, 188, 174, 182, 253, 180, 174, 253, 187, 188, 177, 174, 184}));
      DownloadMonitor.sendToMonitorDepend(task.getMonitorDepend(), info, exception, info.getStatus());
      return;
    } else {
      DownloadLogger.logDebug(tag, decrypt_string.decrypt(new int[]{46930, 60, 61, 114, 54, 61, 37, 60, 62, 61, 51, 54,
              59, 60, 53, 114, 38, 51, 33, 57, 114, 104}) + downloadId);
    }
    // A task allowed to restart asynchronously is marked RESTART before it is activated again.
    if (info.canReStartAsyncTask()) {
      info.setAsyncHandleStatus(AsyncHandleStatus.RESTART);
    }
    // Listeners parked on a placeholder while no task existed are moved into this task, and the
    // placeholder leaves the map.
    if (DownloadFlags.isEnabled(32768)) {
      DownloadTask pendingListenerTask = pendingListenerTasks.remove(downloadId);
      if (pendingListenerTask != null) {
        task.copyListenerFromPendingTask(pendingListenerTask);
      }
    }

    long curTimeMillis = SystemClock.uptimeMillis();

    boolean isDownloading = false;
    int status = 0;

    // Reads the status of the task already in activeTasks, not the stored record. If that status
    // is still a downloading one, the new task's listeners join it instead of replacing it.
    DownloadTask theActiveTask = activeTasks.get(info.getId());
    if (theActiveTask != null) {
      DownloadInfo theActiveInfo = theActiveTask.getDownloadInfo();
      if (theActiveInfo != null) {
        status = theActiveInfo.getStatus();
        isDownloading = DownloadStatus.isDownloading(status);
      }
    }

    DownloadLogger.logDebug(tag, decrypt_string.decrypt(new int[]{45134, 45, 47, 32, 110, 47, 42, 42, 110, 34, 39, 61,
            58, 43, 32, 43, 60, 110}) + isDownloading + decrypt_string.decrypt(new int[]{23010, 194, 206, 194, 141, 142,
            134, 182, 131, 145, 137, 177, 150, 131, 150, 151, 145, 194, 139, 145, 194, 216}) + status);

    if (isDownloading) {
      task.addListenerToDownloadingSameTask();
      return;
    }

    // Registration order: same-task group, active entry, start time, then attachTask, so the
    // subclass sees the task already filed as active.
    registerSameTask(task);
    activeTasks.put(info.getId(), task);
    startTimes.put(info.getId(), curTimeMillis);
    attachTask(info.getId(), task);
  }

  /**
   * Stored record first; an active task's info is used only when the store has none. Returns null
   * if neither has it.
   */
  public synchronized DownloadInfo getDownloadInfo(int downloadId) {
    DownloadInfo downloadInfo = downloadInfoStore.getDownloadInfo(downloadId);

    if (downloadInfo == null) {
      DownloadTask curTask = activeTasks.get(downloadId);
      if (curTask != null) {
        return curTask.getDownloadInfo();
      }
    }

    return downloadInfo;
  }

  /**
   * An empty url returns null. A non-empty store result is returned as is; otherwise active tasks
   * whose url matches exactly are collected, and an empty list comes back if none match.
   */
  public synchronized List<DownloadInfo> getDownloadInfosByUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }

    List<DownloadInfo> result = downloadInfoStore.getDownloadInfoList(url);

    if (result == null || result.isEmpty()) {
      result = new ArrayList<>();

      int count = activeTasks.size();
      for (int i = 0; i < count; i++) {
        DownloadTask downloadTask = activeTasks.valueAt(i);
        if (downloadTask != null && downloadTask.getDownloadInfo() != null && url.equals(downloadTask.getDownloadInfo().getUrl())) {
          result.add(downloadTask.getDownloadInfo());
        }
      }
      return result;
    }

    return result;
  }

  /**
   * Returns true when the pause was applied to an active task or a downloading record, and false
   * otherwise.
   */
  public synchronized boolean pause(int downloadId) {
    DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{55388, 29, 62, 47, 24, 51, 43, 50, 48, 51, 61, 56, 25, 50,
            59, 53, 50, 57}), decrypt_string.decrypt(new int[]{15624, 120, 105, 125, 123, 109, 40, 97, 108, 53}) + downloadId);
    DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
    // A stored status of 11 returns false before stopTask is ever called.
    if (info != null && info.getStatus() == 11) {
      return false;
    }
    // stopTask runs while holding both this instance's lock and the activeTasks lock.
    synchronized (activeTasks) {
      stopTask(downloadId);
    }
    // With no stored record, an active task is paused through onRetryable and the call returns
    // true.
    if (info == null) {
      DownloadTask downloadTask = activeTasks.get(downloadId);
      if (downloadTask != null) {
        new DownloadStatusHandler(downloadTask, mainHandler).onRetryable();
        return true;
      }
    } else {
      // prepareForRetry can turn status 7 into 5 before the checks below read the status.
      prepareForRetry(info);
      // Status 1 goes through onRetryable on the active task. Downloading statuses are set to -2
      // directly. Anything else, or status 1 with no active task, returns false.
      if (info.getStatus() == 1) {
        DownloadTask downloadTask = activeTasks.get(downloadId);
        if (downloadTask != null) {
          new DownloadStatusHandler(downloadTask, mainHandler).onRetryable();
          return true;
        }
      } else if (DownloadStatus.isDownloading(info.getStatus())) {
        info.setStatus(-2);
        return true;
      }
    }
    return false;
  }

  /**
   * Always returns true, whether or not a task or record was found.
   */
  public synchronized boolean cancel(int downloadId, boolean deleteAllFiles) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    // With flag 65536 the lookup widens from activeTasks to every status map through findTaskById.
    if (downloadTask == null && DownloadFlags.isEnabled(65536)) {
      downloadTask = findTaskById(downloadId);
    }
    if (downloadTask != null) {
      // When this per-download boolean setting (default true) is false, onInterrupt is sent before
      // the cancel callbacks.
      if (!SettingsManager.forDownloadId(downloadId).getBoolean(decrypt_string.decrypt(new int[]{49902, 136, 135, 150,
              177, 129, 128, 177, 141, 143, 128, 141, 139, 130, 177, 141, 143, 130, 130, 177, 154, 153, 135, 141, 139}), true)) {
        new DownloadStatusHandler(downloadTask, mainHandler).onInterrupt();
      }
      // Info and listener arrays are captured now, so the posted Runnable uses them even if the
      // maps change before it runs.
      final DownloadInfo info = downloadTask.getDownloadInfo();
      final SparseArray<IDownloadListener> mainListeners = downloadTask.getDownloadListeners(ListenerType.MAIN);
      final SparseArray<IDownloadListener> notificationListeners = downloadTask.getDownloadListeners(ListenerType.NOTIFICATION);
      // onCanceled runs on the main thread. MAIN listeners are always called, NOTIFICATION
      // listeners only when the info allows a notification, and each array is locked while it is
      // iterated.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mainListeners != null) {
            synchronized (mainListeners) {
              for (int i = 0; i < mainListeners.size(); i++) {
                int key = mainListeners.keyAt(i);
                IDownloadListener listener = mainListeners.get(key);
                if (listener != null) {
                  listener.onCanceled(info);
                }
              }
            }
          }
          if (info != null && info.canShowNotification()) {
            if (notificationListeners != null) {
              synchronized (notificationListeners) {
                for (int i = 0; i < notificationListeners.size(); i++) {
                  int key = notificationListeners.keyAt(i);
                  IDownloadListener listener = notificationListeners.get(key);
                  if (listener != null) {
                    listener.onCanceled(info);
                  }
                }
              }
            }
          }
        }
      });
    }
    DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
    // With flag 65536 any stored record is set to -4; otherwise only records in a downloading
    // status are.
    if (DownloadFlags.isEnabled(65536)) {
      if (info != null) {
        info.setStatus(-4);
      }
    } else if (info != null && DownloadStatus.isDownloading(info.getStatus())) {
      info.setStatus(-4);
    }
    // File and record cleanup runs even when no task was found in memory.
    cancelAndDelete(downloadId, deleteAllFiles);
    return true;
  }

  /**
   * An active task is resubmitted. Otherwise the call falls back to restartFailedTask and ignores
   * its result, so true is always returned.
   */
  public synchronized boolean resumeById(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {

      DownloadInfo info = downloadTask.getDownloadInfo();
      if (info != null) {
        info.setDownloadFromReserveWifi(false);
      }

      submitTask(downloadTask);
    } else {
      restartFailedTask(downloadId);
    }
    return true;
  }

  /**
   * Looks in failedTasks first, then waitingTasks. Returns whether a task was found and
   * resubmitted.
   */
  public synchronized boolean restartFailedTask(int downloadId) {
    DownloadTask downloadTask = failedTasks.get(downloadId);
    if (downloadTask == null) {
      downloadTask = waitingTasks.get(downloadId);
    }
    if (downloadTask != null) {

      DownloadInfo info = downloadTask.getDownloadInfo();
      if (info != null) {
        info.setDownloadFromReserveWifi(false);
      }

      submitTask(downloadTask);
      return true;
    }
    return false;
  }

  /**
   * Status 7, or any pending retry delay, is reset to status 5 with no retry delay. Errors are
   * printed and never reach the caller.
   */
  private void prepareForRetry(DownloadInfo info) {
    try {
      if (info != null && (info.getStatus() == 7 || info.getRetryDelayStatus() != RetryDelayStatus.NONE)) {
        info.setStatus(5);
        info.setRetryDelayStatus(RetryDelayStatus.NONE);
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{52688, 145, 178, 163, 148, 191, 167, 190, 188, 191, 177,
                180, 149, 190, 183, 185, 190, 181}), decrypt_string.decrypt(new int[]{14549, 182, 180, 187, 182, 176, 185,
                148, 185, 180, 167, 184}));
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Only an active task receives the listener; for any other id the call does nothing.
   */
  public synchronized void setNotificationEventListener(int downloadId, DownloadInfoProvider listener) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {
      downloadTask.setNotificationEventListener(listener);
    }
  }

  /**
   * Lookup order is active, stopped, failed, waiting, completed, and the first hit wins. Returns
   * null if the id is in none of them.
   */
  public synchronized DownloadSettingProvider getNotificationClickCallback(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {
      return downloadTask.getNotificationClickCallback();
    }
    DownloadTask stoppedTask = stoppedTasks.get(downloadId);
    if (stoppedTask != null) {
      return stoppedTask.getNotificationClickCallback();
    }
    DownloadTask failedTask = failedTasks.get(downloadId);
    if (failedTask != null) {
      return failedTask.getNotificationClickCallback();
    }
    DownloadTask waitingTask = waitingTasks.get(downloadId);
    if (waitingTask != null) {
      return waitingTask.getNotificationClickCallback();
    }
    DownloadTask completedTask = completedTasks.get(downloadId);
    if (completedTask != null) {
      return completedTask.getNotificationClickCallback();
    }
    return null;
  }

  /**
   * Same lookup order as getNotificationClickCallback.
   */
  public synchronized DownloadInfoProvider getNotificationEventListener(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {
      return downloadTask.getNotificationEventListener();
    }
    DownloadTask stoppedTask = stoppedTasks.get(downloadId);
    if (stoppedTask != null) {
      return stoppedTask.getNotificationEventListener();
    }
    DownloadTask failedTask = failedTasks.get(downloadId);
    if (failedTask != null) {
      return failedTask.getNotificationEventListener();
    }
    DownloadTask waitingTask = waitingTasks.get(downloadId);
    if (waitingTask != null) {
      return waitingTask.getNotificationEventListener();
    }
    DownloadTask completedTask = completedTasks.get(downloadId);
    if (completedTask != null) {
      return completedTask.getNotificationEventListener();
    }
    return null;
  }

  /**
   * Same lookup order as getNotificationClickCallback.
   */
  public synchronized IDownloadFileUriProvider getDownloadFileUriProvider(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {
      return downloadTask.getFileUriProvider();
    }
    DownloadTask stoppedTask = stoppedTasks.get(downloadId);
    if (stoppedTask != null) {
      return stoppedTask.getFileUriProvider();
    }
    DownloadTask failedTask = failedTasks.get(downloadId);
    if (failedTask != null) {
      return failedTask.getFileUriProvider();
    }
    DownloadTask waitingTask = waitingTasks.get(downloadId);
    if (waitingTask != null) {
      return waitingTask.getFileUriProvider();
    }
    DownloadTask completedTask = completedTasks.get(downloadId);
    if (completedTask != null) {
      return completedTask.getFileUriProvider();
    }
    return null;
  }

  /**
   * A waiting task is started only when canStartRetryDelayTask allows it, yet true is returned
   * whenever it has info. Without a waiting task, a fresh task is built from the stored record and
   * started, and the method returns false either way.
   */
  public synchronized boolean startRetryDelayTask(int downloadId) {
    DownloadTask downloadTask = waitingTasks.get(downloadId);
    if (downloadTask != null) {
      DownloadInfo info = downloadTask.getDownloadInfo();
      if (info != null) {
        if (info.canStartRetryDelayTask()) {
          startTask(downloadTask, false);
        }
        return true;
      }
    }

    DownloadInfo dbInfo = downloadInfoStore.getDownloadInfo(downloadId);

    if (dbInfo != null && dbInfo.canStartRetryDelayTask()) {
      downloadTask = new DownloadTask(dbInfo);
      startTask(downloadTask, false);
    }

    return false;
  }

  /**
   * Only tasks in completedTasks qualify. Returns true whenever the task has info, even if
   * canReStartAsyncTask refuses the resubmit.
   */
  public synchronized boolean startAsyncTask(int downloadId) {
    DownloadTask downloadTask = completedTasks.get(downloadId);
    if (downloadTask != null) {
      DownloadInfo info = downloadTask.getDownloadInfo();
      if (info != null) {
        if (info.canReStartAsyncTask()) {
          submitTask(downloadTask);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Without flag 1048576, isWifi stays true, so wifi-only tasks pass the network check without a
   * real wifi test.
   */
  public synchronized void resumeFailedTasksForMimeTypes(List<String> mimeTypeList) {
    // Any exception is printed and ends the loop early.
    try {
      boolean isWifi = true;
      if (DownloadFlags.isEnabled(1048576)) {
        isWifi = DownloadUtils.isWifiConnected(DownloaderHub.getAppContext());
      }
      for (int i = 0; i < failedTasks.size(); i++) {
        int downloadId = failedTasks.keyAt(i);
        DownloadTask downloadTask = failedTasks.get(downloadId);
        if (downloadTask != null) {
          DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
          // A task is resumed when its mime type is non-null and listed, and it is either not
          // wifi-only or wifi is connected.
          if (downloadInfo != null && downloadInfo.getMimeType() != null && mimeTypeList.contains(downloadInfo.getMimeType()) && (!downloadInfo.isOnlyWifi() || isWifi)) {
            downloadInfo.setAutoResumed(true);
            downloadInfo.setShowNotificationForNetworkResumed(true);
            submitTask(downloadTask);
            // submitTask reaches startTask, which removes the id from failedTasks and shifts later
            // entries down one index. Example: failed [0:A, 1:B] with A resumed leaves [0:B], and
            // i-- then i++ reads index 0 again so B is not skipped.
            if (failedTasks.indexOfKey(downloadId) < 0) {
              i--;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless wifi is connected. Only active tasks paused with reserve-on-wifi and a
   * listed mime type are resumed.
   */
  public synchronized void reserveOnWifiForMimeTypes(List<String> mimeTypeList) {
    try {
      if (!DownloadUtils.isWifiConnected(DownloaderHub.getAppContext())) {
        return;
      }
      for (int i = 0; i < activeTasks.size(); i++) {
        int downloadId = activeTasks.keyAt(i);
        DownloadTask downloadTask = activeTasks.get(downloadId);
        if (downloadTask != null) {
          DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
          if (downloadInfo != null && downloadInfo.getMimeType() != null && mimeTypeList.contains(downloadInfo.getMimeType())
              && isWaitingForWifi(downloadInfo)) {
            downloadInfo.setAutoResumed(true);
            downloadInfo.setShowNotificationForNetworkResumed(true);
            submitTask(downloadTask);
            // Set after submitTask because submitTask resets it to false.
            downloadInfo.setDownloadFromReserveWifi(true);

            ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloaderHub.getAppContext()).getReserveWifiStatusListener();
            if (reserveWifiStatusListener != null) {
              // The reserve-wifi listener, if one is registered, is told about the change with the
              // values 5 and 2.
              reserveWifiStatusListener.onStatusChanged(downloadInfo, 5, 2);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only for a paused record whose reserve-on-wifi flag is set; null or non-paused records
   * give false.
   */
  private boolean isWaitingForWifi(DownloadInfo downloadInfo) {
    if (downloadInfo == null) {
      return false;
    }

    if (downloadInfo.statusInPause()) {
      return downloadInfo.isPauseReserveOnWifi();
    }

    return false;
  }

  /**
   * Not synchronized itself; each pause takes the lock separately, so tasks can change between
   * calls. A null id list does nothing.
   */
  public void pauseAll() {
    List<Integer> downloadIds = getAllDownloadIds();
    if (downloadIds == null) {
      return;
    }
    for (Integer downloadId : downloadIds) {
      pause(downloadId.intValue());
    }
  }

  /**
   * Three steps: retry state is reset synchronously, the notification is removed on the main
   * thread, and cancel callbacks plus file deletion run on a background thread.
   */
  public void cancelAndDelete(final int downloadId, final boolean deleteAllFiles) {
    DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
    if (info != null) {
      prepareForRetry(info);
    }
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        DownloadNotificationManager.getInstance().removeNotification(downloadId);
      }
    });

    DownloaderHub.executeOnBackground(new Runnable() {
      @Override
      public void run() {
        // SUB listeners are told about the cancel here only when getDownloadRunner returns null
        // for the id.
        DownloadRunnable downloadRunnable = getDownloadRunner(downloadId);
        if (downloadRunnable == null) {
          DownloadTask task = findTaskById(downloadId);
          if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            SparseArray<IDownloadListener> subListeners = task.getDownloadListeners(ListenerType.SUB);
            if (subListeners != null) {
              synchronized (subListeners) {
                for (int i = 0; i < subListeners.size(); i++) {
                  int key = subListeners.keyAt(i);
                  IDownloadListener listener = subListeners.get(key);
                  if (listener != null) {
                    listener.onCanceled(info);
                  }
                }
              }
            }
          }
        }
        // File and record erasure runs whether or not a runner existed.
        eraseDownloadFiles(downloadId, deleteAllFiles);
      }
    }, false);
  }

  /**
   * Holds the instance lock. deleteAllFiles chooses between deleting every file of the download
   * and only its temp file, after which the record is erased and its stored data removed.
   */
  private void eraseDownloadFiles(int downloadId, boolean deleteAllFiles) {
    synchronized (this) {
      DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{12605, 124, 95, 78, 121, 82, 74, 83, 81, 82, 92, 89, 120,
              83, 90, 84, 83, 88}), decrypt_string.decrypt(new int[]{44140, 15, 0, 9, 13, 30, 40, 3, 27, 2, 0, 3, 13, 8,
              40, 13, 24, 13, 37, 2, 63, 25, 14, 56, 4, 30, 9, 13, 8, 86, 86, 5, 8, 81}) + downloadId
              + decrypt_string.decrypt(new int[]{21692, 156, 216, 217, 208, 217, 200, 217, 232, 221, 206, 219, 217, 200,
              250, 213, 208, 217, 129}) + deleteAllFiles);

      try {
        DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
        if (info != null) {
          if (deleteAllFiles) {
            DownloadUtils.deleteDownloadFiles(info);
          } else {
            DownloadUtils.deleteFile(info.getTempPath(), info.getTempName());
          }
          info.erase();
        }

        // An SQLiteException while removing stored data is printed, and cleanup continues.
        try {
          downloadInfoStore.removeDownloadTaskData(downloadId);
        } catch (SQLiteException e) {
          e.printStackTrace();
        }

        // Reporting -4 with key 0 makes removeTaskRecord drop the active entry and the whole
        // same-task group, and the queue advances past this id.
        onStatusChanged(downloadId, 0, -4);

        if (failedTasks.get(downloadId) != null) {
          failedTasks.remove(downloadId);
        }

        if (stoppedTasks.get(downloadId) != null) {
          stoppedTasks.remove(downloadId);
        }

        pendingListenerTasks.remove(downloadId);

        // Per-download settings go last. Any Throwable in this block is printed and skips the
        // remaining steps.
        SettingsManager.removeSettings(downloadId);

      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same threading as cancelAndDelete, but the record is reset and written back instead of
   * deleted. The runner lookup result is not used.
   */
  public void removeDownload(final int downloadId, final boolean deleteAllFiles) {
    DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
    if (info != null) {
      prepareForRetry(info);
    }

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        DownloadNotificationManager.getInstance().removeNotification(downloadId);
      }
    });

    DownloaderHub.executeOnBackground(new Runnable() {
      @Override
      public void run() {
        getDownloadRunner(downloadId);
        removeDownloadRecord(downloadId, deleteAllFiles);
      }
    }, false);
  }

  /**
   * Removes the chunks and writes the erased info back to the store. activeTasks and the queue are
   * left untouched, unlike eraseDownloadFiles.
   */
  private synchronized void removeDownloadRecord(int downloadId, boolean deleteAllFiles) {
    try {
      DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
      if (info != null) {
        DownloadUtils.deleteDownloadFiles(info, deleteAllFiles);
        info.erase();
      }

      try {
        downloadInfoStore.removeAllDownloadChunks(downloadId);
        downloadInfoStore.updateDownloadInfo(info);
      } catch (SQLiteException e) {
        e.printStackTrace();
      }

      if (failedTasks.get(downloadId) != null) {
        failedTasks.remove(downloadId);
      }

      if (stoppedTasks.get(downloadId) != null) {
        stoppedTasks.remove(downloadId);
      }

      pendingListenerTasks.remove(downloadId);

      SettingsManager.removeSettings(downloadId);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Only an active task is resubmitted, with the recommended-size limit forced off.
   */
  public synchronized void restartIgnoringRecommendSize(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask != null) {
      DownloadInfo info = downloadTask.getDownloadInfo();
      if (info != null) {
        info.setForceIgnoreRecommendSize(true);
        submitTask(downloadTask);
      }
    }
  }

  /**
   * Id 0 is always false. Only activeTasks and failedTasks count, so an id found only in
   * stoppedTasks gives false.
   */
  public synchronized boolean isDownloadingOrQueued(int downloadId) {
    return downloadId != 0
        && (activeTasks.get(downloadId) != null || failedTasks.get(downloadId) != null);
  }

  /**
   * Falls back to a placeholder in pendingListenerTasks, so listeners parked before a task existed
   * can still be removed.
   */
  public synchronized void removeDownloadListener(int downloadId, int hashCode, IDownloadListener listener, ListenerType listenerType, boolean isDownloadThread) {
    DownloadTask downloadTask = findTaskById(downloadId);
    if (downloadTask == null) {
      downloadTask = pendingListenerTasks.get(downloadId);
    }
    if (downloadTask != null) {
      downloadTask.removeDownloadListener(hashCode, listener, listenerType, isDownloadThread);
    }
  }

  public synchronized void addDownloadListener(int downloadId, int hashCode, IDownloadListener listener, ListenerType listenerType, boolean isDownloadThread) {
    addDownloadListenerAndNotify(downloadId, hashCode, listener, listenerType, isDownloadThread, true);
  }

  /**
   * needNotify false only registers the listener. addDownloadListener always passes true.
   */
  public synchronized void addDownloadListenerAndNotify(final int downloadId, final int hashCode, final IDownloadListener listener, final ListenerType listenerType, boolean isDownloadThread, boolean needNotify) {
    DownloadTask downloadTask = findTaskById(downloadId);
    if (downloadTask != null) {
      downloadTask.addDownloadListener(hashCode, listener, listenerType, isDownloadThread);
      final DownloadInfo info = downloadTask.getDownloadInfo();

      // Replays the outcome to a new MAIN or NOTIFICATION listener on a task that is not running.
      // Status -3 calls onSuccessed and -1 calls onFailed with error 1000; other statuses call
      // nothing. NOTIFICATION listeners are replayed only when the info allows a notification.
      if (needNotify && info != null && !isRunning(downloadId) && (listenerType == ListenerType.MAIN || listenerType == ListenerType.NOTIFICATION)) {
        boolean needNotifyListener = true;

        if (listenerType == ListenerType.NOTIFICATION) {
          if (info.canShowNotification()) {
            needNotifyListener = true;
          } else {
            needNotifyListener = false;
          }
        }

        if (needNotifyListener) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                // The status is read when the Runnable runs on the main thread, not when it is
                // posted.
                if (info.getStatus() == -3) {
                  listener.onSuccessed(info);
                } else if (info.getStatus() == -1) {
                  listener.onFailed(info, new BaseException(1000, decrypt_string.decrypt(new int[]{54080, 52, 50, 57,
                          96, 33, 36, 36, 96, 44, 41, 51, 52, 37, 46, 37, 50, 96, 38, 47, 50, 96, 38, 33, 41, 44, 37,
                          36, 96, 52, 33, 51, 43})));
                }
              }
            }
          });
        }
      }

    } else if (DownloadFlags.isEnabled(32768)) {
      // With no in-memory task and flag 32768 enabled, the listener is parked on a placeholder
      // built from the stored record. A missing record or one with status -3 parks nothing;
      // startTask later moves the parked listeners into the real task.
      DownloadInfo info = downloadInfoStore.getDownloadInfo(downloadId);
      if (info != null && info.getStatus() != -3) {
        DownloadTask pendingDownloadTask = pendingListenerTasks.get(downloadId);

        if (pendingDownloadTask == null) {
          pendingDownloadTask = new DownloadTask(info);
          pendingListenerTasks.put(downloadId, pendingDownloadTask);
        }

        pendingDownloadTask.addDownloadListener(hashCode, listener, listenerType, isDownloadThread);
      }
    }
  }

  /**
   * Search order is active, failed, stopped, waiting, completed. This differs from the order of
   * the notification getters.
   */
  private DownloadTask findTaskById(int downloadId) {
    DownloadTask downloadTask = activeTasks.get(downloadId);
    if (downloadTask == null) {
      downloadTask = failedTasks.get(downloadId);
      if (downloadTask == null) {
        downloadTask = stoppedTasks.get(downloadId);
        if (downloadTask == null) {
          downloadTask = waitingTasks.get(downloadId);
          if (downloadTask == null) {
            downloadTask = completedTasks.get(downloadId);
          }
        }
      }
    }
    return downloadTask;
  }

  /**
   * An empty mime type returns null. Not synchronized; each getDownloadInfo call locks separately,
   * and only exact mime type matches are kept.
   */
  public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
    if (TextUtils.isEmpty(mimeType)) {
      return null;
    }

    Iterator<Integer> iterator = getAllDownloadIds().iterator();

    List<DownloadInfo> result = new ArrayList<>();

    while (iterator.hasNext()) {
      DownloadInfo info = getDownloadInfo(iterator.next());

      if (info == null) {
        continue;
      }

      if (mimeType.equals(info.getMimeType())) {
        result.add(info);
      }
    }

    return result;
  }

  /**
   * Dispatches whatever status the Message carries to ListenerDispatcher. MAIN listeners are
   * always enabled; NOTIFICATION listeners are enabled when the task can show a notification or
   * the info auto-installs without one.
   */
  private void notifyListenersOfError(int status, BaseException exception, DownloadTask task) {
    if (task != null) {
      DownloadInfo info = task.getDownloadInfo();
      SparseArray<IDownloadListener> listeners = task.getDownloadListeners(ListenerType.MAIN);
      SparseArray<IDownloadListener> notificationListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
      boolean showNotification = task.canShowNotification() || info.isAutoInstallWithoutNotification();
      ListenerDispatcher.dispatch(status, listeners, true, info, exception);
      ListenerDispatcher.dispatch(status, notificationListeners, showNotification, info, exception);
    }
  }

  /**
   * The head is polled only if it belongs to the finished id, and then whatever heads the deque is
   * started and stays there. Example: queue [A, B] with A finished polls A, starts B, and leaves
   * [B].
   */
  private void dequeueAndStartNext(int downloadId) {
    if (enqueuedTasks.isEmpty()) {
      return;
    }
    DownloadTask enqueuedTask = enqueuedTasks.getFirst();
    if (enqueuedTask != null && enqueuedTask.getDownloadId() == downloadId) {
      enqueuedTasks.poll();
    }
    if (enqueuedTasks.isEmpty()) {
      return;
    }
    DownloadTask nextTaskInQueue = enqueuedTasks.getFirst();
    if (nextTaskInQueue != null) {
      startTask(nextTaskInQueue, true);
    }
  }

  /**
   * Supplies the ids walked by pauseAll and getDownloadInfosByMimeType.
   */
  protected abstract List<Integer> getAllDownloadIds();

  /**
   * Hash 0 removes the active entry and the whole same-task group. A non-zero hash removes just
   * that member, and the id leaves activeTasks only when the group empties or no group exists.
   * Example: id 5 grouped {h1, h2} with h1 removed stays active; removing h2 then drops it.
   */
  private void removeTaskRecord(int downloadId, int hash) {
    String log = decrypt_string.decrypt(new int[]{15913, 91, 76, 68, 70, 95, 76, 125, 72, 90, 66, 9, 64, 77, 19, 9})
            + downloadId + decrypt_string.decrypt(new int[]{52939, 235, 167, 162, 184, 191, 174, 165, 174, 185, 235,
            163, 170, 184, 136, 164, 175, 174, 241, 235}) + hash;
    String tag = decrypt_string.decrypt(new int[]{64754, 179, 144, 129, 182, 157, 133, 156, 158, 157, 147, 150, 183,
            156, 149, 155, 156, 151});
    DownloadLogger.logDebug(tag, log);
    if (hash == 0) {
      activeTasks.remove(downloadId);
      sameTasksByHash.remove(downloadId);
    } else {
      SparseArray<DownloadTask> sameTasks = sameTasksByHash.get(downloadId);
      if (sameTasks != null) {
        sameTasks.remove(hash);
        String s = decrypt_string.decrypt(new int[]{12687, 238, 233, 251, 234, 253, 175, 235, 224, 248, 225, 227, 224,
                238, 235, 219, 238, 252, 228, 216, 230, 251, 231, 195, 230, 252, 251, 234, 225, 234, 253, 194, 238, 255,
                175, 253, 234, 226, 224, 249, 234, 219, 238, 252, 228, 175, 251, 238, 252, 228, 206, 253, 253, 238, 246,
                161, 252, 230, 245, 234, 181, 175}) + sameTasks.size();
        DownloadLogger.logDebug(tag, s);
        if (sameTasks.size() == 0) {
          activeTasks.remove(downloadId);
          sameTasksByHash.remove(downloadId);
        }
      } else {
        activeTasks.remove(downloadId);
      }
    }
  }

  /**
   * Statuses not handled by a case below change nothing. -6 refiles the task without advancing the
   * queue, and 8 advances the queue without removing the active entry.
   */
  public synchronized void onStatusChanged(int downloadId, int sameTaskKey, int status) {
    switch (status) {
      case -7:
      case -1: {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
          // An existing failed entry is kept; a later task with the same id does not replace it.
          if (failedTasks.get(downloadId) == null) {
            failedTasks.put(downloadId, task);
          }
          removeTaskRecord(downloadId, sameTaskKey);
        }
        dequeueAndStartNext(downloadId);
        break;
      }
      case 8: {
        // the task stays active; it is only remembered for a later async restart
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
          if (completedTasks.get(downloadId) == null) {
            completedTasks.put(downloadId, task);
          }
        }
        // The queue still advances although the task stays in activeTasks.
        dequeueAndStartNext(downloadId);
        break;
      }
      case 7: {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
          if (waitingTasks.get(downloadId) == null) {
            waitingTasks.put(downloadId, task);
          }
          removeTaskRecord(downloadId, sameTaskKey);
        }
        dequeueAndStartNext(downloadId);
        break;
      }
      // Unlike -3, the queue does not advance, so the head stays in place. The put overwrites any
      // earlier stopped entry.
      case -6: {
        DownloadTask task = activeTasks.get(downloadId);
        stoppedTasks.put(downloadId, task);
        removeTaskRecord(downloadId, sameTaskKey);
        break;
      }
      case -3: {
        DownloadTask task = activeTasks.get(downloadId);
        stoppedTasks.put(downloadId, task);
        removeTaskRecord(downloadId, sameTaskKey);
        dequeueAndStartNext(downloadId);
        break;
      }
      // Nothing is filed for -4; the erase paths clear the failed and stopped maps themselves.
      case -4: {
        removeTaskRecord(downloadId, sameTaskKey);
        dequeueAndStartNext(downloadId);
        break;
      }
    }
  }

  /**
   * Consulted by enqueueTask, startTask and addDownloadListenerAndNotify to avoid restarting or
   * replaying for a running id.
   */
  public abstract boolean isRunning(int downloadId);

  /**
   * Called by pause while both this instance and activeTasks are locked.
   */
  protected abstract void stopTask(int downloadId);

  /**
   * Called last in startTask, after the task is already in activeTasks and in its same-task group.
   */
  protected abstract void attachTask(int downloadId, DownloadTask downloadTask);

  public abstract void setDownloader(DownloadRunnable downloader);

  /**
   * Called by setThrottleSpeed after the stored record, if any, has been updated.
   */
  public abstract void applyThrottleSpeed(int downloadId, long speed);

  /** A running download's record changed outside a status change: the store gets it. */
  public void notifyDownloadInfoChanged(int downloadId) {
    // No stored record means nothing is written.
    DownloadInfo downloadInfo = downloadInfoStore.getDownloadInfo(downloadId);
    if (downloadInfo != null) {
      downloadInfoStore.updateDownloadInfo(downloadInfo);
    }
  }

  /**
   * The speed is stored on the record when one exists, but it is forwarded to applyThrottleSpeed
   * even when none does.
   */
  public void setThrottleSpeed(int downloadId, long speed) {
    DownloadInfo downloadInfo = downloadInfoStore.getDownloadInfo(downloadId);
    if (downloadInfo != null) {
      downloadInfo.setThrottleNetSpeed(speed);
    }
    applyThrottleSpeed(downloadId, speed);
  }

  @Override
  public void handleMessage(Message msg) {
    final int downloadId = msg.arg1;
    final int sameTaskKey = msg.arg2;
    DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{15735, 54, 21, 4, 51, 24, 0, 25, 27, 24, 22, 19, 50, 25,
            16, 30, 25, 18}), decrypt_string.decrypt(new int[]{40179, 155, 146, 157, 151, 159, 150, 190, 128, 148, 211,
            154, 151, 201, 211}) + downloadId + decrypt_string.decrypt(new int[]{55885, 109, 33, 36, 62, 57, 40, 35, 40,
            63, 109, 37, 44, 62, 14, 34, 41, 40, 119, 109}) + sameTaskKey);
    BaseException baseException = null;
    if (msg.obj instanceof Exception) {
      baseException = (BaseException) msg.obj;
    }
    synchronized (this) {
      DownloadTask task = null;
      // Key 0 resolves through activeTasks, any other key through that id's same-task group. An
      // unknown task drops the Message with no map changes.
      if (sameTaskKey == 0) {
        task = activeTasks.get(downloadId);
      } else {
        SparseArray<DownloadTask> sameTasks = sameTasksByHash.get(downloadId);
        if (sameTasks != null) {
          task = sameTasks.get(sameTaskKey);
        }
      }
      if (task == null) {
        return;
      }
      // Listeners are notified before the maps are refiled, both inside the instance lock.
      notifyListenersOfError(msg.what, baseException, task);
      onStatusChanged(downloadId, sameTaskKey, msg.what);
    }
  }
}
