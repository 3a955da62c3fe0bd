package com.efs.sdk.base.core.cache;

import java.io.File;

/**
 * Accepts finished log files (no ".tmp" file still being written); its task never ends.
 */
public final class LogFileFilter implements IFileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().endsWith(".tmp") && file.length() > 0;
    }

    @Override
    public boolean hasTask() {
        return true;
    }

    @Override
    public void finish() {
    }
}
