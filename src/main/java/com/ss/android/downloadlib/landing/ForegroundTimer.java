/*
 * Records when the app last came to the foreground. After a timeout it tells a DownloadCallback
 * whether such a switch was recent enough, or whether the tracker reports the app not resumed. The
 * single instance registers itself with ActivityTracker when getInstance is first called.
 */
package com.ss.android.downloadlib.landing;

import com.common.decrypt_string;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;

public class ForegroundTimer implements ActivityTracker.Callback{
    /**
     * Stays 0 until the first foreground event, so a check before any switch sees a very large
     * elapsed time.
     */
    private long lastActiveTime = 0L;

    private ForegroundTimer(){
        ActivityTracker.getInstance().addCallback(this);
    }

    public static ForegroundTimer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onForeground() {
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {

    }

    /**
     * Example: timeout 1200 ms and a foreground switch 500 ms after the call. At run time about
     * 700 ms have passed since the switch, which is within 1200, so true is reported.
     */
    public void checkWithTimeout(DownloadCallback downloadCallback, long timeoutMillis) {
        if (downloadCallback == null) {
            return;
        }
        // After the timeout, report false only if the tracker state still holds and no foreground switch happened meanwhile
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            public void run() {
                if (!ActivityTracker.getInstance().isResumed() || System.currentTimeMillis() - lastActiveTime <= timeoutMillis) {
                    downloadCallback.onResult(true);
                } else {
                    downloadCallback.onResult(false);
                }
            }
        }, timeoutMillis);
    }

    public void checkWithDefaultTimeout(DownloadCallback downloadCallback) {
        checkWithTimeout(downloadCallback, 5000);
    }

    public void checkWithConfigTimeout(final DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            return;
        }
        int optInt = DownloadGlobals.getExtraConfigJson()
                .optInt(decrypt_string.decrypt(new int[]{13659,56,51,62,56,48,4,58,53,4,41,62,40,46,55,47,4,63,62,55,58,34}), 1200);
        // Zero or negative settings fall back to 1200 ms.
        checkWithTimeout(downloadCallback, optInt > 0 ? (long) optInt : 1200);
    }

    public static class InstanceHolder{
        private static ForegroundTimer instance = new ForegroundTimer();
    }
}
