/*
 * Calls reportDownloadStatus on an AppEventService obtained through the AIDL connection manager,
 * passing downloadKey first, then tag, byte counts, file name and extra. getService looks the
 * service up lazily and keeps it in a field. run catches every Throwable, so a failed report never
 * escapes to the executor.
 */
package com.bytedance.sdk.openadsdk.core.download.report;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BroadcastRegistry;
import com.common.decrypt_string;

/**
 * Runnable that forwards one download status report to the event service. DownloadStatusReporter
 * builds one for each report, so a queued run keeps the values it was built with.
 */
public class ReportTask extends NamedRunnable {
    String tag;
    long totalBytes;
    long currentBytes;
    String fileName;
    String extra;
    protected AppEventService service;
    /**
     * Fixed at construction and sent as the service call's first argument, ahead of the tag.
     */
    private final String downloadKey;

    ReportTask(String tag, long totalBytes, long currentBytes, String fileName, String extra, String downloadKey) {
        super(decrypt_string.decrypt(new int[]{46529,133,174,182,175,173,174,160,165,130,160,173,173,163,160,162,170,147,180,175,175,160,163,173,164}));
        this.tag = tag;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.fileName = fileName;
        this.extra = extra;
        this.downloadKey = downloadKey;
    }

    /**
     * The setters change a task after construction; whatever values are set before run() executes
     * are the ones sent.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void run() {
        // Any error from looking up or calling the service is swallowed, so the report is simply
        // dropped.
        try {
            getService().reportDownloadStatus(downloadKey, tag, totalBytes, currentBytes, fileName, extra);
        } catch (Throwable e) {
        }
    }

    protected AppEventService getService() {
        // Cached after the first successful lookup; if asInterface gives null, the field stays
        // null and the next run asks for binder 3 again.
        if (service == null) {
            final AidlConnectionManager connectionManager = AidlConnectionManager.getInstance(AppContext.getContext());
            service = BroadcastRegistry.asInterface(connectionManager.getBinder(3));
        }
        return service;
    }

}
