/*
 * Caches download keys by download URL, plus a map from each URL to the name taken from its last
 * path segment, so that different URLs with the same name can share one key. generateDownloadKey
 * hashes that name with the package name and stores the result. getDownloadKey reads a key back
 * and copies it between URLs with equal names, and removeByKey drops every URL that holds a key.
 * Both maps are concurrent, and the single instance is built when the holder class loads.
 */
package com.ss.android.downloadlib.addownload;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadKeyCache {

    public static DownloadKeyCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static DownloadKeyCache INSTANCE = new DownloadKeyCache();
    }

    /**
     * Maps a URL to its extracted name and is written only by extractApkName; removeByKey removes
     * entries.
     */
    private final ConcurrentHashMap<String, String> segmentCache = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, String> keyCache = new ConcurrentHashMap<>();

    private DownloadKeyCache() {

    }

    /**
     * The first key stored for a URL is kept. Later calls for that URL, and calls with an empty
     * key or URL, change nothing.
     */
    public void putDownloadKey(String downloadKey, String downloadUrl) {
        if (TextUtils.isEmpty(downloadKey) || TextUtils.isEmpty(downloadUrl) || keyCache.containsKey(downloadUrl)) {
            return;
        }
        keyCache.put(downloadUrl, downloadKey);
    }

    public String getDownloadKey(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        if (keyCache.isEmpty()) {
            return null;
        }
        if (!keyCache.containsKey(downloadUrl)) {
            return null;
        }
        // Returns null unless the URL already has a key. extractApkName also records this URL's
        // own name, so the first URL found in segmentCache with the same name may be this URL
        // itself. The key of that matching URL is stored under this URL and returned.
        String apkName = extractApkName(downloadUrl);
        if (segmentCache.containsValue(apkName)) {
            for (Map.Entry<String, String> entry : segmentCache.entrySet()) {
                if (TextUtils.equals(entry.getValue(), apkName)) {
                    String downloadKey = keyCache.get(entry.getKey());
                    keyCache.put(downloadUrl, downloadKey);
                    if (!segmentCache.containsKey(downloadUrl)) {
                        segmentCache.put(downloadUrl, apkName);
                    }
                    return downloadKey;
                }
            }
        }
        return keyCache.get(downloadUrl);
    }

    /**
     * Unlike putDownloadKey, this overwrites any key already stored for the URL. It returns null
     * when no name can be extracted.
     */
    public String generateDownloadKey(DownloadModel downloadModel) {
        String apkName = extractApkName(downloadModel.getDownloadUrl());
        if (apkName == null || TextUtils.isEmpty(apkName)) {
            return null;
        }

        String downloadKey = DownloadUtils.md5(apkName + downloadModel.getPackageName());
        keyCache.put(downloadModel.getDownloadUrl(), downloadKey);
        return downloadKey;
    }

    /**
     * Returns the last path segment, and records it in segmentCache, only when the scheme and the
     * segment's suffix match fixed strings. Otherwise it returns null, including when parsing
     * throws.
     */
    private String extractApkName(String downloadUrl) {
        String segment = null;
        try {
            Uri uri = Uri.parse(downloadUrl);
            String scheme = uri.getScheme();
            segment = uri.getLastPathSegment();
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{1880, 48, 44, 44, 40, 43}), scheme)) {
                if (segment.endsWith(decrypt_string.decrypt(new int[]{32988, 242, 189, 172, 183}))) {
                    segmentCache.put(downloadUrl, segment);
                    return segment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeByKey(String downloadKey) {
        Iterator<Map.Entry<String, String>> iterator = keyCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (TextUtils.equals(next.getValue(), downloadKey)) {
                iterator.remove();
                segmentCache.remove(next.getKey());
            }
        }
    }
}
