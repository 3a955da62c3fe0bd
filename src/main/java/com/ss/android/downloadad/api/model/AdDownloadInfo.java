/*
 * Holds the full state of one ad-driven app download: the ad and app identity, the event and
 * controller settings, and the progress and lifecycle flags. The public constructors copy these
 * values from a DownloadModel, a DownloadEventConfig and a DownloadController and stamp the
 * creation time. Setters then update progress, status and flags as the download moves on. toJson
 * writes the state into a JSONObject and the static fromJson rebuilds an instance from one, so a
 * record can be stored and restored. getDownloadModel, getEventConfig and getController go the
 * other way, building new objects from the current fields through a new builder on each call.
 */
package com.ss.android.downloadad.api.model;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements AdInfo, but several AdInfo methods near the end return fixed values (null, -1, false
 * or true) instead of stored state.
 */
public class AdDownloadInfo implements AdInfo {

    private long adId;

    private long extraValue;

    private String logExtra;

    private String packageName;

    private JSONObject extra;
    /**
     * Starts true for an instance built by the private constructor, and fromJson also defaults it
     * to true when the key is absent, so a restored record counts as an ad unless it says
     * otherwise.
     */
    private boolean isAd = true;

    private String clickButtonTag;
    private String refer;
    private boolean enableV3Event;
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String mimeType;
    private String openUrl;
    private String webUrl;
    private int modelType;
    private String appName;
    private String appIcon;

    //下载控制字段
    private int downloadMode;
    private int linkMode;
    private boolean enableBackDialog = false; //默认关闭
    /**
     * Protected, unlike the other flags. Both start true, are copied from the controller's
     * enableAH/enableAM, and toJson stores them as the ints 1 and 0 rather than as booleans.
     */
    protected boolean enableAh = true;
    protected boolean enableAm = true;
    private boolean enableComplianceDialog = true; //默认启用
    private boolean autoDownloadOnCardShow;
    /**
     * Stores the new-activity flag, which toJson writes as 1 or 0; fromJson treats a missing key
     * as 1, so the default of true survives a round trip.
     */
    private boolean enableNewActivity = true;
    /**
     * The constructors never set this, so it stays true unless setShowDialog or fromJson changes
     * it. isTipEnabled returns it directly.
     */
    private boolean showDialog = true;
    private boolean enableToast = false; //默认不启用此功能

    /**
     * A plain int with no range check: setStatus stores whatever it is given, and fromJson's
     * optInt gives 0 when the key is missing.
     */
    private int status;
    /**
     * Set only by the four-argument constructor, from the event config. toJson does not write it,
     * so an instance rebuilt by fromJson reports 0 from getDownloadScene.
     */
    private int downloadScene;
    /**
     * Along with availableSpace, this has a setter but no getter here and is not written by
     * toJson, so it lives only in memory.
     */
    private long checkTime;
    private long availableSpace;
    /**
     * Comes from the constructor argument, which the three-argument constructor fixes at 0. It is
     * also written by toJson and restored by fromJson.
     */
    private int interceptFlag;
    private int mode;

    /**
     * New instances start at stage 1, but fromJson reads it with optInt and no default, so a JSON
     * object without the key yields 0, not 1.
     */
    private int stage = 1;
    /**
     * Starts at -1. toJson does not write it, so an instance rebuilt by fromJson keeps -1 until
     * setLastDownloadId is called.
     */
    private long lastDownloadId = -1;

    private int progress;

    private long totalBytes;

    private boolean isPaused;

    /**
     * A value of 0 means unset: getLastEventTime then falls back to createTime. The constructor
     * sets it equal to createTime at once.
     */
    private long lastEventTime;
    private long pauseTime;

    private String filePath;
    private long createTime;

    private long totalSize;
    private long startOffset;

    private boolean shouldPatchApply = false;
    private boolean isVisible;
    private boolean isReady;
    private boolean isShown;
    private boolean isInstalled;
    private boolean isFinished;
    private boolean isRemoved;
    private boolean autoStart;
    /**
     * transient only affects Java serialization. toJson does not write this flag either, so every
     * instance from fromJson starts with it false.
     */
    private transient boolean isCompleted;
    private boolean isCanceled;

    private String installPath;

    /**
     * The default of 1 matches the default fromJson passes to optInt, so a missing key and a fresh
     * instance agree.
     */
    private int openMode = 1;
    private String taskKey;
    /**
     * These counters start at 0. The increment methods are synchronized, while the plain setters
     * overwrite the value outright; fromJson restores both through those setters.
     */
    private int retryCount = 0;
    private int resumeCount = 0;
    private boolean extraFlag;
    private long lastOpenTime;
    /**
     * Used by fromJson. It runs only the field initializers, so createTime stays 0 and
     * lastEventTime stays 0 until fromJson sets them, and stage, openMode and the true-by-default
     * flags keep their declared values.
     */
    private AdDownloadInfo() {

    }

