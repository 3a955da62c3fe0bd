/*
 * Keeps a process-wide, in-memory registry of download state keyed by long id: the model, event
 * config and controller for each id, plus ad download records keyed by ad id. The ad records are
 * mirrored to DownloadCache. loadAdModels fills the map from the cache once, on the executor;
 * putAdInfo writes through to the cache, and removeAdInfos deletes from both. The lookups scan the
 * ad records by package name, URL, download id or DownloadInfo, and return the first hit in map
 * iteration order. getDownloadBundle gathers one id's state and fills in a default config and
 * controller when none are registered.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadRegistry {

    /**
     * The per-id maps are read together by getDownloadBundle and cleared together by
     * removeDownloadState. ConcurrentHashMap cannot hold nulls, which is why every put method
     * drops a null argument.
     */
    private final ConcurrentHashMap<Long, DownloadModel> models;
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs;
    private final ConcurrentHashMap<Long, DownloadController> controllers;
    private final ConcurrentHashMap<Long, AdDownloadInfo> adInfos;
    /**
     * Set once the cached ad records have been merged in. It is volatile so the unlocked first
     * check in loadAdModels sees a write made on another thread.
     */
    private volatile boolean loaded;

    public static DownloadRegistry getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * The cache read runs on ExecutorManager rather than on the caller's thread. The check is
     * repeated under the class lock, so the cache is loaded at most once however often this is
     * called. A record put before the load finishes is replaced by a cached record with the same
     * ad id, because putAll overwrites existing keys.
     */
    public void loadAdModels() {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    synchronized (DownloadRegistry.class) {
                        if (!loaded) {
                            adInfos.putAll(DownloadCache.getInstance().loadAll());
                            loaded = true;
                        }
                    }
                }
            }
        },true);
    }

    /**
     * The instance is built when InstanceHolder is first touched, which happens on the first
     * getInstance call. JVM class initialization makes that creation thread-safe without explicit
     * locking.
     */
    public static class InstanceHolder{
        private static DownloadRegistry instance = new DownloadRegistry();
    }

    private DownloadRegistry(){
        models = new ConcurrentHashMap<>();
        eventConfigs = new ConcurrentHashMap<>();
        controllers = new ConcurrentHashMap<>();
        adInfos = new ConcurrentHashMap<>();
        loaded = false;
    }

    /**
     * Keyed by model.getId(), so a later model with the same id replaces the earlier one. A deep
     * link on the model is stamped with the model's id and package name so the link and the model
     * agree.
     */
    public void putDownloadModel(DownloadModel model) {
        if (model != null) {
            models.put(model.getId(), model);
            if (model.getDeepLink() != null) {
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }

    public void putEventConfig(long id, DownloadEventConfig config) {
        if (config != null) {
            eventConfigs.put(id, config);
        }
    }

    public void putController(long id, DownloadController controller) {
        if (controller != null) {
            controllers.put(id, controller);
        }
    }

    /**
     * The record is stored in memory and then saved to DownloadCache. The method is synchronized
     * on the registry, so it never interleaves with removeAdInfos.
     */
    public synchronized void putAdInfo(AdDownloadInfo adInfo) {
       if (adInfo == null) {
           return;
       }
       adInfos.put(adInfo.getAdId(), adInfo);
       DownloadCache.getInstance().save(adInfo);
    }

    public DownloadModel getDownloadModel(long id){
        return models.get(id);
    }

    public DownloadEventConfig getEventConfig(long id){
        return eventConfigs.get(id);
    }

    public DownloadController getController(long id){
        return controllers.get(id);
    }

    public AdDownloadInfo getAdInfo(long id) {
        return adInfos.get(id);
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change the registry directly but
     * bypass DownloadCache.
     */
    public ConcurrentHashMap<Long, AdDownloadInfo> getAllAdInfos() {
        return adInfos;
    }

    /**
     * Linear scan. When several records share a package name, which one is returned depends on
     * iteration order. A null or empty name gives null.
     */
    public AdDownloadInfo getAdInfoByPackage(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        Collection<AdDownloadInfo> infos = adInfos.values();
        for (AdDownloadInfo info : infos) {
            if (info != null && packageName.equals(info.getPackageName())) {
                return info;
            }
        }

        return null;
    }

    public AdDownloadInfo getAdInfoByUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Collection<AdDownloadInfo> infos = adInfos.values();
        for (AdDownloadInfo info : infos) {
            if (info != null && url.equals(info.getDownloadUrl())) {
                return info;
            }
        }

        return null;
    }

    /**
     * Tries three keys in turn. First, the record's intercept flag equal to the download id.
     * Second, the ad id from the extra JSON. Third, an equal download URL. A later step runs only
     * when the earlier ones found nothing.
     */
    public AdDownloadInfo findAdInfo(DownloadInfo downloadInfo) {

        if (downloadInfo == null) {
            return null;
        }

        Collection<AdDownloadInfo> infos = adInfos.values();
        for (AdDownloadInfo info : infos) {
            if (info != null && info.getInterceptFlag() == downloadInfo.getId()) {
                return info;
            }
        }

        // Fall back to the ad id stored in the download's extra JSON
        if (!TextUtils.isEmpty(downloadInfo.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(downloadInfo.getExtra());
                long id = PackageUtils.getLongFromJson(jsonObject, decrypt_string.decrypt(new int[]{36312, 189, 160, 172, 170, 185}));
                // An id of zero counts as absent, so both the id scan and the warning are skipped.
                if (id != 0) {
                    for (AdDownloadInfo info : infos) {
                        if (info != null && info.getAdId() == id) {
                            return info;
                        }
                    }
                    // Reached when the JSON held an id that no record has; control then falls
                    // through to the URL match.
                    Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{3767, 208, 210, 195, 249, 214, 195, 222, 193, 210, 250, 216, 211, 210, 219, 245, 206, 254, 217, 209, 216}));
                }
            } catch (Exception e) {
                // Malformed extra JSON is printed and ignored, so the URL match still runs.
                e.printStackTrace();
            }
        }


        for (AdDownloadInfo info : infos) {
            if (info != null) {
                // TextUtils.equals treats two nulls as equal, so a record with no URL matches a
                // download with no URL.
                if (TextUtils.equals(info.getDownloadUrl(), downloadInfo.getUrl())) {
                    return info;
                }
            }
        }

        return null;
    }

    public AdDownloadInfo getAdInfoByDownloadId(int downloadId) {
        Collection<AdDownloadInfo> infos = adInfos.values();
        for (AdDownloadInfo info : infos) {
            if (info != null && info.getInterceptFlag() == downloadId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Always returns a new DownloadRequest with a non-null eventConfig and controller; model is
     * null when none was registered. For example, an id with only a model put gets that model plus
     * fresh default config and controller objects, which are not stored back in the maps.
     */
    public DownloadRequest getDownloadBundle(long id){
        DownloadRequest bundle = new DownloadRequest();

        bundle.id = id;
        bundle.model = getDownloadModel(id);

        bundle.eventConfig = getEventConfig(id);
        if (bundle.eventConfig == null){
            bundle.eventConfig = new DefaultDownloadEventConfig();

        }

        bundle.controller = getController(id);
        if (bundle.controller == null){
            bundle.controller = new DefaultDownloadController();
        }

        return bundle;
    }



    /**
     * Clears only the three per-id maps. The ad record and its cached copy stay in place until
     * removeAdInfos removes them.
     */
    public void removeDownloadState(long id){
        models.remove(id);
        eventConfigs.remove(id);
        controllers.remove(id);
    }

    /**
     * Every ad record whose download URL equals url gets the new package name and is returned
     * keyed by ad id. The change stays in memory and is not saved to DownloadCache. Empty input
     * returns an empty map, never null.
     */
    public Map<Long, AdDownloadInfo> updatePackageName(String url, String packageName) {
        Map<Long, AdDownloadInfo> result = new HashMap<>();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return result;
        }

        Collection<AdDownloadInfo> infos = adInfos.values();
        for (AdDownloadInfo info : infos) {
            if (info != null && TextUtils.equals(info.getDownloadUrl(), url)) {
               info.setPackageName(packageName);
               result.put(info.getAdId(), info);
            }
        }
        return result;
    }

    /**
     * The same URL-based rename, applied to registered models. Only AdDownloadModel exposes a
     * download URL, so models of any other type are skipped.
     */
    public void setPackageNameByUrl(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }

        Collection<DownloadModel> infos = models.values();
        for (DownloadModel info : infos) {
            if (info instanceof AdDownloadModel) {
                AdDownloadModel adModel = (AdDownloadModel) info;
                if (TextUtils.equals(adModel.getDownloadUrl(), url)) {
                    adModel.setPackageName(packageName);
                }
            }
        }

    }

    /**
     * Removes the records from memory and from DownloadCache. Cache keys are the decimal strings
     * of the ad ids, so 42L becomes "42".
     */
    public synchronized void removeAdInfos(List<Long> adIds) {
        List<String> adIdsList = new ArrayList<>();
        for (Long adId : adIds) {
            adIdsList.add(String.valueOf(adId));
            adInfos.remove(adId);
        }
        DownloadCache.getInstance().removeKeys(adIdsList);
    }
}
