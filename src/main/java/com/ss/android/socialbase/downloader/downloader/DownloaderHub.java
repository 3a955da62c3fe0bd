/*
 * Acts as one static registry for the downloader. It holds the application context, swappable
 * collaborators such as task storage, key hashing, chunk strategy, speed table and HTTP services,
 * and several executor pools. Each of these is either supplied through a DownloaderBuilder or
 * created lazily with a default under the class lock. initialize applies a builder once, fills any
 * missing collaborators, registers a broadcast receiver and then starts DownloadUtils
 * initialization. Connections are opened through fallback loops that try service slot 1 and slot 0
 * in an order picked by a mode number, optionally timing each try for DownloadMonitor. Listener
 * lists are guarded by synchronizing on the list objects themselves.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.bytedance.sdk.component.pool.executor.TrackedScheduledExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCacheSyncListener;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.JsonConfigProvider;
import com.ss.android.socialbase.downloader.depend.TaskStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DefaultConnectionChecker;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadResultHandler;
import com.ss.android.socialbase.downloader.impls.DefaultSpeedTable;
import com.ss.android.socialbase.downloader.impls.DownloadInfoManager;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadManagers;
import com.ss.android.socialbase.downloader.impls.DownloadServiceLauncher;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.DownloadTaskScheduler;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.OkHttpHeadRequester;
import com.ss.android.socialbase.downloader.impls.TaskKeyHasher;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.monitor.TrafficMonitor;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.NamedThreadFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

/**
 * Holds only static members. The private constructor below means no instance is ever made, so all
 * state lives in the static fields and is shared by every caller in the process.
 */
public class DownloaderHub {

    private DownloaderHub() {
    }

    /**
     * Supplies collaborators from outside this class. The shown code calls only getTaskStorage,
     * during initialize and from getConfigDatabase, and uses the result to fill configDatabase.
     */
    public interface ServiceProvider {

        DownloadServiceDelegate getTaskStorage();

        DownloadBinder getThreadHelper(Callback callback);

        DownloadApi getNetworkProvider();

        interface Callback {

            void onReady();

        }
    }


    /**
     * Collaborators and pools are volatile so that double-checked lazy creation in the getters
     * publishes fully built objects to other threads. A value from a builder replaces the default
     * only when it is non-null.
     */
    private static volatile SpeedTable downloadCache;
    private static volatile DownloadServiceDelegate configDatabase;
    private static volatile DownloadServiceDelegate taskStorage;
    private static volatile DownloadBinderProvider notificationProvider;
    private static volatile ExecutorService okHttpDispatcherExecutor;
    private static volatile ExecutorService defaultThreadPool;
    private static volatile ExecutorService dbThreadPool;
    private static volatile ExecutorService cpuThreadPool;
    private static volatile ExecutorService chunkThreadPool;
    private static volatile ExecutorService mixFrequentExecutor;
    private static volatile ExecutorService mixApkExecutor;
    private static volatile ExecutorService downloadExecutor;
    private static volatile KeyHashProvider downloadSettings;
    private static volatile DownloadTaskManager fileManager;
    private static volatile ChunkStrategy connectionChecker;
    private static volatile ChunkAdjustCalculator downloadResultHandler;
    private static volatile TTNetHandler ttNetHandler;
    private static volatile DownloadSettingProvider networkMonitor;
    private static volatile DownloadReceiver downloadReceiver;
    private static volatile IDownloadHttpService httpService;
    private static volatile IDownloadHttpService headHttpService;
    private static volatile HttpHeadService primaryNetworkService;
    private static volatile HttpHeadService defaultNetworkService;
    private static volatile Context appContext;
    private static volatile WifiReserveHelper downloadCallbackHandler;
    private static volatile TrafficMonitor trafficMonitor;
    private static volatile JsonConfigProvider jsonConfig;
    private static volatile DnsResolver dnsResolver;
    private static volatile DnsResolver downloadDns;
    /**
     * Built once by getOkHttpClient from createOkHttpBuilder. Later changes to
     * okHttpDispatcherExecutor do not reach this cached client.
     */
    private static volatile OkHttpClient okHttpClient = null;
    private static volatile ScheduledExecutorService scheduledExecutor;
    private static volatile MonitorConfig monitorConfig;
    private static volatile ServiceProvider serviceProvider;
    private static ServiceHelper serviceHelper;
    private static MonitorListener monitorListener;
    /**
     * Mirrors whether httpService is non-null. It is recomputed on every setHttpService call and
     * read through the synchronized isHttpServiceReady.
     */
    private static boolean httpServiceReady;

    /**
     * Turned on by a builder or by startDownloadService, and never turned off by applyConfig.
     * startDownloadService uses it as a run-once guard and resets it only when starting the
     * service throws.
     */
    private static volatile boolean downloadInMultiProcess = false;
    /**
     * The list object doubles as its own lock for add and get. Duplicates are allowed here, unlike
     * in statusCallbacks.
     */
    private static volatile List<DownloadStatusListener> downloadStatusListeners = new ArrayList<>();

    /**
     * Filled from a builder only while it is still empty, so the first builder that carries
     * handlers decides the set.
     */
    private static final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    /**
     * Keeps registerNetworkReceiver from registering the same receiver twice. unregisterReceiver
     * clears it so a later registration can happen again.
     */
    private static boolean receiverRegistered = false;
    /**
     * Thread count for the default pool and the upper bound for maxDownloadPoolSize. On an 8-core
     * device this is 8 + 1 = 9.
     */
    private static final int defaultPoolSize = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Larger pool for chunk work. On an 8-core device this is 8 * 2 + 1 = 17 threads.
     */
    private static final int chunkPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    /**
     * The download (CPU) pool and the DB pool both reuse the default size, which is 9 on an 8-core
     * device.
     */
    private static final int downloadPoolSize = defaultPoolSize;
    private static final int dbPoolSize = downloadPoolSize;
    /**
     * Buffer size in bytes, 8192 by default. A builder value replaces it only when above 1024:
     * 4096 is taken, while 1024 or 512 leave 8192 in place.
     */
    private static int writeBufferSize = 8192;
    private static final List<DownloadCacheSyncListener> statusCallbacks = new ArrayList<>();
    private static final List<TaskStatusListener> taskStatusListeners = new ArrayList<>();
    /**
     * Unlike most settings, this is overwritten on every applyConfig with whatever the builder
     * reports, including false.
     */
    private static boolean needAutoRefreshUnSuccessTask = true;
    /**
     * Supplies the default for the setting read in checkMultiProcessSwitch: 1 when true, 0 when
     * false.
     */
    private static boolean multiProcessFlag = false;

