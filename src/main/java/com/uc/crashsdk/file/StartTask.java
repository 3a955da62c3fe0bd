package com.uc.crashsdk.file;

import com.uc.crashsdk.CrashStateManager;

/**
 * A numbered state task (100-104) run by CrashStateManager.handleTask, posted or run under a lock.
 */
public class StartTask implements Runnable {
    protected final int id;

    public StartTask(int id) {
        this.id = id;
    }

    public boolean execute() {
        CrashStateManager.handleTask(id);
        return true;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            FileUtil.logError(t);
        }
    }
}
