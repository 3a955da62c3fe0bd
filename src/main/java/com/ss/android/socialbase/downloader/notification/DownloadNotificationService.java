/*
 * Receives started intents and moves their handling onto a background handler thread, where each
 * action is matched against a string from decrypt_string.decrypt. An action carrying a
 * Notification extra posts that notification, either at once, after a fixed delay, or through a
 * throttle. Other actions cancel a notification, restart tasks when the network is connected, or
 * pause all downloads. Static fields hold up to two ids whose notifications are bound to a
 * foreground download service; showNotification claims a free slot and cancelNotification frees it
 * and promotes another cached active notification of the same service kind. onCreate must run
 * first because it starts the handler thread and loads the settings that the other methods read.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.downloader.DownloadApi;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.TypeFourRewardHandler;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {

    private static final String TAG = "DownloadNotificationService";
    /**
     * Once cancelNotification sets this to false, isNotifiable rejects every id and no slot is
     * handed on; nothing in this class sets it back to true.
     */
    private static boolean foregroundEnabled = true;
    /**
     * Slot state: -1 means the primary slot is off, 0 means it is on and free, and any other value
     * is the download id that holds it.
     */
    private static int foregroundId = -1;
    /**
     * Same states as foregroundId, for ids whose service type is 1 while
     * DownloadUtils.isSecondaryDisabled() returns false.
     */
    private static int secondaryForegroundId = -1;
    /**
     * Milliseconds, compared against System.currentTimeMillis() differences; onCreate keeps it
     * within 0 to 1200.
     */
    private static long notifyInterval = 900L;
    /**
     * Set by throttleNotification to the time of the last scheduled post; the progress branch
     * waits notifyInterval past it.
     */
    private static volatile long nextNotifyTime;
    /**
     * Moved to the scheduled time by throttleNotification, and only forward to now by
     * showNotification, so a scheduled time still in the future is kept.
     */
    private static volatile long lastNotifyTime;
    private static boolean throttleEnabled = false;
    /**
     * When true, only notifications with FLAG_ONGOING_EVENT may take a slot, and a slot holder
     * that posts a notification without that flag is cancelled.
     */
    private static boolean ongoingOnly = false;
    /**
     * Holds at most one waiting notification per id for throttleNotification; every read and write
     * is synchronized on the array itself.
     */
    private final SparseArray<Notification> pendingNotifications = new SparseArray(2);
    /**
     * Runs every intent's work; handleIntent drops intents while this is null, which is the case
     * after onDestroy.
     */
    private TypeFourRewardHandler handlerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // Started before the settings are read so the thread exists before any onStartCommand call
        // posts to it.
        initHandlerThread();
        // The progress branch later gets its Downloader through DownloaderHub.getAppContext(),
        // which depends on this call.
        DownloaderHub.setAppContext(this);
        SettingsManager settingsManager = SettingsManager.getDefaultInstance();
        // Setting value 1 enables the primary slot, 2 the secondary, 3 both; the default 0 enables
        // neither. A slot is only raised from -1 to 0, so an id already held in the static field
        // is kept.
        int temp = settingsManager.getInt(decrypt_string.decrypt(new int[]{55894,50,57,33,56,58,57,55,50,9,37,51,36,32,63,53,51,9,48,57,36,51,49,36,57,35,56,50}),0);
        if (temp == 1 || temp == 3) {
            if (foregroundId == -1) {
                foregroundId = 0;
            }
        }
        if (temp == 2 || temp == 3) {
            if (secondaryForegroundId == -1) {
                secondaryForegroundId = 0;
            }
        }
        ongoingOnly = settingsManager.getBoolean(decrypt_string.decrypt(new int[]{56499,221,220,221,236,212,220,218,221,212,236,221,220,199,218,213,218,208,210,199,218,220,221,236,213,220,193,214,212,193,220,198,221,215}),false);
        throttleEnabled = settingsManager.getBoolean(decrypt_string.decrypt(new int[]{28363,165,164,191,162,173,178,148,191,164,164,148,173,170,184,191}),false);
        notifyInterval = settingsManager.getLong(decrypt_string.decrypt(new int[]{46568,134,135,156,129,142,129,139,137,156,129,135,134,183,156,129,133,141,183,159,129,134,140,135,159}),900L);
        // Out-of-range values fall back to the default: 5000 or -1 become 900, while 1200 is kept.
        if (notifyInterval < 0
                || notifyInterval > 1200L) {
            notifyInterval = 900L;
        }
    }

    private void initHandlerThread() {
        if (this.handlerThread == null) {
            // Created only once per instance; a repeated call finds the field set and does
            // nothing.
            this.handlerThread = new TypeFourRewardHandler(decrypt_string.decrypt(new int[]{60709,97,74,82,75,73,74,68,65,64,87,107,74,81,76,67,92,113,77,87,64,68,65}));
            this.handlerThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handlerThread != null) {
            try {
                // A failure while quitting is ignored so the field is still cleared below.
                this.handlerThread.quit();
            } catch (Throwable ignored) {
            }
            this.handlerThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through started intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // it is killed; a null intent would be ignored anyway.
        return START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // All branches below run later on handlerThread; the intent and action are captured as
        // finals for the runnable.
        if (this.handlerThread != null) {
            this.handlerThread.post(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(decrypt_string.decrypt(new int[]{59672,118,119,108,113,126,113,123,121,108,113,119,118}));
                    // An id of 0, the default when the extra is absent, means no download, and
                    // every branch that uses the id skips it.
                    final int id = intent.getIntExtra(decrypt_string.decrypt(new int[]{34009,157,150,142,151,149,150,152,157,134,151,150,141,144,159,144,154,152,141,144,150,151,134,155,140,151,157,149,156,134,156,129,141,139,152,134,144,157}), 0);
                    if (action.equals(decrypt_string.decrypt(new int[]{14812,189,178,184,174,179,181,184,242,175,175,242,181,178,168,185,178,168,242,189,191,168,181,179,178,242,152,147,139,146,144,147,157,152,131,146,147,136,149,154,149,159,157,136,149,147,146,131,146,147,136,149,154,133}))) {
                        final Notification notification = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{65065,109,102,126,103,101,102,104,109,118,103,102,125,96,111,96,106,104,125,96,102,103,118,107,124,103,109,101,108,118,108,113,125,123,104}));
                        // Selects the posting mode: 4 goes through progress checks, -3 and -2 are
                        // delayed, and any other value is posted or throttled directly.
                        int prog = intent.getIntExtra(decrypt_string.decrypt(new int[]{41169,149,158,134,159,157,158,144,149,142,159,158,133,152,151,152,146,144,133,152,158,159,142,148,137,133,131,144,142,130,133,144,133,132,130}), 0);

                        if (id != 0 && notification != null && notificationManager != null) {
                            // Progress posts are dropped once the task is no longer downloading,
                            // so they cannot reappear after the task stops.
                            if (prog == 4) {
                                if (!Downloader.getInstance(DownloaderHub.getAppContext()).isDownloading(id)) {
                                    return;
                                }
                                DownloadInfo downloadInfo = Downloader.getInstance(DownloaderHub.getAppContext()).getDownloadInfo(id);
                                if (!throttleEnabled) {
                                    // DownloadInfo.canNotifyProgress gates how often progress is
                                    // posted, and setLastNotifyProgressTime records each post for
                                    // the next check.
                                    if (downloadInfo != null && downloadInfo.canNotifyProgress()) {
                                        showNotification(notificationManager, id, notification);
                                        downloadInfo.setLastNotifyProgressTime();
                                    }
                                } else {
                                    // Progress is dropped, not queued. Example: notifyInterval 900
                                    // and nextNotifyTime 10000; at 10500 the gap 500 is not above
                                    // 900, so nothing is posted, while at 11000 it is.
                                    if (downloadInfo != null && downloadInfo.canNotifyProgress() && System.currentTimeMillis() - nextNotifyTime > notifyInterval) {
                                        showNotification(notificationManager, id, notification);
                                        downloadInfo.setLastNotifyProgressTime();
                                    }
                                }
                            } else if (prog == -3 || prog == -2) {
                                if (!throttleEnabled) {
                                    if (handlerThread != null) {
                                        // Delayed by 50 ms for -2 and 200 ms for -3 on the same
                                        // handler thread; if the thread is null, nothing is
                                        // posted.
                                        handlerThread.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotification(notificationManager, id, notification);
                                            }
                                        }, prog == -2 ? 50 : 200);
                                    }
                                } else {
                                    throttleNotification(notificationManager, id, notification);
                                }
                            } else {
                                // All other status values use the throttle only when it is enabled
                                // in settings.
                                if (throttleEnabled) {
                                    throttleNotification(notificationManager, id, notification);
                                } else {
                                    showNotification(notificationManager, id, notification);
                                }
                            }
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{19147,170,165,175,185,164,162,175,229,184,184,229,162,165,191,174,165,191,229,170,168,191,162,164,165,229,143,132,156,133,135,132,138,143,148,133,132,159,130,141,130,136,138,159,130,132,133,148,136,138,133,136,142,135}))) {
                        if (id != 0) {
                            cancelNotification(notificationManager, id);
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{35520,161,174,164,178,175,169,164,238,174,165,180,238,163,175,174,174,238,131,143,142,142,133,131,148,137,150,137,148,153,159,131,136,129,142,135,133}))) {
                        try {
                            // Without this permission the action does nothing.
                            if (DownloadUtils.hasPermission(DownloadNotificationService.this, decrypt_string.decrypt(new int[]{60332,205,194,200,222,195,197,200,130,220,201,222,193,197,223,223,197,195,194,130,237,239,239,233,255,255,243,226,233,248,251,227,254,231,243,255,248,237,248,233}))) {
                                Context context = DownloadNotificationService.this.getApplicationContext();
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{51081,234,230,231,231,236,234,253,224,255,224,253,240}));
                                if (connectivityManager == null) {
                                    return;
                                }
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                // Tasks are restarted only while the active network reports
                                // connected.
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    // The type list holds Constants.DEFAULT_DOWNLOAD_TYPE when
                                    // non-empty plus one fixed type, and both restart calls
                                    // receive the same list.
                                    List<String> downloadTypes = new ArrayList<>();
                                    if (!TextUtils.isEmpty(Constants.DEFAULT_DOWNLOAD_TYPE)) {
                                        downloadTypes.add(Constants.DEFAULT_DOWNLOAD_TYPE);
                                    }
                                    downloadTypes.add(decrypt_string.decrypt(new int[]{2881,44,40,44,36,30,53,56,49,36,30,49,45,38}));
                                    Context appContext = DownloadNotificationService.this.getApplicationContext();
                                    if (appContext != null) {
                                        Downloader.getInstance(appContext).restartAllFailedDownloadTasks(downloadTypes);
                                        Downloader.getInstance(appContext).restartAllPauseReserveOnWifiDownloadTasks(downloadTypes);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are printed, not rethrown, so a failure ends only this
                            // runnable.
                            e.printStackTrace();
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{64650,235,228,238,248,229,227,238,164,227,228,254,239,228,254,164,235,233,254,227,229,228,164,199,207,206,195,203,213,223,196,199,197,223,196,222,207,206}))
                            || action.equals(decrypt_string.decrypt(new int[]{12786,147,156,150,128,157,155,150,220,155,156,134,151,156,134,220,147,145,134,155,157,156,220,191,183,182,187,179,173,160,183,191,189,164,183,182}))) {
                        try {
                            // Two separate action pairs lead to the same pauseAll call.
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else  if (action.equals(decrypt_string.decrypt(new int[]{24114,83,92,86,64,93,91,86,28,91,92,70,87,92,70,28,83,81,70,91,93,92,28,127,119,118,123,115,109,112,115,118,109,96,119,127,125,100,115,126}))
                            || action.equals(decrypt_string.decrypt(new int[]{24265,168,167,173,187,166,160,173,231,160,167,189,172,167,189,231,168,170,189,160,166,167,231,132,140,141,128,136,150,140,131,140,138,157}))) {
                        try {
                            // Same handling as the pair above, with the same exception handling.
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // Delays the notification so that updates are shown at most once per interval;
    // a pending notification for the same id is simply replaced.
    private void throttleNotification(final NotificationManager manager, final int id, final Notification notification) {
        // When an entry already exists, its delayed flush is already posted, so only the value is
        // swapped; that flush then shows the newest notification.
        synchronized (this.pendingNotifications) {
            final int index = this.pendingNotifications.indexOfKey(id);
            if (index >= 0 && index < this.pendingNotifications.size()) {
                this.pendingNotifications.setValueAt(index, notification);
                return;
            }
        }
        // Example with notifyInterval 900: last post 300 ms ago gives delay 600, and 2000 ms ago
        // gives a negative value, so delay becomes 0 and the notification is shown at once.
        final long interval = (notifyInterval - (System.currentTimeMillis() - lastNotifyTime));
        long delay = interval > 0 ? interval : 0;
        // lastNotifyTime can lie in the future. If it is 600 ms ahead, delay is 900 + 600 = 1500,
        // so posts for different ids are spaced apart. The cap keeps any wait at or under 20
        // seconds.
        if (delay > 20000L) {
            delay = 20000L;
        }
        // Both timestamps take the scheduled time, so the next call for another id queues behind
        // this one.
        lastNotifyTime = nextNotifyTime = System.currentTimeMillis() + delay;
        if (delay <= 0) {
            showNotification(manager, id, notification);
        } else if (handlerThread != null) {
            synchronized (this.pendingNotifications) {
                this.pendingNotifications.put(id, notification);
            }
            handlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flushPendingNotification(manager, id);
                }
            }, delay);
        }
    }

    /**
     * Takes and removes the entry under the lock, then shows it outside the lock. Later throttle
     * calls for this id then schedule a fresh flush instead of replacing a value.
     */
    private void flushPendingNotification(final NotificationManager manager, final int id) {
        Notification pendingNotification;
        synchronized (this.pendingNotifications) {
            pendingNotification = pendingNotifications.get(id);
            pendingNotifications.remove(id);
        }
        if (pendingNotification != null) {
            showNotification(manager, id, pendingNotification);
        }
    }

    /**
     * Returns true only when the notification may be handed to the download service as a
     * foreground one. Example: foregroundId 0, secondaryForegroundId -1, id 7, ongoingOnly false,
     * API 26 with a channel id gives true.
     */
    private boolean isNotifiable(int id, Notification notification) {
        if (!foregroundEnabled) {
            return false;
        }
        // An id that already holds a slot is not handed over again; its update reaches the screen
        // through manager.notify in showNotification.
        if (foregroundId == id || secondaryForegroundId == id) {
            return false;
        }
        if (foregroundId == 0 || secondaryForegroundId == 0) {
            if (ongoingOnly && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                return false;
            }
            // Below Android O any notification passes; from O on a channel id is required.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !TextUtils.isEmpty(notification.getChannelId());
        }
        return false;
    }

    private void showNotification(NotificationManager manager, int id, Notification notification) {
        long now;
        boolean isSecondaryNotifyId = false;
        if (isNotifiable(id, notification)) {
            try {
                int status;
                DownloadApi downloadApi;

                status = DownloadDispatcher.getInstance().getServiceType(id);
                // Service type 1 maps to the secondary slot unless secondary use is disabled.
                if (status == 1
                        && !DownloadUtils.isSecondaryDisabled()) {
                    isSecondaryNotifyId = true;
                }

                // isNotifiable passes when either slot is free, so this narrows to the matching
                // slot. Example: foregroundId 0 and secondaryForegroundId 12 with a type 1 id
                // passes isNotifiable but fails here, so only manager.notify posts it.
                if ((!isSecondaryNotifyId && foregroundId == 0) || (isSecondaryNotifyId && secondaryForegroundId == 0)) {
                    downloadApi = DownloadDispatcher.getInstance().getServiceHandler(id);
                    // The slot is not claimed while the service is not downloading or is already
                    // foreground; only a debug line is logged.
                    if (!downloadApi.isDownloading() || downloadApi.isServiceForeground()) {
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{27098,190,181,148,181,174,179,188,163,224,250,185,187,180,137,174,187,168,174,156,181,168,191,189,168,181,175,180,190,250,231,250,174,168,175,191,246,250,184,175,174,250,170,168,181,162,163,250,185,187,180,250,180,181,174,250,169,174,187,168,174,156,181,168,191,189,168,181,175,180,190,246,250,179,169,147,180,190,191,170,191,180,190,191,180,174,138,168,181,185,191,169,169,250,231,250}) + isSecondaryNotifyId);
                    } else {
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{4533,209,218,251,218,193,220,211,204,153,149,198,193,212,199,193,243,218,199,208,210,199,218,192,219,209,153,149,136,136,136,136,136,136,136,136,149,220,209,149,136,149}) + id + decrypt_string.decrypt(new int[]{40489,5,9,64,90,96,71,77,76,89,76,71,77,76,71,93,121,91,70,74,76,90,90,9,20,9}) + isSecondaryNotifyId);
                        // The slot is recorded before the handoff, so later calls see this id as
                        // the holder even if showNotification throws.
                        if (isSecondaryNotifyId) {
                            secondaryForegroundId = id;
                        } else {
                            foregroundId = id;
                        }
                        downloadApi.showNotification(id, notification);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if ((id == foregroundId || id == secondaryForegroundId) && ongoingOnly
                && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            cancelNotification(manager, id);
        }
        try {
            now = System.currentTimeMillis();
            // lastNotifyTime only moves forward, keeping any future time set by
            // throttleNotification.
            if (lastNotifyTime < now) {
                lastNotifyTime = now;
            }
            // Runs on every path, including after a slot handoff or a cancel above; failures are
            // ignored.
            manager.notify(id, notification);
        } catch (Throwable ignored) {
        }
    }

    /**
     * For a slot holder this frees the slot, updates the service through showNotifications,
     * cancels the id and promotes a replacement; any other id is only cancelled.
     */
    private void cancelNotification(NotificationManager manager, int id) {
        if (foregroundId == id || secondaryForegroundId == id) {
            final boolean isSecondaryNotifyId;
            if (foregroundId == id) {
                isSecondaryNotifyId = false;
                // The slot goes back to 0, free, not -1, so later notifications can claim it
                // again.
                foregroundId = 0;
            } else {
                isSecondaryNotifyId = true;
                secondaryForegroundId = 0;
            }
            try {
                DownloadApi downloadApi = DownloadDispatcher.getInstance().getServiceHandler(id);
                boolean success = downloadApi.isServiceForeground();
                // If the service was not foreground, foregroundEnabled becomes false, which stops
                // all later slot handoffs and the promotion below.
                if (!success) {
                    foregroundEnabled = false;
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{33365,33,39,44,117,33,58,117,38,33,58,37,19,58,39,48,50,39,58,32,59,49,117,34,61,48,59,117,60,38,117,59,58,33,117,19,58,39,48,50,39,58,32,59,49,121,117,60,49,117,104,117}) + id + decrypt_string.decrypt(new int[]{38820,136,132,205,215,237,202,192,193,212,193,202,192,193,202,208,244,214,203,199,193,215,215,132,153,132}) + isSecondaryNotifyId);
                }
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{55483,223,212,248,218,213,216,222,215,151,155,134,134,134,134,134,134,134,134,134,134,134,155,200,207,212,203,253,212,201,222,220,201,212,206,213,223,155,210,223,155,134,155}) + id + decrypt_string.decrypt(new int[]{38820,136,132,205,215,237,202,192,193,212,193,202,192,193,202,208,244,214,203,199,193,215,215,132,153,132}) + isSecondaryNotifyId);
                downloadApi.showNotifications(false, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                manager.cancel(id);
            } catch (Throwable ignored) {
            }
            // No replacement is chosen once slot handoff has been turned off.
            if (!foregroundEnabled) {
                return;
            }
            try {
                // Pick another cached notification of the same kind to take over the foreground slot.
                DownloadNotification _downloadNotification = null;
                SparseArray<DownloadNotification> downloadNotificationArray = DownloadNotificationManager.getInstance().getCachedNotifications();
                if (downloadNotificationArray != null) {
                    // SparseArray keeps keys in ascending order, so scanning from the end makes
                    // the matching entry with the largest key win.
                    for (int i = downloadNotificationArray.size() - 1; i >= 0; i--) {
                        DownloadNotification downloadNotification = downloadNotificationArray.valueAt(i);
                        if (downloadNotification != null) {
                            int DownloadNotificationId = downloadNotification.getId();
                            // A candidate must differ from the cancelled id and from both current
                            // slot holders, and must report itself active.
                            if (DownloadNotificationId != id && DownloadNotificationId != foregroundId && DownloadNotificationId != secondaryForegroundId && downloadNotification.isActive()) {
                                int status = DownloadDispatcher.getInstance().getServiceType(downloadNotification.getId());
                                // The candidate's service kind must match the freed slot, so a
                                // primary slot is refilled only by a primary candidate.
                                if ((status == 1
                                        && !DownloadUtils.isSecondaryDisabled()) == isSecondaryNotifyId) {
                                    _downloadNotification = downloadNotification;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (_downloadNotification != null) {
                    int nextDownloadNotificationId = _downloadNotification.getId();
                    try {
                        // The candidate's current notification is cancelled before
                        // updateNotification issues it again.
                        manager.cancel(nextDownloadNotificationId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // True when Downloader reports status 1 for the candidate; the value is passed
                    // to updateNotification.
                    boolean isRemovedTask = Downloader.getInstance(this).getStatus(nextDownloadNotificationId) == 1;
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{7648,132,143,163,129,142,131,133,140,204,192,149,144,132,129,148,133,174,143,148,137,134,137,131,129,148,137,143,142,192,137,132,192,221,192}) + nextDownloadNotificationId);
                    _downloadNotification.updateNotification(null, isRemovedTask);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            try {
                // An id that holds no slot only has its notification cancelled, with failures
                // ignored.
                manager.cancel(id);
            } catch (Throwable ignored) {
            }
        }
    }
}
