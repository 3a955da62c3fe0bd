package com.bykv.vk.openvk.component.video.core.proxy.store;

/**
 * Cache type numbers of the proxy layer: 0 for the main disk cache, 1 for the temp file cache.
 */
public class CacheTypes {

    public static final int MAIN = 0;
    public static final int TEMP = 1;

    /** Type of the cache a request goes to: the temp cache when the flag is set, else the main one. */
    public static int typeOf(boolean temp) {
        return temp ? TEMP : MAIN;
    }
}
