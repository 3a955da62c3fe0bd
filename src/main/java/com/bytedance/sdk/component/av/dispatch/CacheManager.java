/*
 * Coordinates two cache layers: a persistent composite store built from per-type strategies, and
 * an in-memory dispatcher. Writes go to both layers, but the store is skipped for request type 5
 * or when the config's cipher disables storage. Loads try the store first and fall back to memory.
 * pendingKeys is shared by reference with every strategy in the composite store and records ids
 * that load has handed out; load filters those ids out of memory results and evict removes them
 * again. Every operation except fetchWithKeys runs under this instance's lock.
 */
package com.bytedance.sdk.component.av.dispatch;

import android.text.TextUtils;

import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CacheManager implements CacheStore {
    /**
     * Composite store that receives pendingKeys. It holds no strategies when CacheLimits enables
     * no content type.
     */
    private final CacheStore store;
    /**
     * In-memory layer. It receives every non-null item whatever the request type, and is consulted
     * after the store.
     */
    private final RequestDispatcher memoryCache;
    private RequestConfig config;
    /**
     * Ids returned by load that evict has not yet removed. It is a concurrent queue because the
     * same instance is handed to every strategy of the composite store.
     */
    private final Queue<String> pendingKeys = new ConcurrentLinkedQueue<>();

    public CacheManager(RequestConfig config) {
        this.config = config;
        // The store gets pendingKeys by reference, so ids queued later in load are visible to its
        // strategies.
        store = new CompositeCache(pendingKeys, config);
        memoryCache = new RequestDispatcher(config);
    }

    @Override
    public synchronized void dispatch(CacheItem cacheItem, int requstType) {

        // Type 5 or a storage-disabled cipher bypasses only the persistent store; the memory layer
        // below still gets the item. getCacheCipher() must return non-null here or this line
        // throws.
        if (requstType == 5 || !config.getCacheCipher().isStoreEnabled(config.getContext())) {
           //do nothing
        } else {
            if (store != null && cacheItem!=null) {
                this.store.dispatch(cacheItem,requstType);
            }
        }
        // A null item is dropped before reaching the memory layer; a null item was also kept from
        // the store above.
        if (memoryCache == null || cacheItem ==null) return;
        memoryCache.dispatch(cacheItem,requstType);
    }

    @Override
    public BatchResult evict(int objType, List<CacheItem> cacheItems) {
        // Runs three steps, each in its own try so a failure in one does not stop the next: clear
        // the items' ids from pendingKeys, evict from the store, then evict from memory.
        synchronized (this) {
            try {
                for (CacheItem item : cacheItems) {
                    // Queue.remove drops a single occurrence, so an id that load queued twice
                    // stays pending after one evict.
                    pendingKeys.remove(item.getId());
                }
            }catch(Throwable throwable){
                BatchResult result = new BatchResult();
                result.setSuccess(false);
                result.setMessage(decrypt_string.decrypt(new int[]{54642, 1, 23, 28, 22, 27, 28, 21, 82, 23, 10, 17, 23, 2, 6, 27, 29, 28, 72})+ throwable.getMessage());
                TaskLog.logError(throwable.getMessage(),config);
            }
            try {
                // CompositeCache returns the first strategy result that reports success.
                store.evict(objType, cacheItems);
            } catch (Throwable throwable) {
                BatchResult r = new BatchResult();
                r.setSuccess(false);
                r.setMessage(decrypt_string.decrypt(new int[]{47153, 92, 84, 92, 17, 84, 73, 82, 84, 65, 69, 88, 94, 95, 11})+ throwable.getMessage());
                TaskLog.logError(throwable.getMessage(), config);
            }
            try {
                // The memory layer's result is what the caller gets back. On an exception, a
                // failed BatchResult carrying the exception message is returned instead.
                BatchResult batchResult= memoryCache.evict(objType, cacheItems);
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{56862, 65, 122, 123, 114, 123, 106, 123}), decrypt_string.decrypt(new int[]{58504, 168, 235, 231, 236, 237, 178})+ objType);
                return batchResult;
            } catch (Exception e) {
                BatchResult res = new BatchResult();
                res.setSuccess(false);
                res.setMessage(decrypt_string.decrypt(new int[]{11747, 135, 129, 195, 134, 155, 128, 134, 147, 151, 138, 140, 141, 217}) + e.getMessage());
                TaskLog.logError(e.getMessage(), config);
                return res;
            }
        }

    }

    @Override
    public List<CacheItem> load(int objType, CacheItem request, String eventTag) {
        // The store answers first. For types 1 and 2 a non-empty store result is merged with
        // memory items. When the store has nothing, memory is queried with the pending ids
        // excluded.
        synchronized (this) {
            // No key list is passed. CompositeCache returns the first strategy's non-empty list,
            // or null.
            List<CacheItem> result = store.fetchWithKeys(objType, request, null);
            String loadSource;
            if (result != null && result.size() != 0) {
                int size=result.size();

                // Only types 1 and 2 merge memory items into a non-empty store result; other types
                // return the store items alone.
                if (objType == 1 || objType == 2) {

                    // The memory layer is asked for as many items as the store returned, seeded
                    // with the first store item.
                    List<CacheItem> memDisk = memoryCache.fetchList(result.get(0), size, objType);
                    if (memDisk != null && memDisk.size() != 0) {
                        int mdSize = memDisk.size();
                        HashMap<String, CacheItem> mdMap = new HashMap<>();
                        for (CacheItem item : memDisk) {
                            mdMap.put(item.getId(), item);
                        }
                        boolean is = false;
                        // Snapshot of the pending ids, so the nested scan works on a fixed list
                        // while other threads may still touch the queue.
                        List<String> pendingKeysList = new ArrayList<>(pendingKeys);
                        int pendingCount = pendingKeysList.size();
                        for (CacheItem item : memDisk) {
                            for (String key : pendingKeysList) {
                                if (TextUtils.equals(item.getId(), key)) {
                                    is = true;
                                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{40014, 110, 42, 59, 62, 34, 39, 45, 47, 58, 43, 110, 42, 43, 34, 43, 58, 43, 110}), config);
                                    break;
                                }
                            }
                            // A memory item whose id is already pending is dropped, so an item
                            // handed out and not yet evicted is not returned again.
                            if (is) {
                                mdMap.remove(item.getId());
                            }
                            is = false;
                        }
                        // Store items are put after memory items, so on a shared id the store's
                        // copy wins. Example: memory {a,b} with b pending and store {a,c} yields a
                        // from the store, plus c.
                        for (CacheItem r : result) {
                            mdMap.put(r.getId(), r);
                        }
                        // The store's list is cleared and refilled, so it must be mutable. The
                        // order now follows HashMap iteration, not the store or memory order.
                        result.clear();
                        Set<String> keys = mdMap.keySet();
                        int keySize=mdMap.size();
                        for (String key : keys) {
                            result.add(mdMap.get(key));
                        }

                        // loadSource records which branch produced the items and is stamped onto
                        // each item below.
                        loadSource = decrypt_string.decrypt(new int[]{54405, 232, 224, 232, 218, 225, 231, 218, 246, 224, 235, 225, 236, 235, 226});
                        // 摘要字符串只构建，不输出
                        String summary = size+decrypt_string.decrypt(new int[]{63213, 178})+mdSize+decrypt_string.decrypt(new int[]{33906, 45})+pendingCount+decrypt_string.decrypt(new int[]{62051, 60})+keySize+decrypt_string.decrypt(new int[]{47626, 85})+objType;
                        // Clearing memDisk is harmless because mdMap already holds references to
                        // its items.
                        memDisk.clear();
                    } else {

                        loadSource = decrypt_string.decrypt(new int[]{55384, 53, 61, 53, 7, 62, 52, 45, 43, 48});
                        String summary = size+decrypt_string.decrypt(new int[]{25049, 134})+ objType;
                    }
                } else {
                    loadSource = decrypt_string.decrypt(new int[]{64845, 32, 40, 32});
                    String summary = size+decrypt_string.decrypt(new int[]{36683, 20})+ objType;
                }
            } else {
                // With an empty store result, a snapshot of the pending ids goes to the memory
                // layer and is also used to filter its answer locally.
                List<String> pendingKeysList = new ArrayList<>(pendingKeys);
                int pendingKeysSize=pendingKeysList.size();
                result = memoryCache.fetchWithKeys(objType, request, pendingKeysList);
                if (result != null && result.size() != 0) {
                    int size=result.size();
                    HashMap<String, CacheItem> mdMap = new HashMap<>();
                    for (CacheItem item : result) {
                        mdMap.put(item.getId(), item);
                    }
                    // Any pending id is removed from the map even if the memory layer returned it.
                    // The map also collapses duplicate ids to the last item seen.
                    if(pendingKeysSize !=0){
                        for(String key:pendingKeysList){
                            if(mdMap.get(key) !=null){
                                mdMap.remove(key);
                            }
                        }
                    }
                    result.clear();
                    Set<String> keys = mdMap.keySet();
                    int keySize=mdMap.size();
                    for (String key : keys) {
                        result.add(mdMap.get(key));
                    }

                    loadSource = decrypt_string.decrypt(new int[]{3583, 155, 157, 160, 140, 154, 145, 155, 150, 145, 152});
                    String summary = size+decrypt_string.decrypt(new int[]{48750, 49})+pendingKeysSize+decrypt_string.decrypt(new int[]{18295, 40})+keySize+decrypt_string.decrypt(new int[]{4335, 176})+result.size()+decrypt_string.decrypt(new int[]{53225, 182})+objType;
                } else {
                    loadSource = decrypt_string.decrypt(new int[]{20453, 129, 135});
                    String summary = pendingKeysSize+decrypt_string.decrypt(new int[]{38126, 177})+ objType;
                }
            }
            // A null or empty result becomes a new empty list, so callers never see null and
            // nothing is marked pending.
            if (result == null || result.isEmpty())  return new ArrayList<>();

            for(CacheItem item : result){
                // Each returned item is stamped with the current time, loadSource and eventTag
                // before its id is queued as pending.
                AdEventReporter.putExtraFields(item, decrypt_string.decrypt(new int[]{14585, 158, 156, 141, 166, 141, 138}), System.currentTimeMillis(), decrypt_string.decrypt(new int[]{35721, 238, 236, 253, 214, 253, 240, 249, 236}), loadSource, decrypt_string.decrypt(new int[]{52419, 174, 166, 166, 156, 172, 177, 170}),eventTag);
                // offer on this unbounded queue always succeeds, so an item loaded again before
                // eviction is queued twice.
                pendingKeys.offer(item.getId());
            }
            return result;
        }
    }

    @Override
    public boolean tryHandle(int objType, boolean resetMode, String cacheKey,
                                CacheItem dataObject) {
        synchronized (this) {

            // The store answers first. A true from any of its strategies ends the check without
            // consulting memory.
            boolean isret = store.tryHandle(objType, resetMode, cacheKey, dataObject);
            if (isret) {
                TaskLog.logWarn(decrypt_string.decrypt(new int[]{51065, 38, 22, 9, 13}), decrypt_string.decrypt(new int[]{33590, 85, 87, 85, 94, 83, 123, 87, 88, 87, 81, 83, 68, 22, 85, 94, 83, 85, 93, 22, 68, 83, 69, 67, 90, 66, 22, 12, 22, 91, 83, 91, 89, 68, 79, 22, 91, 83, 83, 66, 22})+cacheKey,config);
                return true;
            } else {
                // Only types 1 and 2 fall through to the memory layer; every other type returns
                // false once the store declines.
                if (objType == 1 || objType == 2) {
                    boolean is = memoryCache.tryHandle(objType, resetMode, cacheKey, dataObject);
                    if (is) {
                        TaskLog.logWarn(decrypt_string.decrypt(new int[]{170, 245, 197, 218, 222}), decrypt_string.decrypt(new int[]{55272, 139, 137, 139, 128, 141, 165, 137, 134, 137, 143, 141, 154, 200, 139, 128, 141, 139, 131, 200, 154, 141, 155, 157, 132, 156, 200, 210, 200, 140, 138, 200, 133, 141, 141, 156, 200})+cacheKey,config);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public List<CacheItem> fetchWithKeys(int objType, CacheItem request, List<String> cacheKeys) {
        // Always returns null at this layer.
        return null;
    }
}
