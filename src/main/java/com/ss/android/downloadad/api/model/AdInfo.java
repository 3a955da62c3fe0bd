/*
 * Declares read-only access to one ad download: its ids, package name and URLs, event flags and
 * tags, the DownloadModel, DownloadEventConfig and DownloadController tied to it, and its JSON
 * payloads and track URLs. It has no setters, so callers only read, and each implementer decides
 * where these values come from.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

/**
 * One ad download as the reporting and tip code sees it (AdDownloadInfo, DownloadRequest).
 */
public interface AdInfo {
    long getAdId();

    long getExtraValue();

    String getPackageName();

    String getLogExtra();

    boolean isAd();

    JSONObject getExtra();

    int getInterceptFlag();

    boolean isEnableV3Event();

    int getOpenMode();

    String getClickButtonTag();

    String getExtTag();

    String getRefer();

    String getDownloadUrl();

    String getOpenUrl();

    boolean isEnableNewActivity();

    boolean isEnableSilentInstall();

    boolean isTipEnabled();

    boolean isNeedSendLog();

    int getDownloadScene();

    DownloadModel getDownloadModel();

    DownloadEventConfig getEventConfig();

    DownloadController getController();

    JSONObject getPayload();

    List<String> getTrackUrls();

    Object getCustomData();

    int getRetryLimit();

    JSONObject getAdExtraJson();

    JSONObject getSettingsJson();
}
