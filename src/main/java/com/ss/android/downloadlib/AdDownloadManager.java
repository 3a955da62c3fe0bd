/*
 * Acts as the process-wide entry point for ad downloads. A lazily created singleton wires up the
 * downloader, the app-download manager and the monitoring listeners once, at construction. It then
 * hands out API objects and forwards download and event-binding requests to DownloadTaskManager.
 * Requests that change task state (start, bind, recycle, enable) are wrapped in Runnables and
 * passed to ThreadUtils.runTask; listener registration and lookups run directly on the caller's
 * thread. DownloadInfo lookups go through AppDownloadManager by id, or through Downloader by url
 * and save directory.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadApi;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.config.renderListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.AdDownloadApi;
import com.ss.android.downloadad.api.AdDownloadService;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadStatusListener;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.handler.AppDownloadCallback;
import com.ss.android.downloadlib.handler.DownloadDialogFactory;
import com.ss.android.downloadlib.handler.DownloadEventListener;
import com.ss.android.downloadlib.handler.DownloadStatusMonitor;
import com.ss.android.downloadlib.helper.DownloadHelper;
import com.ss.android.downloadlib.utils.ThreadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class AdDownloadManager {

    /**
     * Volatile so that the unlocked first read in getInstance sees a published reference across
     * threads.
     */
    private static volatile AdDownloadManager instance;

    private final DownloadTaskManager downloadController;

    private final DownloadApi defaultDownloadApi;
    private final AdDownloadApi adDownloadApi;

    private long lastUpdateTime;
    private AdDownloadService adModel;

    /**
     * Double-checked locking. The outer null check skips the lock once the field is set. The inner
     * check, made under the class lock, keeps two racing callers from both scheduling
     * construction. The assignment itself happens inside the Runnable given to
     * ThreadUtils.runTask, and the method returns the field as read afterwards.
     */
    public static AdDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    ThreadUtils.runTask(new Runnable() {
                        @Override
                        public void run() {
                            instance = new AdDownloadManager(context);
                        }
                    });
                }
            }
        }
        return instance;
    }

    /**
     * initDownloader runs before DownloadAdManager.getInstance, so the ad API is fetched only
     * after the downloader and its listeners are set up; lastUpdateTime starts at construction
     * time.
     */
    private AdDownloadManager(Context context) {
        downloadController = DownloadTaskManager.getInstance();
        defaultDownloadApi = new DownloadApiImpl();
        lastUpdateTime = System.currentTimeMillis();
        initDownloader(context);
        adDownloadApi = DownloadAdManager.getInstance();
    }

    private void initDownloader(Context context) {
        // Must come first: every later step in this method reads DownloadGlobals.getContext().
        DownloadGlobals.init(context);
        Downloader.getInstance(DownloadGlobals.getContext());

        // Stored ad models are loaded before AppDownloadManager is initialised with the status
        // handler below.
        DownloadRegistry.getInstance().loadAdModels();

        String name = decrypt_string.decrypt(new int[]{17299, 254, 250, 224, 240, 204, 240, 252, 253, 245, 250, 244});

        AppDownloadManager.getInstance().init(DownloadGlobals.getContext(), name, new DownloadDialogFactory(), new AppDownloadCallback(context), new DownloadStatusHandler());

        // One monitor instance serves both as the AppDownloadManager download listener and as the
        // Downloader cache-sync listener, so both sources report to the same object.
        DownloadStatusMonitor downloadStatusMonitor = new DownloadStatusMonitor();
        AppDownloadManager.getInstance().setDownloadListener(downloadStatusMonitor);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(downloadStatusMonitor);
        AppDownloadManager.getInstance().setReserveWifiStatusListener(new DownloadStatusListener());
        DownloaderHub.setMonitorListener(new DownloadEventListener());
        AppDownloadManager.getInstance().setDownloadHelper(DownloadHelper.getInstance());
    }


    public DownloadApi getDefaultDownloadApi() {
        return defaultDownloadApi;
    }

    /**
     * Uses the keyed API only when a config exists and says it supports the key. With a null
     * config, or an unsupported key, the shared defaultDownloadApi is returned.
     */
    public DownloadApi getDownloadApi(String key) {
        renderListener config = ApiConfigHolder.getInstance().getConfig();
        if (config == null || !config.supports(key)) {
            return defaultDownloadApi;
        }
        return config.getApi(key);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void updateLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public AdDownloadApi getAdDownloadApi() {
        return adDownloadApi;
    }

    /**
     * Lazy and unsynchronised: the first call stores AdDownloadServiceImpl.getInstance(), and
     * later calls return that stored reference.
     */
    public AdDownloadService getAdModel() {
        if (this.adModel == null) {
            this.adModel = AdDownloadServiceImpl.getInstance();
        }
        return this.adModel;
    }

    private DownloadTaskManager getDownloadController() {
        return downloadController;
    }


    /**
     * Returns before the download starts; startDownload runs inside the task handed to
     * ThreadUtils.runTask.
     */
    public void performDownload(final Context context, final int type, final DownloadStatusChangeListener listener, final DownloadModel model) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().startDownload(context, type, listener, model);
            }
        });
    }

    /**
     * The three bind methods differ only in which listeners they forward to the matching
     * updateTaskConfig overload. Each of them runs that call through ThreadUtils.runTask.
     */
    public void bindDownloadEventWithListeners(final String str, final long j, final int i, final DownloadEventConfig eventConfig, final DownloadController controller, final OnItemClickListener clickListener, final IDownloadButtonClickListener downloadButtonClickListener) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().updateTaskConfig(str, j, i, eventConfig, controller, clickListener, downloadButtonClickListener);
            }
        });
    }

    public void bindDownloadEvent(final String str, final long j, final int i, final DownloadEventConfig eventConfig, final DownloadController controller) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().updateTaskConfig(str, j, i, eventConfig, controller);
            }
        });
    }

    public void bindDownloadEventWithButton(final String str, final long j, final int i, final DownloadEventConfig eventConfig, final DownloadController controller, final IDownloadButtonClickListener downloadButtonClickListener) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().updateTaskConfig(str, j, i, eventConfig, controller, downloadButtonClickListener);
            }
        });
    }

    /**
     * Forwards to recycleTask on the task runner, not on the caller's thread.
     */
    public void notifyAdEvent(final String str, final int i) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().recycleTask(str, i);
            }
        });
    }

    public void setAdEnabled(final String str, final boolean z) {
        ThreadUtils.runTask(new Runnable() {
            @Override
            public void run() {
                getDownloadController().setTaskEnabled(str, z);
            }
        });
    }

    /**
     * Runs synchronously, unlike the bind and start methods.
     */
    public void addDownloadStatusListener(com.ss.android.download.api.download.listener.DownloadEventListener observer) {
        getDownloadController().addDownloadListener(observer);
    }

    public String getDownloadSession() {
        return DownloadGlobals.getSdkTag();
    }
    public void cleanupStaleAds() {
        ExecutorManager.getInstance().clearAllDownloadData();
    }

    public DownloadInfo getDownloadInfoById(String id) {
        // A null or empty id returns null without querying AppDownloadManager.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        AppDownloadManager appDownloadManager = AppDownloadManager.getInstance();
        return appDownloadManager.findDownloadInfo(DownloadGlobals.getContext(), id);
    }

    /**
     * Looks up by url alone only when saveDir is empty and allowIdLookup is true. Otherwise both
     * strings go to the downloader.
     */
    public DownloadInfo getDownloadInfoByUrl(String url, String saveDir, boolean allowIdLookup) {
        // Example: for ("", "", true), the url is treated as an id, and getDownloadInfoById
        // returns null because it is empty. For (url, "/dir", true), Downloader receives both
        // strings.
        return TextUtils.isEmpty(saveDir) && allowIdLookup ? getDownloadInfoById(url) : Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(url, saveDir);
    }

}
