/*
 * Holds one process-wide map from an id to the AppDetailInfo fetched for it, filled through put
 * and read back by id, as AppPrivacyPolicyActivity does. The two-argument get rebuilds the same
 * key with AppDetailInfo.buildId; for example adId 2 and downloadId 5 give 2 * 31 + 5 = 67.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.AppDetailInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the compliance app info fetched for each ad download, by AppDetailInfo.getId().
 */
public class DownloadInfoRegistry {
    private static final DownloadInfoRegistry INSTANCE = new DownloadInfoRegistry();

    /**
     * ConcurrentHashMap lets put and get run from different threads, and get returns null for an
     * id never put.
     */
    private final Map<Long, AppDetailInfo> models = new ConcurrentHashMap<>();

    public static DownloadInfoRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A null model is ignored, and a model whose id is already present replaces the earlier one.
     */
    public void put(AppDetailInfo model) {
        if (model != null) {
            models.put(model.getId(), model);
        }
    }

    public AppDetailInfo get(long id) {
        return models.get(id);
    }

    public AppDetailInfo get(long adId, long downloadId) {
        return models.get(AppDetailInfo.buildId(adId, downloadId));
    }
}
