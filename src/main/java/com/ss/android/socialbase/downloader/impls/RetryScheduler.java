/*
 * Schedules automatic retries for failed downloads, keeping one RetryTask per download id in a
 * lock-guarded SparseArray along with a count of tasks waiting for a network-driven retry.
 * Failures enter through handleDownloadInfo and scheduleRetry, which either hand the task to the
 * static callback or post a delayed main-thread message keyed by download id. Network
 * availability, foreground and background changes, forced retries and idle notices go through
 * sendRetryMessage, which throttles and posts a what-0 message. handleMessage turns each message
 * into work on the shared thread pool, and retryDownload then decides, from the download's current
 * status, whether to drop, resume, restart or reschedule it.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.WifiReserveHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载重试调度器
 */
public class RetryScheduler implements Handler.Callback, ActivityTracker.Callback {

    // 两次非强制重试检查之间的最小间隔
    private static final long NETWORK_CHANGE_MIN_INTERVAL = 10 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile RetryScheduler instance;

    /**
     * Static and shared by all callers; when set, it receives every schedule made for allowRetry
     * tasks, and createTask reads the per-download Wi-Fi flag only while it is non-null.
     */
    private static DownloadCallback callback;

    /**
     * Bound to the main looper, so handleMessage and the delayed per-id retries run on the main
     * thread while the retry work itself runs on the thread pool.
     */
    private final Handler handler;
    private ConnectivityManager connectivityManager;
    /**
     * Keyed by download id; every read and write synchronizes on this array, and pendingCount is
     * changed under the same lock.
     */
    private final SparseArray<RetryTask> tasks;
    private final Context context;
    private final boolean timeTrackingEnabled;

    /**
     * Number of tasks whose counted flag is set; sendRetryMessage and the network sweep return
     * early while it is zero or less.
     */
    private int pendingCount = 0;
    /**
     * Time of the last posted sweep, read and written under this object's monitor to throttle
     * non-forced sweeps.
     */
    private long lastRetryTime;

    /**
     * context is assigned before listenNetwork runs, because the pooled runnable it starts reads
     * context.
     */
    private RetryScheduler() {
        handler = new Handler(Looper.getMainLooper(), this);
        tasks = new SparseArray<>();
        context = DownloaderHub.getAppContext();
        listenNetwork();
        timeTrackingEnabled = DownloadUtils.isTimeTrackingEnabled();
        ActivityTracker.getInstance().addCallback(this);
    }

    public static RetryScheduler getInstance() {
        if (instance == null) {
            synchronized (RetryScheduler.class) {
                if (instance == null) {
                    instance = new RetryScheduler();
                }
            }
        }
        return instance;
    }

    public static void setCallback(DownloadCallback callback) {
        RetryScheduler.callback = callback;
    }