    /**
     * Copies identity, app metadata, URLs and MIME type from the model; the click tag, refer,
     * scene and V3 flag from the event config; and the dialog, mode and enableAH/enableAM flags
     * from the controller. All three arguments are dereferenced unconditionally, so none may be
     * null.
     */
    public AdDownloadInfo(DownloadModel model, DownloadEventConfig eventConfig,
                          DownloadController downloadController, int interceptFlag) {
        adId = model.getId();
        extraValue = model.getExtraValue();
        logExtra = model.getLogExtra();
        packageName = model.getPackageName();
        extra = model.getExtra();
        isAd = model.isAd();
        versionCode = model.getVersionCode();
        versionName = model.getVersionName();
        downloadUrl = model.getDownloadUrl();
        // Without a deep link, openUrl and webUrl stay null. buildAdDownloadModel still wraps them
        // in a new DeepLink.
        if(model.getDeepLink() != null) {
            openUrl = model.getDeepLink().getOpenUrl();
            webUrl = model.getDeepLink().getWebUrl();
        }
        modelType = model.getModelType();
        appName = model.getName();
        appIcon = model.getAppIcon();
        mimeType = model.getMimeType();

        clickButtonTag = eventConfig.getClickButtonTag();
        refer = eventConfig.getRefer();
        downloadScene = eventConfig.getDownloadScene();
        enableV3Event = eventConfig.isEnableV3Event();

        enableBackDialog = downloadController.isEnableBackDialog();
        linkMode = downloadController.getLinkMode();
        downloadMode = downloadController.getDownloadMode();
        enableComplianceDialog = downloadController.enableShowComplianceDialog();
        autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        enableNewActivity = downloadController.enableNewActivity();
        enableAh = downloadController.enableAH();
        enableAm = downloadController.enableAM();

        this.interceptFlag = interceptFlag;
        // Both timestamps get the same wall-clock millisecond, so getLastEventTime equals
        // getCreateTime until an event updates it.
        createTime = System.currentTimeMillis();
        lastEventTime = createTime;
        // Whether the download should use patch apply is taken from the model as it was at
        // construction; later changes go through setShouldPatchApply.
        shouldPatchApply = model.shouldDownloadWithPatchApply();
        // Only an AdDownloadModel carries a task key. For any other DownloadModel, taskKey stays
        // null, and toJson then leaves its key out.
        if(model instanceof AdDownloadModel) {
            taskKey = ((AdDownloadModel) model).getTaskKey();
        }
    }

    public AdDownloadInfo(DownloadModel model, DownloadEventConfig eventConfig,
                          DownloadController downloadController) {
        // Delegates with interceptFlag 0, so instances from this constructor always start with no
        // intercept flag set.
        this(model, eventConfig, downloadController, 0);
    }
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    /**
     * The increment is a read, add and write. Synchronizing on this instance keeps two threads
     * that call it together from losing a count; setRetryCount and getRetryCount are not
     * synchronized.
     */
    public synchronized void incrementRetryCount() {
        this.retryCount++;
    }

    public int getResumeCount() {
        return resumeCount;
    }

    public void setResumeCount(int resumeCount) {
        this.resumeCount = resumeCount;
    }
    /**
     * Same pattern as incrementRetryCount: the lock on this instance covers only the increment,
     * not the plain setter or getter.
     */
    public synchronized void incrementResumeCount() {
        this.resumeCount++;
    }

