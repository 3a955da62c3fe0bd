package com.bykv.vk.openvk.component.video.cache3;

import java.io.File;

/**
 * A directory of cached media files looked up by key. Keys may be pinned with retain/release
 * while a file is in use; caches that never trim ignore the pins.
 */
public abstract class BaseCache {

    /** The file for key, tracked by the cache from now on. */
    public abstract File getFile(String key);

    /** The file for key if the cache knows it, or null. */
    public abstract File peekFile(String key);

    public void retain(String key) {
    }

    public void release(String key) {
    }
}