    /**
     * Clamped in initialize to the range 1..defaultPoolSize. For example, 20 or 0 on an 8-core
     * device both become 9, while 4 stays 4.
     */
    private static int maxDownloadPoolSize;
    private static int downloadExpSwitch;

    /**
     * Set as the last step of initialize, after defaults and DownloadUtils setup have been
     * started, so isInitialized turns true only after a full first pass.
     */
    private static volatile boolean initialized = false;


    /**
     * Runs once per process: later calls only log an error and return. The whole body holds the
     * class lock, the same lock the lazy getters use, so default creation here cannot interleave
     * with a getter creating a second instance.
     */
    static void initialize(DownloaderBuilder builder) {
        synchronized (DownloaderHub.class) {
            if (initialized) {
                DownloadLogger.logError(
                        decrypt_string.decrypt(new int[]{2523, 159, 180, 172, 181, 183, 180, 186, 191, 152, 180,
                                182, 171, 180, 181, 190, 181, 175, 150, 186, 181, 186, 188, 190, 169}),
                        decrypt_string.decrypt(new int[]{22419, 240, 252, 254, 227, 252, 253, 246, 253, 231, 179,
                                251, 242, 224, 179, 250, 253, 250, 231}));
                return;
            }
            // Captures the multi-process flag before the builder can turn it on. The branch below
            // can then tell whether this very builder requested multi-process mode.
            boolean isMultiProcessRequested = downloadInMultiProcess;
            applyConfig(builder);
            // Fills every collaborator the builder left unset with its default. The getters would
            // do the same lazily, but doing it here means they are ready before DownloadUtils
            // initialization starts.
            if (notificationProvider == null)
                notificationProvider = new DownloadInfoManager();
            if (taskStorage == null)
                taskStorage = new DownloadServiceLauncher();
            // configDatabase is filled here only when a ServiceProvider was set beforehand;
            // otherwise it stays null until getConfigDatabase asks the provider.
            if (configDatabase == null && serviceProvider != null) {
                configDatabase = serviceProvider.getTaskStorage();
            }
            if (downloadSettings == null)
                downloadSettings = new TaskKeyHasher();
            if (fileManager == null)
                fileManager = new DownloadTaskScheduler();
            if (connectionChecker == null)
                connectionChecker = new DefaultConnectionChecker();
            if (downloadResultHandler == null)
                downloadResultHandler = new DefaultDownloadResultHandler();
            if (downloadCache == null)
                downloadCache = new DefaultSpeedTable();

            // Clamps the pool size. Both a non-positive value and a value above the default size
            // fall back to the default size.
            if (maxDownloadPoolSize <= 0 || maxDownloadPoolSize > defaultPoolSize) {
                maxDownloadPoolSize = defaultPoolSize;
            }
            // Registration needs appContext, which applyConfig has just set from the builder. If
            // the context is missing, the failure is printed inside registerNetworkReceiver and
            // receiverRegistered stays false.
            registerNetworkReceiver();

            // Three paths. If this builder newly turned on multi-process mode and this is not the
            // main process, the service is started through DownloadManagers instead of local
            // setup. Otherwise, when DownloadUtils.isInitRequired() is true,
            // DownloadUtils.initialize runs on the download executor. Else it runs inline on the
            // calling thread.
            if (downloadInMultiProcess && !isMultiProcessRequested && !DownloadUtils.isMainProcess()) {
                DownloadManagers.getInstance(true).startService();
            } else if (DownloadUtils.isInitRequired()) {
                ExecutorService executor = getDownloadExecutor();
                if (executor != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the context when the task runs, not when it is queued. A null
                            // context skips initialization instead of failing the pool thread.
                            Context context = getAppContext();
                            if (context != null) {
                                DownloadUtils.initialize(context);
                            }
                        }
                    });
                }
            } else {
                Context context = getAppContext();
                if (context != null) {
                    DownloadUtils.initialize(context);
                }
            }
            // Fills the default host tag before the initialized flag is published.
            initDefaultConfig();
            initialized = true;
        }
    }


    /**
     * Lets a builder be applied after startup under the class lock. It skips the default filling,
     * receiver registration and DownloadUtils setup that initialize performs.
     */
    synchronized static void applyBuilderSync(DownloaderBuilder builder) {
        applyConfig(builder);
    }

    /**
     * Each setting is copied only when the builder supplies a non-null or non-zero value, so
     * applying a partial builder keeps earlier values. The exceptions are
     * needAutoRefreshUnSuccessTask, which is always overwritten, and the complete handlers, which
     * are added only while the hub list is empty.
     */
    private static void applyConfig(DownloaderBuilder builder) {
        if (builder != null) {

            // setAppContext keeps only the first context it sees, so a later builder's context is
            // ignored.
            if (builder.getContext() != null) {
                setAppContext(builder.getContext());
            }
            if (builder.getDownloadCache() != null) {
                setNotificationProvider(builder.getDownloadCache());
            }
            if (builder.getIdGenerator() != null) {
                setDownloadSettings(builder.getIdGenerator());
            }
            if (builder.getChunkCntCalculator() != null) {
                setConnectionChecker(builder.getChunkCntCalculator());
            }
            if (builder.getNotificationClickCallback() != null) {
                setNetworkMonitor(builder.getNotificationClickCallback());
            }
            // Zero means unset and is skipped here. A negative value passes this check but is
            // dropped by setMaxDownloadPoolSize.
            if (builder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(builder.getMaxDownloadPoolSize());
            }
            // The TTNet block further down runs after this step. When a TTNet handler is supplied,
            // it replaces both the service set here and the head service set just below.
            if (builder.getHttpService() != null) {
                setHttpService(builder.getHttpService());
            }

            if (builder.getHeadHttpService() != null) {
                setPrimaryNetworkService(builder.getHeadHttpService());
            }
            if (builder.getDownloadLaunchHandler() != null) {
                setDownloadCallbackHandler(builder.getDownloadLaunchHandler());
            }
            // The builder's CPU executor becomes the default pool, and its IO executor becomes the
            // download executor. The mix default executor fills the CPU pool slot that
            // getChunkExecutor and getMixApkExecutor fall back to.
            if (builder.getCPUThreadExecutor() != null) {
                setDefaultThreadPool(builder.getCPUThreadExecutor());
            }
            if (builder.getIOThreadExecutor() != null) {
                setDownloadExecutor(builder.getIOThreadExecutor());
            }
            if (builder.getMixDefaultDownloadExecutor() != null) {
                setCpuThreadPool(builder.getMixDefaultDownloadExecutor());
            }
            if (builder.getMixFrequentDownloadExecutor() != null) {
                DownloaderHub.setMixFrequentExecutor(builder.getMixFrequentDownloadExecutor());
            }
            if (builder.getMixApkDownloadExecutor() != null) {
                setMixApkExecutor(builder.getMixApkDownloadExecutor());
            }
            if (builder.getDBThreadExecutor() != null) {
                DownloaderHub.setDbThreadPool(builder.getDBThreadExecutor());
            }
            if (builder.getChunkThreadExecutor() != null) {
                setChunkThreadPool(builder.getChunkThreadExecutor());
            }
            if (builder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpDispatcherExecutor(builder.getOkHttpDispatcherExecutor());
            }

            // addDownloadCompleteHandlers ignores the list if handlers are already registered, so
            // a second builder cannot add more.
            if (!builder.getDownloadCompleteHandlers().isEmpty()) {
                addDownloadCompleteHandlers(builder.getDownloadCompleteHandlers());
            }
            if (builder.getMonitorConfig() != null) {
                monitorConfig = builder.getMonitorConfig();
            }

            // Values of 1024 or less are treated as unset and the current size is kept.
            if (builder.getWriteBufferSize() > 1024) {
                writeBufferSize = builder.getWriteBufferSize();
            }

            if (builder.getChunkAdjustCalculator() != null) {
                setDownloadResultHandler(builder.getChunkAdjustCalculator());
            }

            // Only switches multi-process mode on; a builder reporting false leaves an earlier
            // true in place.
            if (builder.isDownloadInMultiProcess()) {
                downloadInMultiProcess = true;
            }
            if (builder.getDownloadExpSwitch() != 0) {
                downloadExpSwitch = builder.getDownloadExpSwitch();
            }
            if (builder.getDownloadSetting() != null) {
                setJsonConfig(builder.getDownloadSetting());
            }

            if (builder.getDownloadDns() != null) {
                downloadDns = builder.getDownloadDns();
            }
            // A supplied TTNet handler decides both service slots. When enabled, its primary and
            // fallback services fill slot 1 and the head slot. When disabled, the slots get the
            // lazily created defaults, so slot 1 and slot 0 lookups then return the same objects
            // and the builder's own services are replaced.
            if (builder.getTTNetHandler() != null) {
                ttNetHandler = builder.getTTNetHandler();
                if (ttNetHandler.isTTNetEnabled()) {
                    setHttpService(ttNetHandler.getPrimaryService());
                    setPrimaryNetworkService(ttNetHandler.getFallbackService());
                } else {
                    setHttpService(getHeadHttpService());
                    setPrimaryNetworkService(getDefaultNetworkService());
                }
            }

            // Unconditional, so every applied builder resets this flag to its own value.
            setAutoRefreshUnSuccessTask(builder.needAutoRefreshUnSuccessTask());
            if (builder.getDownloadMonitorListener() != null) {
                setTrafficMonitor(builder.getDownloadMonitorListener());
            }
        }
    }


    /**
     * Reuses one receiver object across register and unregister cycles. The flag makes repeated
     * calls cheap no-ops once registration has succeeded.
     */
    private static void registerNetworkReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }
        if (receiverRegistered) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();

            String action = decrypt_string.decrypt(new int[]{3133, 92, 83, 89, 79, 82, 84, 89, 19, 83, 88, 73, 19,
                    94, 82, 83, 83, 19, 126, 114, 115, 115, 120, 126, 105, 116, 107, 116, 105, 100, 98, 126, 117, 124,
                    115, 122, 120});
            // A single action is registered. Any failure, including a null appContext, is printed
            // and leaves receiverRegistered false.
            filter.addAction(action);
            appContext.registerReceiver(downloadReceiver, filter);
            receiverRegistered = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Unregisters only when registration succeeded and both objects still exist. Clearing the flag
     * lets registerNetworkReceiver register the same receiver again.
     */
    synchronized static void unregisterReceiver() {
        try {
            if (receiverRegistered && downloadReceiver != null && appContext != null) {
                appContext.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The flag is set before the service is started, so concurrent or repeated calls return at
     * once. If starting throws, the flag is reset so a later call can try again.
     */
    public static void startDownloadService() {
        synchronized (DownloaderHub.class) {
            if (downloadInMultiProcess) {
                return;
            }

            downloadInMultiProcess = true;
            try {
                Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{960, 163, 175, 173, 238, 179, 179, 238, 161,
                        174, 164, 178, 175, 169, 164, 238, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178, 238, 161,
                        163, 180, 169, 175, 174, 238, 141, 149, 140, 148, 137, 159, 144, 146, 143, 131, 133, 147, 147,
                        159, 142, 143, 148, 137, 134, 153}));
                getAppContext().startService(intent);

                // Outside the main process, the service is also started through DownloadManagers
                // in addition to the intent.
                if (!DownloadUtils.isMainProcess()) {
                    DownloadManagers.getInstance(true).startService();
                }
            } catch (Throwable t) {
                downloadInMultiProcess = false;
                t.printStackTrace();
            }
        }
    }


    /**
     * Synchronized read of the volatile flag that startDownloadService and applyConfig set.
     */
    public static synchronized boolean isMultiProcessDownload() {
        return downloadInMultiProcess;
    }

    public static IDownloadHttpService getHttpService() {
        return httpService;
    }


    /**
     * Null listeners are ignored; the same listener can be added more than once.
     */
    public static void addDownloadStatusListener(DownloadStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (downloadStatusListeners) {
            downloadStatusListeners.add(listener);
        }
    }

    /**
     * Returns the live list, not a copy. A caller that iterates it while others add should
     * synchronize on the returned list.
     */
    public static List<DownloadStatusListener> getDownloadStatusListeners() {
        synchronized (downloadStatusListeners) {
            return downloadStatusListeners;
        }
    }


    /**
     * The contains check makes the list behave like a set: nulls and repeats are ignored.
     */
    public static void addStatusCallback(final DownloadCacheSyncListener callback) {
        synchronized (statusCallbacks) {
            if (callback != null && !statusCallbacks.contains(callback)) {
                statusCallbacks.add(callback);
            }
        }
    }


    /**
     * Removes only a registered, non-null callback; anything else is a no-op.
     */
    public static void removeStatusCallback(final DownloadCacheSyncListener callback) {
        synchronized (statusCallbacks) {
            if (callback != null && statusCallbacks.contains(callback)) {
                statusCallbacks.remove(callback);
            }
        }
    }


    /**
     * Callbacks run on the caller's thread while the list lock is held, so a slow callback delays
     * add and remove calls. A state other than CONNECTED or DISCONNECTED notifies nobody.
     */
    public static void notifyStatusCallbacks(DownloadConstants state) {
        synchronized (statusCallbacks) {
            for (DownloadCacheSyncListener callback : statusCallbacks) {
                if (callback != null) {
                    if (state == DownloadConstants.CONNECTED) {
                        callback.onConnected();
                    } else if (state == DownloadConstants.DISCONNECTED) {
                        callback.onDisconnected();
                    }
                }
            }
            // Callbacks are dropped once the service goes away.
            if (state == DownloadConstants.DISCONNECTED) {
                statusCallbacks.clear();
            }
        }
    }


    /**
     * Calls onTaskStatusChanged on each non-null listener, in order, while holding the list lock.
     */
    public static void notifyTaskListeners(DownloadTask downloadTask, int status) {
        synchronized (taskStatusListeners) {
            for (TaskStatusListener listener : taskStatusListeners) {
                if (listener != null) {
                    listener.onTaskStatusChanged(downloadTask, status);
                }
            }
        }
    }


    /**
     * Same walk as notifyTaskListeners, but calls onTaskChanged on each listener.
     */
    public static void notifyTaskChanged(DownloadTask downloadTask, int status) {
        synchronized (taskStatusListeners) {
            for (TaskStatusListener listener : taskStatusListeners) {
                if (listener != null) {
                    listener.onTaskChanged(downloadTask, status);
                }
            }
        }
    }


    public static HttpHeadService getPrimaryNetworkService() {
        return primaryNetworkService;
    }

    public static TrafficMonitor getTrafficMonitor() {
        return trafficMonitor;
    }


    /**
     * Mode 0 with no extra header and no monitoring, so slot 1 is tried and then slot 0, unless
     * allowDefaultService is false, which limits the try to slot 1.
     */
    public static DownloadHttpConnection openConnection(boolean allowDefaultService, int maxBytes, String url,
            List<KeyValuePair> headers) throws Exception {
        return openConnectionWithFallback(allowDefaultService, maxBytes, url, null, headers, 0, false, null);
    }

    /**
     * Tries the http services in the order given by the service mode and returns the first connection.
     */
    public static DownloadHttpConnection openConnectionWithFallback(boolean allowDefaultService, int maxBytes,
            String url, String headerValue, List<KeyValuePair> headers, int serviceMode, boolean needMonitor,
            DownloadInfo downloadInfo) throws Exception {
        // The extra header and allowDefaultService both override the caller's serviceMode. The
        // header takes priority: with a header present, allowDefaultService is not consulted.
        List<KeyValuePair> headerList;
        // A non-empty headerValue is appended as a header pair, to the caller's own list when one
        // is given or to a new list when it is null. The mode is then forced to 1, so only slot 0
        // is tried.
        if (!TextUtils.isEmpty(headerValue)) {
            if (headers == null) {
                headerList = new ArrayList<>();
            } else {
                headerList = headers;
            }
            headerList.add(new KeyValuePair(decrypt_string.decrypt(new int[]{7951, 124, 124, 80, 107, 80, 125, 106,
                    126, 122, 106, 124, 123, 80, 103, 96, 124, 123, 80, 102, 127, 80, 62, 62, 59}), headerValue));
            serviceMode = 1;
        } else if (!allowDefaultService) {
            serviceMode = 2;
            headerList = headers;
        } else {
            headerList = headers;
        }
        int[] serviceOrder = getServiceOrder(serviceMode);
        Exception lastException = null;
        // The first non-null connection wins. A thrown exception is remembered and the next slot
        // is tried; a null result also moves on to the next slot.
        for (int serviceType : serviceOrder) {
            try {
                DownloadHttpConnection connection = openConnectionWithService(maxBytes, url, headerValue, headerList,
                        serviceType, needMonitor, downloadInfo);
                if (connection != null) {
                    return connection;
                }
            } catch (Exception e) {
                lastException = e;
                // Fallback is skipped when downloadInfo marks an expired redownload, DownloadUtils
                // classifies the failure as an HTTP status error, and the headers carry cache
                // headers. The error is then logged and thrown at once, without trying the
                // remaining slots.
                if (downloadInfo != null && downloadInfo.isExpiredRedownload()
                        && DownloadUtils.isHttpStatusError(lastException)
                        && DownloadUtils.hasCacheHeaders(headerList)) {
                    DownloadLogger.logInfoDefault(decrypt_string.decrypt(new int[]{18940, 152, 159, 157, 159, 148, 198,
                            198, 148, 136, 136, 140, 220, 153, 132, 159, 153, 140, 136, 149, 147, 146, 220, 207, 204,
                            200, 208, 220, 136, 148, 142, 147, 139, 220, 153, 132, 159, 153, 140, 149, 136, 147, 146,
                            208, 220, 146, 147, 136, 220, 142, 153, 136, 142, 133, 220}) + lastException);
                    throw lastException;
                }
            }
        }
        // After every slot fails, the exception from the last one that threw is rethrown. If each
        // slot only returned null, the result is null.
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Slot 1 maps to httpService. Any other number maps to the lazily created head HTTP service,
     * so a null service can only occur for slot 1.
     */
    private static DownloadHttpConnection openConnectionWithService(int maxBytes, String url, String headerValue,
            List<KeyValuePair> headers, int serviceType, boolean needMonitor, DownloadInfo downloadInfo)
            throws BaseException, IOException {
        IDownloadHttpService service;
        if (serviceType == 1) {
            service = getHttpService();
        } else {
            service = getHeadHttpService();
        }
        if (service == null) {
            // A missing service is reported as BaseException code 1022 wrapping an IOException
            // whose message ends with the slot number. The fallback loop then catches it and moves
            // on.
            throw new BaseException(1022,
                    new IOException(decrypt_string.decrypt(new int[]{9916, 212, 200, 200, 204, 239, 217, 206, 202,
                            213, 223, 217, 156, 210, 211, 200, 156, 217, 196, 213, 207, 200, 144, 156, 210, 217, 200,
                            240, 213, 222, 156, 129, 156}) + serviceType));
        }
        long startTime = 0L;
        DownloadHttpConnection connection;
        try {
            // Timing starts only when monitoring is on. Both failures and successes are reported
            // with the elapsed milliseconds, and the original throwable is rethrown after the
            // report.
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            connection = service.downloadWithConnection(maxBytes, url, headers);
        } catch (Throwable t) {
            if (needMonitor) {
                // On failure no connection exists, so null is reported. The throwable is passed
                // along only when it is an IOException.
                DownloadMonitor.reportNetworkError(null, url, headerValue, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{9562, 61, 63, 46}), serviceType,
                        t instanceof IOException ? (IOException) t : null, downloadInfo);
            }
            throw t;
        }
        if (needMonitor) {
            DownloadMonitor.reportNetworkError(connection, url, headerValue, System.currentTimeMillis() - startTime,
                    decrypt_string.decrypt(new int[]{14415, 40, 42, 59}), serviceType, null, downloadInfo);
        }
        return connection;
    }

    /**
     * Mode 0 without monitoring: tries slot 1 and then slot 0.
     */
    public static HttpResponse openHeadConnection(String url, List<KeyValuePair> headers) throws Exception {
        return openHeadConnectionWithFallback(url, headers, 0, false, null);
    }

    /**
     * Same fallback rules as openConnectionWithFallback, but with no header injection, no mode
     * override and no early abort, so every slot in the order is tried until one returns a
     * response.
     */
    public static HttpResponse openHeadConnectionWithFallback(String url, List<KeyValuePair> headers,
            int serviceMode, boolean needMonitor, DownloadInfo downloadInfo) throws Exception {
        int[] serviceOrder = getServiceOrder(serviceMode);
        Exception lastException = null;
        for (int serviceType : serviceOrder) {
            try {
                HttpResponse response = openHeadConnectionWithService(url, headers, serviceType, needMonitor,
                        downloadInfo);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                lastException = e;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Slot 1 maps to primaryNetworkService, which stays null unless a builder, the TTNet block or
     * setPrimaryNetworkService filled it. Any other slot uses the lazily created default head
     * requester.
     */
    private static HttpResponse openHeadConnectionWithService(String url, List<KeyValuePair> headers,
            int serviceType, boolean needMonitor, DownloadInfo downloadInfo) throws BaseException, IOException {
        HttpHeadService headService;
        if (serviceType == 1) {
            headService = getPrimaryNetworkService();
        } else {
            headService = getDefaultNetworkService();
        }
        if (headService == null) {
            throw new BaseException(1022,
                    new IOException(decrypt_string.decrypt(new int[]{14151, 47, 51, 51, 55, 20, 34, 53, 49, 46, 36,
                            34, 103, 41, 40, 51, 103, 34, 63, 46, 52, 51, 107, 103, 41, 34, 51, 11, 46, 37, 103, 122,
                            103}) + serviceType));
        }
        long startTime = 0L;
        HttpResponse response;
        try {
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            // Timing and reporting mirror openConnectionWithService. The report passes null
            // instead of a header value because HEAD requests carry no extra header.
            response = headService.executeHeadRequest(url, headers);
        } catch (Throwable t) {
            if (needMonitor) {
                DownloadMonitor.reportNetworkError(null, url, null, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{12708, 204, 193, 197, 192}), serviceType,
                        t instanceof IOException ? (IOException) t : null, downloadInfo);
            }
            throw t;
        }
        if (needMonitor) {
            DownloadMonitor.reportNetworkError(response, url, null, System.currentTimeMillis() - startTime,
                    decrypt_string.decrypt(new int[]{11201, 169, 164, 160, 165}), serviceType, null, downloadInfo);
        }
        return response;
    }

    /**
     * Order in which the services are tried: 1 is the configured service, 0 the built-in one.
     */
    private static int[] getServiceOrder(int serviceMode) {
        // Worked mapping: mode 1 gives {0}, mode 2 gives {1}, mode 3 gives {0, 1}, and any other
        // value, including 0 or a negative, gives {1, 0}.
        if (serviceMode != 1) {
            if (serviceMode != 2) {
                if (serviceMode != 3) {
                    return new int[]{1, 0};
                }
                return new int[]{0, 1};
            }
            return new int[]{1};
        }
        return new int[]{0};
    }

    /**
     * Double-checked lazy creation. The volatile field ensures other threads see a fully built
     * default service, and the class lock makes only one instance.
     */
    public static IDownloadHttpService getHeadHttpService() {
        if (headHttpService == null) {
            synchronized (DownloaderHub.class) {
                if (headHttpService == null) {
                    headHttpService = new OkHttpDownloadService();
                }
            }
        }
        return headHttpService;
    }


    /**
     * Same double-checked pattern as getHeadHttpService, here for the default HEAD requester used
     * by slot 0.
     */
    public static HttpHeadService getDefaultNetworkService() {
        if (defaultNetworkService == null) {
            synchronized (DownloaderHub.class) {
                if (defaultNetworkService == null) {
                    defaultNetworkService = new OkHttpHeadRequester();
                }
            }
        }
        return defaultNetworkService;
    }


    /**
     * A null argument is ignored and keeps the current handler. When the notification provider is
     * still the default DownloadInfoManager, scheduleRestore is called on it each time a handler
     * is set.
     */
    public static synchronized void setDownloadCallbackHandler(WifiReserveHelper downloadCallbackHandler) {
        if (downloadCallbackHandler != null) {
            DownloaderHub.downloadCallbackHandler = downloadCallbackHandler;
            if (notificationProvider instanceof DownloadInfoManager) {
                ((DownloadInfoManager) notificationProvider).scheduleRestore();
            }
        }
    }


    /**
     * These pool setters ignore null, so a builder without a given executor keeps the lazy
     * default. A replaced pool is not shut down by these setters.
     */
    private static void setDefaultThreadPool(ExecutorService defaultThreadPool) {
        if (defaultThreadPool != null) {
            DownloaderHub.defaultThreadPool = defaultThreadPool;
        }
    }

    private static void setDownloadExecutor(ExecutorService downloadExecutor) {
        if (downloadExecutor != null) {
            DownloaderHub.downloadExecutor = downloadExecutor;
        }
    }

    private static void setCpuThreadPool(ExecutorService cpuThreadPool) {
        if (cpuThreadPool != null) {
            DownloaderHub.cpuThreadPool = cpuThreadPool;
        }
    }


    private static void setMixFrequentExecutor(ExecutorService mixFrequentExecutor) {
        if (mixFrequentExecutor != null) {
            DownloaderHub.mixFrequentExecutor = mixFrequentExecutor;
        }
    }

    private static void setMixApkExecutor(ExecutorService mixApkExecutor) {
        if (mixApkExecutor != null) {
            DownloaderHub.mixApkExecutor = mixApkExecutor;
        }
    }


    private static void setDbThreadPool(ExecutorService dbThreadPool) {
        if (dbThreadPool != null) {
            DownloaderHub.dbThreadPool = dbThreadPool;
        }
    }


    /**
     * getChunkThreadPool is the only reader of this field. getChunkExecutor draws from
     * mixFrequentExecutor or the CPU pool instead.
     */
    public static void setChunkThreadPool(ExecutorService chunkThreadPool) {
        if (chunkThreadPool != null) {
            DownloaderHub.chunkThreadPool = chunkThreadPool;
        }
    }


    /**
     * Only OkHttp builders created afterwards pick this up. The client cached by getOkHttpClient
     * keeps whichever dispatcher existed when it was first built.
     */
    public static void setOkHttpDispatcherExecutor(ExecutorService okHttpDispatcherExecutor) {
        if (okHttpDispatcherExecutor != null) {
            DownloaderHub.okHttpDispatcherExecutor = okHttpDispatcherExecutor;
        }
    }


    /**
     * The emptiness check happens before the lock is taken. Handlers are added only if none are
     * registered yet.
     */
    private static void addDownloadCompleteHandlers(List<DownloadCompleteHandler> downloadCompleteHandlers) {
        if (DownloaderHub.downloadCompleteHandlers.isEmpty()) {
            synchronized (DownloaderHub.downloadCompleteHandlers) {
                DownloaderHub.downloadCompleteHandlers.addAll(downloadCompleteHandlers);
            }
        }
    }


    public static void setMultiProcessFlag(boolean flag) {
        multiProcessFlag = flag;
    }


    /**
     * Reads an integer setting whose default comes from multiProcessFlag, and returns true when it
     * is positive. For example, with the flag true and the setting absent, 1 gives true; with an
     * explicit 0, the result is false.
     */
    public static boolean checkMultiProcessSwitch() {
        return SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{15171, 48, 52, 42, 55,
                32, 43, 28, 45, 44, 55, 28, 34, 54, 55, 44, 28, 33, 44, 44, 55, 28, 48, 38, 49, 53, 42, 32, 38}),
                multiProcessFlag ? 1 : 0) > 0;
    }


    synchronized public static MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }


    /**
     * Queues on the default pool and never runs inline, since force is false.
     */
    public static void execute(Runnable runnable) {
        executeOnBackground(runnable, false);
    }


    /**
     * Queues on the download executor, which is the builder's IO executor or, failing that, the
     * default pool.
     */
    public static void executeOnIO(Runnable runnable) {
        executeOnDefaultPool(runnable, false);
    }


    /**
     * A null runnable is ignored. With force set, the task runs inline only when
     * DownloadUtils.isInitRequired() is false; in every other case it is queued on the default
     * pool.
     */
    public static void executeOnBackground(Runnable runnable, boolean force) {
        if (runnable == null) {
            return;
        }
        if (force && !DownloadUtils.isInitRequired()) {
            runnable.run();
        } else {
            ExecutorService executor = getDefaultThreadPool();
            executor.execute(runnable);
        }
    }


    /**
     * Same rule as executeOnBackground, but the queued case uses the download executor.
     */
    public static void executeOnDefaultPool(Runnable runnable, boolean force) {
        if (runnable == null) {
            return;
        }
        if (force && !DownloadUtils.isInitRequired()) {
            runnable.run();
        } else {
            ExecutorService executor = getDownloadExecutor();
            executor.execute(runnable);
        }
    }


    /**
     * Has no force flag: it runs inline whenever DownloadUtils.isInitRequired() is false, and only
     * otherwise queues on the DB pool.
     */
    public static void executeOnDbPool(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!DownloadUtils.isInitRequired()) {
            runnable.run();
        } else {
            ExecutorService executor = getDbThreadPool();
            executor.execute(runnable);
        }
    }


    /**
     * A null runnable returns a null Future instead of scheduling. All delayed tasks share one
     * scheduler thread, so a long task delays those after it.
     */
    public static Future scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (runnable == null) {
            return null;
        }
        ScheduledExecutorService executor = getScheduledExecutor();
        return executor.schedule(runnable, delay, timeUnit);
    }

    /**
     * Core and maximum sizes are equal and the queue is an unbounded LinkedBlockingQueue, so the
     * pool never grows past defaultPoolSize; extra tasks wait in the queue. allowCoreThreadTimeOut
     * lets even core threads exit after 15 idle seconds; any failure there is printed and the pool
     * is still installed.
     */
    public static ExecutorService getDefaultThreadPool() {
        if (defaultThreadPool == null) {
            synchronized (DownloaderHub.class) {
                if (defaultThreadPool == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{30989,
                            73, 98, 122, 99, 97, 98, 108, 105, 89, 101, 127, 104, 108, 105, 93, 98, 98, 97, 32, 110,
                            125, 120, 32, 107, 100, 117, 104, 105}), true);
                    ThreadPoolExecutor executor =
                            new TrackedExecutor(
                                    defaultPoolSize, defaultPoolSize, 15L,
                                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    defaultThreadPool = executor;
                }
            }
        }

        return defaultThreadPool;
    }

    /**
     * Falls back to the default pool, so this never returns null.
     */
    public static ExecutorService getDownloadExecutor() {
        ExecutorService pool = downloadExecutor != null
                ? downloadExecutor : getDefaultThreadPool();
        return pool;
    }

    /**
     * Uses the builder's frequent executor when present, otherwise the shared CPU pool.
     */
    public static ExecutorService getChunkExecutor() {
        ExecutorService pool = mixFrequentExecutor != null
                ? mixFrequentExecutor : getCpuThreadPool();
        return pool;
    }

    /**
     * Uses the builder's APK executor when present, otherwise the same shared CPU pool as
     * getChunkExecutor.
     */
    public static ExecutorService getMixApkExecutor() {
        ExecutorService pool = mixApkExecutor != null
                ? mixApkExecutor : getCpuThreadPool();
        return pool;
    }

    /**
     * Built like the default pool but sized by downloadPoolSize, which equals defaultPoolSize, and
     * named with its own thread factory.
     */
    public static ExecutorService getCpuThreadPool() {
        if (cpuThreadPool == null) {
            synchronized (DownloaderHub.class) {
                if (cpuThreadPool == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{58438,
                            2, 41, 49, 40, 42, 41, 39, 34, 18, 46, 52, 35, 39, 34, 22, 41, 41, 42, 107, 43, 47, 62,
                            107, 32, 47, 62, 35, 34}), true);
                    ThreadPoolExecutor executor =
                            new TrackedExecutor(
                                    downloadPoolSize, downloadPoolSize, 15L,
                                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    cpuThreadPool = executor;
                }
            }
        }

        return cpuThreadPool;
    }

    /**
     * Same construction as the other pools but sized to chunkPoolSize, for example 17 threads on
     * an 8-core device, with idle threads exiting after 15 seconds.
     */
    public static ExecutorService getChunkThreadPool() {
        if (chunkThreadPool == null) {
            synchronized (DownloaderHub.class) {
                if (chunkThreadPool == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{37243,
                            63, 20, 12, 21, 23, 20, 26, 31, 47, 19, 9, 30, 26, 31, 43, 20, 20, 23, 86, 24, 19, 14, 21,
                            16, 86, 29, 18, 3, 30, 31}), true);
                    ThreadPoolExecutor executor =
                            new TrackedExecutor(
                                    chunkPoolSize, chunkPoolSize, 15L,
                                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    chunkThreadPool = executor;
                }
            }
        }

        return chunkThreadPool;
    }


    /**
     * Same construction again, sized by dbPoolSize, which equals the default size.
     */
    public static ExecutorService getDbThreadPool() {
        if (dbThreadPool == null) {
            synchronized (DownloaderHub.class) {
                if (dbThreadPool == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{29235,
                            119, 92, 68, 93, 95, 92, 82, 87, 103, 91, 65, 86, 82, 87, 99, 92, 92, 95, 30, 87, 81, 30,
                            85, 90, 75, 86, 87}), true);
                    ThreadPoolExecutor executor =
                            new TrackedExecutor(
                                    dbPoolSize, dbPoolSize, 15L,
                                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    dbThreadPool = executor;
                }
            }
        }

        return dbThreadPool;
    }


    /**
     * Built once with the settings from createOkHttpBuilder. Callers needing different settings
     * can build their own client from createOkHttpBuilder.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloaderHub.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpBuilder().build();
                }
            }
        }
        return okHttpClient;
    }


    /**
     * A single-thread scheduler created once under the class lock; scheduleDelayed submits to it.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (DownloaderHub.class) {
                if (scheduledExecutor == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{33745,
                            149, 190, 166, 191, 189, 190, 176, 181, 133, 185, 163, 180, 176, 181, 129, 190, 190, 189,
                            252, 130, 178, 185, 180, 181, 164, 189, 180}), true);
                    scheduledExecutor = new TrackedScheduledExecutor(1, threadFactory);
                }
            }
        }
        return scheduledExecutor;
    }


    /**
     * Returns a fresh builder on each call with 30-second connect, read and write timeouts, retry
     * on connection failure, redirects followed and HTTP/1.1 only. A dispatcher backed by the
     * supplied executor is set only when one exists; otherwise the OkHttp default dispatcher is
     * kept.
     */
    public static OkHttpClient.Builder createOkHttpBuilder() {
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        newBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (okHttpDispatcherExecutor != null) {
            newBuilder.dispatcher(new Dispatcher(okHttpDispatcherExecutor));
        }
        return newBuilder;
    }


    /**
     * Only what a builder supplied, and possibly null. Unlike getDnsResolver, it has no default.
     */
    public static DnsResolver getDownloadDns() {
        return downloadDns;
    }


    /**
     * The default resolver passes each lookup straight to OkHttp's Dns.SYSTEM, so it fails with
     * UnknownHostException the same way that does.
     */
    public static DnsResolver getDnsResolver() {
        if (dnsResolver == null) {
            synchronized (DownloaderHub.class) {
                if (dnsResolver == null) {
                    dnsResolver = new DnsResolver() {
                        @Override
                        public List<InetAddress> resolve(String domain) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(domain);
                        }
                    };
                }
            }
        }
        return dnsResolver;
    }

    public static synchronized WifiReserveHelper getDownloadCallbackHandler() {
        return downloadCallbackHandler;
    }


    /**
     * A null argument keeps the previous service. The ready flag is recomputed from the stored
     * field, so it stays true once any service has been set.
     */
    public static void setHttpService(IDownloadHttpService httpService) {
        if (httpService != null) {
            DownloaderHub.httpService = httpService;
        }
        httpServiceReady = DownloaderHub.httpService != null;
    }


    /**
     * A null argument keeps the previous HEAD service for slot 1.
     */
    public static void setPrimaryNetworkService(HttpHeadService primaryNetworkService) {
        if (primaryNetworkService != null) {
            DownloaderHub.primaryNetworkService = primaryNetworkService;
        }
    }

    /**
     * Lazily falls back to DownloadInfoManager, the same default initialize installs.
     * setDownloadCallbackHandler checks for that type before calling scheduleRestore.
     */
    public static DownloadBinderProvider getNotificationProvider() {
        if (notificationProvider == null) {
            synchronized (DownloaderHub.class) {
                if (notificationProvider == null) {
                    notificationProvider = new DownloadInfoManager();
                }
            }
        }
        return notificationProvider;
    }

    private static void setNotificationProvider(DownloadBinderProvider notificationProvider) {
        if (notificationProvider != null) {
            DownloaderHub.notificationProvider = notificationProvider;
        }
    }


    public static DownloadServiceDelegate getTaskStorage() {
        if (taskStorage == null) {
            synchronized (DownloaderHub.class) {
                if (taskStorage == null) {
                    taskStorage = new DownloadServiceLauncher();
                }
            }
        }
        return taskStorage;
    }

    /**
     * The lazy path needs serviceProvider to be set before the first call, because the value comes
     * from serviceProvider.getTaskStorage().
     */
    public static DownloadServiceDelegate getConfigDatabase() {
        if (configDatabase == null) {
            synchronized (DownloaderHub.class) {
                if (configDatabase == null) {
                    configDatabase = serviceProvider.getTaskStorage();
                }
            }
        }
        return configDatabase;
    }

    /**
     * Returns the live list that addDownloadCompleteHandlers fills, not a copy.
     */
    public static List<DownloadCompleteHandler> getCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public static KeyHashProvider getDownloadSettings() {
        if (downloadSettings == null) {
            synchronized (DownloaderHub.class) {
                if (downloadSettings == null) {
                    downloadSettings = new TaskKeyHasher();
                }
            }
        }
        return downloadSettings;
    }

    public static DownloadTaskManager getFileManager() {
        if (fileManager == null) {
            synchronized (DownloaderHub.class) {
                if (fileManager == null) {
                    fileManager = new DownloadTaskScheduler();
                }
            }
        }
        return fileManager;
    }

    private static void setDownloadSettings(KeyHashProvider downloadSettings) {
        if (downloadSettings != null) {
            DownloaderHub.downloadSettings = downloadSettings;
        }
    }

    private static void setMaxDownloadPoolSize(int maxDownloadPoolSize) {
        if (maxDownloadPoolSize > 0) {
            DownloaderHub.maxDownloadPoolSize = maxDownloadPoolSize;
        }
    }

    private static void setTrafficMonitor(TrafficMonitor trafficMonitor) {
        if (trafficMonitor != null) {
            DownloaderHub.trafficMonitor = trafficMonitor;
        }
    }

    public static int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }


    /**
     * Falls back to Constants.defaultJson when no provider is set or the provider returns null
     * JSON.
     */
    public static JSONObject getExtraConfig() {
        if (jsonConfig != null && jsonConfig.getConfigJson() != null) {
            return jsonConfig.getConfigJson();
        }
        return Constants.defaultJson;
    }


    /**
     * Sets the host tag only when it is empty, and derives the upper-case variant from it, so a
     * tag set beforehand is kept as is.
     */
    public static void initDefaultConfig() {
        if (TextUtils.isEmpty(Constants.hostTag)) {
            Constants.hostTag = decrypt_string.decrypt(new int[]{22942, 241, 238, 238, 241});
            Constants.hostTagUpper = Constants.hostTag.toUpperCase();
        }
    }

    /**
     * Accepts null, which makes getExtraConfig fall back to the default JSON. Global settings are
     * reloaded on every call so SettingsManager reads the new provider.
     */
    public static void setJsonConfig(JsonConfigProvider jsonConfig) {
        DownloaderHub.jsonConfig = jsonConfig;
        SettingsManager.loadGlobalSettings();
    }

    private static void setAutoRefreshUnSuccessTask(boolean needAutoRefreshUnSuccessTask) {
        DownloaderHub.needAutoRefreshUnSuccessTask = needAutoRefreshUnSuccessTask;
    }

    public static boolean needAutoRefreshUnSuccessTask() {
        return needAutoRefreshUnSuccessTask;
    }

    synchronized public static int getWriteBufferSize() {
        return writeBufferSize;
    }


    /**
     * Lazily falls back to DefaultConnectionChecker, the same default that initialize installs.
     */
    public static ChunkStrategy getConnectionChecker() {
        if (connectionChecker == null) {
            synchronized (DownloaderHub.class) {
                if (connectionChecker == null) {
                    connectionChecker = new DefaultConnectionChecker();
                }
            }
        }
        return connectionChecker;
    }


    private static void setConnectionChecker(ChunkStrategy connectionChecker) {
        if (connectionChecker != null) {
            DownloaderHub.connectionChecker = connectionChecker;
        }
    }

    /**
     * A null argument keeps the previous provider; there is no default, so getNetworkMonitor may
     * return null.
     */
    public static void setNetworkMonitor(DownloadSettingProvider networkMonitor) {
        if (networkMonitor != null) {
            DownloaderHub.networkMonitor = networkMonitor;
        }
    }


    public static DownloadSettingProvider getNetworkMonitor() {
        return networkMonitor;
    }


    /**
     * Lazily falls back to DefaultDownloadResultHandler when no chunk adjust calculator was
     * supplied.
     */
    public static ChunkAdjustCalculator getDownloadResultHandler() {
        if (downloadResultHandler == null) {
            synchronized (DownloaderHub.class) {
                if (downloadResultHandler == null) {
                    downloadResultHandler = new DefaultDownloadResultHandler();
                }
            }
        }
        return downloadResultHandler;
    }


    private static void setDownloadResultHandler(ChunkAdjustCalculator downloadResultHandler) {
        if (downloadResultHandler != null) {
            DownloaderHub.downloadResultHandler = downloadResultHandler;
        }
    }


    /**
     * Lazily creates the DefaultSpeedTable, matching the default set in initialize.
     */
    public static SpeedTable getDownloadCache() {
        if (downloadCache == null) {
            synchronized (DownloaderHub.class) {
                if (downloadCache == null) {
                    downloadCache = new DefaultSpeedTable();
                }
            }
        }
        return downloadCache;
    }


    /**
     * Lazily creates TTNetHandler.Default. This only supplies a handler object; applyConfig
     * rewires the HTTP services only for a handler that comes from a builder.
     */
    public static TTNetHandler getTTNetHandler() {
        if (ttNetHandler == null) {
            synchronized (DownloaderHub.class) {
                if (ttNetHandler == null) {
                    ttNetHandler = new TTNetHandler.Default();
                }
            }
        }
        return ttNetHandler;
    }

    synchronized public static Context getAppContext() {
        return appContext;
    }


    /**
     * The first non-null context wins, and later calls are ignored. The application context of the
     * argument is stored, and ActivityTracker is registered with it exactly once.
     */
    synchronized public static void setAppContext(Context appContext) {
        if (appContext != null && DownloaderHub.appContext == null) {
            DownloaderHub.appContext = appContext.getApplicationContext();
            ActivityTracker.getInstance().register(DownloaderHub.appContext);
        }
    }


    /**
     * A null info yields 0. When the task key is empty, the URL is used instead, and the key is
     * hashed together with the save path; for example, an empty key with URL u and path p gives
     * computeKeyHash(u, p).
     */
    public static int getTaskIdentity(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        }

        String key = downloadInfo.getTaskKey();
        if (TextUtils.isEmpty(key)) {
            key = downloadInfo.getUrl();
        }

        return computeStorageKeyId(key, downloadInfo.getSavePath());
    }


    /**
     * The hasher comes from getDownloadSettings, which creates a TaskKeyHasher when none was set,
     * so equal key and path pairs map to the same id.
     */
    public static int computeStorageKeyId(String key, String path) {
        KeyHashProvider keyHashProvider = getDownloadSettings();
        if (keyHashProvider == null) {
            return 0;
        }
        return keyHashProvider.computeKeyHash(key, path);
    }

    /**
     * Synchronized read of the flag that setHttpService keeps in step with httpService.
     */
    public static synchronized boolean isHttpServiceReady() {
        return httpServiceReady;
    }

    /**
     * Lazily installs a listener whose methods do nothing, without a lock. Passing null to
     * setMonitorListener makes the next call install a fresh one.
     */
    public static MonitorListener getMonitorListener() {
        if (monitorListener == null) {
            // No-op listener used until one is set.
            monitorListener = new MonitorListener() {
                @Override
                public void monitorEvent(int code, String message, JSONObject extra) {
                }

                @Override
                public void monitorStatus(int code, String message, JSONObject extra) {
                }
            };
        }
        return monitorListener;
    }

    public static ServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    public static void setMonitorListener(MonitorListener monitorListener) {
        DownloaderHub.monitorListener = monitorListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Logs the provider and stores it. A configDatabase that was already filled is not refreshed
     * from the new provider.
     */
    public static void setServiceProvider(ServiceProvider provider) {
        String message = decrypt_string.decrypt(new int[]{45598, 109, 123, 106, 87, 112, 122, 123, 110, 123, 112,
                122, 123, 112, 106, 77, 123, 108, 104, 119, 125, 123, 93, 108, 123, 127, 106, 113, 108, 36, 36, 125,
                108, 123, 127, 106, 113, 108, 35}) + provider;
        DownloadLogger.logVerbose(decrypt_string.decrypt(new int[]{33789, 138, 151, 153}), message);
        DownloaderHub.serviceProvider = provider;
    }


    /**
     * Logs whether a provider is set, then reports the same check.
     */
    public static boolean hasServiceProvider() {
        String message = decrypt_string.decrypt(new int[]{40685, 158, 152, 157, 157, 130, 159, 153, 160, 152, 129,
                153, 132, 189, 159, 130, 142, 215, 215, 208}) + (serviceProvider != null);
        DownloadLogger.logVerbose(decrypt_string.decrypt(new int[]{7827, 228, 249, 247}), message);
        return serviceProvider != null;
    }


    public static ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public static void setServiceHelper(ServiceHelper helper) {
    }
}
