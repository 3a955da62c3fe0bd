/*
 * Keeps a store of template records through the shared NativeExpressCache, each record keyed by a
 * type-prefixed ad id. prefetch hands the work to a background task, which either saves the
 * content that came with the ad or downloads it from the ad's URL when none came; both paths write
 * a timestamped record and then trim the store. Readers look records up by type, or by type and
 * template id, and every hit rewrites the record's time on another background task, so recently
 * read records outlast older ones. Trimming deletes the oldest records once the count goes over a
 * limit.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板缓存管理器（单例）
 */
public class ExpressCacheManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ExpressCacheManager instance;

    public static ExpressCacheManager getInstance() {
        if (instance == null) {
            synchronized (ExpressCacheManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new ExpressCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for a null ad or an ad with an empty id. The cache key is type, then a
     * separator, then the ad id. When template_id is empty and type equals one particular value,
     * the default template from SdkSettings is used instead, so type must not be null when
     * template_id is empty.
     */
    public void prefetch(AdInfo adInfo, String template_id, String type) {
        if (adInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getAdId())) {
            LogUtils.w(decrypt_string.decrypt(new int[]{12442, 207, 221, 206, 255, 247, 234, 246, 251, 238, 255, 215, 251, 244, 251, 253, 255, 232}), decrypt_string.decrypt(new int[]{64921, 234, 248, 239, 252, 185, 236, 254, 252, 247, 185, 237, 252, 244, 233, 245, 248, 237, 252, 185, 252, 235, 235, 246, 235, 185, 163, 185, 237, 244, 233, 208, 253, 185, 240, 234, 185, 252, 244, 233, 237, 224}));
            return;
        }
        final String key = type + decrypt_string.decrypt(new int[]{61894, 153}) + adInfo.getAdId();
        // The ad's fields are read here on the caller's thread, so the background task works only
        // on these captured values.
        final String url = adInfo.getUrl();
        final String typeInner = adInfo.getType();
        final String content = adInfo.getContent();
        final String templateId = TextUtils.isEmpty(template_id) && type.equals(decrypt_string.decrypt(new int[]{11551, 126, 123})) ? SdkSettings.getInstance().getDefaultTemplate() : template_id;
        // The lookup, the save and any download all run on TaskExecutor, off the calling thread.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{9995, 120, 106, 125, 110, 94, 76, 110, 101, 95, 110, 102, 123, 103, 106, 127, 110})) {
            @Override
            public void run() {
                loadOrSave(key, url, typeInner, content, templateId);
            }
        }, 10);
    }

    /**
     * The lookup passes key as findEntry's first argument and type as its second. An existing
     * record is overwritten only when the new content and type are both non-empty; otherwise it is
     * left as it is. With no record, content that was supplied is saved directly, and empty
     * content starts a download from url.
     */
    private void loadOrSave(final String key, final String url, final String type, final String content, final String templateId) {
        CacheRecord cacheRecord = findEntry(key, type);
        boolean updated = cacheRecord != null;
        if (updated) {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(type)) {
                return;
            }
            saveEntry(url, type, templateId, content, key);
        } else {
            if (TextUtils.isEmpty(content)) {
                // No callback is passed here, so download errors and parse failures are not
                // reported back to the caller of prefetch.
                fetchTemplate(url, key, type, templateId, null);
            } else {
                saveEntry(url, type, templateId, content, key);
            }
        }
    }

    /**
     * Needs non-empty url, key and type, or it reports error code 1. The request is enqueued, so
     * the record is written inside the request callback, not on this thread. Error code 2 means
     * the body is not a JSON object; code 3 covers an empty body, an unsuccessful response and an
     * IO failure.
     */
    private void fetchTemplate(String url, String key, String type, String templateId, ExpressCacheCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(type)) {
            if (callback != null) {
                callback.onError(1, decrypt_string.decrypt(new int[]{3325, 137, 152, 144, 141, 145, 156, 137, 152, 221, 136, 143, 145, 221, 146, 143, 221, 148, 153, 221, 221, 146, 143, 221, 144, 153, 200, 221, 148, 142, 221, 152, 144, 141, 137, 132}), decrypt_string.decrypt(new int[]{40651, 165, 174, 191}));
            }
            return;
        }
        UrlRequest request = DownloadRepository.getInstance().getClient().newUrlRequest();
        request.setUrl(url);
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // A null response ends here quietly, without calling onError.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    String body = response.getBody();
                    if (TextUtils.isEmpty(body)) {
                        if (callback != null) {
                            callback.onError(3, decrypt_string.decrypt(new int[]{14872, 118, 125, 108, 56, 124, 121, 108, 121, 56, 113, 107, 56, 118, 109, 116, 116}), decrypt_string.decrypt(new int[]{58004, 250, 241, 224}));
                        }
                        return;
                    }
                    // The body is stored as downloaded, before any JSON check, so a body that
                    // later fails to parse is still cached.
                    CacheRecord cacheRecord = new CacheRecord().setKey(key).setType(type).setUrl(url).setTemplateId(templateId).setContent(body).setTime(Long.valueOf(System.currentTimeMillis()));
                    NativeExpressCache.getInstance().saveInfo(cacheRecord, false);
                    trimCache();
                    if (callback != null) {
                        try {
                            // Parsing happens only when a callback exists, and the parsed object
                            // is handed to it, not stored.
                            JSONObject tpl = new JSONObject(body);
                            callback.onSuccess(tpl, decrypt_string.decrypt(new int[]{58004, 250, 241, 224}));
                        } catch (JSONException e) {
                            callback.onError(2, decrypt_string.decrypt(new int[]{28329, 217, 200, 219, 218, 204, 137, 195, 218, 198, 199, 137, 204, 209, 202, 204, 217, 221, 192, 198, 199, 137, 205, 200, 221, 200, 137, 192, 218}) + body, decrypt_string.decrypt(new int[]{58004, 250, 241, 224}));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, decrypt_string.decrypt(new int[]{38164, 122, 113, 96, 52, 119, 123, 112, 113, 52, 113, 102, 102, 123, 102, 52, 119, 123, 112, 113, 52, 125, 103, 52}) + response.getCode() + decrypt_string.decrypt(new int[]{32836, 100, 41, 33, 55, 55, 37, 35, 33, 100, 45, 55, 100}) + response.getMessage(), decrypt_string.decrypt(new int[]{58004, 250, 241, 224}));
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onError(3, decrypt_string.decrypt(new int[]{38751, 49, 58, 43, 127, 58, 45, 45, 48, 45, 127}) + e.getMessage(), decrypt_string.decrypt(new int[]{41193, 135, 140, 157}));
                }
            }
        });
    }

    /**
     * 根据type查询所有缓存的模板实体
     */
    public Set<CacheRecord> getEntries(String type) {
        // Returns null rather than an empty set for an empty type; otherwise it returns whatever
        // the store's tag query yields.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return NativeExpressCache.getInstance().queryByTag(type);
    }

    /**
     * 根据type、templateId查询缓存记录，并刷新其时间
     */
    public String getPageContent(String type, String templateId, String key) {
        // The type and templateId joined by a separator go in findEntry's first argument, and key
        // goes in the second. A hit refreshes the record's time and returns its content.
        CacheRecord cacheRecord = findEntry(type + decrypt_string.decrypt(new int[]{36601, 166}) + templateId, key);
        if (cacheRecord == null) {
            return null;
        }
        // A fresh time moves this record later in trimCache's oldest-first order, so it is evicted
        // later.
        refreshEntry(cacheRecord);
        return cacheRecord.getContent();
    }

    private CacheRecord findEntry(String type, String key) {
        // Empty arguments return null without touching the store, and callers treat that as a
        // miss.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            return null;
        }
        return NativeExpressCache.getInstance().queryInfo(type, key);
    }

    /**
     * Writes a new record stamped with the current time, then trims, so one save can evict older
     * records in the same call.
     */
    private void saveEntry(String url, String type, String templateId, String content, String key) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.setUrl(url)
                .setTemplateId(templateId)
                .setContent(content)
                .setType(type)
                .setKey(key)
                .setTime(Long.valueOf(System.currentTimeMillis()));
        NativeExpressCache.getInstance().saveInfo(cacheRecord, false);
        trimCache();
    }

    private void refreshEntry(final CacheRecord cacheRecord) {
        // The time changes on the in-memory record at once, while the store write happens later on
        // a background task with saveInfo's second argument set to true.
        cacheRecord.setTime(Long.valueOf(System.currentTimeMillis()));
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{19500, 89, 92, 72, 77, 88, 73, 120, 65, 92, 64, 120, 69, 65, 73})) {
            @Override
            public void run() {
                NativeExpressCache.getInstance().saveInfo(cacheRecord, true);
            }
        }, 10);
    }

    private void trimCache() {
        int cacheLimit = AppContext.getInstance().getCacheLimit();
        // A limit that is zero or negative falls back to 100 records.
        if (cacheLimit <= 0) {
            cacheLimit = 100;
        }
        List<CacheRecord> cacheRecords = NativeExpressCache.getInstance().loadAll();
        // Nothing is trimmed while the record count is at or below the limit; the count is only
        // logged.
        if (cacheRecords == null || cacheRecords.isEmpty() || cacheLimit >= cacheRecords.size()) {
            int cacheSize = cacheRecords != null ? cacheRecords.size() : 0;
            LogUtils.d(decrypt_string.decrypt(new int[]{22020, 81, 67, 80, 97, 105, 116, 104, 101, 112, 97, 73, 101, 106, 101, 99, 97, 118}), decrypt_string.decrypt(new int[]{51177, 140, 135, 141, 201, 141, 134, 170, 129, 140, 138, 130, 168, 135, 141, 173, 140, 133, 140, 157, 140, 189, 136, 154, 130, 201, 132, 136, 145, 189, 153, 133, 170, 135, 157, 197, 133, 134, 138, 136, 133, 201, 154, 128, 147, 140}) + cacheLimit + decrypt_string.decrypt(new int[]{35119, 3, 15, 97, 90, 66, 77, 74, 93, 15, 64, 73, 15, 91, 74, 66, 95, 67, 78, 91, 74, 92, 15, 76, 90, 93, 93, 74, 65, 91, 67, 86, 15, 92, 91, 64, 93, 74, 75}) + cacheSize);
            return;
        }
        // Deletes enough records to bring the count down to three quarters of the limit. For
        // example, a limit of 100 with 120 records gives 120 - 75 = 45 deletions.
        int delCount = (int) (cacheRecords.size() - cacheLimit * 0.75f);
        if (delCount <= 0) {
            return;
        }
        // Records are ordered by their time, oldest first, and the first delCount entries in that
        // order are removed. Records with equal times share one map slot, so only the last of
        // them can be chosen.
        TreeMap<Object, CacheRecord> cacheMap = new TreeMap<>();
        for (CacheRecord cacheRecord : cacheRecords) {
            cacheMap.put(cacheRecord.getTime(), cacheRecord);
        }
        int delIndex = 0;
        Set<String> keys = new HashSet<>();
        Set<Map.Entry<Object, CacheRecord>> entries = cacheMap.entrySet();
        for (Map.Entry<Object, CacheRecord> entry : entries) {
            // Uses continue rather than break, so the loop walks the whole map but collects keys
            // only from the first delCount entries.
            if (entry == null || delIndex >= delCount) {
                continue;
            }
            delIndex++;
            CacheRecord tpl = entry.getValue();
            if (tpl == null) {
                continue;
            }
            // Keys are gathered in a set, so a duplicate key is passed to deleteAll only once.
            keys.add(tpl.getKey());
        }
        removeEntries(keys);
    }

    public void removeEntries(Set<String> keys) {
        try {
            // Any Throwable from deleteAll, runtime errors included, is caught and only logged, so
            // it never reaches the caller of trimCache or removeEntries.
            NativeExpressCache.getInstance().deleteAll(keys);
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            LogUtils.d(decrypt_string.decrypt(new int[]{43229, 136, 154, 137, 184, 176, 173, 177, 188, 169, 184, 144, 188, 179, 188, 186, 184, 175}), message);
        }
    }

    /**
     * Receives the outcome of fetchTemplate: onSuccess with the parsed template, or onError with
     * code 1 for bad arguments, 2 for a parse failure or 3 for a download failure. Each call
     * passes a fixed string as the last argument.
     */
    public interface ExpressCacheCallback {
        void onSuccess(JSONObject template, String hit);

        void onError(int errorCode, String message, String hit);
    }
}
