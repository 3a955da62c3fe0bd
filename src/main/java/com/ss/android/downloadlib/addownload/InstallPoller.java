/*
 * Polls on a worker thread until an ad's package matches, then reports the install to
 * DownloadAdManager. startPolling posts a PollTask, which marks the model completed while
 * runPolling runs and clears the flag afterwards, even on error. runPolling picks a plan: when
 * both ad settings are on, scheduleRetry polls every 20 s over a configured check window and may
 * then run a second configured phase; otherwise a fixed 15-check plan runs. pollUntilReady is the
 * blocking sleep-and-check loop that both plans share.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.analytics.DownloadLogger;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;

import org.json.JSONObject;

public class InstallPoller {
    private static final String TAG = "nb";

    private InstallPoller(){

    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * JVM class initialisation makes that thread-safe.
     */
    public static class SingletonHolder {
        private static InstallPoller INSTANCE = new InstallPoller();
    }

    public static InstallPoller getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startPolling(AdDownloadInfo adModel) {
        DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{44888, 44, 42, 33, 20, 49, 43, 44, 61, 54, 17, 54, 43, 44, 57, 52, 52, 30, 49, 54, 49, 43, 48}), decrypt_string.decrypt(new int[]{11316, 95028, 95743, 113710, 107507, 107354, 108502, 86667, 87615, 88805, 96280, 96189, 107761, 96184, 85540, 90815, 90818}));
        // Posting the work means the long SystemClock.sleep calls in pollUntilReady block a worker
        // thread, not the caller.
        ExecutorManager.getInstance().postWorker(new PollTask(adModel));
    }

    public class PollTask implements Runnable{
        private final AdDownloadInfo adModel;

        PollTask(AdDownloadInfo adModel) {
            this.adModel = adModel;
        }

        @Override
        public void run() {
            // Any exception from the settings or package checks ends this run and is printed, and
            // the finally block still runs.
            try {
                adModel.setCompleted(true);
                runPolling(adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                //最终状态改为false
                adModel.setCompleted(false);
            }
        }
    }

    private void runPolling(final AdDownloadInfo adModel) {
        JSONObject logExtra = new JSONObject();
        final int maxRetryCount = DownloadSettingUtils.getMaxRetryCount(adModel);
        final int retryIntervalInMillis = DownloadSettingUtils.getAdTimeout(adModel);
        String tag = decrypt_string.decrypt(new int[]{33023, 139, 141, 134, 179, 150, 140, 139, 154, 145, 182, 145, 140, 139, 158, 147, 147, 185, 150, 145, 150, 140, 151, 186, 137, 154, 145, 139});
        if (DownloadSettingUtils.isAdAutoOpenEnabled(adModel) && DownloadSettingUtils.isAdInstallOptionEnabled(adModel)) {
            DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{55986, 103608, 100080, 99361, 99762, 102045, 103486, 107541, 107533, 106681, 87516, 86352, 111218, 112633, 106980, 110551}));
            // Poll count and interval here come from per-ad settings through scheduleRetry, unlike
            // the fixed plan in the other branch.
            scheduleRetry(adModel, maxRetryCount, retryIntervalInMillis, logExtra);
        } else {
            DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{30426, 124701, 66546, 75077, 70099, 124930, 130430, 129460, 130360, 69004, 66495}));
            //15*20=300s
            int allowPollRetryCount = 15;
            pollUntilReady(adModel, allowPollRetryCount, 20 * 1000, logExtra);
        }
    }


    /**
     * 以 20 秒为间隔计算轮训次数，轮训未成功时再按配置的次数和间隔轮训
     */
    private void scheduleRetry(final AdDownloadInfo adModel, final int maxRetryCount, final int retryIntervalInMillis, JSONObject logExtra) {
        // ADCheckInterval is in seconds. Mode 4 reads it from the extra config with a default of
        // 600; other modes read it from per-ad settings.
        int ADCheckInterval;
        if (adModel.getMode() == 4) {
            ADCheckInterval = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{16247, 26, 22, 5, 28, 18, 3, 40, 30, 25, 4, 3, 22, 27, 27, 40, 17, 30, 25, 30, 4, 31, 40, 20, 31, 18, 20, 28, 40, 3, 30, 26, 18}), 600);
        } else {
            ADCheckInterval = DownloadSettingUtils.getAdCheckInterval(adModel);
        }
        // One check per 20 s across the window, plus one, using integer division. For example, 600
        // s gives 600000 / 20000 + 1 = 31 checks, while 30 s gives 1 + 1 = 2.
        int allowPollRetryCount = (ADCheckInterval * 1000) / 20000 + 1;
        DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{13680, 2, 21, 17, 28, 60, 25, 3, 4, 21, 30, 57, 30, 3, 4, 17, 28, 28, 54, 25, 30, 25, 3, 24, 53, 6, 21, 30, 4, 63, 0, 4}), decrypt_string.decrypt(new int[]{36486, 114822, 127009, 66024, 66916, 124327, 125942, 94602, 122357, 119033, 125483, 129945, 125902, 125337, 122627, 129026, 66024, 66916, 124327, 125942, 114876, 188}) + allowPollRetryCount);
        //20s轮训 ， 轮训时间总计这里用秒，转换成毫秒
        if (!pollUntilReady(adModel, allowPollRetryCount, 20 * 1000, logExtra)) {
            long adCheckIntervalMills = ADCheckInterval * 1000L;
            long adDelayMillis = DownloadSettingUtils.getAdDelayMillis(adModel);
            final String tag = decrypt_string.decrypt(new int[]{12791, 131, 133, 142, 187, 158, 132, 131, 146, 153, 190, 153, 132, 131, 150, 155, 155, 177, 158, 153, 158, 132, 159, 178, 129, 146, 153, 131, 184, 135, 131});
            // The second phase runs only when the window in milliseconds is shorter than the
            // configured delay. For example, a 600 s window (600000 ms) against a 900000 ms delay
            // polls again with the configured count and interval. A delay of 600000 or less ends
            // polling with only a log line.
            if (adCheckIntervalMills < adDelayMillis) {
                DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{29983, 76640, 70066, 65536, 69719, 69865, 123115, 76809, 100883, 80671, 68536, 129649, 130813, 77459, 71439, 80651, 72126, 70166, 73183, 71764, 75567, 77462, 130522, 77459, 71439, 80788, 80873, 100883, 76319, 77012, 80787, 68536, 73183, 71764}));
                if (!pollUntilReady(adModel, maxRetryCount, retryIntervalInMillis, logExtra)) {
                    //最终放弃
                    DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{45380, 116629, 124264, 119986, 74928, 118679, 120347, 104, 130777, 114802, 122341, 120397, 116629, 124264, 123764, 125645, 80257, 125640, 119636, 131023, 130994}));
                }
            } else {
                //放弃
                DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{51598, 100238, 112425, 83680, 82540, 109688, 89210, 103809, 100096, 104433, 109859, 114527, 105890, 109688, 89210, 162, 100250, 110244, 114527, 105890, 105406, 102919, 82251, 102914, 109470, 100101, 100216}));
            }
        }
    }

    /**
     * 每隔 retryIntervalInMillis 检查一次包是否匹配，最多检查 retryPollingCount 次
     * @param retryIntervalInMillis 隔多久轮训一次
     */
    private boolean pollUntilReady(AdDownloadInfo adModel, int retryPollingCount, int retryIntervalInMillis, JSONObject logExctra) {
        String TAG_RETRY = decrypt_string.decrypt(new int[]{59134, 140, 155, 159, 146, 178, 151, 141, 138, 155, 144, 183, 144, 141, 138, 159, 146, 146, 184, 151, 144, 151, 141, 150, 187, 136, 155, 144, 138});
        DownloadLogger.getInstance().logDebug(TAG, TAG_RETRY, decrypt_string.decrypt(new int[]{45727, 126367, 125780, 81393, 80253, 121439, 122836, 179, 81393, 80253, 120681, 75627, 75627, 74763, 130213}) + retryIntervalInMillis + decrypt_string.decrypt(new int[]{35512, 148, 67030, 65882, 123289, 126920, 115842}) + retryPollingCount);
        // The loop sleeps once before the first check, so a count of n means n checks and n
        // sleeps, blocking for up to n times the interval; for example, 31 checks at 20000 ms
        // block for up to 620 s. A count of 0 or below sleeps once and returns false without
        // checking.
        SystemClock.sleep(retryIntervalInMillis);
        while (retryPollingCount > 0) {
            // On a match the install goes to DownloadAdManager by package name, and returning true
            // stops every later phase in the callers.
            if (PackageUtils.isPackageMatched(adModel)) {
                DownloadAdManager.getInstance().handleAppInstalled(adModel.getPackageName());
                DownloadLogger.getInstance().logDebug(TAG, TAG_RETRY, decrypt_string.decrypt(new int[]{63855, 102831, 103460, 109407, 107238, 94634, 105343, 109552, 67171, 108092, 109346, 109318, 112182, 102379, 95745, 94861, 102990, 105503, 112469}) + retryPollingCount);
                return true;
            }
            // Decrementing and breaking before the sleep avoids a useless final sleep after the
            // last failed check.
            if (--retryPollingCount == 0) {
                break;
            }
            SystemClock.sleep(retryIntervalInMillis);
        }
        return false;
    }
}
