/*
 * Implements the na callback to decide whether a crash belongs to the SDK. The two-argument p
 * tests the throwable's stack through ReportHelper.isAdStack and, on a match, hands the recording
 * to a background task. The no-argument p applies the same test to the main thread's current
 * stack. Both return false instead of propagating any exception.
 */
package com.bytedance.sdk.openadsdk.diagnostics;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.ThreadPoolConfig;
import com.bytedance.sdk.openadsdk.core.executor.ExecutorHolder;
import com.bytedance.sdk.openadsdk.core.jz.CrashRecorder;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.na;

public final class CrashFilter implements na {
    CrashFilter() {
    }

    @Override
    public boolean p(Throwable th, Thread thread) {
        try {
            // The shared pool config is pointed at ExecutorHolder.EXECUTOR on every call, before
            // TaskExecutor.execute below is used.
            ThreadPoolConfig.INSTANCE.setExecutor(ExecutorHolder.EXECUTOR);
            // A false result declines the crash; isAdStack also gives false whenever settings
            // disable crash catching.
            if (!ReportHelper.isAdStack(th.getStackTrace())) {
                return false;
            }
            // Handling is asynchronous; true is returned before the crash is recorded.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{30481, 101, 101, 78, 114, 99, 112, 98, 121, 78, 121, 112, 127, 117, 125, 116})) {
                @Override
                public void run() {
                    CrashRecorder.create().onCrash(thread, th);
                }
            });
            return true;
        } catch (Throwable ignored) {
        }
        // Reached only when setup or dispatch threw; the crash is then treated as not matched.
        return false;
    }

    @Override
    public boolean p() {
        try {
            // Uses the main thread's live stack, not a throwable's, so this reflects what that
            // thread is running right now.
            return ReportHelper.isAdStack(Looper.getMainLooper().getThread().getStackTrace());
        } catch (Throwable th) {
            return false;
        }
    }
}
