/*
 * Describes one app download: its ids, URLs, package, version, checksum and file, plus flags for
 * toasts, Wi-Fi, pausing, notifications and installation. Only the file path has a setter; every
 * other value is read-only through this interface.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the host hands in to download one app: the ad and its APK.
 */
public interface DownloadModel {
    long getId();

    long getExtraValue();

    String getDownloadUrl();

    /**
     * Backup URLs are kept apart from the main download URL.
     */
    List<String> getBackupUrls();

    String getPackageName();

    String getName();

    String getAppIcon();

    String getLogExtra();

    int getModelType();

    boolean isAd();

    JSONObject getExtra();

    Map<String, String> getHeaders();

    DeepLink getDeepLink();

    QuickAppModel getQuickAppModel();

    /**
     * The version is given both as an int code and as a name string.
     */
    int getVersionCode();

    String getVersionName();

    String getMd5();

    String getMimeType();

    String getFileName();

    String getFilePath();

    /**
     * The one setter, so the save location can be filled in after the model is made while
     * everything else stays fixed.
     */
    void setFilePath(String filePath);

    boolean isShowToast();

    String getStartToast();

    boolean isNeedWifi();

    boolean enablePause();

    boolean isShowNotification();

    boolean isAutoInstall();

    boolean distinctDir();

    int getExecutorGroup();

    boolean shouldDownloadWithPatchApply();

    boolean autoInstallWithoutNotification();

    boolean needIndependentProcess();

    IDownloadFileUriProvider getDownloadFileUriProvider();

    String getNotificationJumpUrl();

    String getSdkMonitorScene();

    /**
     * A long, so expected sizes past 2 GB fit.
     */
    long getExpectFileLength();
}
