/*
 * Decides, for one ad download, whether to schedule a delayed check through the shared
 * AppDownloadManager and whether to start install polling, then stores the download's state.
 * startDownload and scheduleRetry both require the ad-intercept setting, a non-null AdDownloadInfo
 * and the auto-open setting before they schedule anything. They compare the download's last-open
 * timestamp with a configured interval in seconds, defaulting to 600, and pass a delay and a
 * WifiStateCallback to scheduleAfter. The callbacks write the outcome back into the same
 * AdDownloadInfo: startDownload's callbacks set its completed flag and re-register it in
 * DownloadRegistry, while scheduleRetry's callbacks flip downloadSucceeded and save it to
 * DownloadCache.
 */
package com.ss.android.downloadlib;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.InstallPoller;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.DownloadLogger;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.callback.WifiStateCallback;

import org.json.JSONObject;

/**
 * Singleton that coordinates the auto-open check and the install handling for ad downloads.
 */
public class DownloadFlowManager {

    /**
     * Passed as the first argument of every DownloadLogger call in this class, so all of its
     * messages share one tag.
     */
    private static final String TAG = "t";

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private DownloadFlowManager() {}

    /**
     * The holder class is initialised on the first call here, so the instance is built lazily, and
     * JVM class initialisation makes that creation happen once even across threads.
     */
    public static DownloadFlowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Schedules nothing when the intercept setting is off, the info is null or the info is already
     * completed; in those cases it only logs.
     */
    public void startDownload(DownloadRequest downloadRequest, AdDownloadInfo adDownloadInfo) {
        // Name passed as the second logger argument for every message this method writes.
        String methodName = decrypt_string.decrypt(new int[]{55951, 236, 231, 234, 236, 228, 194, 238, 253, 228, 234, 251, 198, 225, 252, 251, 238, 227, 227, 201, 230, 225, 230, 252, 231, 202, 249, 234, 225, 251});
        if (DownloadSettingUtils.isAdInterceptEnabled(adDownloadInfo)) {
            if (adDownloadInfo != null) {
                // A completed download is logged as an error and skipped, so once onSuccess below
                // has run, later calls for the same info stop here.
                if (adDownloadInfo.isCompleted()) {
                    DownloadLogger.getInstance().logError(TAG, methodName,
                        decrypt_string.decrypt(new int[]{50563, 110304, 103083, 111442, 102831, 101294, 175, 101262, 87118, 105614, 111442, 102831}));
                } else {
                    // Any exception from scheduling, polling or saving is caught below and logged
                    // as a warning, so the caller never sees it and the save at the end may be
                    // skipped.
                    try {
                        DownloadLogger.getInstance().logDebug(TAG, methodName,
                                decrypt_string.decrypt(new int[]{23856, 117176, 67273, 67702, 66471, 76740, 81829, 66383, 67962, 28, 66096, 66811, 79344, 77947, 67257, 120309, 67260, 81696, 70587, 70598}));
                        // Only the delayed check depends on this setting; the install-polling
                        // block further down is checked separately, so either, both or neither can
                        // run.
                        if (DownloadSettingUtils.isAdAutoOpenEnabled(adDownloadInfo)) {
                            DownloadLogger.getInstance()
                                    .logDebug(TAG, methodName, decrypt_string.decrypt(new int[]{52351, 103295, 103860, 82852, 82995, 106199, 109694, 102912, 108754, 113326, 104531}));
                            // Interval in seconds read from the global extra config; a missing key
                            // gives 600.
                            JSONObject jsonObject = DownloadGlobals.getExtraConfigJson();
                            int autoOpenTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{1444, 201, 197, 214, 207, 193, 208, 251, 205, 202, 215, 208, 197, 200, 200, 251, 194, 205, 202, 205, 215, 204, 251, 199, 204, 193, 199, 207, 251, 208, 205, 201, 193}), 600);
                            // Only schedule a new check when none ran yet or the last one is older than the configured interval
                            if (adDownloadInfo.getLastOpenTime() == 0 || System.currentTimeMillis() - adDownloadInfo.getLastOpenTime() > autoOpenTime * 1000L) {
                                // Stamping the time before scheduling means a repeat call inside
                                // the interval takes the else branch. With autoOpenTime 600, a
                                // stamp 700,000 ms old (more than 600,000) reschedules, while one
                                // 300,000 ms old only logs.
                                adDownloadInfo.setLastOpenTime(System.currentTimeMillis());
                                // scheduleAfter replaces any callback an earlier call from
                                // either method registered with this one.
                                scheduleAfter(autoOpenTime, new WifiStateCallback(){
                                    @Override
                                    public void onSuccess() {
                                        // Logs the milliseconds elapsed since the stamp set above,
                                        // then marks the download completed.
                                        DownloadLogger.getInstance().logDebug(TAG,
                                                decrypt_string.decrypt(new int[]{4773, 198, 205, 192, 198, 206, 232, 196, 215, 206, 192, 209, 236, 203, 214, 209, 196, 201, 201, 227, 204, 203, 204, 214, 205, 224, 211, 192, 203, 209}),
                                                decrypt_string.decrypt(new int[]{1537, 92905, 87949, 88190, 90796, 94416, 86573, 91153, 87198, 45, 92905, 87949, 99862, 91127})
                                                        +(System.currentTimeMillis() - adDownloadInfo.getLastOpenTime()));
                                        // Setting completed makes later startDownload calls for
                                        // this info stop at the isCompleted check.
                                        adDownloadInfo.setCompleted(true);
                                        // Re-registers the changed info so the registry holds the
                                        // updated completed flag.
                                        DownloadRegistry.getInstance().putAdInfo(adDownloadInfo);
                                    }

                                    @Override
                                    public void onFailure() {
                                        // Reused as the logger's method name for every message in
                                        // this callback.
                                        String callbackName = decrypt_string.decrypt(new int[]{27422, 125, 118, 123, 125, 117, 83, 127, 108, 117, 123, 106, 87, 112, 109, 106, 127, 114, 114, 88, 119, 112, 119, 109, 118, 91, 104, 123, 112, 106});
                                        DownloadLogger.getInstance().logDebug(TAG,
                                                callbackName,
                                                decrypt_string.decrypt(new int[]{24865, 81758, 66956, 71664, 79117, 66775, 128213, 73714, 67198, 13, 77594, 78729, 125122, 128837, 77735, 81758, 66956, 71664, 79117}));
                                        // The package check only adds a log line; the state change
                                        // below happens whether it matches or not.
                                        if (!PackageUtils.isPackageMatched(adDownloadInfo)) {
                                            DownloadLogger.getInstance().logDebug(
                                                    TAG,
                                                    callbackName,
                                                    decrypt_string.decrypt(new int[]{41965, 120124, 128961, 122174, 115890, 126064, 119515, 118604, 115940, 129121, 115197, 129124, 76584}));
                                        }
                                        // Clearing completed lets a later startDownload call
                                        // schedule again once the interval has passed since the
                                        // stamp.
                                        adDownloadInfo.setCompleted(false);
                                        DownloadRegistry.getInstance().putAdInfo(adDownloadInfo);
                                    }
                                });
                            } else {
                                // Reached when a check was already stamped within the interval;
                                // nothing is scheduled.
                                DownloadLogger.getInstance().logDebug(TAG, methodName,
                                        decrypt_string.decrypt(new int[]{50203, 111349, 104022, 101078, 103219, 105060, 106678, 111306, 102455, 111263, 110852, 106835, 107268, 103838, 55, 100886, 84928, 85079, 87510, 105750, 108787, 103831}));
                            }
                        }
                        // Runs whether or not the auto-open block scheduled anything.
                        if (DownloadSettingUtils.isAdInstallOptionEnabled(adDownloadInfo)) {
                            DownloadLogger.getInstance().logDebug(TAG, methodName, decrypt_string.decrypt(new int[]{17894, 72422, 70089, 117384, 118276, 80729, 81901, 115995, 71549, 202, 68282, 68572, 73311, 79256, 75693, 77395}));
                            // Hands the same info object to InstallPoller, which keeps a reference
                            // to it.
                            InstallPoller.getInstance().startPolling(adDownloadInfo);
                        }
                        // Saved after scheduling, so the stored copy already carries the new
                        // last-open stamp.
                        DownloadCache.getInstance().save(adDownloadInfo);
                    } catch (Exception e) {
                        Logger.getInstance().logWarning(false, decrypt_string.decrypt(new int[]{55521, 110128, 101581, 101799, 99958, 102363, 114318, 99176, 86052, 99181, 113393, 104042, 103959, 101168, 110078, 100323, 100057}));
                    }
                }
            } else {
                // A null info passed the intercept-setting check above but cannot be processed, so
                // it is logged as an error.
                DownloadLogger.getInstance().logError(TAG, methodName,
                        decrypt_string.decrypt(new int[]{56284, 178, 189, 168, 181, 170, 185, 152, 179, 171, 178, 176, 179, 189, 184, 145, 179, 184, 185, 176, 103910, 106918, 240, 103889, 106746, 102356, 82776, 113859}));
            }
        } else {
            // Intercept disabled: the call only logs and changes no state.
            DownloadLogger.getInstance().logDebug(TAG, methodName,
                    decrypt_string.decrypt(new int[]{3124, 86836, 89415, 92958, 86836, 88091, 24, 20, 82489, 82763, 96540, 89756, 93237, 86603, 92313, 96997, 88088, 101577, 89775}));
        }
    }

    /**
     * Reschedules the check from the last-open stamp instead of setting a new one, so the wait is
     * only what remains of the interval.
     */
    public void scheduleRetry(AdDownloadInfo adDownloadInfo) {
        String methodName = decrypt_string.decrypt(new int[]{62515, 80, 91, 86, 80, 88, 126, 82, 65, 88, 86, 71, 122, 93, 64, 71, 82, 95, 95, 117, 90, 93, 90, 64, 91, 118, 69, 86, 93, 71, 117, 92, 65, 97, 86, 81, 92, 92, 71});
        if (DownloadSettingUtils.isAdInterceptEnabled(adDownloadInfo)) {
            if (adDownloadInfo != null) {
                // Proceeds when the download has not succeeded yet, or when it has but the last
                // open was at most 30,000 ms ago. For example, succeeded with a stamp 45 s old
                // goes to the else branch and only logs.
                if (!adDownloadInfo.downloadSucceeded.get() || System.currentTimeMillis() - adDownloadInfo.getLastOpenTime() <= 30 * 1000L) {
                    if (DownloadSettingUtils.isAdAutoOpenEnabled(adDownloadInfo)) {
                        // Configured interval converted to milliseconds; the default 600 gives
                        // 600,000 ms.
                        long delayTime = DownloadGlobals.getExtraConfigJson().optInt(
                                        decrypt_string.decrypt(new int[]{23920, 29, 17, 2, 27, 21, 4, 47, 25, 30, 3, 4, 17, 28, 28, 47, 22, 25, 30, 25, 3, 24, 47, 19, 24, 21, 19, 27, 47, 4, 25, 29, 21}),
                                        600) * 1000L;
                        // If the whole interval has already passed, only a log line is written.
                        // Otherwise the remaining time is converted to seconds with integer
                        // division: stamp T, delay 600,000 and now T + 450,500 give 149,500 ms,
                        // which truncates to 149 s.
                        if (System.currentTimeMillis() - adDownloadInfo.getLastOpenTime() >= delayTime) {
                            DownloadLogger.getInstance().logDebug(TAG, methodName, decrypt_string.decrypt(new int[]{63173, 108950, 107656, 103219, 90929, 97048, 102270, 94035, 105956, 105989, 105358, 103219, 90929, 97088, 108351, 112707, 108730, 103016, 99290, 103309, 102874, 233, 112840, 108360, 103586, 97929, 108441, 108624, 101779, 99232}));
                        } else {
                            // Schedule the remaining part of the interval, in seconds
                            scheduleAfter((int)((adDownloadInfo.getLastOpenTime() + delayTime - System.currentTimeMillis()) / 1000L), new WifiStateCallback() {
                                @Override
                                public void onSuccess() {
                                    // Logs the success and records it in the atomic flag.
                                    DownloadLogger.getInstance().logDebug(TAG,
                                            decrypt_string.decrypt(new int[]{4319, 188, 183, 186, 188, 180, 146, 190, 173, 180, 186, 171, 150, 177, 172, 171, 190, 179, 179, 153, 182, 177, 182, 172, 183, 154, 169, 186, 177, 171, 153, 176, 173, 141, 186, 189, 176, 176, 171}),
                                            decrypt_string.decrypt(new int[]{60588, 90999, 104103, 91143, 101356, 128, 97633, 100636, 98372, 113952, 111315, 100353, 105085, 112768, 102076, 114227, 128, 100303, 111523, 102091, 91360, 113947, 112771, 114160, 111161, 97431, 90941}));
                                    // compareAndSet leaves an already-true flag as it is and sets
                                    // it only from false.
                                    adDownloadInfo.downloadSucceeded.compareAndSet(false, true);
                                    // Persists the flag so the gate in this method reads the new
                                    // value on the next call.
                                    DownloadCache.getInstance().save(adDownloadInfo);
                                }

                                @Override
                                public void onFailure() {
                                    // Logs the failure; the package check below also only logs.
                                    DownloadLogger.getInstance().logDebug(TAG,
                                            decrypt_string.decrypt(new int[]{8905, 170, 161, 172, 170, 162, 132, 168, 187, 162, 172, 189, 128, 167, 186, 189, 168, 165, 165, 143, 160, 167, 160, 186, 161, 140, 191, 172, 167, 189, 143, 166, 187, 155, 172, 171, 166, 166, 189}),
                                            decrypt_string.decrypt(new int[]{23378, 68110, 67015, 77187, 69502, 80181, 119582, 65758, 77959, 126, 119473, 118070, 66861, 81919, 77187, 69502}));
                                    if (!PackageUtils.isPackageMatched(adDownloadInfo)) {
                                        DownloadLogger.getInstance().logDebug(
                                                TAG,
                                                decrypt_string.decrypt(new int[]{8905, 170, 161, 172, 170, 162, 132, 168, 187, 162, 172, 189, 128, 167, 186, 189, 168, 165, 165, 143, 160, 167, 160, 186, 161, 140, 191, 172, 167, 189, 143, 166, 187, 155, 172, 171, 166, 166, 189}),
                                                decrypt_string.decrypt(new int[]{3863, 96710, 88891, 94660, 92232, 82058, 97825, 91062, 92190, 87195, 93447, 87198, 100306}));
                                    }
                                    // Resets the flag only if it was true, and also clears
                                    // completed, so the next scheduleRetry and startDownload calls
                                    // pass their gates again.
                                    adDownloadInfo.downloadSucceeded.compareAndSet(true, false);
                                    adDownloadInfo.setCompleted(false);
                                    // Saves both flag changes together.
                                    DownloadCache.getInstance().save(adDownloadInfo);
                                }
                            });
                        }
                    }
                } else {
                    // Download already succeeded and more than 30 s have passed since the last
                    // open, so no retry is scheduled.
                    DownloadLogger.getInstance().logDebug(TAG, methodName, decrypt_string.decrypt(new int[]{4144, 82284, 85669, 106487, 89648, 97041, 89782, 28, 89661, 106475, 104572, 98813, 84285, 82284, 85669}));
                }
            } else {
                // A null info cannot be processed, so it is logged as an error.
                DownloadLogger.getInstance().logError(TAG, methodName, decrypt_string.decrypt(new int[]{3398, 40, 39, 50, 47, 48, 35, 2, 41, 49, 40, 42, 41, 39, 34, 11, 41, 34, 35, 42, 82812, 96060, 106, 82763, 95840, 88398, 103874, 92761}));
            }
        } else {
            // Intercept disabled: the call only logs and changes no state.
            DownloadLogger.getInstance().logDebug(TAG, methodName, decrypt_string.decrypt(new int[]{18641, 79470, 78554, 116671, 115507, 76010, 71633, 72098, 77819, 71633, 72958, 253, 73265, 74677, 67292, 76470, 114845, 72077, 71236, 121066, 116544}));
        }
    }

    // Each call registers its callback in place of the earlier one and reschedules the check
    public void scheduleAfter(final int delay, WifiStateCallback wifiStateCallback) {
        // The delay and the callback are both taken on every call, so the rescheduled check
        // reports to the latest call's download.
        DownloadLogger.getInstance()
                .logDebug(TAG,
                        decrypt_string.decrypt(new int[]{58548, 198, 209, 211, 221, 199, 192, 209, 198, 249, 213, 198, 223, 209, 192, 253, 218, 199, 192, 213, 216, 216, 242, 221, 218, 221, 199, 220, 246, 198, 219, 213, 208, 215, 213, 199, 192}),
                        decrypt_string.decrypt(new int[]{39370, 117602, 129483, 116661, 130407, 126747, 118246, 126798, 129739, 124711, 130108, 68670, 120816, 240}) + delay);
        // The callback is installed before the retry is rescheduled, so the retry that fires
        // reports through this callback.
        AppDownloadManager.getInstance().setWifiStateCallback(wifiStateCallback);
        // Both callers pass the delay in seconds.
        AppDownloadManager.getInstance().rescheduleRetry(delay);
    }

    /**
     * Holder class whose static initialiser creates the single DownloadFlowManager on first
     * access.
     */
    public static class SingletonHolder {

        private static DownloadFlowManager INSTANCE = new DownloadFlowManager();
    }
}