    public long getLastEventTime() {
        // Falls back to creation time when no event time was recorded. For example, with
        // createTime 5000 and lastEventTime 0 it returns 5000, and with lastEventTime 7000 it
        // returns 7000. toJson stores this derived value, not the raw field.
        if (lastEventTime == 0) {
            return createTime;
        }
        return lastEventTime;
    }
    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }
    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }
    /**
     * There is no getter for totalBytes. It is read only by toJson, which writes it, and fromJson
     * restores it.
     */
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // Ignores zero and negative values, so the existing time stays. For example, fromJson on
        // an instance from the private constructor keeps createTime at 0 when the stored value is
        // 0 or negative, but takes 5000 when 5000 is given.
        if(createTime > 0) {
            this.createTime = createTime;
        }
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setInterceptFlag(int interceptFlag) {
        this.interceptFlag = interceptFlag;
    }

    @Override
    public int getInterceptFlag() {
        return interceptFlag;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public int getOpenMode() {
        return openMode;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setClickButtonTag(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public void setLastDownloadId(long lastDownloadId) {
        this.lastDownloadId = lastDownloadId;
    }

    public long getLastDownloadId() {
        return lastDownloadId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isEnableToast() {
        return enableToast;
    }

    public void setEnableToast(boolean enableToast) {
        this.enableToast = enableToast;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean shouldPatchApply() {
        return shouldPatchApply;
    }

    public void setShouldPatchApply(boolean shouldPatchApply) {
        this.shouldPatchApply = shouldPatchApply;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setEnableComplianceDialog(boolean enableComplianceDialog) {
        this.enableComplianceDialog = enableComplianceDialog;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    public boolean getExtraFlag() {
        return this.extraFlag;
    }
    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    /** When the install check was last scheduled. */
    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    /** Free internal storage when the install check was scheduled. */
    public void setAvailableSpace(long availableSpace) {
        this.availableSpace = availableSpace;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }
    /**
     * Builds a new JSONObject holding most fields, each under a key produced by
     * decrypt_string.decrypt when the line runs. fromJson can restore a field only if it reads the
     * same key text. Any exception stops the remaining puts and is logged, and the partly filled
     * object is still returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // The key arrays here and in fromJson are written out separately. When adding or
            // renaming a field, both methods need to produce matching key text, or the value is
            // written but never read back.
            result.put(decrypt_string.decrypt(new int[]{51977, 100, 64, 109}), adId);
            result.put(decrypt_string.decrypt(new int[]{7574, 251, 211, 238, 226, 192, 247, 250, 227, 243}), extraValue);
            result.put(decrypt_string.decrypt(new int[]{33528, 149, 180, 151, 159, 189, 128, 140, 138, 153}), logExtra);
            result.put(decrypt_string.decrypt(new int[]{37516, 225, 200, 227, 251, 226, 224, 227, 237, 232, 223, 248, 237, 248, 249, 255}), stage);
            result.put(decrypt_string.decrypt(new int[]{46074, 151, 170, 155, 153, 145, 155, 157, 159, 180, 155, 151, 159}), packageName);
            result.put(decrypt_string.decrypt(new int[]{63964, 177, 149, 175, 157, 184}), isAd);
            result.put(decrypt_string.decrypt(new int[]{38030, 227, 218, 231, 227, 235, 221, 250, 239, 227, 254}), createTime);
            // JSONObject.put with a null value removes the key rather than storing null, so a null
            // extra and any null string field are simply absent from the output.
            result.put(decrypt_string.decrypt(new int[]{5488, 29, 53, 8, 4, 2, 17, 3}), extra);
            result.put(decrypt_string.decrypt(new int[]{31354, 23, 44, 31, 8, 9, 19, 21, 20, 57, 21, 30, 31}), versionCode);
            result.put(decrypt_string.decrypt(new int[]{65162, 231, 220, 239, 248, 249, 227, 229, 228, 196, 235, 231, 239}), versionName);
            result.put(decrypt_string.decrypt(new int[]{49432, 117, 92, 119, 111, 118, 116, 119, 121, 124, 81, 124}), interceptFlag);
            result.put(decrypt_string.decrypt(new int[]{61851, 246, 210, 232, 205, 168, 222, 237, 254, 245, 239}), enableV3Event);
            result.put(decrypt_string.decrypt(new int[]{56678, 11, 53, 5, 3, 8, 3}), mode);
            result.put(decrypt_string.decrypt(new int[]{19995, 118, 94, 109, 126, 117, 111, 79, 122, 124}), clickButtonTag);
            result.put(decrypt_string.decrypt(new int[]{22374, 11, 35, 16, 3, 8, 18, 52, 3, 0, 3, 20}), refer);
            result.put(decrypt_string.decrypt(new int[]{7054, 227, 202, 225, 249, 224, 226, 225, 239, 234, 219, 252, 226}), downloadUrl);
            result.put(decrypt_string.decrypt(new int[]{19048, 5, 45, 6, 9, 10, 4, 13, 42, 9, 11, 3, 44, 1, 9, 4, 7, 15}), enableBackDialog);
            // Writes a snapshot of each atomic flag through get(). A flag changed by another
            // thread while toJson runs may or may not be reflected.
            result.put(decrypt_string.decrypt(new int[]{53698, 170, 163, 177, 145, 167, 172, 166, 139, 172, 177, 182, 163, 174, 174, 132, 171, 172, 171, 177, 170}), downloadStarted.get());
            result.put(decrypt_string.decrypt(new int[]{52205, 133, 140, 158, 190, 136, 131, 137, 169, 130, 154, 131, 129, 130, 140, 137, 171, 140, 132, 129, 136, 137, 171, 132, 131, 140, 129, 129, 148}), downloadPaused.get());
            result.put(decrypt_string.decrypt(new int[]{31818, 34, 43, 57, 14, 37, 24, 47, 40, 37, 37, 62, 7, 43, 56, 33, 47, 62, 3, 36, 57, 62, 43, 38, 38, 12, 35, 36, 35, 57, 34, 9, 34, 47, 41, 33}), downloadSucceeded.get());
            result.put(decrypt_string.decrypt(new int[]{62478, 99, 66, 111, 125, 122, 72, 111, 103, 98, 107, 106, 75, 124, 124, 77, 97, 106, 107}), status);
            result.put(decrypt_string.decrypt(new int[]{13352, 69, 100, 73, 91, 92, 110, 73, 65, 68, 77, 76, 109, 90, 90, 101, 91, 79}), filePath);
            result.put(decrypt_string.decrypt(new int[]{39538, 31, 61, 2, 23, 28, 39, 0, 30}), openUrl);
            result.put(decrypt_string.decrypt(new int[]{17045, 248, 217, 252, 251, 254, 216, 250, 241, 240}), linkMode);
            result.put(decrypt_string.decrypt(new int[]{21931, 198, 239, 196, 220, 197, 199, 196, 202, 207, 230, 196, 207, 206}), downloadMode);
            result.put(decrypt_string.decrypt(new int[]{2585, 116, 84, 118, 125, 124, 117, 77, 96, 105, 124}), modelType);
            result.put(decrypt_string.decrypt(new int[]{43572, 89, 117, 68, 68, 122, 85, 89, 81}), appName);
            result.put(decrypt_string.decrypt(new int[]{54379, 6, 42, 27, 27, 34, 8, 4, 5}), appIcon);
            result.put(decrypt_string.decrypt(new int[]{46352, 125, 84, 127, 103, 126, 124, 127, 113, 116, 86, 113, 121, 124, 117, 116, 68, 121, 125, 117, 99}), retryCount);
            // Calls getLastEventTime() instead of reading the field, so an unset event time of 0
            // is stored as createTime. After a round trip, the restored lastEventTime is therefore
            // non-zero whenever createTime was.
            result.put(decrypt_string.decrypt(new int[]{23021, 128, 191, 136, 142, 136, 131, 153, 169, 130, 154, 131, 129, 130, 140, 137, 191, 136, 158, 152, 128, 136, 185, 132, 128, 136}), getLastEventTime());
            result.put(decrypt_string.decrypt(new int[]{31933, 208, 254, 209, 212, 222, 214, 237, 220, 200, 206, 216, 233, 212, 208, 216, 206}), resumeCount);
            result.put(decrypt_string.decrypt(new int[]{56454, 235, 204, 243, 235, 246, 207, 232, 245, 242, 231, 234, 234, 210, 239, 235, 227}), pauseTime);
            result.put(decrypt_string.decrypt(new int[]{50298, 23, 57, 27, 20, 25, 31, 22, 51, 20, 9, 14, 27, 22, 22, 46, 19, 23, 31}), totalBytes);
            result.put(decrypt_string.decrypt(new int[]{44476, 209, 240, 221, 207, 200, 250, 221, 213, 208, 217, 216, 238, 217, 207, 201, 209, 217, 255, 211, 201, 210, 200}), progress);
            result.put(decrypt_string.decrypt(new int[]{36202, 7, 35, 25, 63, 26, 14, 11, 30, 15, 46, 5, 29, 4, 6, 5, 11, 14}), enableToast);
            result.put(decrypt_string.decrypt(new int[]{20815, 34, 0, 61, 38, 40, 38, 33, 2, 38, 34, 42, 27, 54, 63, 42}), mimeType);
            result.put(decrypt_string.decrypt(new int[]{44813, 96, 68, 126, 93, 108, 121, 110, 101, 76, 125, 125, 97, 116, 69, 108, 99, 105, 97, 104, 105}), shouldPatchApply);
            result.put(decrypt_string.decrypt(new int[]{25535, 219, 208, 200, 209, 211, 208, 222, 219, 249, 214, 209, 214, 204, 215, 237, 218, 222, 204, 208, 209}), installPath);
            result.put(decrypt_string.decrypt(new int[]{8141, 174, 161, 164, 174, 166, 137, 162, 186, 163, 161, 162, 172, 169, 153, 164, 160, 168}), startOffset);
            result.put(decrypt_string.decrypt(new int[]{8944, 147, 156, 153, 147, 155, 180, 159, 135, 158, 156, 159, 145, 148, 163, 153, 138, 149}), totalSize);
            result.put(decrypt_string.decrypt(new int[]{25625, 112, 119, 106, 109, 120, 117, 117, 88, 127, 109, 124, 107, 90, 117, 124, 120, 119, 74, 105, 120, 122, 124}), isPaused);
            result.put(decrypt_string.decrypt(new int[]{35702, 16, 3, 24, 24, 19, 26, 34, 15, 6, 19}), openMode);
            result.put(decrypt_string.decrypt(new int[]{5081, 174, 188, 187, 140, 171, 181}), webUrl);
            result.put(decrypt_string.decrypt(new int[]{65414, 227, 232, 231, 228, 234, 227, 213, 238, 233, 241, 197, 233, 235, 246, 234, 239, 231, 232, 229, 227, 194, 239, 231, 234, 233, 225}), enableComplianceDialog);
            result.put(decrypt_string.decrypt(new int[]{33177, 240, 234, 216, 236, 237, 246, 221, 246, 238, 247, 245, 246, 248, 253, 214, 247, 218, 248, 235, 253, 202, 241, 246, 238}), autoDownloadOnCardShow);
            // These four flags are written as 1 or 0 rather than as booleans. fromJson compares
            // them with 1, so the two methods must keep the same encoding.
            result.put(decrypt_string.decrypt(new int[]{30821, 0, 11, 4, 7, 9, 0, 58, 11, 0, 18, 58, 4, 6, 17, 12, 19, 12, 17, 28}), enableNewActivity ? 1 : 0);
            result.put(decrypt_string.decrypt(new int[]{1243, 190, 181, 186, 185, 183, 190, 132, 171, 186, 174, 168, 190}), showDialog ? 1 : 0);
            result.put(decrypt_string.decrypt(new int[]{15402, 79, 68, 75, 72, 70, 79, 117, 75, 66}), enableAh ? 1 : 0);
            result.put(decrypt_string.decrypt(new int[]{64864, 5, 14, 1, 2, 12, 5, 63, 1, 13}), enableAm ? 1 : 0);
            // Both values passed to putOpt here are boxed primitives and so never null; like the
            // other puts, they are written whenever their key is non-null.
            result.putOpt(decrypt_string.decrypt(new int[]{53643, 226, 229, 255, 238, 229, 255, 212, 225, 254, 230, 251, 212, 233, 249, 228, 252, 248, 238, 249, 212, 248, 254, 232, 232, 238, 248, 248}), this.extraFlag);
            result.put(decrypt_string.decrypt(new int[]{59463, 51, 38, 52, 44, 24, 44, 34, 62}), taskKey);
            result.putOpt(decrypt_string.decrypt(new int[]{40641, 172, 160, 179, 170, 164, 181, 158, 168, 175, 178, 181, 160, 173, 173, 158, 167, 168, 175, 168, 178, 169, 158, 162, 169, 164, 162, 170, 158, 178, 181, 160, 179, 181, 158, 181, 168, 172, 164, 178, 181, 160, 172, 177}), lastOpenTime);
        } catch (Exception e) {
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{20920, 246, 217, 204, 209, 206, 221, 252, 215, 207, 214, 212, 215, 217, 220, 245, 215, 220, 221, 212, 152, 204, 215, 242, 203, 215, 214}));
        }
        return result;
    }

    /**
     * Returns null for null input. Otherwise it fills a new instance from the private constructor
     * one field at a time through setters. A key that is missing gives the opt default, or the
     * explicit default where one is passed, rather than an error.
     */
    public static AdDownloadInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // The private constructor leaves the three atomic flags non-null, because field
        // initializers run before any constructor body no matter where the fields are declared.
        AdDownloadInfo result = new AdDownloadInfo();
        try {
            // The adId, extraValue, createTime, lastEventTime, pauseTime and totalBytes longs go
            // through JsonUtils.getLong; totalSize, startOffset and lastOpenTime use optLong
            // directly.
            result.setAdId(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{6742, 59, 31, 50})));
            result.setExtraValue(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{53475, 142, 166, 155, 151, 181, 130, 143, 150, 134})));
            result.setLogExtra(jsonObject.optString(decrypt_string.decrypt(new int[]{30287, 34, 3, 32, 40, 10, 55, 59, 61, 46})));
            result.setStage(jsonObject.optInt(decrypt_string.decrypt(new int[]{44919, 26, 51, 24, 0, 25, 27, 24, 22, 19, 36, 3, 22, 3, 2, 4})));
            result.setPackageName(jsonObject.optString(decrypt_string.decrypt(new int[]{9980, 145, 172, 157, 159, 151, 157, 155, 153, 178, 157, 145, 153})));
            // The explicit true default keeps a record without this key classed as an ad, matching
            // the field initializer.
            result.setAd(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{59947, 70, 98, 88, 106, 79}), true));
            // Goes through setCreateTime's positive-only guard, so a stored 0 or negative value
            // leaves createTime at 0.
            result.setCreateTime(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{6507, 6, 63, 2, 6, 14, 56, 31, 10, 6, 27})));
            result.setVersionCode(jsonObject.optInt(decrypt_string.decrypt(new int[]{35842, 111, 84, 103, 112, 113, 107, 109, 108, 65, 109, 102, 103})));
            result.setVersionName(jsonObject.optString(decrypt_string.decrypt(new int[]{14764, 193, 250, 201, 222, 223, 197, 195, 194, 226, 205, 193, 201})));
            result.setInterceptFlag(jsonObject.optInt(decrypt_string.decrypt(new int[]{58450, 63, 22, 61, 37, 60, 62, 61, 51, 54, 27, 54})));
            result.setEnableV3Event(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{59681, 76, 104, 82, 119, 18, 100, 87, 68, 79, 85})));
            result.setMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{7067, 246, 200, 248, 254, 245, 254})));
            result.setClickButtonTag(jsonObject.optString(decrypt_string.decrypt(new int[]{36744, 229, 205, 254, 237, 230, 252, 220, 233, 239})));
            result.setRefer(jsonObject.optString(decrypt_string.decrypt(new int[]{140, 225, 201, 250, 233, 226, 248, 222, 233, 234, 233, 254})));
            result.setDownloadUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{19279, 34, 11, 32, 56, 33, 35, 32, 46, 43, 26, 61, 35})));
            result.setEnableBackDialog(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{47940, 41, 1, 42, 37, 38, 40, 33, 6, 37, 39, 47, 0, 45, 37, 40, 43, 35})));
            // Writes into the final atomic flags with set(), since the fields cannot be
            // reassigned; the same instances stay in use afterwards.
            result.downloadStarted.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{31549, 85, 92, 78, 110, 88, 83, 89, 116, 83, 78, 73, 92, 81, 81, 123, 84, 83, 84, 78, 85})));
            result.downloadPaused.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{50362, 210, 219, 201, 233, 223, 212, 222, 254, 213, 205, 212, 214, 213, 219, 222, 252, 219, 211, 214, 223, 222, 252, 211, 212, 219, 214, 214, 195})));
            result.downloadSucceeded.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{28713, 65, 72, 90, 109, 70, 123, 76, 75, 70, 70, 93, 100, 72, 91, 66, 76, 93, 96, 71, 90, 93, 72, 69, 69, 111, 64, 71, 64, 90, 65, 106, 65, 76, 74, 66})));
            result.setStatus(jsonObject.optInt(decrypt_string.decrypt(new int[]{32715, 166, 135, 170, 184, 191, 141, 170, 162, 167, 174, 175, 142, 185, 185, 136, 164, 175, 174})));
            result.setFilePath(jsonObject.optString(decrypt_string.decrypt(new int[]{33820, 113, 80, 125, 111, 104, 90, 125, 117, 112, 121, 120, 89, 110, 110, 81, 111, 123})));
            result.setOpenUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{26793, 196, 230, 217, 204, 199, 252, 219, 197})));
            result.setLinkMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{50542, 3, 34, 7, 0, 5, 35, 1, 10, 11})));
            result.setDownloadMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{13929, 4, 45, 6, 30, 7, 5, 6, 8, 13, 36, 6, 13, 12})));
            result.setModelType(jsonObject.optInt(decrypt_string.decrypt(new int[]{8593, 252, 220, 254, 245, 244, 253, 197, 232, 225, 244})));
            result.setAppName(jsonObject.optString(decrypt_string.decrypt(new int[]{51509, 88, 116, 69, 69, 123, 84, 88, 80})));
            result.setAppIcon(jsonObject.optString(decrypt_string.decrypt(new int[]{6875, 182, 154, 171, 171, 146, 184, 180, 181})));
            // The explicit default of 0 matches the field initializer, so a record without the key
            // restores the same state as a new instance.
            result.setRetryCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{61775, 34, 11, 32, 56, 33, 35, 32, 46, 43, 9, 46, 38, 35, 42, 43, 27, 38, 34, 42, 60}), 0));
            // If the stored value is 0, the field stays 0 and getLastEventTime then falls back to
            // the createTime restored above.
            result.setLastEventTime(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{62659, 174, 145, 166, 160, 166, 173, 183, 135, 172, 180, 173, 175, 172, 162, 167, 145, 166, 176, 182, 174, 166, 151, 170, 174, 166})));
            result.setResumeCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{35330, 111, 65, 110, 107, 97, 105, 82, 99, 119, 113, 103, 86, 107, 111, 103, 113})));
            result.setPauseTime(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{8073, 228, 195, 252, 228, 249, 192, 231, 250, 253, 232, 229, 229, 221, 224, 228, 236})));
            result.setTotalBytes(JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{54439, 202, 228, 198, 201, 196, 194, 203, 238, 201, 212, 211, 198, 203, 203, 243, 206, 202, 194})));
            result.setProgress(jsonObject.optInt(decrypt_string.decrypt(new int[]{53102, 3, 34, 15, 29, 26, 40, 15, 7, 2, 11, 10, 60, 11, 29, 27, 3, 11, 45, 1, 27, 0, 26})));
            result.setInstallPath(jsonObject.optString(decrypt_string.decrypt(new int[]{11347, 55, 60, 36, 61, 63, 60, 50, 55, 21, 58, 61, 58, 32, 59, 1, 54, 50, 32, 60, 61})));
            result.setTotalSize(jsonObject.optLong(decrypt_string.decrypt(new int[]{19740, 127, 112, 117, 127, 119, 88, 115, 107, 114, 112, 115, 125, 120, 79, 117, 102, 121})));

            result.setStartOffset(jsonObject.optLong(decrypt_string.decrypt(new int[]{23916, 15, 0, 5, 15, 7, 40, 3, 27, 2, 0, 3, 13, 8, 56, 5, 1, 9})));
            result.setEnableToast(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{54644, 25, 61, 7, 33, 4, 16, 21, 0, 17, 48, 27, 3, 26, 24, 27, 21, 16})));
            result.setMimeType(jsonObject.optString(decrypt_string.decrypt(new int[]{10242, 111, 77, 112, 107, 101, 107, 108, 79, 107, 111, 103, 86, 123, 114, 103})));
            result.setShouldPatchApply(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{30912, 173, 137, 179, 144, 161, 180, 163, 168, 129, 176, 176, 172, 185, 136, 161, 174, 164, 172, 165, 164})));
            result.setPaused(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{29970, 123, 124, 97, 102, 115, 126, 126, 83, 116, 102, 119, 96, 81, 126, 119, 115, 124, 65, 98, 115, 113, 119})));
            // A default of 1 keeps openMode aligned with the field initializer when the key is
            // absent.
            result.setOpenMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{18269, 59, 40, 51, 51, 56, 49, 9, 36, 45, 56}), 1));
            result.setWebUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{1175, 224, 242, 245, 194, 229, 251})));

            // Defaults to true, like the field initializer, so only an explicit false in the JSON
            // turns the compliance dialog off.
            result.setEnableComplianceDialog(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{40775, 34, 41, 38, 37, 43, 34, 20, 47, 40, 48, 4, 40, 42, 55, 43, 46, 38, 41, 36, 34, 3, 46, 38, 43, 40, 32}), true));
            result.setAutoDownloadOnCardShow(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{47802, 211, 201, 251, 207, 206, 213, 254, 213, 205, 212, 214, 213, 219, 222, 245, 212, 249, 219, 200, 222, 233, 210, 213, 205})));
            // These four ints turn into booleans by comparison with 1. A missing key gives 1 and
            // so true, 0 gives false, and any other number, such as 2, also gives false.
            result.setEnableNewActivity(jsonObject.optInt(decrypt_string.decrypt(new int[]{14298, 191, 180, 187, 184, 182, 191, 133, 180, 191, 173, 133, 187, 185, 174, 179, 172, 179, 174, 163}), 1) == 1);
            result.setShowDialog(jsonObject.optInt(decrypt_string.decrypt(new int[]{12523, 142, 133, 138, 137, 135, 142, 180, 155, 138, 158, 152, 142}), 1) == 1);
            result.setEnableAh(jsonObject.optInt(decrypt_string.decrypt(new int[]{33269, 144, 155, 148, 151, 153, 144, 170, 148, 157}), 1) == 1);
            result.setEnableAm(jsonObject.optInt(decrypt_string.decrypt(new int[]{59243, 14, 5, 10, 9, 7, 14, 52, 10, 6}), 1) == 1);
            // optJSONObject returns null when the key is missing or holds a non-object value, so
            // extra can come back null.
            result.setExtra(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{51318, 27, 51, 14, 2, 4, 23, 5})));
            result.setExtraFlag(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{19147, 162, 165, 191, 174, 165, 191, 148, 161, 190, 166, 187, 148, 169, 185, 164, 188, 184, 174, 185, 148, 184, 190, 168, 168, 174, 184, 184})));
            result.setTaskKey(jsonObject.optString(decrypt_string.decrypt(new int[]{63212, 152, 141, 159, 135, 179, 135, 137, 149})));
            result.setLastOpenTime(jsonObject.optLong(decrypt_string.decrypt(new int[]{53723, 182, 186, 169, 176, 190, 175, 132, 178, 181, 168, 175, 186, 183, 183, 132, 189, 178, 181, 178, 168, 179, 132, 184, 179, 190, 184, 176, 132, 168, 175, 186, 169, 175, 132, 175, 178, 182, 190, 168, 175, 186, 182, 171})));
        } catch (Exception e) {
            // On any exception the partly filled instance is still returned: fields read before
            // the failure are set, and later ones keep the private constructor's defaults.
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{46074, 180, 155, 142, 147, 140, 159, 190, 149, 141, 148, 150, 149, 155, 158, 183, 149, 158, 159, 150, 218, 156, 136, 149, 151, 176, 137, 149, 148}));
        }
        return result;
    }



    @Override
    public DownloadModel getDownloadModel() {
        // Builds a new model from the current fields on each call, so changes to the returned
        // object do not flow back into this instance, and later setter calls are not seen by a
        // model already returned.
        return buildAdDownloadModel();
    }

    /**
     * Like getDownloadModel, this returns a new object built from the current click tag, refer and
     * V3 flag on each call.
     */
    @Override
    public DownloadEventConfig getEventConfig() {
        return buildEventConfig();
    }

    /**
     * Returns a new controller from buildController on each call, reflecting the flags as they are
     * at that moment.
     */
    @Override
    public DownloadController getController() {
        return buildController();
    }

    public AdDownloadModel buildAdDownloadModel() {
        // Passes openUrl and webUrl into a new DeepLink even when both are null, and passes null
        // as its third argument. taskKey and mimeType are carried across, so a model built here
        // keeps the values read from the original model or JSON.
        return new AdDownloadModel.Builder()
                .setAdId(adId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extra)
                .setIsAd(isAd)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setTaskKey(taskKey)
                .setDeepLink(new DeepLink(openUrl, webUrl, null))
                .build();
    }

    public AdDownloadEventConfig buildEventConfig() {
        // Carries only the click tag, refer and V3 flag. downloadScene is kept here but is not
        // passed to this builder.
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    public AdDownloadController buildController() {
        // Copies the back-dialog, link mode, download mode, compliance dialog and
        // enableAH/enableAM flags into a new controller.
        return new AdDownloadController.Builder()
                .setIsEnableBackDialog(enableBackDialog)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(enableComplianceDialog)
                .setEnableAH(enableAh)
                .setEnableAM(enableAm)
                .build();
    }

    @Override
    public JSONObject getPayload() {
        // Fixed null, like the track URLs, custom data, ad extra JSON, settings JSON and ext tag
        // below. Callers of these AdInfo methods get null whatever the instance holds.
        return null;
    }

    @Override
    public List<String> getTrackUrls() {
        return null;
    }

    @Override
    public Object getCustomData() {
        return null;
    }

    @Override
    public int getRetryLimit() {
        // Returns -1 regardless of retryCount or any other state; the stored retry count does not
        // feed into this value.
        return -1;
    }

    @Override
    public JSONObject getAdExtraJson() {
        return null;
    }

    @Override
    public JSONObject getSettingsJson() {
        return null;
    }

    @Override
    public String getExtTag() {
        return null;
    }

    @Override
    public boolean isEnableSilentInstall() {
        // Always false for this class; no field controls it.
        return false;
    }

    /** Tips follow the dialog flag (setShowDialog / fromJson). */
    @Override
    public boolean isTipEnabled() {
        return showDialog;
    }

    @Override
    public boolean isNeedSendLog() {
        // Always true for this class; no field controls it.
        return true;
    }

    @Override
    public int getDownloadScene() {
        // Returns the scene copied from the event config at construction. Instances rebuilt by
        // fromJson report 0, since that value is not stored.
        return downloadScene;
    }

    /**
     * These three flags are public, final and atomic, so several threads can read and set them
     * without locking. toJson and fromJson carry them through get() and set(). They are declared
     * last, but their initializers still run before either constructor body.
     */
    public final AtomicBoolean downloadStarted = new AtomicBoolean(false);
    public final AtomicBoolean downloadPaused = new AtomicBoolean(false);
    public final AtomicBoolean downloadSucceeded = new AtomicBoolean(false);

}
