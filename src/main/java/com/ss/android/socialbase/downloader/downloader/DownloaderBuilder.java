/*
 * Holds the engine configuration that a host passes to Downloader.initOrCover: context, storage
 * and id providers, chunk strategies, network services, executors, monitor hooks, flags and
 * completion handlers. A few fluent setters return this for chaining. The other private fields are
 * assigned nowhere in this class, so they keep Java defaults (null, 0, false). getTTNetHandler
 * falls back to DownloaderHub's handler only when neither a handler nor an HTTP service is set.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.JsonConfigProvider;
import com.ss.android.socialbase.downloader.monitor.TrafficMonitor;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The host's engine configuration, applied by Downloader.initOrCover (DownloaderHub). */
public class DownloaderBuilder {
    private Context context;
    private DownloadBinderProvider downloadCache;
    private KeyHashProvider idGenerator;
    private ChunkStrategy chunkCntCalculator;
    private DownloadSettingProvider notificationClickCallback;
    /**
     * Nothing here assigns this, so it reads 0.
     */
    private int maxDownloadPoolSize;
    private IDownloadHttpService httpService;
    private HttpHeadService headHttpService;
    private WifiReserveHelper downloadLaunchHandler;
    private ExecutorService cpuThreadExecutor;
    private ExecutorService ioThreadExecutor;
    private ExecutorService mixDefaultDownloadExecutor;
    private ExecutorService mixFrequentDownloadExecutor;
    private ExecutorService mixApkDownloadExecutor;
    private ExecutorService dbThreadExecutor;
    private ExecutorService chunkThreadExecutor;
    private ExecutorService okHttpDispatcherExecutor;
    private MonitorConfig monitorConfig;
    /**
     * Nothing here assigns this, so it reads 0.
     */
    private int writeBufferSize;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    /**
     * Nothing here sets this, so isDownloadInMultiProcess returns false for every builder.
     */
    private boolean downloadInMultiProcess;
    private int downloadExpSwitch;
    private JsonConfigProvider downloadSetting;
    private DnsResolver downloadDns;
    private TTNetHandler ttNetHandler;
    private boolean autoRefreshUnSuccessTask;
    private TrafficMonitor downloadMonitorListener;
    /**
     * Final and created once per builder. Entries are added only through
     * addDownloadCompleteHandler, which skips duplicates.
     */
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    public DownloaderBuilder() {
    }

    /**
     * Same as the no-arg constructor followed by context(context).
     */
    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces any context given to the constructor.
     */
    public DownloaderBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DownloadBinderProvider getDownloadCache() {
        return downloadCache;
    }

    public KeyHashProvider getIdGenerator() {
        return idGenerator;
    }

    public ChunkStrategy getChunkCntCalculator() {
        return chunkCntCalculator;
    }

    public DownloadSettingProvider getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DownloaderBuilder notificationClickCallback(DownloadSettingProvider notificationClickCallback) {
        this.notificationClickCallback = notificationClickCallback;
        return this;
    }

    public int getMaxDownloadPoolSize() {
        return maxDownloadPoolSize;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }

    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public HttpHeadService getHeadHttpService() {
        return headHttpService;
    }

    public WifiReserveHelper getDownloadLaunchHandler() {
        return downloadLaunchHandler;
    }

    public ExecutorService getCPUThreadExecutor() {
        return cpuThreadExecutor;
    }

    public ExecutorService getIOThreadExecutor() {
        return ioThreadExecutor;
    }

    public ExecutorService getMixDefaultDownloadExecutor() {
        return mixDefaultDownloadExecutor;
    }

    public ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentDownloadExecutor;
    }

    public ExecutorService getMixApkDownloadExecutor() {
        return mixApkDownloadExecutor;
    }

    public ExecutorService getDBThreadExecutor() {
        return dbThreadExecutor;
    }

    public ExecutorService getChunkThreadExecutor() {
        return chunkThreadExecutor;
    }

    public ExecutorService getOkHttpDispatcherExecutor() {
        return okHttpDispatcherExecutor;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public DownloaderBuilder chunkAdjustCalculator(ChunkAdjustCalculator chunkAdjustCalculator) {
        this.chunkAdjustCalculator = chunkAdjustCalculator;
        return this;
    }

    public boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public JsonConfigProvider getDownloadSetting() {
        return downloadSetting;
    }

    public DownloaderBuilder downloadSetting(JsonConfigProvider downloadSetting) {
        this.downloadSetting = downloadSetting;
        return this;
    }

    public DnsResolver getDownloadDns() {
        return downloadDns;
    }

    /**
     * The host's network stack. A builder with neither that nor an http service gets the engine's
     * default (OkHttp for GET and HEAD).
     */
    public TTNetHandler getTTNetHandler() {
        // Falls back to the hub only when both are null. For example, with an httpService set and
        // no ttNetHandler, the result is null, not the hub's handler.
        if (ttNetHandler == null && httpService == null) {
            return DownloaderHub.getTTNetHandler();
        }
        return ttNetHandler;
    }

    public boolean needAutoRefreshUnSuccessTask() {
        return autoRefreshUnSuccessTask;
    }

    public TrafficMonitor getDownloadMonitorListener() {
        return downloadMonitorListener;
    }

    /**
     * Returns the live list, so changes made by the caller change this builder's handlers.
     */
    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public DownloaderBuilder addDownloadCompleteHandler(DownloadCompleteHandler handler) {
        // Null handlers and handlers already present by equals are skipped, so each handler
        // appears at most once.
        if (handler != null && !downloadCompleteHandlers.contains(handler)) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }
}
