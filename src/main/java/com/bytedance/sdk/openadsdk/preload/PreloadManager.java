/*
 * Keeps a map of preload records keyed by file name, restored in the constructor from a JSON array
 * string in AppSettings and saved back after each refresh. preload pulls nested lists out of an
 * incoming JSON object. After a 20-second delay on the ThreadUtils handler, refresh merges them,
 * drops expired and over-limit records, starts downloads for records whose files are missing,
 * persists the map and deletes the dropped files, all under one lock. trimFiles then removes
 * cache-directory files without a matching record when the file count may exceed the limit. The
 * downloading set keeps a file from being fetched twice while its request is in flight, and the
 * callbacks clear it under the same lock.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预下载管理类
 */
public class PreloadManager {
    // 预下载视频记录
    private Map<String, CacheEntry> entries = new HashMap<>();
    /**
     * Guards entries and downloading across refresh and the download callbacks.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * File names with a request in flight: added in downloadPending and removed in either
     * callback.
     */
    private Set<String> downloading = new HashSet<>();


    /**
     * The nested holder defers creation to the first call and relies on class initialisation,
     * which the JVM runs once, so the constructor runs exactly once.
     */
    public static PreloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Runs before the instance is published by class initialisation, so no lock is taken. A
     * missing or empty stored value leaves the map empty. A parse error is swallowed, keeping
     * whatever records were added before it.
     */
    private PreloadManager() {
        String content = AppSettings.getInstance().getString(decrypt_string.decrypt(new int[]{33378, 17, 6, 9, 61, 0, 16, 3, 12, 6, 61, 20, 11, 6, 7, 13, 61, 1, 3, 10, 1, 7}), decrypt_string.decrypt(new int[]{5497}));
        if (TextUtils.isEmpty(content)){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                addEntry(item);
            }
        } catch (Throwable ignored) {
        }

    }

    private HttpClient getDownloadFactory() {
        return DownloadRepository.getInstance().getHttpClient();
    }

    /**
     * Records are keyed by file name, so a later record with the same name replaces the earlier
     * one, and all records without a name share the empty-string key.
     */
    private void addEntry(JSONObject item) {
        if (item != null) {
            CacheEntry entry = new CacheEntry(item);
            entries.put(entry.getFileName(), entry);
        }
    }



    // 外界调用下载
    public void preload(JSONObject json){
        // extractPreloadList never returns null, so in practice only an empty list stops the work
        // from being scheduled.
        final JSONArray list = extractPreloadList(json);
        if (list == null || list.length() == 0) return;
        // The work is delayed 20000 ms and runs on the thread behind ThreadUtils.getHandler. list
        // is final so the runnable can capture it.
        ThreadUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg = decrypt_string.decrypt(new int[]{32828, 83, 82, 110, 89, 95, 89, 85, 74, 89, 88, 114, 89, 75, 126, 78, 93, 82, 88, 127, 93, 95, 84, 89, 28, 79, 72, 93, 78, 72, 6}) + list.length();
                LogUtils.debug(decrypt_string.decrypt(new int[]{27949, 111, 95, 76, 67, 73, 123, 68, 73, 72, 66, 110, 76, 78, 69, 72, 96, 76, 67, 76, 74, 72, 95}),msg);
                refresh(list);
            }
        }, 20000);
    }

    /**
     * Flattens the input: for each object in the outer array, every element of its inner array is
     * appended in order. For example, two videos with 3 and 2 items give a 5-element array. Outer
     * elements that are not objects, and objects without the inner array, are skipped. Inner
     * elements are copied as they are, and addEntry later ignores any that are not objects.
     */
    private JSONArray extractPreloadList(JSONObject data) {
        JSONArray videos = data.optJSONArray(decrypt_string.decrypt(new int[]{52142, 205, 220, 203, 207, 218, 199, 216, 203, 221}));
        JSONArray preloadArray = new JSONArray();
        if(videos == null){
            return preloadArray;
        }
        for (int i = 0; i < videos.length(); i++) {
            JSONObject item = videos.optJSONObject(i);
            if(item != null){
                JSONArray list = item.optJSONArray(decrypt_string.decrypt(new int[]{43106, 18, 16, 7, 1, 3, 1, 10, 7, 61, 0, 16, 3, 12, 6, 61, 20, 11, 6, 7, 13}));
                if(list != null){
                    for (int j = 0; j < list.length(); j++) {
                        preloadArray.put(list.opt(j));
                    }
                }
            }

        }
        return preloadArray;
    }


    /**
     * The order of steps matters. New records are merged before pruning so they count toward the
     * limit. Downloads start only for records that survive. persist saves the pruned map before
     * the dropped files are deleted.
     */
    private void refresh(JSONArray data){
        int need = 0;
        try {
            // 数据解析并缓存起来
            lock.lock();
            int size = data.length();
            // 解析数据
            for (int i = 0; i < size; i++) {
                JSONObject item = data.optJSONObject(i);
                addEntry(item);
            }
            // 是否过期 判断，返回过期的 map，本地移除
            Map<String,CacheEntry> map = takeEntriesToRemove();
            // 启动下载
            need = downloadPending();
            // 保存到本地
            persist();

            // 删除文件
            deleteEntries(map);
        }finally {
            lock.unlock();
        }

        // 删除预下载缓存 文件。这里是删除文件数量超过最大限制的情况
        trimFiles(need);
    }

    /** 删除超过最大数限制的文件 */
    private void trimFiles(int need){
        // Nothing is removed while the file count is at most max minus need. With max 10 and need
        // 3, a directory of 7 files is kept and 8 starts the scan. The scan then deletes every
        // file whose key has no record, however far over the limit the directory is, and keeps
        // every file that has one.
        String dir = CacheDirManager.getDefaultCachePath();
        File dest = new File(dir);
        File[] files = dest.listFiles();
        int max = AppContext.getInstance().getMaxCacheCount();
        if(files == null || files.length <= max - need){
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String key = getFileKey(files[i]);
            if(!entries.containsKey(key) && files[i].exists()){
                files[i].delete();
                String msg = decrypt_string.decrypt(new int[]{4011, 207, 206, 199, 206, 223, 206, 139, 197, 196, 223, 139, 197, 206, 206, 207, 145}) + key;
                LogUtils.error(decrypt_string.decrypt(new int[]{3808, 162, 146, 129, 142, 132, 182, 137, 132, 133, 143, 163, 129, 131, 136, 133, 173, 129, 142, 129, 135, 133, 146}),msg);
            }
        }
    }

    /** 文件名处理 */
    private String getFileKey(File file){
        // The key is the name up to the last occurrence of the separator string, so such a file is
        // matched against records by that prefix. A name without the separator is its own key.
        String key = file.getName();
        int index = key.lastIndexOf(decrypt_string.decrypt(new int[]{402, 188}));
        if(index != -1){
            return key.substring(0,index);
        }
        return key;
    }

    /** 文件删除 */
    private void deleteEntries(Map<String,CacheEntry> map){
        // These entries were already taken out of the map in takeEntriesToRemove, so only their
        // files are handled here. A failed delete is logged and not retried.
        for (String key : map.keySet()) {
            CacheEntry entry = map.get(key);
            String dir = CacheDirManager.getDefaultCachePath();
            boolean result =  entry.deleteFile(dir);
            String msg = decrypt_string.decrypt(new int[]{15444, 32, 38, 45, 116, 48, 49, 56, 49, 32, 49, 110, 116}) + entry.getFileName() + decrypt_string.decrypt(new int[]{63654, 134, 138, 212, 195, 213, 211, 202, 210, 134}) +result;
            LogUtils.debug(decrypt_string.decrypt(new int[]{8794, 24, 40, 59, 52, 62, 12, 51, 62, 63, 53, 25, 59, 57, 50, 63, 23, 59, 52, 59, 61, 63, 40}),msg);
        }
    }


    /** 启动下载 */
    private int downloadPending(){
        // need counts records whose file is missing or empty, including those already downloading,
        // so it reflects every file still to arrive.
        int need = 0;

        // 下载
        for (String key : entries.keySet()) {
            CacheEntry entry = entries.get(key);
            VideoSourceConfig task = createMediaTask(entry);
            if(task != null){
                String url = task.getUrl();
                String fileName = task.getPosterUrl();
                String localUrl = task.getResolvedUrl();
                // url is the cache directory set in createMediaTask, and the value from
                // getPosterUrl is used as the file name inside it. getResolvedUrl supplies the
                // address passed to startDownload.
                File file = new File(url,fileName);
                // A name that resolves outside the directory is skipped and does not count toward
                // need.
                if(!isInsideDir(url, file)){
                    continue;
                }
                String tag = decrypt_string.decrypt(new int[]{55636, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59, 23, 53, 55, 60, 49, 25, 53, 58, 53, 51, 49, 38});
                // A zero-length file is treated as missing and fetched again.
                if(file.exists() && file.length() > 0){
                    LogUtils.debug(tag,decrypt_string.decrypt(new int[]{11305, 9, 79, 64, 69, 76, 9, 19}) + fileName + decrypt_string.decrypt(new int[]{29574, 166, 227, 254, 239, 245, 242, 167}));
                    continue;
                }
                need++;
                // A request already in flight is counted in need but is not started a second time.
                if(downloading.contains(fileName)){
                    LogUtils.warn(tag,decrypt_string.decrypt(new int[]{51813, 69, 17, 4, 22, 14, 69, 95})+ fileName + decrypt_string.decrypt(new int[]{31739, 219, 146, 136, 219, 137, 142, 149, 149, 146, 149, 156, 218}));
                    continue;
                }
                // 启动下载
                downloading.add(fileName);
                // The name is marked before the request is enqueued, so a later refresh sees it as
                // in flight until a callback clears it.
                startDownload(localUrl,url,fileName);
            }
        }

        return need;
    }

    /** 下载 */
    private void startDownload(String url, String dir, final String fileName) {
        // A new loader is taken from the shared HttpClient for each file, given dir and fileName
        // as its target, and enqueued. The outcome arrives only through the callback.
        FileCacheLoader downLoadRequest = getDownloadFactory().newFileLoader();
        downLoadRequest.setUrl(url);
        downLoadRequest.setPaths(dir, fileName);
        downLoadRequest.enqueue(new RequestCallback() {
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                String msg = decrypt_string.decrypt(new int[]{33260, 136, 131, 155, 130, 128, 131, 141, 136, 204}) + url + decrypt_string.decrypt(new int[]{6101, 245, 179, 180, 188, 185, 176, 177, 239, 245}) + e;
                LogUtils.error(decrypt_string.decrypt(new int[]{3638, 116, 68, 87, 88, 82, 96, 95, 82, 83, 89, 117, 87, 85, 94, 83, 123, 87, 88, 87, 81, 83, 68}),msg);
                // Clearing the mark on failure lets the next refresh try again, since the file
                // still looks missing or empty.
                removeDownloading(fileName);
            }

            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                String msg = decrypt_string.decrypt(new int[]{47982, 10, 1, 25, 0, 2, 1, 15, 10, 78}) + url + decrypt_string.decrypt(new int[]{4742, 166, 224, 239, 232, 239, 245, 238, 188, 166, 229, 233, 226, 227, 166, 187, 166}) + response.getCode();
                LogUtils.debug(decrypt_string.decrypt(new int[]{22005, 183, 135, 148, 155, 145, 163, 156, 145, 144, 154, 182, 148, 150, 157, 144, 184, 148, 155, 148, 146, 144, 135}),msg);
                // The mark is cleared for any response code. If no usable file was written, the
                // next refresh starts the download again.
                removeDownloading(fileName);
            }
        });

    }

    /**
     * Same rule as in CacheEntry: the file's canonical path must start with the directory's
     * canonical path plus a separator.
     */
    private static boolean isInsideDir(String dir, File file){
        try {
            String base = new File(dir, ".").getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callbacks can arrive while refresh holds the lock and updates the same set, so this removal
     * waits for the lock.
     */
    private void removeDownloading(String fileName){
        try {
            lock.lock();
            downloading.remove(fileName);
        }finally {
            lock.unlock();
        }
    }

    /** 缓存输入地址 */
    private VideoSourceConfig createMediaTask(CacheEntry entry){
        if(entry == null){
            return null;
        }
        // An empty file name is replaced by one derived from the URL through Base64Utils for the
        // cache key, but the entry itself keeps its empty name.
        String videoId = entry.getFileName();
        if(TextUtils.isEmpty(videoId)){
            videoId = Base64Utils.toFileName(entry.getUrl());
        }
        String cacheKey = videoId;
        VideoModel videoModel=new VideoModel();
        videoModel.setUrl(entry.getUrl());
        videoModel.setCacheKey(cacheKey);
        videoModel.setPlayState(0);

        VideoSourceConfig sourceConfig = new VideoSourceConfig(CacheDirManager.getDefaultCachePath(), videoModel, videoModel, 0,0);
        // 预下载时，下载的文件夹，就是缓存的文件夹
        sourceConfig.setUrl(CacheDirManager.getDefaultCachePath());
        return sourceConfig;
    }


    /** 持久化 */
    private void persist(){
        // Overwrites the stored value with the whole current map, so records pruned in this
        // refresh disappear from storage as well.
        JSONArray items = new JSONArray();
        for (String key : entries.keySet()) {
            CacheEntry entry = entries.get(key);
            if(entry != null){
                items.put(entry.toJson());
            }
        }
        String content = items.toString();
        AppSettings.getInstance().putString(decrypt_string.decrypt(new int[]{35266, 177, 166, 169, 157, 160, 176, 163, 172, 166, 157, 180, 171, 166, 167, 173, 157, 161, 163, 170, 161, 167}),content);
        final String msg = decrypt_string.decrypt(new int[]{46146, 49, 35, 52, 39, 98, 52, 43, 38, 39, 45, 98, 33, 35, 33, 42, 39, 120}) + content;
        LogUtils.debug(decrypt_string.decrypt(new int[]{8929, 163, 147, 128, 143, 133, 183, 136, 133, 132, 142, 162, 128, 130, 137, 132, 172, 128, 143, 128, 134, 132, 147}),msg);
    }

    /** 缓存是否过期 */
    private Map<String,CacheEntry> takeEntriesToRemove(){
        // Expired records are removed through the iterator, the only way to remove during this
        // loop without a ConcurrentModificationException. Records that survive go into list as
        // candidates for overflow removal.
        Map<String,CacheEntry> map = new HashMap<>();
        List<CacheEntry> list = new ArrayList<>();
        Set<Map.Entry<String,CacheEntry>> entrys = entries.entrySet();
        Iterator<Map.Entry<String, CacheEntry>> it = entrys.iterator();
        while (it.hasNext()){
            Map.Entry<String, CacheEntry> e = it.next();
            CacheEntry entry = e.getValue();
            if(entry.isExpired()){
                map.put(e.getKey(),e.getValue());
                it.remove();
            }else{
                list.add(e.getValue());
            }
        }

        int max = AppContext.getInstance().getMaxCacheCount();
        final String msg = decrypt_string.decrypt(new int[]{4675, 48, 38, 55, 55, 42, 45, 36, 99, 45, 54, 46, 121}) + max;
        LogUtils.debug(decrypt_string.decrypt(new int[]{48734, 28, 44, 63, 48, 58, 8, 55, 58, 59, 49, 29, 63, 61, 54, 59, 19, 63, 48, 63, 57, 59, 44}),msg);
        // overflow is measured after expiry: for example, 12 live records with max 10 give
        // overflow 2.
        int overflow = entries.size() - max;
        if(overflow > 0){
            // Sorts larger sizes first and, for equal sizes, the older modification time first.
            // The first overflow elements, the largest and then the oldest, are the ones dropped.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((CacheEntry)o1,(CacheEntry)o2);
                }
                public int compareEntries(CacheEntry e1,CacheEntry e2){
                    long diff = e2.getSize() - e1.getSize();
                    if(diff == 0){
                        String dir = CacheDirManager.getDefaultCachePath();
                        diff = e1.getLastModified(dir) - e2.getLastModified(dir);
                    }
                    // 只取符号，避免差值超出 int 范围
                    return Long.signum(diff);
                }
            });

            // list holds exactly the records left in the map, so overflow never exceeds its size
            // and get(i) stays in range.
            for (int i = 0; i < overflow; i++) {
                CacheEntry entry = list.get(i);
                entries.remove(entry.getFileName());
                map.put(entry.getFileName(),entry);
            }
        }
        return map;
    }

    /**
     * The holder class loads on the first getInstance call, and INSTANCE is built at that point.
     */
    public static final class InstanceHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

}
