/*
 * Holds every setting for one download as plain mutable fields and hands them out through the
 * DownloadModel getters. The nested Builder creates one instance up front and writes each field
 * straight into it, so build returns that same object rather than a copy. Further calls on the
 * Builder after build still change the model it returned. A few public setters on the model itself
 * let callers change the id, download URL, package name, file path, task key and funnel type after
 * building. Unset fields keep Java defaults, except the four flags that start true.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad SDK's download model: what to fetch for one ad and how.
 */
public class AdDownloadModel implements DownloadModel {
    /**
     * Stays 0 until setId, Builder.setId or Builder.setAdId writes it, and both Builder methods
     * store into this same field.
     */
    private long id;
    private long extraValue;
    private String downloadUrl;
    /**
     * Held by reference: the list given to Builder.setBackupUrls is stored and returned as it is,
     * so later changes to that list show through getBackupUrls.
     */
    private List<String> backupUrls;
    private String packageName;
    private String name;
    private String appIcon;
    private String logExtra;
    private int modelType;
    /**
     * Starts true, so a model counts as an ad unless Builder.setIsAd(false) is called.
     */
    private boolean isAd = true;
    /**
     * Like headers and downloadSettings, this is stored and returned by reference, and it is null
     * when never set.
     */
    private JSONObject extra;
    private Map<String, String> headers;
    private DeepLink deepLink;
    private QuickAppModel quickAppModel;
    private int versionCode;
    private String versionName;
    private String md5;
    private String mimeType;
    private String fileName;
    private String filePath;
    private boolean showToast;
    private String startToast;
    private boolean needWifi;
    /**
     * These three flags start true, so their getters report true on a default-built model, and the
     * Builder can clear showNotification and autoInstall.
     */
    private boolean enablePause = true;
    private boolean showNotification = true;
    private boolean autoInstall = true;
    private boolean autoInstallWithoutNotification;
    private boolean distinctDir;
    private int executorGroup;
    /**
     * Read through shouldDownloadWithPatchApply, whose name differs from the field's.
     */
    private boolean patchApply;
    private boolean needIndependentProcess;
    private JSONObject downloadSettings;
    private IDownloadFileUriProvider fileUriProvider;
    private String notificationJumpUrl;
    private String sdkMonitorScene;
    private long expectFileLength;
    private String taskKey;
    private int funnelType;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    /**
     * This is one of the few setters on the model itself. It changes a value after build, and any
     * code already holding this model sees the change.
     */
    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Overwrites the URL given at build time, and code that already holds this model sees the new
     * URL on its next getDownloadUrl call.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * Replaces the package name in place with no check, so null or an empty string is stored as
     * given.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return quickAppModel;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public String getStartToast() {
        return startToast;
    }

    @Override
    public boolean isNeedWifi() {
        return needWifi;
    }

    @Override
    public boolean enablePause() {
        return enablePause;
    }

    @Override
    public boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    @Override
    public boolean distinctDir() {
        return distinctDir;
    }

    @Override
    public int getExecutorGroup() {
        return executorGroup;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return patchApply;
    }

    @Override
    public boolean needIndependentProcess() {
        return needIndependentProcess;
    }

    /**
     * Returns the JSON passed to Builder.setDownloadSettings by reference, or null when none was
     * given.
     */
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return fileUriProvider;
    }

    @Override
    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    @Override
    public String getSdkMonitorScene() {
        return sdkMonitorScene;
    }

    @Override
    public long getExpectFileLength() {
        return expectFileLength;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * The funnel type can be set both here and through Builder.setFunnelType, and the last call
     * wins.
     */
    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Each Builder owns exactly one model, created along with the Builder. Every setter writes
     * into it and returns this for chaining.
     */
    public static class Builder {
        private final AdDownloadModel target = new AdDownloadModel();

        /**
         * Has the same effect as setId, because both write the id field, so whichever is called
         * last wins.
         */
        public Builder setAdId(long id) {
            target.id = id;
            return this;
        }

        public Builder setId(long id) {
            target.id = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            target.extraValue = extraValue;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            target.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setBackupUrls(List<String> backupUrls) {
            target.backupUrls = backupUrls;
            return this;
        }

        public Builder setPackageName(String packageName) {
            target.packageName = packageName;
            return this;
        }

        /**
         * Fills the field that getName reads.
         */
        public Builder setAppName(String name) {
            target.name = name;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            target.appIcon = appIcon;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            target.logExtra = logExtra;
            return this;
        }

        public Builder setModelType(int modelType) {
            target.modelType = modelType;
            return this;
        }

        /**
         * Needed only to clear the flag, since isAd already starts true.
         */
        public Builder setIsAd(boolean isAd) {
            target.isAd = isAd;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            target.extra = extra;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            target.headers = headers;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            target.deepLink = deepLink;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            target.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            target.versionName = versionName;
            return this;
        }

        public Builder setMd5(String md5) {
            target.md5 = md5;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            target.mimeType = mimeType;
            return this;
        }

        public Builder setFileName(String fileName) {
            target.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            target.filePath = filePath;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            target.showToast = showToast;
            return this;
        }

        public Builder setNeedWifi(boolean needWifi) {
            target.needWifi = needWifi;
            return this;
        }

        /**
         * Passing false clears a flag that otherwise starts true, and setAutoInstall works the
         * same way.
         */
        public Builder setIsShowNotification(boolean showNotification) {
            target.showNotification = showNotification;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            target.autoInstall = autoInstall;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            target.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder setDistinctDir(boolean distinctDir) {
            target.distinctDir = distinctDir;
            return this;
        }

        public Builder setExecutorGroup(int executorGroup) {
            target.executorGroup = executorGroup;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            target.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setDownloadSettings(JSONObject downloadSettings) {
            target.downloadSettings = downloadSettings;
            return this;
        }

        public Builder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
            target.fileUriProvider = fileUriProvider;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            target.expectFileLength = expectFileLength;
            return this;
        }

        public Builder setTaskKey(String taskKey) {
            target.taskKey = taskKey;
            return this;
        }

        public Builder setFunnelType(int funnelType) {
            target.funnelType = funnelType;
            return this;
        }

        /**
         * Returns the Builder's single instance rather than a copy, so calling build twice yields
         * the same object, and setter calls after build change the model already returned.
         */
        public AdDownloadModel build() {
            return target;
        }
    }
}
