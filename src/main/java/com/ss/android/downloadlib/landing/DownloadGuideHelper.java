/*
 * Drives the guide step after an ad download is installed. runInstallCheck tries to bring the app
 * to the foreground, reports through GuideCallback whether that worked, and starts a countdown
 * that polls PackageUtils.isInstallOutdated. When that check first returns true, the countdown
 * sends one JSON event. If the app is still in the background, a one-shot ActivityTracker callback
 * waits for the next foreground switch and may report success later. Timing and retry limits come
 * from per-ad settings read through DownloadSettingUtils.
 */
package com.ss.android.downloadlib.landing;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadGuideHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * guideCallback can be called twice: once with the immediate outcome, then with true after a
     * later foreground switch. It must be non-null. adDownloadInfo may be null, and then only the
     * first result is given.
     */
    public static void runInstallCheck(final AdDownloadInfo adDownloadInfo, final GuideCallback guideCallback) {
        boolean isForeground = ActivityTracker.getInstance().isForeground();
        if (!isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageUtils.bringAppToFront();
        }
        // Read again after the attempt, so the two readings show whether this call moved the app
        // forward. Background then foreground gives true; already in the foreground gives false.
        final boolean foreground = ActivityTracker.getInstance().isForeground();
        boolean broughtToFront = !isForeground && foreground;
        if (adDownloadInfo != null) {
            adDownloadInfo.setVisible(broughtToFront);
        }
        guideCallback.onResult(broughtToFront);
        if (adDownloadInfo == null) {
            return;
        }
        // Polling starts whether or not the app came forward. With default settings it checks once
        // a second, up to 10 times.
        scheduleCountdown(adDownloadInfo, getRetryCount(adDownloadInfo));
        // Still in the background: the start time is kept so the later foreground switch can be
        // measured against the delay and wait windows.
        if (!foreground) {
            final long currentTimeMillis = System.currentTimeMillis();
            ActivityTracker.getInstance().addCallback(new ActivityTracker.Callback() {
                public void onForeground() {
                    // Removing itself first makes the listener one-shot, so later foreground
                    // switches report nothing.
                    ActivityTracker.getInstance().removeCallback(this);
                    ExecutorManager.getInstance().post(new Runnable() {
                        public void run() {
                            // Skipped when the package check holds and the delay window has already passed
                            if (!PackageUtils.isInstallOutdated(adDownloadInfo.getPackageName()) || getDelayMillis(
                                    adDownloadInfo) >= System.currentTimeMillis() - currentTimeMillis) {
                                // Past the wait window (default 300000 ms, five minutes), the late
                                // switch is only sent as an event. Within it, the ad is marked
                                // visible, true is reported and a new countdown begins.
                                long waitMillis = DownloadGuideHelper.getWaitMillis(adDownloadInfo);
                                if (System.currentTimeMillis() - currentTimeMillis > waitMillis) {
                                    AdEventReporter.getInstance().sendTaggedEvent(
                                            decrypt_string.decrypt(new int[]{14147,39,38,38,51,47,42,45,40,28,39,38,47,34,58,28,55,42,46,38,44,54,55}),
                                            adDownloadInfo);
                                    return;
                                }
                                adDownloadInfo.setVisible(true);
                                AdEventReporter.getInstance().sendTaggedEvent(
                                        decrypt_string.decrypt(new int[]{49092,160,161,161,180,168,173,170,175,155,160,161,168,165,189,155,173,170,178,171,175,161}),
                                        adDownloadInfo);
                                guideCallback.onResult(true);
                                scheduleCountdown(adDownloadInfo, getRetryCount(adDownloadInfo));
                            }
                        }
                    });
                }

                public void onBackground(){}
            });
        }
    }

    /**
     * Re-posts itself with one fewer retry every getCountdownSeconds seconds. It stops at the
     * first poll where isInstallOutdated is true and sends one event; if retries run out first,
     * nothing is sent. Example: 10 retries at 1 s poll at about 1 s, 2 s, up to 10 s.
     */
    private static void scheduleCountdown(final AdDownloadInfo adDownloadInfo, final int retriesLeft) {
        if (retriesLeft <= 0) {
            return;
        }
        int delayMillis = getCountdownSeconds(adDownloadInfo) * 1000;
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            public void run() {
                if (PackageUtils.isInstallOutdated(adDownloadInfo.getPackageName())) {
                    JSONObject json = new JSONObject();
                    try {
                        // The value is 1 if the ad had been marked visible by then, otherwise 2.
                        json.putOpt(
                                decrypt_string.decrypt(new int[]{44389,1,0,0,21,9,12,11,14,58,22,10,16,23,6,0}),
                                Integer.valueOf(!adDownloadInfo.isVisible() ? 2 : 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdEventReporter.getInstance().sendJsonEvent(
                            decrypt_string.decrypt(new int[]{38698,78,79,79,90,70,67,68,65,117,89,95,73,73,79,89,89,117,24}),
                            json, adDownloadInfo);
                    return;
                }
                scheduleCountdown(adDownloadInfo, retriesLeft - 1);
            }
        }, delayMillis);
    }

    /**
     * 300000 ms (five minutes) is passed as the default.
     */
    private static long getWaitMillis(AdDownloadInfo adDownloadInfo) {
        long defaultMillis = 300000;
        return DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getLong(
                decrypt_string.decrypt(new int[]{53292,77,92,92,115,64,69,66,71,115,79,68,73,79,71,115,88,69,65,73,67,89,88}),
                defaultMillis);
    }

    /**
     * The setting is in seconds and scheduleCountdown multiplies it by 1000. The default is 1.
     */
    private static int getCountdownSeconds(AdDownloadInfo adDownloadInfo) {
        int defaultValue = 1;
        return DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{16060,221,204,204,227,208,213,210,215,227,223,212,217,223,215,227,216,217,208,221,197}),
                defaultValue);
    }

    /**
     * Caps the polls per countdown at 10 by default. Zero or a negative value stops polling at
     * once.
     */
    private static int getRetryCount(AdDownloadInfo adDownloadInfo) {
        int defaultValue = 10;
        return DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{17239,54,39,39,8,59,62,57,60,8,52,63,50,52,60,8,52,56,34,57,35}),
                defaultValue);
    }

    /**
     * True only when the setting reads exactly 1; 0, 2 or any other value gives false. The next
     * three methods apply the same rule to their own keys.
     */
    public static boolean isOpenedInstallPage(AdDownloadInfo adDownloadInfo) {
        boolean result = false;
        if (DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{49505,0,17,17,62,13,8,15,10,62,14,17,21,62,18,22,8,21,2,9})) == 1) {
            result = true;
        }
        return result;
    }

    public static boolean isInstallFinished(AdDownloadInfo adDownloadInfo) {
        boolean result = false;
        if (DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{26452,53,36,36,11,56,61,58,63,11,59,36,32,11,61,58,39,32,53,56,56,11,39,35,61,32,55,60})) == 1) {
            result = true;
        }
        return result;
    }

    public static boolean isInstallPending(AdDownloadInfo adDownloadInfo) {
        boolean result = false;
        if (DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{821,84,69,69,106,89,92,91,94,106,90,69,65,106,92,91,67,90,94,80,106,70,66,92,65,86,93})) == 1) {
            result = true;
        }
        return result;
    }

    public static boolean isGuideShown(AdDownloadInfo adDownloadInfo) {
        boolean result = false;
        if (DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{18800,17,0,0,47,28,25,30,27,47,31,0,4,47,20,25,17,28,31,23,47,3,7,25,4,19,24})) == 1) {
            result = true;
        }
        return result;
    }

    /**
     * Returns milliseconds. A null ad gives 3000; otherwise the setting in seconds (default 3) is
     * multiplied by 1000, so 5 becomes 5000.
     */
    public static long getDelayMillis(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return 3000L;
        }
        int defaultSeconds = 3;
        return DownloadSettingUtils.getDownloadMode((AdInfo)adDownloadInfo).getInt(
                decrypt_string.decrypt(new int[]{20294,39,54,54,25,42,47,40,45,25,41,54,50,25,36,39,37,45,25,50,47,43,35,25,42,47,43,47,50}),
                defaultSeconds) * 1000;
    }
}
