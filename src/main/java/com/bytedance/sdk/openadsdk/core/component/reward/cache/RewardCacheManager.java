/*
 * Singleton that keeps cached ad material in two MaterialCache instances, chosen per call by an
 * isPrimary flag, plus a URL-keyed ad event cache. saveAd stores an ad model as encoded JSON with
 * its creation time, lifetime and uuid. loadAd reverses this to rebuild an AdModel, and
 * getCachedJson builds on loadAd by throttling calls, dropping expired entries and returning a
 * reduced JSON summary. The cache-touching methods other than deleteFile and clearAllCache
 * synchronize on the instance, so the caches and lastAccessTime are used by one thread at a time.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache.MaterialCache;
import com.bytedance.sdk.openadsdk.core.config.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.util.StorageUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCacheManager {

    /**
     * Separate store for ad events keyed by URL, reached only through storeAdInfo and getAdInfo.
     */
    private final AdInfoCache adInfoCache;

    /**
     * Both caches are built in the constructor from their own config entries; selectCache maps
     * isPrimary true to primaryCache and false to this one.
     */
    private final MaterialCache secondaryCache;
    private final MaterialCache primaryCache;
    private final Context context;

    /**
     * Wall-clock time of the last successful getCachedJson result. It is zero at start, so the
     * first call passes the throttle for any realistic interval.
     */
    private long lastAccessTime;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RewardCacheManager instance;

    /**
     * Lazily creates the single instance on first call; the second null check inside the lock
     * stops two racing threads from each constructing one.
     */
    public static RewardCacheManager getInstance() {
        if (instance == null) {
            synchronized (RewardCacheManager.class) {
                if (instance == null) {
                    instance = new RewardCacheManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardCacheManager(Context context) {
        // Holds the application context rather than the given one, falling back to AppContext when
        // the argument is null.
        this.context = context == null ? AppContext.getContext() : context.getApplicationContext();
        adInfoCache = new AdInfoCache();
        AdConfigManager.ConfigItem primary = AdConfigManager.getPrimaryConfig();
        MaterialCache.Config.DelayType primaryDelay = MaterialCache.Config.DelayType.fromValue(primary.getDelay());
        MaterialCache.Config.Mode primaryMode = MaterialCache.Config.Mode.fromValue(primary.getMode());
        // Non-positive configured levels fall back to 1; for example a level of 0 or -2 becomes 1,
        // while 3 stays 3.
        int primaryLevel = primary.getLevel() > 0 ? primary.getLevel() : 1;
        primaryCache = new MaterialCache(new MaterialCache.Config.Builder()
                .name(decrypt_string.decrypt(new int[] {4403, 97, 86, 68, 82, 65, 87}))
                .enabled(true)
                .delayType(primaryDelay)
                .mode(primaryMode)
                .level(primaryLevel)
                .build());

        AdConfigManager.ConfigItem secondary = AdConfigManager.getSecondaryConfig();
        MaterialCache.Config.DelayType secondaryDelay = MaterialCache.Config.DelayType.fromValue(secondary.getDelay());
        MaterialCache.Config.Mode secondaryMode = MaterialCache.Config.Mode.fromValue(secondary.getMode());
        int secondaryLevel = secondary.getLevel() > 0 ? secondary.getLevel() : 1;
        secondaryCache = new MaterialCache(new MaterialCache.Config.Builder()
                .name(decrypt_string.decrypt(new int[] {34511, 137, 186, 163, 163}))
                .enabled(true)
                .delayType(secondaryDelay)
                .mode(secondaryMode)
                .level(secondaryLevel)
                .build());
    }

    private MaterialCache selectCache(boolean isPrimary) {
        return isPrimary ? primaryCache : secondaryCache;
    }

    /**
     * Stores the model under the event's id in the chosen cache. A null model returns at once; a
     * null match or any other failure throws inside the try and is swallowed, so nothing is stored
     * and the caller is not told.
     */
    public synchronized void saveAd(boolean isPrimary, AdEvent match, AdModel model, boolean next) {
        if (model == null) {
            return;
        }
        try {
            String adId = match.getId();
            // The whole model is serialized and encoded; loadAd decodes item.data with
            // StringUtils.decode and reparses it.
            String uuid = StringUtils.encode(model.toJsonObject().toString());
            // three-hour time bucket, offset by the ad's meta value
            long timeConfig = System.currentTimeMillis() / 1000 / 60 / 60 / 3 + AppUtils.getMetaInt(model);
            // Lifetime is converted from seconds to milliseconds with a long multiply, so large
            // values do not overflow int; for example 3600 seconds becomes 3,600,000.
            MaterialCache.Entry item = new MaterialCache.Entry(uuid, model.getCreateTime(), model.getExpireSeconds() * 1000L, model.getUuid());
            // The flag passed to the cache is the inverse of next, and timeConfig is passed along
            // with the entry.
            selectCache(isPrimary).put(adId, item, !next, timeConfig);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Called by getCachedJson from inside its lock to drop an expired entry.
     */
    public void deleteFile(boolean isPrimary, String id) {
        selectCache(isPrimary).delete(id);
    }

    public synchronized void clearItem(boolean isPrimary, String id) {
        selectCache(isPrimary).clearItem(id);
    }

    public synchronized void removeFile(boolean isPrimary, String id) {
        selectCache(isPrimary).removeFile(id);
    }

    /**
     * A null or empty key or JSON is ignored, so blank values are never stored through this path.
     */
    public synchronized void putString(boolean isPrimary, String key, String json) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return;
        }
        selectCache(isPrimary).putString(key, json);
    }

    public synchronized boolean contains(boolean isPrimary, String key) {
        return selectCache(isPrimary).contains(key);
    }

    /**
     * Same empty-input guard as putString; allowStale is forwarded to the cache's three-argument
     * putString.
     */
    public synchronized void putStringExpiring(boolean isPrimary, String key, String json, boolean allowStale) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return;
        }
        selectCache(isPrimary).putString(key, json, allowStale);
    }

    /**
     * Empties both material caches first, then removes leftover files from disk, all outside the
     * instance lock.
     */
    public void clearAllCache() {
        primaryCache.clearAll();
        secondaryCache.clearAll();

        String state = StorageUtils.getExternalStorageState();
        File targetDir;
        // The external cache is used when the storage state matches the fixed string or external
        // storage is not removable, and only if getExternalCacheDir returns non-null; otherwise
        // the internal cache dir is used.
        if (decrypt_string.decrypt(new int[] {13813, 152, 154, 128, 155, 129, 144, 145}).equals(state) || !Environment.isExternalStorageRemovable()) {
            File externalDir = context.getExternalCacheDir();
            if (externalDir != null) {
                targetDir = context.getExternalCacheDir();
            } else {
                targetDir = context.getCacheDir();
            }
        } else {
            targetDir = context.getCacheDir();
        }
        if (targetDir != null && targetDir.exists() && targetDir.isDirectory()) {
            // Keeps only entries whose name contains a fixed substring; null entries are rejected.
            File[] dataFiles = targetDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file != null) {
                        return file.getName().contains(decrypt_string.decrypt(new int[] {
                                61426, 128, 151, 133, 147, 128, 150, 173,
                                132, 155, 150, 151, 157, 173, 145, 147,
                                145, 154, 151
                        }));
                    }
                    return false;
                }
            });
            if (dataFiles != null && dataFiles.length > 0) {
                for (File file : dataFiles) {
                    // Each deletion is guarded on its own, so one failing file does not stop the
                    // rest.
                    try {
                        FileUtils.delete(file);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns one of three results: one fixed string when throttled or when the ad has expired,
     * the summary JSON from toJson on success, and a different fixed string when no ad loads or
     * toJson fails.
     */
    public synchronized String getCachedJson(boolean isPrimary, String id) {
        long configMax = AppContext.getSettings().getRequestInterval(id);
        // Throttle: with configMax at 30,000 ms and the last success at 1,000,000, a call at
        // 1,020,000 comes 20,000 ms later and returns early without touching the cache. A zero or
        // negative interval disables this check.
        if (configMax > 0 && System.currentTimeMillis() - lastAccessTime < configMax) {
            return decrypt_string.decrypt(new int[] {41014, 7});
        }
        // loadAd takes the same lock again; Java monitors are reentrant, so this nested entry does
        // not block.
        AdModel model = loadAd(isPrimary, id);
        if (model != null) {
            long startTime = model.getCreateTime();
            // The ad's lifetime, in ms as saveAd stores it. Example: a value of 1,000,000 plus
            // 60,000 is below a current time of 1,100,000, so the entry is deleted.
            if (startTime + model.getExpireSeconds() * 1000L < System.currentTimeMillis()) {
                deleteFile(isPrimary, id);
                return decrypt_string.decrypt(new int[] {41014, 7});
            }
            JSONObject object = toJson(model);
            if (object != null) {
                // Only a successful summary restarts the throttle window; expired or missing ads
                // do not.
                lastAccessTime = System.currentTimeMillis();
                return object.toString();
            }
        }
        return decrypt_string.decrypt(new int[] {57131, 27});
    }

    /**
     * Builds the subset of ad fields exposed by getCachedJson, using Long wrappers for the two
     * numeric ids. A JSONException prints its trace and yields null.
     */
    private JSONObject toJson(AdModel model) {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[] {63483, 137, 158, 138, 164, 146, 159}), model.getLogoUrl());
            obj.put(decrypt_string.decrypt(new int[] {49123, 130, 138, 135}), Long.valueOf(model.getAdvertiserId()));
            obj.put(decrypt_string.decrypt(new int[] {29510, 37, 47, 34}), Long.valueOf(model.getCampaignId()));
            obj.put(decrypt_string.decrypt(new int[] {64574, 78, 76, 87, 93, 91}), model.getTitle());
            obj.put(decrypt_string.decrypt(new int[] {50421, 152, 148, 129, 144, 135, 156, 148, 153, 170, 158, 144, 140}), model.getLandingUrl());
            obj.put(decrypt_string.decrypt(new int[] {29714, 97, 77, 97, 119, 124, 118, 77, 102, 97}), model.getDuration());
            obj.put(decrypt_string.decrypt(new int[] {49820, 255, 253, 255, 244, 249, 195, 232, 245, 241, 249}), model.getCreativeId());
            obj.put(decrypt_string.decrypt(new int[] {58602, 143, 146, 158}), model.getSlotId());
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * Delegates to AdInfoCache with the arguments swapped into its url-then-event order; empty
     * URLs and null events are ignored there.
     */
    public void storeAdInfo(AdEvent toCache, String pathUrl) {
        adInfoCache.saveAdInfo(pathUrl, toCache);
    }

    public AdEvent getAdInfo(String url) {
        return adInfoCache.readAdInfo(url);
    }

    /**
     * The URL check here repeats the one in saveAdInfo, and a null event still reaches that method
     * and is ignored there.
     */
    public void storeAdInfoIfValid(AdEvent adEvent, String url) {
        if (!TextUtils.isEmpty(url)) {
            storeAdInfo(adEvent, url);
        }
    }

    public long getMaxCacheSize() {
        return 10500000;
    }

    /**
     * Rebuilds an AdModel from the chosen cache's entry. It returns null when the entry is
     * missing, fails to decode or parse, or fails the video checks below. The whole body runs
     * under the instance lock, and any Throwable yields null.
     */
    public AdModel loadAd(boolean isPrimary, String id) {
        String jsonStr;
        synchronized (this) {
            MaterialCache.Entry item = selectCache(isPrimary).get(id);
            if (item == null) {
                return null;
            }

            jsonStr = StringUtils.decode(item.data);
            try {
                JSONObject content = new JSONObject(jsonStr);
                AdModel adModel = AdModelParser.parse(content);
                if (adModel == null) {
                    return null;
                }

                // Marks the ad as served from cache with source type 101 and restores createTime,
                // lifetime and uuid from the stored entry.
                adModel.setCached(true);
                adModel.setSourceType(101);
                adModel.setCreateTime(item.createTime);
                // Integer division reverses saveAd's conversion, so 3,600,000 ms becomes 3600
                // seconds and any sub-second remainder is dropped.
                adModel.setExpireSeconds((int) (item.expireMillis / 1000));
                adModel.setUuid(item.uuid);

                // Ads that skip the video check are returned directly, unless the id ends with a
                // fixed suffix, in which case they are rejected.
                if (VideoAdChecker.shouldSkipVideoCheck(adModel)) {
                    if (!TextUtils.isEmpty(id) && id.endsWith(decrypt_string.decrypt(new int[] {15775, 254, 248, 254, 246, 241}))) {
                        return null;
                    }
                    return adModel;
                }

                // Trackable ads are returned without needing a video model; other ads must yield a
                // non-null VideoModel from VideoInfo or are rejected.
                if (VideoReportHelper.isTrackableAd(adModel)) {
                    return adModel;
                }
                VideoModel videoModel = VideoInfo.getOrCreateModel(adModel);
                if (videoModel == null) {
                    return null;
                }

                return adModel;
            } catch (Throwable ignored) {
            }
            return null;
        }
    }
}
