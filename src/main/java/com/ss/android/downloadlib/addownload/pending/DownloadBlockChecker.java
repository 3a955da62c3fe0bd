/*
 * Keeps a saved list of downloaded but not yet installed packages and, at most once per instance,
 * shows a dialog asking the user to install one of them. show checks a config switch and the
 * blocked flag, asks findLatestDownloadInfo for the newest finished download, and passes it to
 * tryShow. tryShow weighs that download against the newest usable saved record. blockWithRecord
 * then empties the list in memory and in storage, shows the dialog and sets blocked. saveRecord
 * adds records through PendingStore, and isBlocking and release track the package whose dialog is
 * currently up.
 */
package com.ss.android.downloadlib.addownload.pending;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 保存已下载安装包的记录，并在满足条件时针对已下载完成的安装包弹出提示框
 */
public class DownloadBlockChecker {
    private static final String logTag = "p";

    /**
     * Created on the first getInstance call; all the state below lives in this one instance.
     */
    private static DownloadBlockChecker instance;

    private DownloadBlockChecker() {
    }

    public static DownloadBlockChecker getInstance() {
        if (instance == null) {
            instance = new DownloadBlockChecker();
        }
        return instance;
    }

    /**
     * Set by blockWithRecord and never cleared in this class, so after one dialog show returns
     * false for the rest of the instance's life.
     */
    private boolean blocked = false;

    /**
     * Package of the record whose dialog was last shown; isBlocking compares against it and
     * release overwrites it.
     */
    private String blockedPackage;

    private PendingStore store = new PendingStore();

    /**
     * Loaded once, when the instance is built, from a fixed preferences file and key. saveRecord
     * and blockWithRecord use the same pair, so all three must stay in step. The list keeps
     * insertion order, which tryShow reads newest first.
     */
    private CopyOnWriteArrayList<DownloadRecord> container =
            store.load(com.common.decrypt_string.decrypt(new int[]{51666, 161, 162, 141, 179, 182, 141, 187, 188, 161, 166, 179, 190, 190, 141, 176, 179, 177, 185, 141, 182, 187, 179, 190, 189, 181}), com.common.decrypt_string.decrypt(new int[]{14061, 134, 136, 148, 178, 152, 131, 132, 131, 158, 153, 140, 129, 129, 136, 137, 178, 129, 132, 158, 153}));