    /**
     * Registers for network-available events only when the global setting under the decrypt_string
     * key equals 1; with any other value, network changes never trigger a sweep.
     */
    private void listenNetwork() {
        SettingsManager settingsManager = SettingsManager.getDefaultInstance();
        int autoRetryAllTasks = settingsManager.getInt(decrypt_string.decrypt(new int[]{42542,91,93,75,113,64,75,90,89,65,92,69,113,77,79,66,66,76,79,77,69}), 0);
        if (autoRetryAllTasks != 1) {
            return;
        }
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Below API 21, registerNetworkCallback is not available, so no listener is
                    // registered.
                    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }
                    Context appContext = context.getApplicationContext();
                    String sx = decrypt_string.decrypt(new int[]{24419,0,12,13,13,6,0,23,10,21,10,23,26});
                    connectivityManager = (ConnectivityManager) appContext.getSystemService(sx);
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            String tag, msg;
                            tag = decrypt_string.decrypt(new int[]{61193,91,108,125,123,112,90,106,97,108,109,124,101,108,123});
                            msg = decrypt_string.decrypt(new int[]{48246,24,19,2,1,25,4,29,86,25,24,55,0,23,31,26,23,20,26,19,76,86});
                            DownloadLogger.logDebug(tag, msg);
                            // Level 1 with force set bypasses the ten-second throttle and replaces
                            // any queued sweep.
                            sendRetryMessage(1, true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only downloads whose MIME type equals the non-empty Constants.MIME_TYPE are scheduled; all
     * others are ignored.
     */
    public void handleDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(Constants.MIME_TYPE) && Constants.MIME_TYPE.equals(info.getMimeType())) {
            // The Wi-Fi flag is set when the download is Wi-Fi-only or paused while reserved for
            // Wi-Fi.
            scheduleRetry(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), getNetworkType());
        }
    }

    /**
     * Nothing is scheduled without a failure exception; otherwise the task is created if needed,
     * counted toward pendingCount and either handed to the callback or posted as a delayed
     * message.
     */
    private void scheduleRetry(DownloadInfo info, boolean wifiOnly, int networkType) {
        BaseException failedException = info.getFailedException();
        if (failedException == null) {
            return;
        }

        RetryTask retryTask = getOrCreateTask(info.getId());
        // Uses strictly greater, so with a max of 60 a count of 60 still passes here, although
        // shouldTrigger already refuses that task.
        if (retryTask.retryCount > retryTask.maxRetryCount) {
            String tag, msg;
            tag = decrypt_string.decrypt(new int[]{25650,96,87,70,64,75,97,81,90,87,86,71,94,87,64});
            msg = decrypt_string.decrypt(new int[]{53164,216,222,213,255,216,205,222,216,255,207,196,201,200,217,192,201,254,201,216,222,213,128,140,197,200,140,145,140}) + retryTask.id + decrypt_string.decrypt(new int[]{22903,91,87,26,37,18,3,5,14,52,24,2,25,3,87,74,87}) + retryTask.retryCount + decrypt_string.decrypt(new int[]{26964,120,116,57,53,44,23,59,33,58,32,116,105,116}) + retryTask.maxRetryCount;
            DownloadLogger.logWarn(tag, msg);
            return;
        }

        int errorCode = failedException.getErrorCode();
        // Network and insufficient-space errors skip the error-code filter, as does a paused
        // download reserved for Wi-Fi; any other error must appear in the task's allowed code
        // list.
        if (!DownloadUtils.isInsufficientSpaceException(failedException) && !DownloadUtils.isNetworkException(failedException)) {
            if (!info.statusInPause() || !info.isPauseReserveOnWifi()) {
                if (!isErrorAllowed(retryTask, errorCode)) {
                    return;
                }
                String tag, msg;
                tag = decrypt_string.decrypt(new int[]{22632,58,13,28,26,17,59,11,0,13,12,29,4,13,26});
                msg = decrypt_string.decrypt(new int[]{51261,92,81,81,82,74,29,88,79,79,82,79,29,94,82,89,88,17,29,84,89,29,0,29}) + retryTask.id + decrypt_string.decrypt(new int[]{56606,50,62,123,108,108,113,108,62,125,113,122,123,62,35,62}) + errorCode;
                DownloadLogger.logInfo(tag, msg);
            }
        }
        // Stored so shouldTrigger can require a Wi-Fi connection (type 2) before a sweep retries
        // this task.
        retryTask.wifiOnly = wifiOnly;
        synchronized (tasks) {
            // The counted flag makes the increment happen once per scheduling cycle; retryDownload
            // clears it and decrements.
            if (!retryTask.counted) {
                retryTask.counted = true;
                pendingCount++;
            }
        }

        // The delay is read before any reset or increase below, so a task at 180000 ms scheduled
        // with no network reports 180000 and only later calls use the reset base.
        int retryDelay = retryTask.getInterval();
        String tag, msg;
        tag = decrypt_string.decrypt(new int[]{4908,126,73,88,94,85,127,79,68,73,72,89,64,73,94});
        msg = decrypt_string.decrypt(new int[]{56048,132,130,137,163,132,145,130,132,163,147,152,149,148,133,156,149,162,149,132,130,137,202,208,153,148,208,205,208}) + retryTask.id + decrypt_string.decrypt(new int[]{13630,18,30,90,91,82,95,71,106,87,83,91,115,87,82,82,77,30,3,30}) + retryDelay + decrypt_string.decrypt(new int[]{29051,87,91,22,44,26,18,15,18,21,28,41,30,15,9,2,47,26,8,16,8,91,70,91}) + pendingCount;
        DownloadLogger.logInfo(tag, msg);
        if (retryTask.allowRetry) {
            // With no network (type 0), the back-off restarts at the base interval.
            if (networkType == 0) {
                retryTask.resetInterval();
            }
            if (callback != null) {
                callback.onRetryScheduled(info, retryDelay, wifiOnly, networkType);
            }
            // With time tracking on, the attempt is counted and the back-off grows here, which is
            // why retryDownload skips its own increment for these tasks.
            if (timeTrackingEnabled) {
                retryTask.setLastCheckTime(System.currentTimeMillis());
                retryTask.incrementRetryCount();
                retryTask.increaseInterval();
            }
        } else {
            // Wi-Fi-only tasks get no timer and wait for a sweep; others replace any pending
            // message for this id, so at most one timed retry per id is queued.
            if (wifiOnly) {
                return;
            }
            handler.removeMessages(info.getId());
            handler.sendEmptyMessageDelayed(info.getId(), retryDelay);
        }
    }

    /**
     * A null or empty list allows no codes, so errors outside the network and space classes are
     * not retried unless configured.
     */
    private boolean isErrorAllowed(RetryTask retryTask, int errorCode) {
        int[] allowedErrorCodes = retryTask.allowedErrorCodes;
        if (allowedErrorCodes == null || allowedErrorCodes.length == 0) {
            return false;
        }
        for (int allowedCode : allowedErrorCodes) {
            if (allowedCode == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * what 0 marks a network sweep with arg1 as the retry level and arg2 as the force flag; any
     * other what is a download id posted by scheduleRetry. Returning true marks the message
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            retryTasksOnNetwork(msg.arg1, msg.arg2 == 1);
        } else {
            String tag, msg2, prefix;
            tag = decrypt_string.decrypt(new int[]{4989,47,24,9,15,4,46,30,21,24,25,8,17,24,15});
            prefix = decrypt_string.decrypt(new int[]{29830,238,231,232,226,234,227,203,227,245,245,231,225,227,170,166,226,233,213,229,238,227,226,243,234,227,244,212,227,242,244,255,170,166,239,226,166,187,166});
            msg2 = prefix + msg.what;
            DownloadLogger.logInfo(tag, msg2);
            retryById(msg.what);
        }
        return true;
    }

    /**
     * Levels used by callers: 1 network available, 2 forced retry, 3 background, 4 foreground, 5
     * idle.
     */
    private void sendRetryMessage(int retryLevel, boolean force) {
        if (pendingCount <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A non-forced call within 10 s of the last sweep is dropped; for example, a foreground
        // event 4 s after a background event posts nothing.
        synchronized (this) {
            if (!force) {
                long diff = currentTime - lastRetryTime;
                if (diff < NETWORK_CHANGE_MIN_INTERVAL) {
                    return;
                }
            }
            lastRetryTime = currentTime;
        }
        String tag, msg;
        tag = decrypt_string.decrypt(new int[]{47191,5,50,35,37,46,4,52,63,50,51,34,59,50,37});
        msg = decrypt_string.decrypt(new int[]{13083,104,120,115,126,127,110,119,126,90,119,119,79,122,104,112,73,126,111,105,98,55,59,119,126,109,126,119,59,38,59,64}) + retryLevel + decrypt_string.decrypt(new int[]{59842,159,238,226,164,173,176,161,167,226,255,226,153}) + force + decrypt_string.decrypt(new int[]{60396,177});
        DownloadLogger.logInfo(tag, msg);
        if (force) {
            // A forced request removes queued sweeps so its force flag is not lost to an earlier
            // non-forced message.
            handler.removeMessages(0);
        }
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = retryLevel;
        message.arg2 = force ? 1 : 0;
        // Posted 2 s later rather than run at once.
        handler.sendMessageDelayed(message, 2000L);
    }

    /**
     * Runs on the thread pool; it skips everything when nothing is pending or there is no
     * connection.
     */
    private void retryTasksOnNetwork(int retryLevel, boolean force) {
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pendingCount <= 0) {
                        return;
                    }
                    int networkType = getNetworkType();
                    if (networkType == 0) {
                        return;
                    }
                    String tag, msg;
                    tag = decrypt_string.decrypt(new int[]{59704,106,93,76,74,65,107,91,80,93,92,77,84,93,74});
                    StringBuilder sb = new StringBuilder();
                    String prefix = decrypt_string.decrypt(new int[]{48035,199,204,240,192,203,198,199,214,207,198,226,207,207,247,194,208,200,241,198,215,209,218,153,131,206,244,194,202,215,202,205,196,241,198,215,209,218,247,194,208,200,208,224,204,214,205,215,131,158,131});
                    sb.append(prefix);
                    sb.append(pendingCount);
                    msg = sb.toString();
                    DownloadLogger.logInfo(tag, msg);
                    long currentTime = System.currentTimeMillis();
                    List<RetryTask> tasksToRetry = new ArrayList<>();
                    // Candidates are collected under the lock and retried afterwards, so the lock
                    // is not held while downloads are looked up or restarted.
                    synchronized (tasks) {
                        for (int i = 0; i < tasks.size(); i++) {
                            RetryTask task = tasks.valueAt(i);
                            if (task != null && task.shouldTrigger(currentTime, retryLevel, networkType, force)) {
                                if (force) {
                                    // A forced sweep resets each chosen task's back-off to its
                                    // base interval.
                                    task.resetInterval();
                                }
                                tasksToRetry.add(task);
                            }
                        }
                    }

                    if (tasksToRetry.size() > 0) {
                        for (RetryTask task : tasksToRetry) {
                            // Passes force false, so a successful restart from a sweep does not
                            // grow the interval.
                            retryDownload(task.id, networkType, false);
                        }
                    }
                } catch (Exception ignored) {
                    // Ignore
                }
            }
        });
    }

    /**
     * Runs on the thread pool with force true, so the task's back-off grows by one step whether
     * the download restarts or is rescheduled.
     */
    public void retryById(final int id) {
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    retryDownload(id, getNetworkType(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uncounts the task, then acts on the download's real status: removal, Wi-Fi resume, restart
     * or rescheduling.
     */
    private void retryDownload(int id, int networkType, boolean force) {
        if (context == null) {
            return;
        }
        RetryTask retryTask;
        synchronized (tasks) {
            retryTask = tasks.get(id);
            if (retryTask == null) {
                return;
            }
            // The task leaves the pending count before any outcome; scheduleRetry counts it again
            // if it is rescheduled. The count is clamped at zero.
            if (retryTask.counted) {
                retryTask.counted = false;
                --pendingCount;
                if (pendingCount < 0) {
                    pendingCount = 0;
                }
            }
        }
        String tag, m;
        tag = decrypt_string.decrypt(new int[]{31696,130,181,164,162,169,131,179,184,181,180,165,188,181,162});
        m = decrypt_string.decrypt(new int[]{42422,210,217,229,213,222,211,210,195,218,211,196,228,211,194,196,207,255,216,229,195,212,226,222,196,211,215,210,140,150,210,217,193,216,218,217,215,210,255,210,150,139,150}) + id + decrypt_string.decrypt(new int[]{43314,30,18,64,87,70,64,75,113,93,71,92,70,18,15,18}) + retryTask.retryCount + decrypt_string.decrypt(new int[]{2250,230,234,167,157,171,163,190,163,164,173,152,175,190,184,179,158,171,185,161,185,137,165,191,164,190,234,247,234}) + pendingCount;
        DownloadLogger.logInfo(tag, m);

        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        // The download no longer exists, so its task is dropped.
        if (info == null) {
            removeTask(id);
            return;
        }

        tag = decrypt_string.decrypt(new int[]{20053,7,48,33,39,44,6,54,61,48,49,32,57,48,39});
        m = decrypt_string.decrypt(new int[]{5685,81,90,102,86,93,80,81,64,89,80,71,103,80,65,71,76,124,91,102,64,87,97,93,71,80,84,81,125241,92,81,15}) + id;
        DownloadLogger.logVerbose(tag, m);

        int status = info.getRealStatus();

        // [-4, -3]
        if (status == -3 || status == -4) {
            removeTask(id);
            return;
        }

        // [-5], [-2]
        if (status == -5 || (status == -2 && info.isPauseReserveOnWifi())) {
            // Only the -2 case notifies the reserve-Wi-Fi listener with the codes 4 and 3; both
            // cases are handed to the resume helper and the task is removed.
            if (status == -2) {
                ReserveWifiStatusListener listener = Downloader.getInstance(DownloaderHub.getAppContext()).getReserveWifiStatusListener();
                if (listener != null) {
                    listener.onStatusChanged(info, 4, 3);
                }
            }
            WifiReserveHelper helper = DownloaderHub.getDownloadCallbackHandler();
            if (helper != null) {
                helper.resumeDownloadInfos(Collections.singletonList(info), 3);
            }
            removeTask(id);
            return;
        }

        // Any other status leaves the task in the map but uncounted, so sweeps skip it until
        // scheduleRetry counts it again.
        if (status != -1) {
            return;
        }

        // Any connection (type 1 or 2) permits a restart; with none, only allowRetry tasks
        // continue, and they go to rescheduling.
        boolean actionRetry = networkType != 0;
        if (!actionRetry && !retryTask.allowRetry) {
            return;
        }

        BaseException exception = info.getFailedException();
        // For space failures, the restart also depends on free storage, which shouldRetry checks.
        if (actionRetry && DownloadUtils.isInsufficientSpaceException(exception)) {
            actionRetry = shouldRetry(info, exception);
        }

        // Every pass counts as an attempt, whether the download restarts or is rescheduled. With
        // time tracking on, scheduleRetry counts the attempt for allowRetry tasks instead.
        if (!timeTrackingEnabled || !retryTask.allowRetry) {
            retryTask.incrementRetryCount();
        }
        if (actionRetry) {
            tag = decrypt_string.decrypt(new int[]{27196,110,89,72,78,69,111,95,84,89,88,73,80,89,78});
            m = decrypt_string.decrypt(new int[]{61920,132,143,179,131,136,133,132,149,140,133,146,178,133,148,146,153,218,192,146,133,147,148,129,146,148,192,148,129,147,139,204,192,202,202,202,202,202,202,192,137,132,192,221,192}) + retryTask.id;
            DownloadLogger.logInfo(tag, m);
            // Recording the time feeds shouldTrigger's interval check on later sweeps.
            retryTask.setLastCheckTime(System.currentTimeMillis());
            if (force) {
                retryTask.increaseInterval();
            }
            // The attempt count is copied onto the download before it restarts.
            info.setRetryScheduleCount(retryTask.retryCount);
            // The status is read again, so a download that changed state in the meantime is not
            // restarted.
            if (info.getStatus() == -1) {
                Downloader.getInstance(context).restart(info.getId());
            }
        } else {
            if (force) {
                retryTask.increaseInterval();
            }
            // Rescheduling goes back through scheduleRetry with the same Wi-Fi flag rule as
            // handleDownloadInfo.
            scheduleRetry(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), networkType);
        }
    }

    /**
     * Double-checked: the first lookup is done under the lock, and the second lookup inside the
     * lock decides whether a task is created.
     */
    private RetryTask getOrCreateTask(int id) {
        // Returns the existing task for the id or stores a new one built from that download's
        // settings.
        RetryTask retryTask;
        synchronized (tasks) {
            retryTask = tasks.get(id);
        }
        if (retryTask == null) {
            synchronized (tasks) {
                retryTask = tasks.get(id);
                if (retryTask == null) {
                    retryTask = createTask(id);
                }
                tasks.put(id, retryTask);
            }
        }
        return retryTask;
    }

    /**
     * Removal does not touch pendingCount; retryDownload has already uncounted the task before
     * each removal.
     */
    private void removeTask(int id) {
        synchronized (tasks) {
            tasks.remove(id);
        }
    }

    /**
     * Builds a task from per-download settings; the retry limit, interval and step default to 60,
     * and the interval and step are read in seconds.
     */
    private RetryTask createTask(int id) {
        int retryCount = 60, interval = 60, step = 60;
        SettingsManager settings = SettingsManager.forDownloadId(id);
        // The level threshold defaults to 0, and since every caller's level is at least 1, such a
        // task never passes shouldTrigger during sweeps.
        int minNetworkType = settings.getInt(decrypt_string.decrypt(new int[]{43336,58,45,60,58,49,23,59,43,32,45,44,61,36,45}), 0);

        JSONObject json = settings.getJsonObject(decrypt_string.decrypt(new int[]{34958,252,235,250,252,247,209,253,237,230,235,234,251,226,235,209,237,225,224,232,231,233}));
        boolean wifiOnly = false;
        int[] allowedErrorCodes = null;
        if (json != null) {
            retryCount = json.optInt(decrypt_string.decrypt(new int[]{23041,108,96,121,94,98,110,116,111,117}), 60);
            interval = json.optInt(decrypt_string.decrypt(new int[]{19325,20,19,9,24,15,11,28,17,34,14,24,30}), 60);
            step = json.optInt(decrypt_string.decrypt(new int[]{6131,154,157,135,150,129,133,146,159,172,128,150,144,172,146,144,144,150,159,150,129,146,135,154,156,157}), 60);

            // The flag passed on as allowRetry is read only on API 21 and up with a callback
            // installed, and is true only when the value equals 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && callback != null) {
                int value = json.optInt(decrypt_string.decrypt(new int[]{39405,152,158,136,178,135,130,143,178,158,142,133,136,137,152,129,136,159}), 0);
                wifiOnly = value == 1;
            }

            String errorCodeArray = json.optString(decrypt_string.decrypt(new int[]{10055,38,43,43,40,48,24,34,53,53,40,53,24,36,40,35,34}));
            // An absent, empty or unparseable list becomes null, which allows no extra error
            // codes.
            allowedErrorCodes = parseIntArray(errorCodeArray);
        }

        // Seconds become milliseconds here: an interval of 2 gives 2000, which the constructor
        // raises to 3000, and a step of 60 gives 60000.
        return new RetryTask(id, minNetworkType, retryCount, interval * 1000, step * 1000, wifiOnly, allowedErrorCodes);
    }

    /**
     * Splits on a separator built by decrypt_string and parses each part; any failure, including a
     * non-numeric part, returns null rather than a partial array.
     */
    private int[] parseIntArray(String arrStr) {
        if (TextUtils.isEmpty(arrStr)) {
            return null;
        }
        String s = decrypt_string.decrypt(new int[]{43662,162});
        try {
            String[] arr = arrStr.split(s);
            if (arr.length <= 0) {
                return null;
            }
            int[] intArray = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                intArray[i] = Integer.parseInt(arr[i]);
            }
            return intArray;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Foreground and background events ask for non-forced sweeps at levels 4 and 3, subject to the
     * 10 s throttle.
     */
    @Override
    public void onForeground() {
        sendRetryMessage(4, false);
    }

    @Override
    public void onBackground() {
        sendRetryMessage(3, false);
    }

    /**
     * The only public forced request; it uses level 2 and replaces queued sweeps.
     */
    public void onForceRetry() {
        sendRetryMessage(2, true);
    }

    /**
     * The idle notice asks for a non-forced sweep at level 5, the highest level, so only tasks
     * whose threshold is at least 5 qualify.
     */
    public void onDownloadIdle() {
        sendRetryMessage(5, false);
    }

    /**
     * Returns 2 for connected Wi-Fi, 1 for any other connected network, and 0 for no connection or
     * any exception; the ConnectivityManager is fetched lazily when listenNetwork did not set it.
     */
    private int getNetworkType() {
        try {
            if (connectivityManager == null) {
                Context appContext = context.getApplicationContext();
                String sx = decrypt_string.decrypt(new int[]{12296,107,103,102,102,109,107,124,97,126,97,124,113});
                connectivityManager = (ConnectivityManager) appContext.getSystemService(sx);
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                }
                return 1;
            }
        } catch (Exception ignored) {
            // Ignore
        }
        return 0;
    }

    /**
     * 判断剩余存储空间是否允许重试下载
     *
     * @return 是否可以重试
     */
    private boolean shouldRetry(DownloadInfo downloadInfo, BaseException exception) {
        // If the free-space lookup throws, the size stays 0 and the zero-space branch below
        // decides.
        long downloadSize = 0;
        try {
            downloadSize = DownloadUtils.getAvailableSpace(downloadInfo.getTempPath());
        } catch (BaseException e) {
            e.printStackTrace();
        }

        long writeTotalSize;
        // The required size comes from the exception when it carries one, otherwise from the bytes
        // still missing, total minus current.
        if (exception instanceof InsufficientSpaceException) {
            writeTotalSize = ((InsufficientSpaceException) exception).getRequiredBytes();
        } else {
            writeTotalSize = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
        }
        // Enough free space always allows the retry; the remaining checks apply only when space is
        // short.
        if (downloadSize >= writeTotalSize) {
            return true;
        }
        SettingsManager safeSettingsManager = SettingsManager.forDownloadId(downloadInfo.getId());

        int multiSegFtSetting = safeSettingsManager.getInt(decrypt_string.decrypt(new int[]{58105,138,137,152,154,156,166,159,144,149,149,166,137,152,139,141,166,157,150,142,151,149,150,152,157}), 0);
        // Without this per-download setting equal to 1, a shortage blocks the retry.
        if (multiSegFtSetting != 1) {
            return false;
        }

        // With no measurable free space, the retry depends on a separate fallback setting equal to
        // 1.
        if (downloadSize <= 0) {
            int enableFallback = safeSettingsManager.getInt(decrypt_string.decrypt(new int[]{53413,193,202,210,203,201,202,196,193,250,210,205,192,203,250,214,213,196,198,192,250,203,192,194,196,209,204,211,192}), 0);
            return enableFallback == 1;
        }

        // The reserve defaults to 100 MB; zero or less lifts the reserve and allows the retry.
        int restFtRestrictSize = safeSettingsManager.getInt(decrypt_string.decrypt(new int[]{23680,243,240,225,227,229,223,230,233,236,236,223,237,233,238,223,235,229,229,240,223,237,226}), 100);
        if (restFtRestrictSize <= 0) {
            return true;
        }

        // For example, with 150 MB free and the default 100, the reserve is 104857600 bytes and
        // the margin is 50 MB, so the retry is allowed; with 80 MB free, the margin is negative
        // and it is refused.
        long resetFtRestrictSize = restFtRestrictSize * 1024L * 1024L;

        long resetFtSize = downloadSize - resetFtRestrictSize;

        String tag, msg;
        tag = decrypt_string.decrypt(new int[]{21657,203,252,237,235,224,202,250,241,252,253,236,245,252,235});
        msg = decrypt_string.decrypt(new int[]{4768,210,197,212,210,217,128,211,195,200,197,196,213,204,197,154,128,193,214,193,201,204,193,194,204,197,128,157,128}) + DownloadUtils.formatBytes(downloadSize) + decrypt_string.decrypt(new int[]{24310,187,180,218,214,155,159,152,189,147,147,134,214,203,214}) + restFtRestrictSize + decrypt_string.decrypt(new int[]{42533,104,103,9,5,70,68,75,97,74,82,75,73,74,68,65,5,24,5}) + DownloadUtils.formatBytes(resetFtSize) + decrypt_string.decrypt(new int[]{19667,158,145});
        DownloadLogger.logInfo(tag, msg);

        if (resetFtSize <= 0) {
            String m = decrypt_string.decrypt(new int[]{22386,22,29,33,17,26,23,22,7,30,23,0,32,23,6,0,11,59,28,33,7,16,38,26,0,23,19,22,72,82,17,19,28,54,29,5,28,30,29,19,22,82,78,79,82,66,82,94,82,17,19,28,32,23,6,0,11,82,79,82,20,19,30,1,23,82,83,83,83,83});
            DownloadLogger.logWarn(tag, m);
            return false;
        }

        return true;
    }

    /**
     * Told, for allowRetry tasks, the delay, Wi-Fi flag and network type in place of a posted
     * message.
     */
    public interface DownloadCallback {
        void onRetryScheduled(DownloadInfo info, long retryDelay, boolean isWifiRequired, int networkType);
    }

    /**
     * Per-download retry state: fixed limits from settings, plus a mutable count, back-off and
     * check time.
     */
    public static class RetryTask {

        final int id;
        final int minNetworkType;
        final int maxRetryCount;
        final int intervalMs;
        final int stepMs;
        /**
         * Chooses the path in scheduleRetry: true hands scheduling to the callback; false posts a
         * delayed message.
         */
        final boolean allowRetry;
        final int[] allowedErrorCodes;
        /**
         * True while the task is included in pendingCount; set by scheduleRetry and cleared by
         * retryDownload.
         */
        private boolean counted;

        private int retryCount;
        /**
         * Delay used for the next posted retry; it starts at intervalMs, grows by stepMs and
         * returns to intervalMs on reset.
         */
        private int currentInterval;
        private long lastCheckTime;
        private boolean wifiOnly;

        RetryTask(int id, int minNetworkType, int maxRetryCount, int intervalMs, int stepMs, boolean allowRetry, int[] allowedErrorCodes) {
            // Lower bounds of 3 s for the interval and 5 s for the step keep the back-off from
            // running too fast.
            if (intervalMs < 3000) {
                intervalMs = 3000;
            }
            if (stepMs < 5000) {
                stepMs = 5000;
            }
            this.id = id;
            this.minNetworkType = minNetworkType;
            this.maxRetryCount = maxRetryCount;
            this.intervalMs = intervalMs;
            this.stepMs = stepMs;
            this.allowRetry = allowRetry;
            this.allowedErrorCodes = allowedErrorCodes;
            this.currentInterval = intervalMs;
        }

        /**
         * 是否应该触发重试
         */
        boolean shouldTrigger(long currentTime, int retryLevel, int networkType, boolean isForce) {
            String tag, msg;
            // Uncounted tasks never trigger, which keeps tasks already handled by retryDownload
            // out of sweeps.
            if (!counted) {
                tag = decrypt_string.decrypt(new int[]{53942,228,211,194,196,207,229,213,222,211,210,195,218,211,196});
                String m = decrypt_string.decrypt(new int[]{48258,225,227,236,208,231,246,240,251,184,162,239,203,241,213,227,235,246,235,236,229,208,231,246,240,251,162,235,241,162,228,227,238,241,231,174,162,240,231,246,247,240,236,162,228,227,238,241,231,163,163,163});
                msg = m;
                DownloadLogger.logInfo(tag, msg);
                return false;
            }

            // A task qualifies only when its threshold is at least the sweep level; for example, a
            // threshold of 3 allows levels 1 to 3 but not 4 or 5.
            if (minNetworkType < retryLevel) {
                return false;
            }

            if (retryCount >= maxRetryCount) {
                return false;
            }

            // Wi-Fi-only tasks wait for network type 2.
            if (wifiOnly && networkType != 2) {
                return false;
            }

            // A forced sweep skips the timing check; otherwise the time since the last check is
            // compared with the base intervalMs, not the grown currentInterval.
            return isForce || currentTime - lastCheckTime >= intervalMs;
        }

        /**
         * Each call adds one step: with a 60000 ms base and 60000 ms step, the delays go 60000,
         * 120000, 180000.
         */
        synchronized void increaseInterval() {
            currentInterval += stepMs;
        }

        synchronized void setLastCheckTime(long lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }

        synchronized void incrementRetryCount() {
            retryCount++;
        }

        void resetInterval() {
            currentInterval = intervalMs;
        }

        int getInterval() {
            return currentInterval;
        }
    }
}
