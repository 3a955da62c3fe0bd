/*
 * Keeps a persistent cache of template descriptors and fills it from incoming template info or,
 * when that info lacks an md5 or tag, from a JSON descriptor downloaded from the entry's URL.
 * Public entry points are the asynchronous cacheTemplate, which hands work to a background
 * TaskExecutor task, and the synchronous cacheTemplateWithCallback, which reports through
 * FetchCallback. Both paths serialize on this instance's monitor, save CachedTemplate rows via
 * TemplateCache, and then call trimCache to evict the oldest rows once the configured count is
 * exceeded. After a store, TemplateUpdater.doUpdate(true) is requested when no valid cache exists
 * or when TemplateStore already holds the templateId as a resource.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.config.AdExpressConfig;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.adexpress.template.model.TemplateInfo;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TemplateCacheManager {

    private static volatile TemplateCacheManager instance;
    /**
     * Only ever reset to false after a trim in this class.
     */
    private AtomicBoolean cleaning = new AtomicBoolean(false);

    public static TemplateCacheManager getInstance() {
        if (instance == null) {
            synchronized (TemplateCacheManager.class) {
                if (instance == null) {
                    instance = new TemplateCacheManager();
                }
            }
        }
        return instance;
    }

    private TemplateCacheManager() {
    }

    /**
     * Empty or null ids short-circuit to null without touching TemplateCache. A null result is
     * what the store methods use to tell a new id from one already cached.
     */
    public CachedTemplate getTemplate(String string) {
        if (TextUtils.isEmpty(string)) return null;

        return TemplateCache.getInstance().loadEntry(string);
    }

    public Set<CachedTemplate> getTemplates(String string) {
        return TemplateCache.getInstance().loadEntries(string);
    }

    /**
     * Enforces the count limit by deleting the rows with the smallest update times. Does nothing
     * when no config is set. A non-positive configured maximum falls back to 100.
     */
    private void trimCache() {

        if (AdConfigHolder.getInstance().getConfig() == null) return;
        int lower = AdConfigHolder.getInstance().getConfig().getMaxTemplateCount();
        if (lower <= 0) {
            lower = 100;
        }

        List<CachedTemplate> list = TemplateCache.getInstance().loadAll();

        // Trimming starts only when the row count strictly exceeds the limit. With a limit of 100,
        // 100 rows are kept and 101 rows trigger a trim.
        if (list != null && !list.isEmpty() && lower < list.size()) {
            // The TreeMap orders rows by update time, oldest first. Rows sharing a timestamp
            // collapse to the last one put, so fewer ids than the cut can end up selected.
            Map<Long, CachedTemplate> sortedMap = new TreeMap<>();
            for (CachedTemplate templateCacheInfo : list) {
                sortedMap.put(templateCacheInfo.getUpdateTime(), templateCacheInfo);
            }

            int count = 0;
            Set<String> deleteId = new HashSet<>();

            // Remove the oldest entries until about 75% of the limit remains.
            int cut = (int) (list.size() - lower * 0.75F);
            // Example: with a limit of 100 and 120 rows, cut = (int)(120 - 75) = 45, so the 45
            // earliest keys are picked and about 75 rows remain.
            for (Map.Entry<Long, CachedTemplate> entry : sortedMap.entrySet()) {
                if (entry != null && count < cut) {
                    count++;

                    Long timestamp = entry.getKey();
                    CachedTemplate info = entry.getValue();

                    if (info == null)
                        continue;
                    deleteId.add(info.getId());
                }
            }

            // Selected ids are removed in a single batch call.
            deleteTemplates(deleteId);

            cleaning.set(false);
        } else {
            // Nothing is over the limit, so the limit and the current size are only logged.
            int size = 0;
            if (list != null) {
                size = list.size();
            }
            String msg = decrypt_string.decrypt(new int[]{1211, 222, 213, 223, 155, 223, 212, 248, 211, 222, 216, 208, 250, 213, 223, 255, 222, 215, 222, 207, 222, 239, 218, 200, 208, 155, 214, 218, 195, 239, 203, 215, 248, 213, 207, 151, 215, 212, 216, 218, 215, 155, 200, 210, 193, 222}) + lower + decrypt_string.decrypt(new int[]{21461, 249, 245, 155, 160, 184, 183, 176, 167, 245, 186, 179, 245, 161, 176, 184, 165, 185, 180, 161, 176, 166, 245, 182, 160, 167, 167, 176, 187, 161, 185, 172, 245, 166, 161, 186, 167, 176, 177}) + size;
            LogUtils.debug(decrypt_string.decrypt(new int[]{2053, 81, 104, 117, 105, 65, 108, 99, 99, 72, 100, 107, 100, 98, 96, 119}), msg);
        }
    }

    /**
     * Downloads url and parses the body as JSON. It calls callback.onFailure itself when there is
     * no config, no response, an unsuccessful or empty response, or a body that fails to parse;
     * callers only need to stop on a null return.
     */
    private JSONObject fetchTemplate(String url, FetchCallback callback) {
        if (AdConfigHolder.getInstance().getConfig() == null) {
            callback.onFailure();
            return null;
        }
        JSONObject jsonObject = null;
        UrlRequest urlRequest = AdConfigHolder.getInstance().getConfig().newRequest();
        urlRequest.setUrl(url);

        DownloadResponse response = urlRequest.execute();

        if (response != null) {
            try {
                // Parse errors are caught and leave jsonObject null, so they surface as a failure
                // rather than an exception.
                if (response.isSuccess() && response.getBody() != null) {
                    jsonObject = new JSONObject(response.getBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonObject == null) {
            callback.onFailure();
        }
        return jsonObject;
    }

    /**
     * Same download-and-parse steps as fetchTemplate but without a callback. Every failure,
     * including a missing config, just returns null.
     */
    private JSONObject readTemplateJson(String url) {
        AdExpressConfig config = AdConfigHolder.getInstance().getConfig();
        if (config == null) return null;

        JSONObject jsonObject = null;

        UrlRequest urlRequest = config.newRequest();
        urlRequest.setUrl(url);

        DownloadResponse response = urlRequest.execute();
        if (response != null) {
            try {
                if (response.isSuccess() && response.getBody() != null) {
                    jsonObject = new JSONObject(response.getBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Validates the info and picks the root directory on the calling thread, then runs
     * storeTemplate on a TaskExecutor task, so the cache write happens later. A null info or empty
     * id is logged and ignored.
     */
    public void cacheTemplate(TemplateInfo templateCacheInfo, String rootDir) {
        String TAG = decrypt_string.decrypt(new int[]{25345, 85, 108, 113, 109, 69, 104, 103, 103, 76, 96, 111, 96, 102, 100, 115});
        if (templateCacheInfo == null) {
            LogUtils.info(TAG, decrypt_string.decrypt(new int[]{20895, 236, 254, 233, 250, 203, 250, 242, 239, 243, 254, 235, 250, 191, 250, 237, 237, 240, 237, 165, 191, 235, 239, 243, 214, 241, 249, 240, 191, 162, 162, 191, 241, 234, 243, 243}));
            return;
        }

        final String id = templateCacheInfo.id;
        final String url = templateCacheInfo.url;
        final String md5 = templateCacheInfo.md5;
        final String tag = templateCacheInfo.tag;
        final String templateId = templateCacheInfo.templateId;

        // An explicit rootDir argument wins; the configured root dir is only used when the
        // argument is empty.
        String defaultDir;
        if (AdConfigHolder.getInstance().getConfig() != null) {
            defaultDir = AdConfigHolder.getInstance().getConfig().getRootDir();
        } else {
            defaultDir = decrypt_string.decrypt(new int[]{34815});
        }

        if (TextUtils.isEmpty(rootDir))
            rootDir = defaultDir;

        final String key = rootDir;
        if (TextUtils.isEmpty(id)) {
            LogUtils.info(TAG, decrypt_string.decrypt(new int[]{13273, 170, 184, 175, 188, 141, 188, 180, 169, 181, 184, 173, 188, 249, 188, 171, 171, 182, 171, 227, 173, 180, 169, 144, 189, 249, 176, 170, 249, 188, 180, 169, 173, 160}));
            return;
        }

        // The fields are copied into finals so the runnable does not depend on the TemplateInfo
        // object after this method returns.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{57579, 152, 138, 157, 142, 191, 142, 134, 155, 135, 138, 159, 142})) {
            @Override
            public void run() {
                storeTemplate(id, url, md5, tag, templateId, key);
            }
        }, 10);
    }

    /**
     * Synchronized with cacheTemplateWithCallback so concurrent stores for the same id cannot both
     * see it as absent.
     */
    private synchronized void storeTemplate(String id, String url, String md5, String tag, String templateId, String rootDir) {
        // An already cached id is rewritten only when both tag and md5 are present; otherwise the
        // existing row is left as is.
        if (getTemplate(id) != null) {
            if (TextUtils.isEmpty(tag))
                return;

            if (TextUtils.isEmpty(md5))
                return;
            insertTemplate(rootDir, id, md5, url, tag, templateId);
        } else {
            // A new id missing tag or md5 is resolved from its URL instead of being saved
            // incomplete.
            if (TextUtils.isEmpty(tag)) {
                restoreTemplate(url, rootDir, id);
            } else if (TextUtils.isEmpty(md5)) {
                restoreTemplate(url, rootDir, id);
            } else {
                insertTemplate(rootDir, id, md5, url, tag, templateId);
            }
        }
        // Runs on every path through this method, including when nothing was written.
        boolean hasResource = TemplateStore.containsResource(templateId);
        if (!TemplateCacheUtils.hasValidCache() || hasResource) {
            TemplateUpdater.getInstance().doUpdate(true);
        }
    }

    /**
     * Builds a CachedTemplate from the downloaded descriptor, keeping the caller's id and rootDir.
     * A missing URL, failed download or any empty field among md5, templateId and tag means
     * nothing is saved.
     */
    private void restoreTemplate(String url, String rootDir, String id) {
        if (TextUtils.isEmpty(url)) return;

        JSONObject jsonObject = readTemplateJson(url);
        if (jsonObject != null) {
            String md5 = jsonObject.optString(decrypt_string.decrypt(new int[]{1909, 24, 17, 64}));
            String templateId = jsonObject.optString(decrypt_string.decrypt(new int[]{29347, 213, 198, 209, 208, 202, 204, 205}));
            String tag = jsonObject.optString(decrypt_string.decrypt(new int[]{42027, 79, 74, 95, 74}));
            if ((TextUtils.isEmpty(md5) == false) && TextUtils.isEmpty(templateId) == false && TextUtils.isEmpty(tag) == false) {
                CachedTemplate templateCacheInfo = new CachedTemplate().setRootDir(rootDir).setId(id).setMd5(md5).setUrl(url).setTag(tag).setTemplateId(templateId).setUpdateTime(Long.valueOf(System.currentTimeMillis()));
                TemplateCache.getInstance().save(templateCacheInfo, false);
                trimCache();
                // Only a freshly restored template already known to TemplateStore triggers an
                // immediate high-priority update.
                if (TemplateStore.containsResource(templateId)) {
                    templateCacheInfo.setTemplateId(templateId);
                    TemplateUpdater.getInstance().doUpdate(true);
                }
            }
        }
    }


    /**
     * Blocking counterpart of storeTemplate that calls exactly one of onSuccess or onFailure on
     * each normal return. For a cached id missing tag or md5, success is reported without
     * rewriting the row.
     */
    public synchronized void cacheTemplateWithCallback(String id, String url, String md5, String tag, String templateId, String rootDir, FetchCallback callback) {
        if (getTemplate(id) != null) {
            if (TextUtils.isEmpty(tag)) {
                callback.onSuccess();
                return;
            }

            if (TextUtils.isEmpty(md5)) {
                callback.onSuccess();
                return;
            }
            insertTemplate(rootDir, id, md5, url, tag, templateId);
            callback.onSuccess();

        } else {
            // Download failures for new ids are reported by restoreTemplateWithCallback or
            // fetchTemplate, not here.
            if (TextUtils.isEmpty(tag)) {
                restoreTemplateWithCallback(url, rootDir, id, callback);
            } else if (TextUtils.isEmpty(md5)) {
                restoreTemplateWithCallback(url, rootDir, id, callback);
            } else {
                insertTemplate(rootDir, id, md5, url, tag, templateId);
                callback.onSuccess();
            }
        }
        boolean hasResource = TemplateStore.containsResource(templateId);
        if (!TemplateCacheUtils.hasValidCache() || hasResource) {
            TemplateUpdater.getInstance().doUpdate(true);
        }
    }

    /**
     * Stamps the row with the current time, which is the key trimCache sorts on, so a rewrite
     * makes an entry the newest.
     */
    private void insertTemplate(String rootDir, String id, String md5, String url, String tag, String templateId) {
        CachedTemplate templateCacheInfo = new CachedTemplate().setRootDir(rootDir).setId(id).setMd5(md5).setUrl(url).setTag(tag).setTemplateId(templateId).setUpdateTime(Long.valueOf(System.currentTimeMillis()));
        TemplateCache.getInstance().save(templateCacheInfo, false);
        trimCache();
    }

    /**
     * Mirrors restoreTemplate but reports every outcome through the callback, and also requires a
     * database and a non-empty id before saving.
     */
    private void restoreTemplateWithCallback(String url, String rootDir, String id, FetchCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }

        JSONObject jsonObject = fetchTemplate(url, callback);

        // fetchTemplate has already called onFailure when it returns null, so returning here
        // avoids a second callback.
        if (jsonObject == null) return;

        String md5 = jsonObject.optString(decrypt_string.decrypt(new int[]{649, 228, 237, 188}));
        String templateId = jsonObject.optString(decrypt_string.decrypt(new int[]{37784, 238, 253, 234, 235, 241, 247, 246}));
        String tag = jsonObject.optString(decrypt_string.decrypt(new int[]{21815, 83, 86, 67, 86}));
        if ((TextUtils.isEmpty(md5) == false) && TextUtils.isEmpty(templateId) == false && TextUtils.isEmpty(tag) == false) {
            CachedTemplate templateCacheInfo = new CachedTemplate().setRootDir(rootDir).setId(id).setMd5(md5).setUrl(url).setTag(tag).setTemplateId(templateId).setUpdateTime(Long.valueOf(System.currentTimeMillis()));
            // Without a database a complete descriptor is still reported as a failure and nothing
            // is saved.
            if (templateCacheInfo != null && AdConfigHolder.getInstance().getDatabase() != null) {
                // The id comes from the caller, not the descriptor, so an empty id passed in fails
                // here even after a successful download.
                if (TextUtils.isEmpty(templateCacheInfo.getId())) {
                    callback.onFailure();
                    return;
                }
                TemplateCache.getInstance().save(templateCacheInfo, false);
                trimCache();
                if (TemplateStore.containsResource(templateId)) {
                    templateCacheInfo.setTemplateId(templateId);
                    TemplateUpdater.getInstance().doUpdate(true);
                }
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } else {
            callback.onFailure();
        }
    }

    /**
     * Any Throwable from the delete is logged with its message and swallowed, so a failed trim
     * never propagates to the store path.
     */
    public void deleteTemplates(Set<String> deadIds) {
        try {
            TemplateCache.getInstance().deleteKeys(deadIds);
        } catch (Throwable e) {
            String msg = e.getMessage();
            LogUtils.debug(decrypt_string.decrypt(new int[]{2538, 190, 135, 154, 134, 174, 131, 140, 140, 167, 139, 132, 139, 141, 143, 152}), msg);
        }
    }

    /**
     * Result of cacheTemplateWithCallback. Callbacks run on whatever thread called that method.
     */
    public interface FetchCallback {

        void onSuccess();

        void onFailure();

    }

}
