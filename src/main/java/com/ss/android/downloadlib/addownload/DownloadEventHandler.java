/*
 * Turns finished downloads into DownloadRecord objects and posts them as message 0xc8 to a handler
 * on the main looper, so dispatchEvent runs later on the main thread. dispatchEvent reports
 * whether the package got installed, and if not, whether its file exists or is blocked.
 * lastSendTime is shared between calls, so that regularly posted messages are spaced by the global
 * interval. On some ROMs, with a settings flag at 0 and a given component present, a finish either
 * schedules one delayed install check with arg1 2 and returns, or reports a failure at once before
 * the regular post.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.pending.DownloadBlockChecker;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.MainThreadHandler;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

public class DownloadEventHandler implements MainThreadHandler.HandlerCallback {

    private static final String TAG = "p";

    /**
     * Bound to the main looper, so handleMessage and dispatchEvent run on the main thread.
     */
    private MainThreadHandler handler;

    /**
     * Moment the last regular message was spaced from; it can lie in the future when a send was
     * pushed back.
     */
    private long lastSendTime;

    private static volatile DownloadEventHandler instance;


    /**
     * Double-checked locking; the volatile field keeps a partly built instance from being seen by
     * other threads.
     */
    public static DownloadEventHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadEventHandler.class) {
                if (instance == null) {
                    instance = new DownloadEventHandler();
                }
            }
        }
        return instance;
    }

    private DownloadEventHandler() {
        handler = new MainThreadHandler(Looper.getMainLooper(), this);
    }


    public void handleDownloadFinished(
            DownloadInfo downloadInfo,
            long enqueueTime,
            long lastQualifiedTime,
            String packageName,
            String rawPackageName,
            String mimeType,
            String targetFilePath
    ) {

        DownloadRecord downloadRecord = new DownloadRecord(
                downloadInfo.getId(),
                enqueueTime,
                lastQualifiedTime,
                packageName,
                rawPackageName,
                mimeType,
                targetFilePath
        );

        SettingsManager settingsManager = SettingsManager.forDownloadId(downloadInfo.getId());
        // The default is 1, so the ROM-specific branch only runs when the setting is explicitly 0.
        int checkFlag = settingsManager.getInt(decrypt_string.decrypt(new int[]{59489, 3, 0, 2, 10, 62, 12, 8, 20, 8, 62, 18, 8, 13, 4, 15, 21, 62, 8, 15, 18, 21, 0, 13, 13}), 1);
        if ((checkFlag == 0)
                && (RomUtils.isColorOsRom() || RomUtils.isLeEcoRom()) && PackageUtils.isComponentAvailable(DownloadGlobals.getContext(),
                decrypt_string.decrypt(new int[]{43919, 236, 224, 226, 161, 226, 230, 250, 230, 161, 252, 234, 236, 250, 253, 230, 251, 246, 236, 224, 253, 234}
        ), decrypt_string.decrypt(new int[]{24119, 84, 88, 90, 25, 90, 94, 66, 94, 25, 82, 89, 67, 82, 69, 71, 69, 94, 68, 82, 25, 68, 82, 69, 65, 94, 84, 82, 25, 114, 89, 67, 126, 89, 68, 67, 86, 91, 91, 100, 82, 69, 65, 94, 84, 82}))) {
            // Reads a flag from the download's temporary cache; it defaults to false when absent.
            boolean shouldDelay = DownloadUtils.toBoolean(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{25054, 187, 166, 170, 172, 191, 129, 173, 183, 178, 187, 176, 170, 129, 183, 176, 173, 170, 191, 178, 178, 129, 173, 171, 189, 189, 187, 187, 186})), false);
            if (shouldDelay) {
                // arg1 2 makes dispatchEvent run its install check and failure report when the
                // message fires, after a settings delay that defaults to 60000 ms. The return
                // skips the regular post, so only this one message is queued.
                Message msg = handler.obtainMessage(0xc8, downloadRecord);
                msg.arg1 = 2;
                int delay = settingsManager.getInt(decrypt_string.decrypt(new int[]{23330, 65, 74, 71, 65, 73, 125, 81, 75, 78, 71, 76, 86, 125, 75, 76, 81, 86, 67, 78, 78, 125, 75, 76, 86, 71, 80, 84, 67, 78}), 60000);
                handler.sendMessageDelayed(msg, delay);
                return;
            }
            AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().getAdInfo(downloadRecord.adId);
            JSONObject extra = new JSONObject();
            int errorCode = -1;
            try {
                extra.put(decrypt_string.decrypt(new int[]{7510, 34, 34, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36, 9, 34, 47, 38, 51}), decrypt_string.decrypt(new int[]{25209, 20, 16, 12, 16, 38, 10, 16, 21, 28, 23, 13, 38, 16, 23, 10, 13, 24, 21, 21}));
                extra.put(decrypt_string.decrypt(new int[]{40990, 106, 106, 122, 113, 105, 112, 114, 113, 127, 122, 123, 108, 65, 115, 123, 109, 109, 127, 121, 123}), decrypt_string.decrypt(new int[]{48041, 196, 192, 220, 192, 246, 218, 192, 197, 204, 199, 221, 246, 192, 199, 218, 221, 200, 197, 197, 246, 207, 200, 192, 197, 204, 205, 147, 137, 193, 200, 218, 137, 199, 198, 221, 137, 218, 221, 200, 219, 221, 204, 205, 137, 218, 204, 219, 223, 192, 202, 204}));
                // 5 is reported only when both puts succeed; otherwise errorCode stays -1.
                errorCode = 5;
            } catch (Exception e) {
                // errorCode stays -1
            }
            BaseException error = new BaseException(errorCode, extra.toString());
            DownloadGlobals.getFailureHandler().onFailure(null, error, errorCode);
            AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{13294, 139, 131, 140, 139, 138, 139, 138, 177, 143, 138}),
                    decrypt_string.decrypt(new int[]{39819, 234, 227, 212, 249, 238, 248, 254, 231, 255}), extra, adDownloadInfo);
        }
        // The non-delayed ROM branch falls through to here, so with the global flag on it also
        // posts a regular message.
        if (!DownloadSettingUtils.isGlobalFlagEnabled()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long startDelay = currentTime - lastSendTime;
        long useDelay = DownloadSettingUtils.getGlobalTimeout();
        // For example, with a 10000 ms interval and the last send 3000 ms ago, 7000 ms is left.
        // The delay becomes timeout + 7000 and lastSendTime becomes now + 7000, so back-to-back
        // finishes are queued at least one interval apart.
        if (startDelay < DownloadSettingUtils.getGlobalInterval()) {
            // wait out the rest of the interval since the last message
            long remaining = DownloadSettingUtils.getGlobalInterval() - startDelay;
            useDelay += remaining;
            lastSendTime = System.currentTimeMillis() + remaining;
        } else {
            lastSendTime = System.currentTimeMillis();
        }
        // obtainMessage leaves arg1 at 0, so dispatchEvent skips its code-2 block for these
        // messages.
        Message msg = handler.obtainMessage(0xc8, downloadRecord);
        handler.sendMessageDelayed(msg, useDelay);
    }

    /**
     * Returns early when the network config is missing or disabled, or the record is null. Code 2
     * first records whether the package is installed, with 4 for installed and 5 for not. Every
     * call that gets past the guards then sends exactly one install-state event: installed, file
     * present and blocked, file present and not blocked, or file missing.
     */
    private void dispatchEvent(DownloadRecord downloadRecord, int code) {

        if (DownloadGlobals.getNetworkConfig() == null) {
            return;
        }
        if (DownloadGlobals.getNetworkConfig().isDisabled()) {
            return;
        }
        if (downloadRecord == null) {
            return;
        }

        if (2 == code) {
            AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().getAdInfo(downloadRecord.adId);
            JSONObject extra = new JSONObject();
            boolean result = false;
            int errorCode = -1;
            try {
                extra.put(decrypt_string.decrypt(new int[]{32787, 103, 103, 119, 124, 100, 125, 127, 124, 114, 119, 118, 97, 76, 103, 106, 99, 118}), decrypt_string.decrypt(new int[]{15143, 74, 78, 82, 78, 120, 84, 78, 75, 66, 73, 83, 120, 78, 73, 84, 83, 70, 75, 75}));
                result = PackageUtils.isPackageInstalled(DownloadGlobals.getContext(), downloadRecord.packageName);

                extra.put(decrypt_string.decrypt(new int[]{24310, 130, 130, 146, 153, 129, 152, 154, 153, 151, 146, 147, 132, 169, 155, 147, 133, 133, 151, 145, 147}),
                        result
                                ? decrypt_string.decrypt(new int[]{59641, 148, 144, 140, 144, 166, 138, 144, 149, 156, 151, 141, 166, 144, 151, 138, 141, 152, 149, 149, 166, 138, 140, 154, 154, 156, 156, 157})
                                : decrypt_string.decrypt(new int[]{42135, 250, 254, 226, 254, 200, 228, 254, 251, 242, 249, 227, 200, 254, 249, 228, 227, 246, 251, 251, 200, 241, 246, 254, 251, 242, 243, 173, 183, 255, 246, 228, 183, 228, 227, 246, 229, 227, 242, 243, 183, 228, 242, 229, 225, 254, 244, 242}));
                // If building the extra JSON throws, errorCode stays -1 and the failure is still
                // reported.
                errorCode = result ? 4 : 5;
            } catch (Exception e) {
                // errorCode stays -1
            }
            BaseException error = new BaseException(errorCode, extra.toString());
            DownloadGlobals.getFailureHandler().onFailure(null, error, errorCode);
            AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{14194, 23, 31, 16, 23, 22, 23, 22, 45, 19, 22}),
                    decrypt_string.decrypt(new int[]{61379, 162, 171, 156, 177, 166, 176, 182, 175, 183}), extra, adDownloadInfo);
        }

        boolean flag = PackageUtils.isPackageInstalled(DownloadGlobals.getContext(), downloadRecord.packageName);
        if (flag) {
            //安装成功
            AdEventReporter.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{28192, 68, 69, 76, 65, 89, 73, 78, 83, 84, 65, 76, 76, 127, 73, 78, 83, 84, 65, 76, 76, 69, 68}), downloadRecord.adId);
            return;
        }
        //没安装
        boolean isFileExists = PackageUtils.isFileExists(downloadRecord.filePath);
        if (isFileExists) {
            //安装文件存在
            boolean isContains = DownloadBlockChecker.getInstance().isBlocking(downloadRecord.packageName);
            if (isContains) {
                //屏蔽
                AdEventReporter.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{24971, 239, 238, 231, 234, 242, 226, 229, 248, 255, 234, 231, 231, 212, 232, 228, 229, 237, 231, 226, 232, 255, 212, 252, 226, 255, 227, 212, 233, 234, 232, 224, 212, 239, 226, 234, 231, 228, 236}), downloadRecord.adId);
            } else {
                //不屏蔽
                AdEventReporter.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{56267, 175, 174, 167, 170, 178, 162, 165, 184, 191, 170, 167, 167, 148, 162, 165, 184, 191, 170, 167, 167, 148, 184, 191, 170, 185, 191}), downloadRecord.adId);
                // Only in the not-blocked case is the download state checked again; the record id
                // is cast to int for that call.
                AppDownloadManager.checkDownloadState(DownloadGlobals.getContext(), (int) downloadRecord.id);
            }
        } else {
            //安装文件不存在
            AdEventReporter.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{35652, 32, 33, 40, 37, 61, 45, 42, 55, 48, 37, 40, 40, 27, 34, 45, 40, 33, 27, 40, 43, 55, 48}), downloadRecord.adId);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0xc8 is handled; arg1 carries the code, which is 2 for the delayed ROM
        // check and 0 for regular posts.
        if (msg.what == 0xc8) {
            dispatchEvent((DownloadRecord) msg.obj, msg.arg1);
        }
    }


}
