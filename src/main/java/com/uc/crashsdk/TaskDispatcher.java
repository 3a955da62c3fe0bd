package com.uc.crashsdk;

import com.uc.crashsdk.file.StartTask;

/**
 * Runs a numbered state task now, on the caller's thread.
 */
public final class TaskDispatcher {
    private TaskDispatcher() {
    }

    public static boolean handle(int id) {
        return new StartTask(id).execute();
    }
}
