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
    private int writeBufferSize;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private boolean downloadInMultiProcess;
    private int downloadExpSwitch;
    private JsonConfigProvider downloadSetting;
    private DnsResolver downloadDns;
    private TTNetHandler ttNetHandler;
    private boolean autoRefreshUnSuccessTask;
    private TrafficMonitor downloadMonitorListener;
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    public DownloaderBuilder() {
    }

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DownloaderBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DownloadBinderProvider getDownloadCache() {
        return downloadCache;
    }

    public DownloaderBuilder downloadCache(DownloadBinderProvider downloadCache) {
        this.downloadCache = downloadCache;
        return this;
    }

    public KeyHashProvider getIdGenerator() {
        return idGenerator;
    }

    public DownloaderBuilder idGenerator(KeyHashProvider idGenerator) {
        this.idGenerator = idGenerator;
        return this;
    }

    public ChunkStrategy getChunkCntCalculator() {
        return chunkCntCalculator;
    }

    public DownloaderBuilder chunkCntCalculator(ChunkStrategy chunkCntCalculator) {
        this.chunkCntCalculator = chunkCntCalculator;
        return this;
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

    public DownloaderBuilder maxDownloadPoolSize(int maxDownloadPoolSize) {
        this.maxDownloadPoolSize = maxDownloadPoolSize;
        return this;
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

    public DownloaderBuilder headHttpService(HttpHeadService headHttpService) {
        this.headHttpService = headHttpService;
        return this;
    }

    public WifiReserveHelper getDownloadLaunchHandler() {
        return downloadLaunchHandler;
    }

    public DownloaderBuilder downloadLaunchHandler(WifiReserveHelper downloadLaunchHandler) {
        this.downloadLaunchHandler = downloadLaunchHandler;
        return this;
    }

    public ExecutorService getCPUThreadExecutor() {
        return cpuThreadExecutor;
    }

    public DownloaderBuilder cpuThreadExecutor(ExecutorService cpuThreadExecutor) {
        this.cpuThreadExecutor = cpuThreadExecutor;
        return this;
    }

    public ExecutorService getIOThreadExecutor() {
        return ioThreadExecutor;
    }

    public DownloaderBuilder ioThreadExecutor(ExecutorService ioThreadExecutor) {
        this.ioThreadExecutor = ioThreadExecutor;
        return this;
    }

    public ExecutorService getMixDefaultDownloadExecutor() {
        return mixDefaultDownloadExecutor;
    }

    public DownloaderBuilder mixDefaultDownloadExecutor(ExecutorService mixDefaultDownloadExecutor) {
        this.mixDefaultDownloadExecutor = mixDefaultDownloadExecutor;
        return this;
    }

    public ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentDownloadExecutor;
    }

    public DownloaderBuilder mixFrequentDownloadExecutor(ExecutorService mixFrequentDownloadExecutor) {
        this.mixFrequentDownloadExecutor = mixFrequentDownloadExecutor;
        return this;
    }

    public ExecutorService getMixApkDownloadExecutor() {
        return mixApkDownloadExecutor;
    }

    public DownloaderBuilder mixApkDownloadExecutor(ExecutorService mixApkDownloadExecutor) {
        this.mixApkDownloadExecutor = mixApkDownloadExecutor;
        return this;
    }

    public ExecutorService getDBThreadExecutor() {
        return dbThreadExecutor;
    }

    public DownloaderBuilder dbThreadExecutor(ExecutorService dbThreadExecutor) {
        this.dbThreadExecutor = dbThreadExecutor;
        return this;
    }

    public ExecutorService getChunkThreadExecutor() {
        return chunkThreadExecutor;
    }

    public DownloaderBuilder chunkThreadExecutor(ExecutorService chunkThreadExecutor) {
        this.chunkThreadExecutor = chunkThreadExecutor;
        return this;
    }

    public ExecutorService getOkHttpDispatcherExecutor() {
        return okHttpDispatcherExecutor;
    }

    public DownloaderBuilder okHttpDispatcherExecutor(ExecutorService okHttpDispatcherExecutor) {
        this.okHttpDispatcherExecutor = okHttpDispatcherExecutor;
        return this;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public DownloaderBuilder monitorConfig(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
        return this;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public DownloaderBuilder writeBufferSize(int writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
        return this;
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

    public DownloaderBuilder downloadInMultiProcess(boolean downloadInMultiProcess) {
        this.downloadInMultiProcess = downloadInMultiProcess;
        return this;
    }

    public int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public DownloaderBuilder downloadExpSwitch(int downloadExpSwitch) {
        this.downloadExpSwitch = downloadExpSwitch;
        return this;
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

    public DownloaderBuilder downloadDns(DnsResolver downloadDns) {
        this.downloadDns = downloadDns;
        return this;
    }

    /**
     * The host's network stack. A builder with neither that nor an http service gets the engine's
     * default (OkHttp for GET and HEAD).
     */
    public TTNetHandler getTTNetHandler() {
        if (ttNetHandler == null && httpService == null) {
            return DownloaderHub.getTTNetHandler();
        }
        return ttNetHandler;
    }

    public DownloaderBuilder ttNetHandler(TTNetHandler ttNetHandler) {
        this.ttNetHandler = ttNetHandler;
        return this;
    }

    public boolean needAutoRefreshUnSuccessTask() {
        return autoRefreshUnSuccessTask;
    }

    public DownloaderBuilder autoRefreshUnSuccessTask(boolean autoRefreshUnSuccessTask) {
        this.autoRefreshUnSuccessTask = autoRefreshUnSuccessTask;
        return this;
    }

    public TrafficMonitor getDownloadMonitorListener() {
        return downloadMonitorListener;
    }

    public DownloaderBuilder downloadMonitorListener(TrafficMonitor downloadMonitorListener) {
        this.downloadMonitorListener = downloadMonitorListener;
        return this;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public DownloaderBuilder addDownloadCompleteHandler(DownloadCompleteHandler handler) {
        if (handler != null && !downloadCompleteHandlers.contains(handler)) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }
}
