package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the compliance app info fetched for each ad download, by AdDownloadModel2.getId().
 */
public class DownloadInfoRegistry {
    private static final DownloadInfoRegistry INSTANCE = new DownloadInfoRegistry();

    private final Map<Long, AdDownloadModel2> models = new ConcurrentHashMap<>();

    public static DownloadInfoRegistry getInstance() {
        return INSTANCE;
    }

    public void put(AdDownloadModel2 model) {
        if (model != null) {
            models.put(model.getId(), model);
        }
    }

    public AdDownloadModel2 get(long id) {
        return models.get(id);
    }

    public AdDownloadModel2 get(long adId, long downloadId) {
        return models.get(AdDownloadModel2.buildId(adId, downloadId));
    }
}
