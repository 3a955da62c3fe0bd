package com.efs.sdk.base.core.cache;

import java.io.File;

/**
 * Picks the cached files a round sends; hasTask and finish mark a bounded job (code logs).
 */
public interface IFileFilter {
    boolean accept(File file);

    boolean hasTask();

    void finish();
}
