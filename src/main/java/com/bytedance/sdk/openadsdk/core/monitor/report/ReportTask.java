/*
 * Carries one AdEvent call as a runnable. The builder collects a target sink, an action string and
 * up to four arguments, and send() copies them into a new task. run() compares the action with a
 * fixed set of strings to choose which sink method to call with the stored fields. The task runs
 * on the main thread: inline when the caller is already there, and posted through the main handler
 * otherwise. Fields left unset on the builder arrive as 0 or null.
 */
package com.bytedance.sdk.openadsdk.core.monitor.report;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.common.decrypt_string;

public class ReportTask extends NamedRunnable {
    private AdEvent sink;
    /**
     * startTime and endTime hold whatever numbers the caller packed, for example a try count in
     * endTime for the completion-style actions.
     */
    private long startTime;
    private String action;
    private String category;
    private String label;
    private long endTime;

    public ReportTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        // A task built without setSink does nothing.
        if(this.sink == null) {
            return;
        }
        // route the queued action to the matching sink callback
        if (this.action.equals(decrypt_string.decrypt(new int[]{12444, 243, 242, 213, 248, 240, 249}))) {
            this.sink.dispatchAll();
        } else if (this.action.equals(decrypt_string.decrypt(new int[]{15449, 54, 55, 16, 55, 42, 45, 56, 53, 53, 60, 61}))) {
            this.sink.dispatchError(this.category, this.label);
        } else if (this.action.equals(decrypt_string.decrypt(new int[]{9855, 16, 17, 59, 16, 8, 17, 19, 16, 30, 27, 62, 28, 11, 22, 9, 26}))) {
            this.sink.dispatchComplete(this.startTime, this.endTime, this.category, this.label);
        } else if (this.action.equals(decrypt_string.decrypt(new int[]{15087, 128, 129, 171, 128, 152, 129, 131, 128, 142, 139, 169, 142, 134, 131, 138, 139}))) {
            this.sink.dispatchTimed(this.startTime, this.endTime, this.category, this.label);
        } else if (this.action.equals(decrypt_string.decrypt(new int[]{26324, 187, 186, 144, 187, 163, 186, 184, 187, 181, 176, 132, 181, 161, 167, 177, 176}))) {
            this.sink.dispatchProgress(this.startTime, this.endTime, this.category, this.label);
        } else if (this.action.equals(decrypt_string.decrypt(new int[]{26042, 213, 212, 254, 213, 205, 212, 214, 213, 219, 222, 252, 211, 212, 211, 201, 210, 223, 222}))) {
            this.sink.dispatchSkip(this.startTime, this.category, this.label);
        }

    }

    public static class ReportTaskBuilder {
        private AdEvent sink;
        private long startTime;
        private String action;
        private String category;
        private String label;
        private long endTime;

        /**
         * Package-private, so only code in this package, such as ReportDispatcher, can start a
         * build.
         */
        ReportTaskBuilder() {
        }

        public ReportTaskBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public ReportTaskBuilder setSink(AdEvent sink) {
            this.sink = sink;
            return this;
        }

        public ReportTaskBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public ReportTaskBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public ReportTaskBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public ReportTaskBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Each call creates a fresh task from the builder's current values, so calling send twice
         * queues two identical tasks.
         */
        public void send() {
            ReportTask task = new ReportTask(decrypt_string.decrypt(new int[]{59490, 22, 22, 61, 1, 17, 8, 61, 6, 13, 21, 12, 14, 13, 3, 6, 61, 22, 10, 16, 7, 3, 6}));
            task.label = label;
            task.category = category;
            task.endTime = endTime;
            task.startTime = startTime;
            task.action = action;
            task.sink = sink;
            postToMain(task);
        }
    }

    private static void postToMain(Runnable r) {
       // Looper.myLooper() is null on a thread without a looper, which also differs from the main
       // looper, so such threads post too. On the main thread the sink is called synchronously
       // before send() returns.
       if(Looper.myLooper() != Looper.getMainLooper()) {
           HandlerHolder.getMainHandler().post(r);
       } else {
           r.run();
       }
    }
}