    /**
     * Returns true when a dialog was requested. With no saved records, the given download is shown
     * directly as a record with adId and logExtra 0. Otherwise the newest saved record whose
     * package is not installed and whose file exists wins if its file is at least as new as the
     * download's file; if not, the download is shown. Any exception yields false.
     */
    private boolean tryShow(Activity activity, DownloadInfo downloadInfo, boolean isViewDownload, Callback callback) {
        try {
            // Nothing to offer: there is no fresh download and no saved record.
            if (downloadInfo == null && container.isEmpty()) {
                return false;
            }
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            boolean beShown = false;
            if (downloadInfo != null && container.isEmpty()) { // 没有保存的记录并且有下载信息
                blockWithRecord(activity, new DownloadRecord(downloadInfo.getId(),
                        0, 0, downloadInfo.getPackageName(), downloadInfo.getTitle(),
                        null, downloadInfo.getTargetFilePath()), isViewDownload, callback);
                return true;
            }
            // Stays 0 when downloadInfo is null. lastModified also returns 0 for a missing file,
            // so any usable record then passes the >= check below and the else branch, which reads
            // downloadInfo, is not reached.
            long lastCreate = 0;
            if (downloadInfo != null) {
                File targetFile = new File(downloadInfo.getTargetFilePath());
                lastCreate = targetFile.lastModified();  // 当前下载记录的文件修改时间
            }
            // 从最后保存的记录开始查找第一条可用的记录，与当前下载记录比较文件修改时间
            ListIterator<DownloadRecord> lit = container.listIterator(container.size());
            while (lit.hasPrevious()) {
                DownloadRecord record = lit.previous();
                if (record == null) {
                    continue;
                }
                // Installed or deleted packages are skipped but stay in the list; they are dropped
                // only when blockWithRecord clears it.
                if (PackageUtils.isPackageInstalled(DownloadGlobals.getContext(), record.packageName)
                        || !PackageUtils.isFileExists(record.filePath)) {
                    continue;
                }
                File file = new File(record.filePath);
                long lastModify = file.lastModified();
                // Example: a record file modified at 500 and a download file at 400 shows the
                // record; a record at 300 shows the download instead. Ties go to the saved record.
                if (lastModify >= lastCreate) {
                    blockWithRecord(activity, record, isViewDownload, callback);
                } else {
                    blockWithRecord(activity,
                            new DownloadRecord(downloadInfo.getId(),
                                    0, 0,
                                    downloadInfo.getPackageName(), downloadInfo.getTitle(),
                                    null, downloadInfo.getTargetFilePath()),
                            isViewDownload,
                            callback);
                }
                beShown = true;
                // Only the first usable record from the end is compared; older records are never
                // considered.
                break;
            }
            EventLogger.log(logTag, com.common.decrypt_string.decrypt(new int[]{29805, 25, 31, 20, 62, 5, 2, 26, 36, 3, 30, 25, 12, 1, 1, 41, 4, 12, 1, 2, 10, 77, 4, 30, 62, 5, 2, 26, 87}) + beShown, null);
            return beShown;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false without showing anything when the config switch equals 1 or this instance
     * already showed a dialog; otherwise returns the result of tryShow.
     */
    public boolean show(Activity activity, boolean isViewDownload, Callback callback) {
        if (DownloadGlobals.getExtraConfigJson().optInt(com.common.decrypt_string.decrypt(new int[]{51338, 238, 227, 249, 235, 232, 230, 239, 213, 227, 228, 249, 254, 235, 230, 230, 213, 235, 250, 250, 213, 238, 227, 235, 230, 229, 237})) != 1) {
            if (!blocked) {
                return tryShow(activity, findLatestDownloadInfo(activity), isViewDownload, callback);
            }
        }
        return false;
    }

    /**
     * The list is emptied before the dialog, so later show calls find no records. blocked is set
     * even when showBlockDialog returns early for a missing ad info. Updating the manager's last
     * update time makes findLatestDownloadInfo ignore files modified before this moment.
     */
    public void blockWithRecord(
            Context context, DownloadRecord record, boolean isViewDownload, Callback callback) {
        container.clear();
        showBlockDialog(context, record, callback, isViewDownload);
        blocked = true;
        AdDownloadManager.getInstance(context).updateLastUpdateTime();
        // Removes the stored copy too, using the same name and key the list was loaded from.
        store.clear(com.common.decrypt_string.decrypt(new int[]{11202, 177, 178, 157, 163, 166, 157, 171, 172, 177, 182, 163, 174, 174, 157, 160, 163, 161, 169, 157, 166, 171, 163, 174, 173, 165}), com.common.decrypt_string.decrypt(new int[]{57609, 98, 108, 112, 86, 124, 103, 96, 103, 122, 125, 104, 101, 101, 108, 109, 86, 101, 96, 122, 125}));
        EventLogger.log(logTag, com.common.decrypt_string.decrypt(new int[]{47211, 31, 25, 18, 56, 3, 4, 28, 34, 5, 24, 31, 10, 7, 7, 47, 2, 10, 7, 4, 12, 75, 2, 24, 56, 3, 4, 28, 81, 31, 25, 30, 14}), null);
    }

    /**
     * Returns null unless the config switch is non-zero; a missing value counts as 0. It looks at
     * successful downloads of one MIME type and keeps those that are not installed, have an
     * existing file modified at or after the last update time, and carry a certain key in their
     * extra JSON. It then picks the one with the latest file time. Example: lastUpdate 150 and
     * files at 100, 300 and 200 give the one at 300. An error returns whatever was chosen so far.
     */
    public DownloadInfo findLatestDownloadInfo(Context context) {
        DownloadInfo target = null;
        try {
            long lastUpdate = AdDownloadManager.getInstance(context).getLastUpdateTime();
            if (DownloadGlobals.getExtraConfigJson().optInt(com.common.decrypt_string.decrypt(new int[]{45227, 206, 197, 202, 201, 199, 206, 244, 198, 194, 197, 194, 202, 219, 219, 244, 207, 194, 202, 199, 196, 204}), 0) == 0) {
                return null;
            }
            Downloader downloader = Downloader.getInstance(context);
            List<DownloadInfo> downloadInfoList =
                    downloader.getSuccessedDownloadInfosWithMimeType(com.common.decrypt_string.decrypt(new int[]{64893, 28, 13, 13, 17, 20, 30, 28, 9, 20, 18, 19, 82, 11, 19, 25, 83, 28, 19, 25, 15, 18, 20, 25, 83, 13, 28, 30, 22, 28, 26, 24, 80, 28, 15, 30, 21, 20, 11, 24}));
            if (downloadInfoList == null || downloadInfoList.isEmpty()) {
                return null;
            }
            long tempTime = 0;
            for (DownloadInfo temp : downloadInfoList) {
                if (temp == null) {
                    continue;
                }
                if (PackageUtils.isPackageInstalled(context, temp.getPackageName())) {
                    continue;
                }
                if (!PackageUtils.isFileExists(temp.getTargetFilePath())) {
                    continue;
                }
                File tempFile = new File(temp.getTargetFilePath());
                long tempFileTime = tempFile.lastModified();
                if (tempFileTime < lastUpdate) {
                    continue;
                }
                // Downloads without extra data are skipped; an unparsable extra skips only that
                // item.
                if (temp.getExtra() != null) {
                    try {
                        JSONObject extra = new JSONObject(temp.getExtra());
                        if (extra.has(com.common.decrypt_string.decrypt(new int[]{38731, 34, 56, 6, 34, 37, 34, 10, 59, 59}))) {
                            // The strict > keeps the earlier of two downloads with equal file
                            // times.
                            if (tempTime == 0 || tempFileTime > tempTime) {
                                target = temp;
                                tempTime = tempFileTime;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Replaces the first record with the same adId in place, keeping its position; otherwise it
     * appends, so the newest adId is last. Every call rewrites the whole list to storage.
     */
    public void saveRecord(long downloadId, long adId, long logExtra, String pkg, String appName, String path, String filePath) {
        DownloadRecord record;
        for (int i = 0; i < container.size(); i++) {
            record = container.get(i);
            if (record != null && record.adId == adId) {
                container.set(i,
                        new DownloadRecord(downloadId, adId, logExtra, pkg, appName, path, filePath)
                );
                store.save(com.common.decrypt_string.decrypt(new int[]{48014, 253, 254, 209, 239, 234, 209, 231, 224, 253, 250, 239, 226, 226, 209, 236, 239, 237, 229, 209, 234, 231, 239, 226, 225, 233}), com.common.decrypt_string.decrypt(new int[]{3925, 62, 48, 44, 10, 32, 59, 60, 59, 38, 33, 52, 57, 57, 48, 49, 10, 57, 60, 38, 33}), container);
                return;
            }
        }
        container.add(new DownloadRecord(downloadId, adId, logExtra, pkg, appName, path, filePath));
        store.save(com.common.decrypt_string.decrypt(new int[]{48014, 253, 254, 209, 239, 234, 209, 231, 224, 253, 250, 239, 226, 226, 209, 236, 239, 237, 229, 209, 234, 231, 239, 226, 225, 233}), com.common.decrypt_string.decrypt(new int[]{3925, 62, 48, 44, 10, 32, 59, 60, 59, 38, 33, 52, 57, 57, 48, 49, 10, 57, 60, 38, 33}), container);
    }

    /**
     * Returns before showing anything, and before setting blockedPackage, when no ad info is
     * registered for record.adId. The title and the negative button depend on isViewDownload. The
     * message is formatted with the app name, or a fallback when that is empty. The non-view
     * negative text is formatted with the host app's label.
     */
    private void showBlockDialog(Context context, DownloadRecord record,
                                 Callback callback, boolean isViewDownload) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(record.adId);
        if (adInfo == null) {
            Logger.getInstance().logWarning(com.common.decrypt_string.decrypt(new int[]{11046, 85, 78, 73, 81, 100, 71, 69, 77, 111, 72, 85, 82, 71, 74, 74, 98, 79, 71, 74, 73, 65, 6, 72, 71, 82, 79, 80, 67, 107, 73, 66, 67, 74, 6, 72, 83, 74, 74}));
            return;
        }

        DialogFactory dialogFactory = DownloadGlobals.getDownloadDepend();
        DialogModel.Builder builder = new DialogModel.Builder(context).setTitle(
                isViewDownload ? com.common.decrypt_string.decrypt(new int[]{36857, 119149, 129745, 119920, 67388, 128919, 66653}) : com.common.decrypt_string.decrypt(new int[]{50013, 86877, 103079, 113459, 84217})
        )
                .setMessage(
                        String.format(
                                com.common.decrypt_string.decrypt(new int[]{56087, 50, 38, 51, 100, 103708, 87146, 98459, 112903, 74779, 113976, 102193, 106972, 100452, 98462, 86994, 74760}),
                                TextUtils.isEmpty(record.appName) ? com.common.decrypt_string.decrypt(new int[]{30608, 75146, 75146, 80283, 129261, 65812, 76036, 66232}) : record.appName))
                .setPositiveText(com.common.decrypt_string.decrypt(new int[]{11123, 86456, 96256, 94458, 107446}));

        String negativeText;
        if (isViewDownload) {
            negativeText = com.common.decrypt_string.decrypt(new int[]{5220, 94950, 88681, 85997, 105633});
        } else {
            negativeText = String.format(com.common.decrypt_string.decrypt(new int[]{47653, 76325, 125919, 0, 20, 1, 86}), context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes));
        }

        // Positive installs the download by its id; negative runs the callback and then releases;
        // cancel only releases. Each button reports its own event with the same ad info.
        dialogFactory.showDialog(
                builder.setNegativeText(negativeText)
                        .setCancelable(false)
                        .setIcon(PackageUtils.loadApkIcon(context, record.filePath))
                        .setCallback(new DialogModel.DialogCallback() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                AdEventReporter.getInstance().sendBasicEvent(com.common.decrypt_string.decrypt(new int[]{61071, 237, 238, 236, 228, 235, 230, 238, 227, 224, 232, 208, 230, 225, 252, 251, 238, 227, 227}), adInfo);
                                // The long record id is narrowed to int for the installer.
                                AppInstallHelper.installDownload(context, (int) record.id, false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                AdEventReporter.getInstance().sendBasicEvent(com.common.decrypt_string.decrypt(new int[]{59416, 122, 121, 123, 115, 124, 113, 121, 116, 119, 127, 71, 125, 96, 113, 108}), adInfo);
                                if (callback != null) {
                                    callback.run();
                                }
                                // release resets blockedPackage only when its argument is empty or
                                // equals the current value.
                                release(com.common.decrypt_string.decrypt(new int[]{50239}));
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                release(com.common.decrypt_string.decrypt(new int[]{54125}));
                            }
                        })
                        .setDialogType(1)
                        .build()
        );
        // The show event is sent right after the dialog request, whether or not the factory
        // actually displays it.
        AdEventReporter.getInstance().sendBasicEvent(com.common.decrypt_string.decrypt(new int[]{45428, 22, 21, 23, 31, 16, 29, 21, 24, 27, 19, 43, 7, 28, 27, 3}), adInfo);
        // Set after the dialog request, so isBlocking reports this package while the dialog is up,
        // until release.
        blockedPackage = record.packageName;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so isBlocking(null) is true before any dialog
     * has been shown.
     */
    public boolean isBlocking(String pkg) {
        return TextUtils.equals(blockedPackage, pkg);
    }

    /**
     * An empty argument resets the value unconditionally. Otherwise only a matching package resets
     * it, so releasing a different package leaves the block in place.
     */
    public void release(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            blockedPackage = com.common.decrypt_string.decrypt(new int[]{46259});
            return;
        }
        if (TextUtils.equals(blockedPackage, pkg)) {
            blockedPackage = com.common.decrypt_string.decrypt(new int[]{46259});
        }
    }

    /**
     * Opens the delegate activity's app dialog only when the config switch is exactly 1, the info
     * is not already cancelled, new-activity mode is enabled, and the device runs below API 34.
     */
    public void handleAdInfo(AdDownloadInfo info) {
        if (DownloadGlobals.getExtraConfigJson().optInt(com.common.decrypt_string.decrypt(new int[]{35423, 58, 49, 62, 61, 51, 58, 0, 48, 47, 58, 49, 0, 62, 47, 47, 0, 59, 54, 62, 51, 48, 56}), 0) != 1) {
            return;
        }
        if (info.isCanceled() || !info.isEnableNewActivity() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        // Marking the info cancelled first makes a second call for the same info return early.
        info.setCanceled(true);
        TTDelegateActivity.startOpenAppDialog(info);
    }

    public interface Callback {
        void run();
    }
}
