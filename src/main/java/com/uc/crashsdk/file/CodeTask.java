package com.uc.crashsdk.file;

import com.uc.crashsdk.CrashFileManager;

/**
 * A numbered file task with arguments: 700 the counter timer, 751-756 the counter file work, 800 the
 * path-info load.
 */
public class CodeTask extends StartTask {
    private final Object[] args;

    public CodeTask(int id) {
        this(id, null);
    }

    public CodeTask(int id, Object[] args) {
        super(id);
        this.args = args;
    }

    @Override
    public boolean execute() {
        if (id == 700) {
            CrashFileManager.onTimer(id);
            return true;
        }
        if (id == 800) {
            FileUtil.runTask(id);
            return true;
        }
        return CrashFileManager.dispatch(id, args);
    }
}
