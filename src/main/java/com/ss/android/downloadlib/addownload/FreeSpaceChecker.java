/*
 * Decides when a download may go ahead by comparing external free storage with the space the file
 * is expected to need. When space is short, it cleans caches and may hand the case to the
 * permission checker's interceptor. startDownload gets the length from its caller or from an
 * asynchronous host lookup, and handleDownloadDelay does the comparison. The handled flag, raced
 * against a timeout posted on the main handler, lets the done callback run at most once.
 * setCallback must come before startDownload, because the callback's model supplies the URL and
 * the ad info.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cleanup.ActionListener;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.cleanup.DownloadStateManager;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.ResultCallback;
import com.ss.android.socialbase.downloader.network.connection.AsyncHostResolver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeSpaceChecker {

    private DownloadRequest callback;
    /**
     * Claimed by whichever of handleDownloadDelay, the length lookup or the timeout arrives first;
     * later arrivals see true and stop.
     */
    private AtomicBoolean handled = new AtomicBoolean(false);
    private AtomicBoolean running = new AtomicBoolean(false);
    private Handler mainHandler;

    FreeSpaceChecker(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setCallback(DownloadRequest callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return running.get();
    }

    public void setRunning(boolean running) {
        this.running.set(running);
    }

    /**
     * With a null doneCallback nothing happens. If either setting flag for id is off, onDone runs
     * at once on this thread, and nothing below is done.
     */
    void startDownload(int id, final long curBytes, long lengthFromServer, final AdDownloadHandler.DoneCallback doneCallback) {
        running.set(false);
        if (doneCallback == null) {
            return;
        }
        if (!DownloadSettingUtils.isIntFlagSet(id) || !DownloadSettingUtils.isSecondaryFlagSet(id)) {
            doneCallback.onDone();
            return;
        }

        // This delay is for the fallback runnable. It becomes 0 when no length is known and
        // autoStart is off, so onDone is then posted at once without any space check.
        long timeout = DownloadSettingUtils.getShortLongSetting(id);

        handled.set(false);

        String url = callback.model.getDownloadUrl();

        AdDownloadInfo info = DownloadRegistry.getInstance().getAdInfoByUrl(url);
        // A missing ad info is built from the callback's model, event config and controller and
        // registered, so later lookups by URL find it.
        if (info == null) {
            info = new AdDownloadInfo(callback.model, callback.eventConfig, callback.controller, 0);
            DownloadRegistry.getInstance().putAdInfo(info);
        }

        info.setInstalled(false);
        if (DownloadGlobals.getPermissionChecker() != null) {
            DownloadGlobals.getPermissionChecker().prepare(info.getAdId());
        }
        DownloadStateManager.getInstance().unregister(info.getDownloadUrl());

        boolean autoStart = DownloadSettingUtils.isLongFlagSet(id);
        // A positive server length is checked right away on this thread. handleDownloadDelay
        // claims handled, so the timeout runnable posted below then does nothing.
        if (lengthFromServer > 0) {
            handleDownloadDelay(id, url, lengthFromServer, info, curBytes, doneCallback);
        } else {
            if (autoStart) {
                final AdDownloadInfo finalInfo = info;
                // The lookup races the timeout. If the timeout claims handled first, onId is never
                // called; if the lookup wins, the timeout does nothing.
                fetchContentLength(url, info, new AdDownloadHandler.IdCallback() {
                    @Override
                    public void onId(long length) {
                        handleDownloadDelay(id, url, length, finalInfo, curBytes, doneCallback);
                    }
                });
            } else {
                timeout = 0L;
            }
        }

        // Runs onDone only if nothing else has claimed handled first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!handled.compareAndSet(false, true)) {
                    return;
                }
                doneCallback.onDone();
            }
        }, timeout);
    }

    /**
     * Claims handled before parsing the resolver's map. It then passes the parsed length to
     * idCallback, even when that length is 0.
     */
    private void fetchContentLength(String url, final AdDownloadInfo info, final AdDownloadHandler.IdCallback idCallback) {
        if (idCallback == null) {
            return;
        }
        AsyncHostResolver.resolve(url, new ResultCallback() {
            @Override
            public void onResult(Map<String, String> stringStringMap) {
                if (!handled.compareAndSet(false, true)) {
                    return;
                }
                long longValue = parseContentLength(stringStringMap);
                if (longValue > 0) {
                    // this payload is built but not reported
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt(decrypt_string.decrypt(new int[]{56486, 199, 214, 205, 249, 213, 207, 220, 195}), longValue);
                        object.putOpt(decrypt_string.decrypt(new int[]{63738, 155, 140, 155, 147, 150, 155, 152, 150, 159, 165, 137, 138, 155, 153, 159}), getFreeSpace());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                idCallback.onId(longValue);
            }
        });
    }

    /**
     * Returns the value of the first key that equals a fixed header name, ignoring case, parsed as
     * a long. It returns 0 when the map is null or empty, has no such key, or holds a value that
     * does not parse.
     */
    private long parseContentLength(Map<String, String> output) {
        if (output == null || output.size() == 0) {
            return 0;
        }
        try {
            for (Map.Entry<String, String> entry : output.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (decrypt_string.decrypt(new int[]{44901, 6, 10, 11, 17, 0, 11, 17, 72, 9, 0, 11, 2, 17, 13}).equalsIgnoreCase(key)) {
                    return Long.parseLong(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets handled first so a still-pending timeout cannot also call onDone. A length of 0 or less
     * skips the check and goes straight to onDone. onDone is withheld only when the interceptor
     * reports that it took over.
     */
    private void handleDownloadDelay(int id, final String url, final long contentLength, final AdDownloadInfo info, final long curBytes, final AdDownloadHandler.DoneCallback doneCallback) {
        handled.set(true);
        boolean intercepted = false;
        if (contentLength > 0) {
            JSONObject object = new JSONObject();
            try {
                object.putOpt(decrypt_string.decrypt(new int[]{35703, 22, 7, 28, 40, 4, 30, 13, 18}), contentLength);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: contentLength 100 with a setting of 0.5 gives 150. With a setting long of
            // 1000 and curBytes 200, threshold = 1000 + 150 - 200 = 950.
            double max3G = contentLength * (DownloadSettingUtils.getSettingDouble(id) + 1);
            long threshold = DownloadSettingUtils.getSettingLong(id) + Double.valueOf(max3G).longValue() - curBytes;
            long freeSpace = getFreeSpace();
            // The value is compared twice, before and after the cleanup in cleanSpace.
            // If the second reading reaches threshold, the finish event is reported instead of
            // intercepting.
            if (freeSpace < threshold) {
                reportDownloadWait(info, object, threshold, freeSpace);
                cleanSpace(info);
                long freeSpaceAfterClean = getFreeSpace();
                if (freeSpaceAfterClean < threshold) {
                    // When space is still short after cleanup, the info is marked for auto start
                    // and its URL is registered with the state manager before the interceptor is
                    // asked. A true answer marks the info installed and leaves onDone uncalled.
                    info.setAutoStart(true);
                    String downloadUrl = info.getDownloadUrl();
                    DownloadStateManager.getInstance().register(downloadUrl, new ActionListener() {
                    });
                    intercepted = notifyInterceptor(id, info, url, threshold);
                    if (intercepted) {
                        info.setInstalled(true);
                    }
                } else {
                    reportDownloadFinish(info, object, freeSpace, freeSpaceAfterClean);
                }
            }
        }
        if (!intercepted) {
            // onDone is always posted to the main handler, even when this method runs
            // synchronously from startDownload.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doneCallback.onDone();
                }
            });
        }
    }

    /**
     * Returns false when the int flag is off. With a permission checker, the checker's answer is
     * returned, with true passed as the third argument. Without one, an event with a fixed code is
     * sent and false is returned, so the download proceeds.
     */
    private boolean notifyInterceptor(int id, AdDownloadInfo info, String url, long threshold) {
        if (!DownloadSettingUtils.isIntFlagSet(id)) {
            return false;
        }
        if (DownloadGlobals.getPermissionChecker() != null) {
            return DownloadGlobals.getPermissionChecker().intercept(id, url, true, threshold);
        }
        JSONObject object = new JSONObject();
        try {
            object.putOpt(decrypt_string.decrypt(new int[]{16812, 223, 196, 195, 219, 243, 200, 197, 205, 192, 195, 203, 243, 222, 201, 223, 217, 192, 216}), 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{15207, 4, 11, 2, 6, 9, 20, 23, 6, 4, 2, 56, 16, 14, 9, 3, 8, 16, 56, 20, 15, 8, 16}), object, info);
        return false;
    }

    /**
     * Applies the same interceptor check to an existing download, passing false and the given
     * length. It registers the URL with the state manager only when intercepted, and returns false
     * when no checker exists.
     */
    public static boolean checkInterceptor(DownloadInfo downloadInfo, long length) {
        int id = downloadInfo.getId();
        if (!DownloadSettingUtils.isIntFlagSet(id)) {
            return false;
        }
        boolean intercepted = false;
        if (DownloadGlobals.getPermissionChecker() != null) {
            intercepted = DownloadGlobals.getPermissionChecker().intercept(id, downloadInfo.getUrl(), false, length);
            if (intercepted) {
                DownloadStateManager.getInstance().register(downloadInfo.getUrl(), new ActionListener() {
                });
            }
        }
        return intercepted;
    }

    /**
     * Puts the URL under one fixed key. A JSONException is printed, and the object is returned as
     * it stands.
     */
    public static JSONObject buildUrlJson(String downloadUrl) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(decrypt_string.decrypt(new int[]{38175, 124, 115, 122, 126, 113, 64, 108, 111, 126, 124, 122, 64, 118, 113, 108, 107, 126, 115, 115, 64, 111, 126, 109, 126, 114, 108}), downloadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Stops the checker only when the int flag is set for id, a checker exists and it reports
     * itself active; in every other case this does nothing.
     */
    public static void handleStatusChange(int id) {
        if (!DownloadSettingUtils.isIntFlagSet(id)) {
            return;
        }

        if (DownloadGlobals.getPermissionChecker() == null) {
            return;
        }

        if (DownloadGlobals.getPermissionChecker().isActive()) {
            DownloadGlobals.getPermissionChecker().stop();
        }
    }

    /**
     * Returns 0 when no permission checker is registered.
     */
    public static long getDelayMillis() {
        if (DownloadGlobals.getPermissionChecker() == null) {
            return 0;
        }
        return DownloadGlobals.getPermissionChecker().getDelayMillis();
    }

    /**
     * Runs the cleanup steps in order and reports the difference between two getFreeSpace()
     * readings. The external cache is cleared only when the info's intercept flag passes
     * isBooleanFlagSet.
     */
    private static void cleanSpace(AdDownloadInfo info) {
        long spaceBefore = getFreeSpace();

        if (DownloadGlobals.getPermissionChecker() != null) {
            DownloadGlobals.getPermissionChecker().clean();
        }

        CacheCleaner.clearExpiredFiles();

        CacheCleaner.clearSuccessfulDownloads();

        if (DownloadSettingUtils.isBooleanFlagSet(info.getInterceptFlag())) {
            CacheCleaner.clearExternalCache(DownloadGlobals.getContext());
        }

        long spaceAfter = getFreeSpace();

        JSONObject object = new JSONObject();
        try {
            // The figure is after minus before. For example, readings of 5000 and 8000 report
            // 3000.
            object.putOpt(decrypt_string.decrypt(new int[]{34495, 206, 202, 214, 203, 218, 224, 220, 211, 218, 222, 209, 224, 204, 214, 197, 218}), spaceAfter - spaceBefore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{61596, 255, 240, 249, 253, 242, 195, 237, 233, 245, 232, 249, 195, 250, 245, 242, 245, 239, 244}), object, info);
    }

    /**
     * Returns PackageUtils.getExternalFreeSpace(0). Every free-space reading and threshold
     * comparison in this class uses that figure.
     */
    private static long getFreeSpace() {
        return PackageUtils.getExternalFreeSpace(0);
    }

    /**
     * Adds free space and threshold to the caller's object, which already holds the content
     * length, so the one event carries all three fields.
     */
    private void reportDownloadWait(AdDownloadInfo info, JSONObject params, long threshold, long freeSpace) {
        try {
            params.putOpt(decrypt_string.decrypt(new int[]{30796, 45, 58, 45, 37, 32, 45, 46, 32, 41, 19, 63, 60, 45, 47, 41}), freeSpace);
            params.putOpt(decrypt_string.decrypt(new int[]{35199, 30, 15, 20, 32, 27, 16, 8, 17, 19, 16, 30, 27, 32, 17, 26, 26, 27, 32, 12, 22, 5, 26}), threshold);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{28006, 5, 10, 3, 7, 8, 57, 21, 22, 7, 5, 3, 57, 8, 9, 57, 3, 8, 9, 19, 1, 14, 57, 0, 9, 20, 57, 2, 9, 17, 8, 10, 9, 7, 2}), params, info);
    }

    /**
     * Sets a fixed install path and saves the info before reporting the space gained. That gain is
     * the second reading minus the first, so 800 before and 1200 after gives 400.
     */
    private void reportDownloadFinish(AdDownloadInfo info, JSONObject params, long freeSpace, long freeSpaceAfterClean) {
        info.setInstallPath(decrypt_string.decrypt(new int[]{19023, 126}));
        DownloadCache.getInstance().save(info);
        try {
            params.putOpt(decrypt_string.decrypt(new int[]{21955, 178, 182, 170, 183, 166, 156, 160, 175, 166, 162, 173, 156, 176, 170, 185, 166}), freeSpaceAfterClean - freeSpace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{60262, 5, 10, 3, 7, 8, 21, 22, 7, 5, 3, 57, 2, 9, 17, 8, 10, 9, 7, 2, 57, 7, 0, 18, 3, 20, 57, 23, 19, 15, 18, 3, 57, 5, 10, 3, 7, 8}), params, info);
    }
}
