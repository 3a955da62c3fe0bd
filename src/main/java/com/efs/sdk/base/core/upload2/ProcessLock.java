/*
 * Holds an exclusive lock on a file in the cache directory so that only the process holding it
 * reports ready. The lock is taken on a background thread started from the constructor. State
 * moves from 0 to 1 while acquiring, to 2 once held, or back to 0 on failure, and isReady both
 * reads that state and restarts acquisition when it finds 0.
 */
package com.efs.sdk.base.core.upload2;

import android.content.Context;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheDirProvider;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public final class ProcessLock {
    /**
     * Static, so the acquired lock stays referenced for as long as the class is loaded.
     */
    static FileLock processLock;
    /**
     * 0 idle or failed, 1 acquiring, 2 held; volatile because the locking thread writes it while
     * callers of isReady read it.
     */
    volatile int state = 0;

    private ProcessLock() {
        initProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    /**
     * State 1 returns false without starting another thread; only state 0 starts a new attempt.
     */
    public final boolean isReady() {
        if (this.state == 2) {
            return true;
        }
        if (this.state == 0) {
            initProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    private void initProcessLock(final Context context) {
        synchronized (this) {
            String tag = decrypt_string.decrypt(new int[]{49357, 168, 171, 190, 227, 190, 168, 163, 169, 146, 161, 162, 170});
            Log.w(tag, decrypt_string.decrypt(new int[]{28603, 207, 201, 194, 253, 210, 215, 222, 247, 212, 216, 208, 155, 200, 207, 218, 201, 207, 154, 155}));
            this.state = 1;
            // The blocking lock call runs on its own thread so the caller never waits for another
            // process to release the file.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    String threadTag = decrypt_string.decrypt(new int[]{43421, 248, 251, 238, 179, 238, 248, 243, 249, 194, 241, 242, 250});
                    try {
                        File cacheDir = CacheDirProvider.getCacheDir(context);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        StringBuilder lockPath = new StringBuilder();
                        lockPath.append(cacheDir.getPath());
                        lockPath.append(File.separator);
                        String lockFileName = decrypt_string.decrypt(new int[]{36500, 231, 241, 250, 240, 248, 251, 247, 255});
                        lockPath.append(lockFileName);
                        File lockFile = new File(lockPath.toString());
                        if (!lockFile.exists()) {
                            lockFile.createNewFile();
                        }
                        // Blocks until this process holds the file lock
                        do {
                            // FileChannel.lock takes an exclusive lock and blocks while another
                            // process holds it; the loop repeats if the returned lock is already
                            // invalid.
                            ProcessLock.processLock = new FileOutputStream(lockFile).getChannel().lock();
                        } while (!ProcessLock.processLock.isValid());
                        Log.w(threadTag, new StringBuilder(decrypt_string.decrypt(new int[]{14580, 128, 134, 141, 178, 157, 152, 145, 184, 155, 151, 159, 212, 135, 145, 154, 144, 152, 155, 151, 159, 212, 135, 129, 151, 145, 135, 135, 213, 212, 132, 134, 155, 151, 145, 135, 135, 154, 149, 153, 145, 206, 212})).append(ProcessUtil.getCurrentProcessName()).toString());
                        ProcessLock.this.state = 2;
                    } catch (Exception e) {
                        Log.w(threadTag, new StringBuilder(decrypt_string.decrypt(new int[]{11650, 246, 240, 251, 196, 235, 238, 231, 206, 237, 225, 233, 162, 228, 227, 235, 238, 163, 162})).append(e.getMessage()).toString());
                        // Any failure returns to state 0, so the next isReady call starts a fresh
                        // attempt.
                        ProcessLock.this.state = 0;
                    }
                }
            }).start();
        }
    }

    public static final class SingletonHolder {
        private static final ProcessLock INSTANCE = new ProcessLock();

        public static ProcessLock getInstance() {
            return INSTANCE;
        }
    }
}
