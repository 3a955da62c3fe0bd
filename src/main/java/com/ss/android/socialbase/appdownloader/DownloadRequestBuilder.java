/*
 * Gathers the options of one download request in one object. Setters store a value and return the
 * same builder so calls chain, and getters give the values back to the code that starts the
 * download. Setters check nothing and copy nothing, so lists, arrays, JSON objects and callbacks
 * stay the caller's own objects, and later changes to them show through. Only the context and url
 * are fixed at construction. Every other field keeps its initializer value until a setter runs,
 * and state can still change after the request is handed on.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.NotificationListenerBase;
import com.ss.android.socialbase.appdownloader.handler.DownloadHandler;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.DownloadHelper;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadChecker;
import com.ss.android.socialbase.downloader.downloader.DownloadConfig;
import com.ss.android.socialbase.downloader.downloader.SpeedTable;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadRequestBuilder {
    /**
     * Keeps getApplicationContext() rather than the context passed in, so an Activity given here
     * is not held by the builder. A null context throws NullPointerException here, while a null
     * url is stored as it is.
     */
    public DownloadRequestBuilder(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    private final Context context;
    private final String url;
    private Activity activity;
    private String title;
    private String fileName;
    private List<KeyValuePair> headers;
    /**
     * Defaults: showDialog, enabledFlag, autoStart, enabled, verify and useCache start true, and
     * every other boolean here starts false. Numbers start at 0 except retryCount and bufferSize.
     * Object fields start null except defaultName, enqueueType and handlers.
     */
    private boolean showDialog = true;
    private boolean silent;
    private IDownloadListener downloadListener;
    private String subPath;
    /**
     * Produced by decrypt_string.decrypt each time a builder is constructed. setDefaultName can
     * replace it with anything, null included.
     */
    private String defaultName = decrypt_string.decrypt(new int[]{10963, 178, 163, 163, 191, 186, 176, 178, 167, 186, 188, 189, 252, 165, 189, 183, 253, 178, 189, 183, 161, 188, 186, 183, 253, 163, 178, 176, 184, 178, 180, 182, 254, 178, 161, 176, 187, 186, 165, 182});
    private IDownloadListener statusListener;
    private boolean forceRedownload;
    private boolean firstRun;
    private DownloadNotification notification;
    private DownloadChecker checker;
    private DownloadConfig config;
    private boolean showNotification;
    private boolean hasFlag;
    private int extraFlags;
    private long totalBytes;
    private String appId;
    private String label;
    /**
     * Starts at 5. setRetryCount takes any int, negatives included, with no clamping.
     */
    private int retryCount = 5;
    /**
     * setState returns void rather than the builder, so unlike the other setters it cannot be
     * chained.
     */
    private int state;
    private boolean deleteOnFail;
    private boolean autoInstall;
    /**
     * enabledFlag and enabled are separate flags. setEnabledFlag changes only this one, and
     * isEnabled reads the other field, enabled.
     */
    private boolean enabledFlag = true;
    private boolean needWifi;
    private IDownloadFileUriProvider uriProvider;
    private boolean autoResume;
    private DownloadSettingProvider settingProvider;
    private SpeedTable speedTable;
    /**
     * Starts at 150. Nothing here gives it a unit or bounds, and setBufferSize stores 0 or
     * negatives as well.
     */
    private int bufferSize = 150;
    private boolean autoStart = true;
    private int notifyId;
    /**
     * Starts at ENQUEUE_NONE, so getEnqueueType returns non-null unless setEnqueueType(null) is
     * called.
     */
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private DownloadMonitorDepend monitorDepend;
    private IDownloadInterceptor interceptor;
    private DownloadHandler handler;
    /**
     * Created with the builder and never reassigned, so getHandlers does not return null.
     * addHandler is what fills it.
     */
    private List<DownloadCompleteHandler> handlers = new ArrayList<>();
    private String pageUrl;
    private String eventTag;
    private boolean enabled = true;
    private boolean hidden = false;
    private boolean headless;
    private boolean allowCellular;
    private boolean verify = true;
    private long startTime = 0;
    private int priority;
    private boolean useCache = true;
    private String mimeSuffix;
    private int[] ranges;
    private String extraKey;
    private List<String> fileNames;
    private DownloadHelper helper;
    private String guideText;
    private JSONObject extraJson;
    private boolean backgroundDownload;

    // Engine options of the request, handed on as they are by AppDownloadManager.startDownload.
    private String mimeType;
    /**
     * Null until setSavePath runs. Nothing in this class derives a path from subPath or fileName.
     */
    private String savePath;
    private String taskKey;
    private List<String> backUpUrls;
    private int backUpUrlRetryCount;
    private String iconUrl;
    private String md5;
    private String packageName;
    /**
     * expectFileLength and totalBytes are separate fields with separate setters. Nothing here
     * keeps them consistent or rejects a negative value.
     */
    private long expectFileLength;
    private String monitorScene;
    private boolean needSDKMonitor;
    private int[] extraMonitorStatus;
    private boolean needIndependentProcess;
    private boolean autoInstallWithoutNotify;
    private boolean showCustomNotification;
    private int minProgressTimeMsInterval;
    private int maxProgressCount;
    private int executorGroup;
    private boolean distinctDirectory;
    private boolean showNotificationForAutoResumed;
    private boolean needHttpsToHttpRetry;
    private boolean needRetryDelay;
    /**
     * A single string, stored unparsed. Nothing in this class splits or checks it.
     */
    private String retryDelayTimeArray;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needReuseChunkRunnable;
    private boolean headConnectionAvailable;
    private boolean needChunkDowngradeRetry;
    /**
     * 0 until setThrottleNetSpeed runs, which accepts any long, negatives included.
     */
    private long throttleNetSpeed;
    private DownloadCallbackDepend depend;
    private ChunkStrategy chunkStrategy;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private DiskSpaceHandler diskSpaceHandler;
    private NotificationListenerBase notificationEventListener;

    public Activity getActivity() {
        return activity;
    }

    /**
     * The application context taken in the constructor, never the caller's original context.
     */
    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The same list object passed to setHeaders, or null if setHeaders was never called.
     */
    public List<KeyValuePair> getHeaders() {
        return headers;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public IDownloadListener getStatusListener() {
        return statusListener;
    }

    public String getSubPath() {
        return subPath;
    }

    /**
     * Non-null by default, and null only after setDefaultName(null).
     */
    public String getDefaultName() {
        return defaultName;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    public DownloadNotification getNotification() {
        return notification;
    }

    public DownloadChecker getChecker() {
        return checker;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAppId() {
        return appId;
    }

    public String getGuideText() {
        return guideText;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public boolean isDeleteOnFail() {
        return deleteOnFail;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public SpeedTable getSpeedTable() {
        return speedTable;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public boolean isNeedWifi() {
        return needWifi;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isBackgroundDownload() {
        return backgroundDownload;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public boolean isHeadless() {
        return headless;
    }

    public String getEventTag() {
        return eventTag;
    }

    public DownloadMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public IDownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public DownloadHandler getHandler() {
        return handler;
    }

    /**
     * This single DownloadHandler is separate from the DownloadCompleteHandler list. setHandler
     * replaces it, while addHandler appends to the list.
     */
    public DownloadRequestBuilder setHandler(DownloadHandler handler) {
        this.handler = handler;
        return this;
    }

    public IDownloadFileUriProvider getUriProvider() {
        return uriProvider;
    }

    public DownloadSettingProvider getSettingProvider() {
        return settingProvider;
    }

    /**
     * Returns the live list, not a copy. Adding to it directly skips addHandler's null and
     * duplicate checks and the lock it takes.
     */
    public List<DownloadCompleteHandler> getHandlers() {
        return handlers;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public boolean hasFlag() {
        return hasFlag;
    }

    public int getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getMimeSuffix() {
        return mimeSuffix;
    }

    /**
     * Returns the array itself, so a write through it changes this builder's value.
     */
    public int[] getRanges() {
        return ranges;
    }

    public boolean isAllowCellular() {
        return allowCellular;
    }

    public boolean isVerify() {
        return verify;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public DownloadHelper getHelper() {
        return helper;
    }

    /**
     * The same JSONObject given to setExtraJson, so edits by either side are seen by both.
     */
    public JSONObject getExtraJson() {
        return extraJson;
    }

    public DownloadRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadRequestBuilder setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public DownloadRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Stores the caller's list itself, so adding or removing headers afterwards changes what
     * getHeaders returns.
     */
    public DownloadRequestBuilder setHeaders(List<KeyValuePair> headers) {
        this.headers = headers;
        return this;
    }

    public DownloadRequestBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public DownloadRequestBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public DownloadRequestBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public DownloadRequestBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public DownloadRequestBuilder setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadRequestBuilder setSubPath(String subPath) {
        this.subPath = subPath;
        return this;
    }

    /**
     * Null is accepted and replaces the initial default.
     */
    public DownloadRequestBuilder setDefaultName(String defaultName) {
        this.defaultName = defaultName;
        return this;
    }

    public DownloadRequestBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadRequestBuilder setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        return this;
    }

    public DownloadRequestBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadRequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public DownloadRequestBuilder setGuideText(String guideText) {
        this.guideText = guideText;
        return this;
    }

    public DownloadRequestBuilder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public DownloadRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadRequestBuilder setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
        return this;
    }

    public DownloadRequestBuilder setDeleteOnFail(boolean deleteOnFail) {
        this.deleteOnFail = deleteOnFail;
        return this;
    }

    public DownloadRequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public DownloadRequestBuilder setBackgroundDownload(boolean backgroundDownload) {
        this.backgroundDownload = backgroundDownload;
        return this;
    }

    public DownloadRequestBuilder setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        return this;
    }

    public DownloadRequestBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public DownloadRequestBuilder setNeedWifi(boolean needWifi) {
        this.needWifi = needWifi;
        return this;
    }

    public DownloadRequestBuilder setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    public DownloadRequestBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public DownloadRequestBuilder setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public DownloadRequestBuilder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public DownloadRequestBuilder setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadRequestBuilder setHeadless(boolean headless) {
        this.headless = headless;
        return this;
    }

    public DownloadRequestBuilder setUriProvider(IDownloadFileUriProvider uriProvider) {
        this.uriProvider = uriProvider;
        return this;
    }

    public DownloadRequestBuilder setMimeSuffix(String mimeSuffix) {
        this.mimeSuffix = mimeSuffix;
        return this;
    }

    public DownloadRequestBuilder setExtraKey(String extraKey) {
        this.extraKey = extraKey;
        return this;
    }

    public DownloadRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Keeps the caller's list itself, as setHeaders does.
     */
    public DownloadRequestBuilder setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
        return this;
    }

    public DownloadRequestBuilder setHelper(DownloadHelper helper) {
        this.helper = helper;
        return this;
    }

    public DownloadRequestBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    /**
     * A null handler is skipped, and one already present by equals() is not added again. Each
     * handler therefore appears once, in order of first addition. The lock is the list object
     * itself.
     */
    public DownloadRequestBuilder addHandler(DownloadCompleteHandler handler) {
        synchronized (handlers) {
            if (handler != null) {
                if (!handlers.contains(handler)) {
                    this.handlers.add(handler);
                }
            }
        }
        return this;
    }

    public DownloadRequestBuilder setAllowCellular(boolean allowCellular) {
        this.allowCellular = allowCellular;
        return this;
    }

    public DownloadRequestBuilder setVerify(boolean verify) {
        this.verify = verify;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DownloadRequestBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadRequestBuilder setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public DownloadRequestBuilder setTaskKey(String taskKey) {
        this.taskKey = taskKey;
        return this;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    /**
     * setBackupUrls writes the field read by getBackUpUrls. The list is kept, not copied.
     */
    public DownloadRequestBuilder setBackupUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    /**
     * Starts at 0 and accepts any int.
     */
    public DownloadRequestBuilder setBackUpUrlRetryCount(int backUpUrlRetryCount) {
        this.backUpUrlRetryCount = backUpUrlRetryCount;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * setAppIcon fills iconUrl, the value getIconUrl returns.
     */
    public DownloadRequestBuilder setAppIcon(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Stored as given, with no length or hex check.
     */
    public DownloadRequestBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadRequestBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public DownloadRequestBuilder setExpectFileLength(long expectFileLength) {
        this.expectFileLength = expectFileLength;
        return this;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public DownloadRequestBuilder setMonitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
        return this;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public DownloadRequestBuilder setNeedSDKMonitor(boolean needSDKMonitor) {
        this.needSDKMonitor = needSDKMonitor;
        return this;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    /**
     * Keeps the caller's array, so later writes to it change what getExtraMonitorStatus returns.
     */
    public DownloadRequestBuilder setExtraMonitorStatus(int[] extraMonitorStatus) {
        this.extraMonitorStatus = extraMonitorStatus;
        return this;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    /**
     * setIndependentProcess fills needIndependentProcess, read through isNeedIndependentProcess.
     */
    public DownloadRequestBuilder setIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
        return this;
    }

    public boolean isShowCustomNotification() {
        return showCustomNotification;
    }

    public DownloadRequestBuilder setShowCustomNotification(boolean showCustomNotification) {
        this.showCustomNotification = showCustomNotification;
        return this;
    }

    public boolean isAutoInstallWithoutNotify() {
        return autoInstallWithoutNotify;
    }

    public DownloadRequestBuilder setAutoInstallWithoutNotify(boolean autoInstallWithoutNotify) {
        this.autoInstallWithoutNotify = autoInstallWithoutNotify;
        return this;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    /**
     * setNotifyInterval fills minProgressTimeMsInterval, returned by getMinProgressTimeMsInterval.
     * It starts at 0 and takes any int.
     */
    public DownloadRequestBuilder setNotifyInterval(int minProgressTimeMsInterval) {
        this.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    /**
     * setNotifyStep fills maxProgressCount, returned by getMaxProgressCount, which is also 0 until
     * set.
     */
    public DownloadRequestBuilder setNotifyStep(int maxProgressCount) {
        this.maxProgressCount = maxProgressCount;
        return this;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public DownloadRequestBuilder setExecutorGroup(int executorGroup) {
        this.executorGroup = executorGroup;
        return this;
    }

    public boolean isDistinctDirectory() {
        return distinctDirectory;
    }

    /**
     * setDistinctDir fills distinctDirectory, read through isDistinctDirectory.
     */
    public DownloadRequestBuilder setDistinctDir(boolean distinctDirectory) {
        this.distinctDirectory = distinctDirectory;
        return this;
    }

    public boolean isShowNotificationForAutoResumed() {
        return showNotificationForAutoResumed;
    }

    public DownloadRequestBuilder setShowNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
        this.showNotificationForAutoResumed = showNotificationForAutoResumed;
        return this;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public DownloadRequestBuilder setNeedHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        this.needHttpsToHttpRetry = needHttpsToHttpRetry;
        return this;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public DownloadRequestBuilder setNeedRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
        return this;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public DownloadRequestBuilder setRetryDelayTimeArray(String retryDelayTimeArray) {
        this.retryDelayTimeArray = retryDelayTimeArray;
        return this;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public DownloadRequestBuilder setNeedDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        this.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
        return this;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public DownloadRequestBuilder setNeedReuseFirstConnection(boolean needReuseFirstConnection) {
        this.needReuseFirstConnection = needReuseFirstConnection;
        return this;
    }

    public boolean isNeedReuseChunkRunnable() {
        return needReuseChunkRunnable;
    }

    public DownloadRequestBuilder setNeedReuseChunkRunnable(boolean needReuseChunkRunnable) {
        this.needReuseChunkRunnable = needReuseChunkRunnable;
        return this;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public DownloadRequestBuilder setHeadConnectionAvailable(boolean headConnectionAvailable) {
        this.headConnectionAvailable = headConnectionAvailable;
        return this;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public DownloadRequestBuilder setNeedChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
        this.needChunkDowngradeRetry = needChunkDowngradeRetry;
        return this;
    }

    public long getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public DownloadRequestBuilder setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
        return this;
    }

    public DownloadCallbackDepend getDepend() {
        return depend;
    }

    public DownloadRequestBuilder setDepend(DownloadCallbackDepend depend) {
        this.depend = depend;
        return this;
    }

    public ChunkStrategy getChunkStrategy() {
        return chunkStrategy;
    }

    public DownloadRequestBuilder setChunkStrategy(ChunkStrategy chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public DownloadRequestBuilder setChunkAdjustCalculator(ChunkAdjustCalculator chunkAdjustCalculator) {
        this.chunkAdjustCalculator = chunkAdjustCalculator;
        return this;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public DownloadRequestBuilder setDiskSpaceHandler(DiskSpaceHandler diskSpaceHandler) {
        this.diskSpaceHandler = diskSpaceHandler;
        return this;
    }

    public NotificationListenerBase getNotificationEventListener() {
        return notificationEventListener;
    }

    public DownloadRequestBuilder setNotificationEventListener(NotificationListenerBase notificationEventListener) {
        this.notificationEventListener = notificationEventListener;
        return this;
    }
}
