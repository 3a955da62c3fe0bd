/*
 * Turns the outcome of a download-related action into analytics events and follow-up calls on an
 * AdDownloadHandler. checkDownloadStatus asks ForegroundTimer whether the app came to the
 * foreground within getTimeoutMillis, and passes that answer to handleDownloadResult as the
 * success flag. Each reported result goes through sendFunnelEvent, which sends it and shows a
 * dialog on success. One shared instance holds Runnables keyed by download id; status 7 takes the
 * matching one out and runs it on failure.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.landing.DownloadCallback;
import com.ss.android.downloadlib.landing.ForegroundTimer;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadActionHandler {

    private static String TAG = "e";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DownloadActionHandler instance = null;
    /**
     * Keyed by model id. For status 7, handleDownloadResult removes the entry whether or not it
     * then posts it.
     */
    private ConcurrentHashMap<Long, Runnable> pendingRunnables;
    public DownloadActionHandler() {
        pendingRunnables = new ConcurrentHashMap<Long, Runnable>();
    }
    public static DownloadActionHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadActionHandler.class) {
                if (instance == null) {
                    instance = new DownloadActionHandler();
                }
            }
        }
        return instance;
    }



    /**
     * The status selects the funnel type reported: 5 and 7 report 1, and 4 reports 2. Any other
     * status only sets the model's funnel type and reports nothing. On failure, 5 also calls
     * finishDownload(false) and 4 calls continueDownload(false).
     */
    public void handleDownloadResult(final AdDownloadHandler downloadHandler, boolean success, final int status, final DownloadModel downloadModel) {
        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        final long id = downloadModel.getId();
        switch (status) {
            case 5:
                if (!success) {
                    sendFunnelEvent(id, false, 1);
                    downloadHandler.finishDownload(false);
                } else {
                    sendFunnelEvent(id, true, 1);
                }
                break;
            case 4:
                if (!success) {
                    sendFunnelEvent(id, false, 2);
                    downloadHandler.continueDownload(false);
                } else {
                    sendFunnelEvent(id, true, 2);
                }
                break;
            case 7:
                // The task is removed before the branch, so a stored task is used up once per
                // result. On success it is dropped without running.
                Runnable task = pendingRunnables.remove(id);
                if (success) {
                    AdEventReporter.getInstance().sendClickEvent(id, 1);
                    sendFunnelEvent(id, true, 1);
                } else {
                    if (task != null) {
                        // Posting to the main handler makes the stored task run on the main thread
                        // rather than on the thread that delivered the result.
                        DownloadTaskManager.getInstance().getMainHandler().post(task);
                    }
                    sendFunnelEvent(id, false, 1);
                }
                break;
        }
    }

    private void sendFunnelEvent(long downloadId, boolean success, int downloadType){
        AdEventReporter.getInstance().sendQuickAppEvent(
                downloadId,
                success,
                downloadType
        );
        if (success){
            // Only successes show the dialog, with type code 3 and every other argument null.
            DownloadGlobals.getDialogHandler().showDialog(null,null,null,null,null, 3);
        }
    }

    public void checkDownloadStatus(final AdDownloadHandler downloadHandler, final int status, final DownloadModel downloadModel) {
        ForegroundTimer.getInstance().checkWithTimeout(new DownloadCallback() {
            @Override
            public void onResult(boolean isForeground) {
                handleDownloadResult(downloadHandler, isForeground, status, downloadModel);
            }
        }, getTimeoutMillis());
    }



    /**
     * Falls back to 1200 when the key is absent from the extra config. checkDownloadStatus hands
     * this value to ForegroundTimer as the timeout.
     */
    public long getTimeoutMillis() {
        JSONObject srConfig = DownloadGlobals.getExtraConfigJson();
        return srConfig.optLong(decrypt_string.decrypt(new int[]{63958, 167, 163, 191, 181, 189, 137, 183, 166, 166, 137, 181, 190, 179, 181, 189, 137, 191, 184, 162, 179, 164, 184, 183, 186}), 1200L);
    }



    /**
     * A missing record, status 0 or status -4 counts as idle, so a null argument returns true
     * rather than throwing.
     */
    public static boolean isDownloadIdle(DownloadInfo downloadInfo) {
        return downloadInfo == null || downloadInfo.getStatus() == 0 || downloadInfo.getStatus() == -4;
    }



}
