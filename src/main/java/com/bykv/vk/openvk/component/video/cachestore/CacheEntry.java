package com.bykv.vk.openvk.component.video.cachestore;

/**
 * One row of the HTTP-metadata store: the source key, the saved header value, the content length,
 * the cache type (0 main, 1 temp) and extra text.
 */
public class CacheEntry {

    public final String key;
    public final String value;
    public final int length;
    public final int type;
    public final String extra;

    public CacheEntry(String key, String value, int length, int type, String extra) {
        this.key = key;
        this.value = value;
        this.length = length;
        this.type = type;
        this.extra = extra;
    }
}
