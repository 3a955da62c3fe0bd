/*
 * Holds the record for one preloaded file. The record is read from a JSON object, written back by
 * toJson, and tied to a file under a cache directory that the caller passes in. Expiry compares
 * the stored expire time with the wall clock in milliseconds. File lookup and deletion first
 * check, through canonical paths, that the name resolves inside that directory.
 */
package com.bytedance.sdk.openadsdk.preload;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CacheEntry {
    private long createTime;
    private long expireTime;
    private String fileName;

    private long size;
    private String url;

    /**
     * A missing key falls back to optLong's 0 or optString's empty string. An entry with no expire
     * time therefore counts as expired at once, because any current time is at least 0.
     */
    public CacheEntry(JSONObject json){
        createTime = json.optLong(decrypt_string.decrypt(new int[]{4375, 116, 126, 115}));
        url = json.optString(decrypt_string.decrypt(new int[]{22198, 195, 196, 218}));
        fileName = json.optString(decrypt_string.decrypt(new int[]{33382, 0, 15, 10, 3, 57, 14, 7, 21, 14}));
        size = json.optLong(decrypt_string.decrypt(new int[]{52644, 193, 194, 194, 193, 199, 208, 205, 210, 193, 251, 208, 205, 201, 193}));
        expireTime = json.optLong(decrypt_string.decrypt(new int[]{36886, 115, 110, 102, 127, 100, 119, 98, 127, 121, 120, 73, 98, 127, 123, 115}));
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    /** 是否过期 */
    public boolean isExpired(){
        long current = System.currentTimeMillis();
        // The check is inclusive: an entry whose expireTime equals the current millisecond is
        // already expired.
        return current >= expireTime;
    }

    /** 获取文件修改时间 */
    public long getLastModified(String dir){
        File file = new File(dir,fileName);
        if(isInsideDir(dir, file) && file.exists()){
            return file.lastModified();
        }
        // If the name escapes dir or the file is gone, the current time is returned, so the entry
        // looks freshly modified to any caller that compares times.
        return System.currentTimeMillis();
    }

    /** 序列化，任一字段写入失败时返回已写入的部分 */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{22265, 154, 144, 157});
        try {
            json.put(key,createTime);
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56404, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59}),e.getMessage());
            return json;
        }
        key = decrypt_string.decrypt(new int[]{65434, 239, 232, 246});
        try {
            json.put(key,url);  // 缓存的url路径
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56404, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59}),e.getMessage());
            return json;
        }
        key = decrypt_string.decrypt(new int[]{9321, 15, 0, 5, 12, 54, 1, 8, 26, 1});
        try {
            json.put(key,fileName);  // 缓存的文件名
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56404, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59}),e.getMessage());
            return json;
        }
        key = decrypt_string.decrypt(new int[]{5015, 242, 241, 241, 242, 244, 227, 254, 225, 242, 200, 227, 254, 250, 242});
        try {
            json.put(key,size);  // 缓存的文件大小
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56404, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59}),e.getMessage());
            return json;
        }
        key = decrypt_string.decrypt(new int[]{47450, 63, 34, 42, 51, 40, 59, 46, 51, 53, 52, 5, 46, 51, 55, 63});
        try {
            // A failure on this last field does not return early, but the result is the same
            // object built up to that point.
            json.put(key,expireTime);  // 缓存的过期时间
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56404, 22, 38, 53, 58, 48, 2, 61, 48, 49, 59}),e.getMessage());
        }

        return json;
    }


    /** 删除缓存文件 */
    public boolean deleteFile(String dir){
        File file = new File(dir,fileName);
        // A name that resolves outside dir, for example through parent-directory steps, is refused
        // before any delete is tried.
        if(!isInsideDir(dir, file)){
            return false;
        }
        if(file.exists()){
            try {
                return file.delete();
            }catch (Exception e){
                return false;
            }
        }
        // Returns false when the file is absent, when the path is outside dir, and when the delete
        // fails, so callers cannot tell these cases apart.
        return false;
    }

    /**
     * Canonicalising both paths resolves links and '..' steps. The separator is appended so that a
     * sibling such as /cache2 does not match base /cache. An empty fileName yields dir itself,
     * whose canonical path lacks the trailing separator, so it is rejected. Any IOException counts
     * as outside.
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
}
