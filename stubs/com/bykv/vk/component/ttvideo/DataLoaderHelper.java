package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's data loader (a device-side player library, outside code): only
 * the cache information it reports.
 */
public class DataLoaderHelper {

    /** How much of a media file is cached. */
    public static class DataLoaderCacheInfo {
        /** Bytes cached from the start of the file. */
        public long mCacheSizeFromZero;
        /** Whole size of the media, or -1 while unknown. */
        public long mMediaSize = -1;
    }
}
