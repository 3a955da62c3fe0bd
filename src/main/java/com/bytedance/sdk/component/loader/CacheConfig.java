package com.bytedance.sdk.component.loader;

import java.io.File;

/** Sizes and place of the image caches. */
public interface CacheConfig {
    long getDiskCacheSize();

    int getMemoryCacheSize();

    boolean isMemoryEnabled();

    boolean isDiskEnabled();

    File getDirectory();

    boolean isSupported();
}
