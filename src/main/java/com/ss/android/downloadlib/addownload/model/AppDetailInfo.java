package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The app info that the compliance request returns for one ad download (shown by AppInfoDialog
 * and AppDetailInfoActivity), keyed by buildId(adId, downloadId).
 */
public class AppDetailInfo {
    public long adId;
    public long downloadId;
    public String iconUrl;
    public String title;
    public String description;
    public String appName;
    public String coverUrl;
    public String deepLink;
    public String developerName;
    public String versionName;
    public final List<Pair<String, String>> tags = new ArrayList<>();
    public final List<Pair<String, String>> permissions = new ArrayList<>();

    public static long buildId(long adId, long downloadId) {
        return adId * 31L + downloadId;
    }

    public long getId() {
        return buildId(adId, downloadId);
    }
}
