/*
 * Static helpers for an app-download library. They format byte counts, decide how a finished APK
 * download gets installed, compare an APK's version code with the installed package, derive file
 * names and titles, and rebuild a download request from a stored DownloadInfo. The install path
 * runs from installDownload, which may wait on a retry callback, to installByStatus, which chooses
 * the tracker or installFromFile. installFromFile checks the file and, on an IO thread, calls
 * startInstall; that parses the package, reports status, checks blocks and versions, then starts a
 * service, launches the installed app or fires an install intent. Parsed PackageInfo is cached on
 * the DownloadInfo by getPackageInfoForFile, which most of the version checks go through.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.appdownloader.depend.InstallResumeListener;
import com.ss.android.socialbase.appdownloader.depend.InterceptEventCallback;
import com.ss.android.socialbase.appdownloader.depend.RewardCallback;
import com.ss.android.socialbase.appdownloader.depend.renderListener;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.appdownloader.install.parser.ApkParser;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.ComponentUtils;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallHelper {

    /**
     * Holds the channel built by createNotificationChannel; once non-null, later calls return the
     * id without building or registering again.
     */
    private static NotificationChannel notificationChannel;

    /**
     * Divides size by unit (a unit of 1 leaves the byte count as is), then formats it with one of
     * two decimal patterns, putting a separator between number and unit. The longer pattern is
     * used when isNumShowRule is true or when unitName equals either of two fixed names. Example:
     * size 1536 with unit 1024 gives d = 1.5 before formatting.
     */
    private static String formatSizeUnitDetail(long size, long unit, String unitName, boolean isNumShowRule) {
        double d;
        if (unit > 1) {
            d = (double) size / (double) unit;
        } else {
            d = size;
        }
        String spaceStr = decrypt_string.decrypt(new int[]{34578, 50});
        if (isNumShowRule || decrypt_string.decrypt(new int[]{16927, 88, 93}).equals(unitName)
                || decrypt_string.decrypt(new int[]{2568, 92, 74}).equals(unitName)) {
            return new StringBuilder().append(new DecimalFormat(decrypt_string.decrypt(new int[]{42890, 169, 164, 169, 169})).format(d)).append(spaceStr).append(unitName).toString();
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{57046, 245})).format(d) + spaceStr + unitName;
    }

    /**
     * Passes isNumShowRule as true, so every unit is formatted with the longer decimal pattern.
     */
    public static String formatBytes(long size) {
        return formatBytesWithFlag(size, true);
    }

    /**
     * Picks the first unit in the descending table that size reaches and formats size in it.
     * Example: 3,000,000 fails 2^40 and 2^30, then matches 1048576 at index 2, giving about 2.86
     * in that unit. Sizes below 1, including zero and negatives, return a fixed prefix plus the
     * byte unit.
     */
    public static String formatBytesWithFlag(long size, boolean isNumShowRule) {
        // The table must stay in descending order because the first match wins, and units is
        // index-aligned with it. Its last entry is 1, so any size of 1 or more returns inside the
        // loop.
        long[] sizes = {1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] units = new String[5];
        units[0] = decrypt_string.decrypt(new int[]{19861, 193, 215});
        units[1] = decrypt_string.decrypt(new int[]{15931, 124, 121});
        units[2] = decrypt_string.decrypt(new int[]{50529, 44, 35});
        units[3] = decrypt_string.decrypt(new int[]{47174, 13, 4});
        units[4] = decrypt_string.decrypt(new int[]{22642, 48});
        if (size < 1) {
            return decrypt_string.decrypt(new int[]{48092, 236, 252}) + units[4];
        }
        String result = null;
        for (int i = 0; i < sizes.length; i++) {
            if (size >= sizes[i]) {
                result = formatSizeUnitDetail(size, sizes[i], units[i], isNumShowRule);
                return result;
            }
        }
        return result;
    }

    /**
     * Same division as formatSizeUnitDetail, but with no separator between number and unit. The
     * pattern choice depends only on whether unitName equals one fixed name.
     */
    private static String formatSizeUnit(long size, long unit, String unitName) {
        double d;
        if (unit > 1) {
            d = (double) size / (double) unit;
        } else {
            d = size;
        }
        if (decrypt_string.decrypt(new int[]{1958, 235, 228}).equals(unitName)) {
            return new DecimalFormat(decrypt_string.decrypt(new int[]{48507, 88})).format(d) + unitName;
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{2173, 94, 83, 94, 94})).format(d) + unitName;
    }

    /**
     * Uses the same first-match selection over the descending table as formatBytesWithFlag, but
     * with its own unit strings and formatSizeUnit.
     */
    public static String formatSize(long size) {
        long[] sizes = {1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] units = new String[5];
        units[0] = decrypt_string.decrypt(new int[]{59538, 198, 208});
        units[1] = decrypt_string.decrypt(new int[]{14659, 4, 1});
        units[2] = decrypt_string.decrypt(new int[]{36178, 31, 16});
        units[3] = decrypt_string.decrypt(new int[]{17563, 208, 217});
        units[4] = decrypt_string.decrypt(new int[]{477, 159});
        if (size < 1) {
            return decrypt_string.decrypt(new int[]{19061, 69, 85}) + units[4];
        }
        String result = null;
        for (int i = 0; i < sizes.length; i++) {
            if (size >= sizes[i]) {
                result = formatSizeUnit(size, sizes[i], units[i]);
                return result;
            }
        }
        return result;
    }


    /**
     * Shared result slot for installDownload when a retry callback takes part; concurrent calls
     * all write to this one field.
     */
    private static int installResult;

    /**
     * Without a retry callback the install runs at once. Otherwise the callback receives the
     * DownloadInfo and a resume listener. If it resumes synchronously, the real result is
     * returned. If it resumes later, the caller has already received 1 and the later result is
     * only stored in installResult.
     */
    public static int installDownload(Context context, int downloadId, boolean isSilent) {
        RewardCallback retryCallback = AppDownloadManager.getInstance().getRetryCallback();
        if (retryCallback == null) {
            return installByStatus(context, downloadId, isSilent);
        }
        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        // Preset to 1 so that a deferred resume still reports the install as started.
        installResult = 1;
        retryCallback.intercept(downloadInfo, new InstallResumeListener() {
            @Override
            public void onResume() {
                installResult = installByStatus(context, downloadId, isSilent);
            }
        });
        return installResult;
    }

    /**
     * Two per-download settings steer this. An int that equals exactly 1 cancels the download's
     * notification first. A second int, defaulting to 0, routes the install through
     * ActivityTracker.requestInstall instead of installFromFile when it is 1.
     */
    private static int installByStatus(Context context, int downloadId, boolean isSilent) {
        int cancelNotificationFlag = SettingsManager.forDownloadId(downloadId)
                .getInt(decrypt_string.decrypt(new int[]{7379, 189, 188, 167, 186, 181, 186, 176, 178, 167, 186, 188, 189, 140, 188, 163, 167, 140, 225}));
        if (cancelNotificationFlag == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }

        isJsonFlagSet(ActivityTracker.getInstance().getConfigJson());

        boolean useTrackerInstall = SettingsManager.forDownloadId(downloadId)
                .getInt(decrypt_string.decrypt(new int[]{13089, 72, 79, 82, 85, 64, 77, 77, 126, 80, 84, 68, 84, 68, 126, 68, 79, 64, 67, 77, 68}), 0) == 1;
        if (useTrackerInstall) {
            return ActivityTracker.getInstance().requestInstall(context, downloadId, isSilent);
        } else {
            return installFromFile(context, downloadId, isSilent);
        }
    }

    /**
     * Proceeds only when the mime type equals a fixed string, the save path and name are
     * non-empty, and the file exists. It then returns 1 at once while startInstall runs on the IO
     * executor, so that 1 means queued, not finished. Every other case, including a null
     * DownloadInfo, returns 2 and tries to send an install event with type 2.
     */
    public static int installFromFile(Context context, int downloadId, boolean isSilent) {
        final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            if (decrypt_string.decrypt(new int[]{54413, 236, 253, 253, 225, 228, 238, 236, 249, 228, 226, 227, 162, 251, 227, 233, 163, 236, 227, 233, 255, 226, 228, 233, 163, 253, 236, 238, 230, 236, 234, 232, 160, 236, 255, 238, 229, 228, 251, 232})
                    .equals(mimeType) && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
                final File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                if (file.exists()) {
                    DownloaderHub.executeOnIO(new Runnable() {
                        @Override
                        public void run() {
                            // Delayed receivers are registered before startInstall runs on this
                            // thread.
                            AppDownloadManager.getInstance().registerDelayedReceivers();
                            int installType = startInstall(context, downloadId, isSilent, downloadInfo, file);
                            // onInstallStarted fires only for result code 1 and only when an event
                            // handler is set; the monitor event is sent for every result.
                            if (installType == 1 && AppDownloadManager.getInstance().getDownloadEventHandler() != null) {
                                AppDownloadManager.getInstance().getDownloadEventHandler().onInstallStarted(downloadInfo, null);
                            }
                            sendInstallEvent(downloadInfo, isSilent, installType);
                        }
                    });
                    return 1;
                }
            }
        }
        sendInstallEvent(downloadInfo, isSilent, 2);
        return 2;
    }

    /**
     * Reports the silent flag (1 for silent, 2 otherwise), the install result code and the package
     * name parsed from the file; the name is present only when startInstall parsed it. A null
     * DownloadInfo sends nothing. A failed put is printed, and the event is still sent with
     * whatever keys went in.
     */
    private static void sendInstallEvent(DownloadInfo downloadInfo, boolean isSilent, int installType) {
        if (downloadInfo == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{39583, 253, 230, 192, 234, 236, 250, 237}), isSilent ? 1 : 2);
            jsonObject.put(decrypt_string.decrypt(new int[]{51966, 136, 151, 155, 137, 161, 140, 155, 141, 139, 146, 138}), installType);
            jsonObject.put(decrypt_string.decrypt(new int[]{52578, 16, 7, 3, 14, 61, 18, 3, 1, 9, 3, 5, 7, 61, 12, 3, 15, 7}), downloadInfo.getFilePackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloaderHub.getMonitorListener().monitorEvent(downloadInfo.getId(),
                decrypt_string.decrypt(new int[]{22327, 94, 89, 68, 67, 86, 91, 91, 104, 65, 94, 82, 64, 104, 69, 82, 68, 66, 91, 67}),
                jsonObject);
    }

    public static int startInstall(Context context, int downloadId, boolean isSilent, DownloadInfo downloadInfo, final File file) {
        // Files under the data directory get a command run on them before they are parsed
        if (file.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            // The command is waited for so that it finishes before the file is parsed below. Any
            // failure is printed and installation continues. The process is destroyed in finally
            // on every path.
            Process exec = null;
            try {
                exec = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{319, 92, 87, 82, 80, 91, 31, 10, 10, 10, 31}) + file.getAbsolutePath());
                exec.waitFor();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                if (exec != null) {
                    exec.destroy();
                }
            }
        }
        PackageInfo packageInfo = null;
        Throwable throwable = null;
        // getPackageInfoForFile may return a PackageInfo already cached on downloadInfo. Any
        // exception is kept so it can be attached to the error status below.
        try {
            packageInfo = getPackageInfoForFile(downloadInfo, file);
            if (packageInfo != null) {
                downloadInfo.setFilePackageName(packageInfo.packageName);
            }
        } catch (Throwable t) {
            throwable = t;
        }
        // The callback gets error 2001 when parsing yields nothing. The wrapped throwable is null
        // if the parser returned null without throwing. A successful parse reports status 11.
        if (AppDownloadManager.getInstance().getDownloadCallback() != null) {
            if (packageInfo == null) {
                BaseException baseException = new BaseException(2001, throwable);
                AppDownloadManager.getInstance().getDownloadCallback().onStatusChanged(downloadInfo, baseException, baseException.getErrorCode());
            } else {
                AppDownloadManager.getInstance().getDownloadCallback().onStatusChanged(downloadInfo, null, 11);
            }
        }
        // Returns 2 when the parsed package name differs from the expected one and a listener
        // chooses to block it.
        if (isUpdateBlocked(context, downloadInfo, packageInfo)) return 2;
        // Only when parsing succeeded and this per-download boolean (default false) is on are the
        // parsed package name and version code stored in the download's temp cache data.
        if (packageInfo != null && SettingsManager.forDownloadId(downloadInfo.getId())
                .getBoolean(decrypt_string.decrypt(new int[]{10398, 247, 240, 237, 234, 255, 242, 242, 193, 253, 255, 242, 242, 252, 255, 253, 245, 193, 251, 236, 236, 241, 236}), false))
        {
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{47998, 27, 6, 10, 12, 31, 33, 31, 14, 21, 33, 14, 31, 29, 21, 31, 25, 27, 33, 16, 31, 19, 27}), packageInfo.packageName);
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{42432, 165, 184, 180, 178, 161, 159, 161, 176, 171, 159, 182, 165, 178, 179, 169, 175, 174, 159, 163, 175, 164, 165}), packageInfo.versionCode);
        }
        // One-element out parameter filled by buildInstallIntent: 1 means the intent was
        // suppressed because silent install was allowed; 0 means normal.
        int[] isStartInstallResult = new int[1];
        Intent intent;
        // When the APK is not newer than the installed app, the installed app is launched instead
        // of reinstalled. getLaunchIntentForPackage can return null, and that leads to code 0
        // below.
        if (isVersionOlder(context, downloadInfo, packageInfo)) {
            String packageName = packageInfo.packageName;
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            // Non-silent installs first try the system installer service. On success a flag is
            // stored in temp data and 1 is returned without any intent.
            if (!isSilent && startInstallService(context, downloadId, file)) {
                downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{53616, 21, 8, 4, 2, 17, 47, 3, 25, 28, 21, 30, 4, 47, 25, 30, 3, 4, 17, 28, 28, 47, 3, 5, 19, 19, 21, 21, 20}), true);
                return 1;
            }
            intent = buildInstallIntent(context, downloadInfo, file, isSilent, isStartInstallResult);
        }
        // A null intent yields 2 when buildInstallIntent suppressed it for silent install, and 0
        // otherwise: no URI could be built, or there is no launch intent.
        if (intent == null) {
            return isStartInstallResult[0] == 1 ? 2 : 0;
        }
        // NEW_TASK is required because context may be a non-Activity context, and starting an
        // activity from such a context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only when the download uses a link mode above 0 and this setting is exactly 1 is a
        // boolean extra added to the intent.
        if (downloadInfo.getLinkMode() > 0 && SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{41535, 94, 79, 79, 96, 86, 81, 76, 75, 94, 83, 83, 96, 77, 90, 75, 74, 77, 81, 96, 77, 90, 76, 74, 83, 75}), 0) == 1) {
            intent.putExtra(decrypt_string.decrypt(new int[]{53115, 26, 21, 31, 9, 20, 18, 31, 85, 18, 21, 15, 30, 21, 15, 85, 30, 3, 15, 9, 26, 85, 41, 62, 47, 46, 41, 53, 36, 41, 62, 40, 46, 55, 47}), true);
        }
        if (isStartInstallResult[0] != 0)
            return startIntentSafely(context, intent);
        else {
            // UnknownSourceHelper gets the first chance to handle the intent; if it does not
            // report a start, the intent is fired directly.
            boolean started = UnknownSourceHelper.tryInstall(context, downloadInfo, intent, isSilent);
            if (started) return 1;
            return startIntentSafely(context, intent);
        }
    }

    /**
     * A recovery handler, if present, may consume the intent and yield 1. Any throwable from it is
     * ignored, and startActivity is then tried. Returns 1 if startActivity returns normally and 0
     * if it throws, for example when no activity resolves the intent.
     */
    public static int startIntentSafely(Context context, Intent intent) {
        try {
            if (AppDownloadManager.getInstance().getRecoveryHandler() != null && AppDownloadManager.getInstance().getRecoveryHandler().handleInstallIntent(intent))
                return 1;
        } catch (Throwable ignored) {}
        try {
            context.startActivity(intent);
            return 1;
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Applies only when parsing succeeded and the parsed package name differs from the download's
     * expected name; a null expected name also counts as different. Event code 8 goes to the
     * download config listener and to the per-download notification listener. The install is
     * blocked when the config reports isEnabled, or when the event callback is an
     * InterceptEventCallback that asks to intercept.
     */
    public static boolean isUpdateBlocked(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        if (packageInfo != null && !packageInfo.packageName.equals(downloadInfo.getPackageName())) {
            AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
            if (downloadConfig != null) {
                downloadConfig.handleInstallEvent(downloadInfo.getId(),
                        8,
                        downloadInfo.getPackageName(),
                        packageInfo.packageName,
                        decrypt_string.decrypt(new int[]{52706}));
                if (downloadConfig.isEnabled()) {
                    return true;
                }
            }
            // Still consulted when a config listener exists but is not enabled, so both listeners
            // can see the same event.
            DownloadInfoProvider downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
            if (downloadNotificationEventListener != null) {
                downloadNotificationEventListener.onNotificationEvent(8, downloadInfo, packageInfo.packageName,
                        decrypt_string.decrypt(new int[]{52570}));
                AppDownloadDialogFactory eventCallback = AppDownloadManager.getInstance().getEventCallback();
                if (eventCallback instanceof InterceptEventCallback
                        && ((InterceptEventCallback) eventCallback).shouldIntercept()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This setting defaults to 1, which skips the path. The service is tried only when the setting
     * is something else, RomUtils recognises one of two ROMs, and the target component exists. The
     * bundle carries two fixed ints, the file path and the component's package name. A failed
     * startService returns false, so the caller falls back to an intent.
     */
    public static boolean startInstallService(Context context, int downloadId, File file) {
        int skipServiceInstall = SettingsManager.forDownloadId(downloadId)
                .getInt(decrypt_string.decrypt(new int[]{54362, 56, 59, 57, 49, 5, 55, 51, 47, 51, 5, 41, 51, 54, 63, 52, 46, 5, 51, 52, 41, 46, 59, 54, 54}), 1);
        if (skipServiceInstall == 1) {
            return false;
        }
        if (!RomUtils.isColorOsRom() && !RomUtils.isLeEcoRom()) {
            return false;
        }
        String packageName = decrypt_string.decrypt(new int[]{15975, 4, 8, 10, 73, 10, 14, 18, 14, 73, 20, 2, 4, 18, 21, 14, 19, 30, 4, 8, 21, 2});
        String className = decrypt_string.decrypt(new int[]{64096, 3, 15, 13, 78, 13, 9, 21, 9, 78, 5, 14, 20, 5, 18, 16, 18, 9, 19, 5, 78, 19, 5, 18, 22, 9, 3, 5, 78, 37, 14, 20, 41, 14, 19, 20, 1, 12, 12, 51, 5, 18, 22, 9, 3, 5});
        if (ComponentUtils.hasComponent(context, packageName, className)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            Bundle bundle = new Bundle();
            bundle.putInt(decrypt_string.decrypt(new int[]{25760, 213, 211, 197, 210, 233, 196}), 0);
            bundle.putInt(decrypt_string.decrypt(new int[]{23752, 174, 164, 169, 175}), 256);
            String filePath = file.getPath();
            bundle.putString(decrypt_string.decrypt(new int[]{21218, 131, 146, 137, 178, 131, 150, 138}), filePath);
            bundle.putString(decrypt_string.decrypt(new int[]{5093, 140, 139, 150, 145, 132, 137, 137, 128, 151, 181, 142, 130}), packageName);
            intent.putExtras(bundle);
            try {
                context.startService(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Flags passed to getPackageInfo and to ApkParser in this class; 16384 when downloads are
     * enabled, 0 otherwise.
     */
    public static int getPackageFlags() {
        return AppDownloadManager.getInstance().isDownloadEnabled() ? 16384 : 0;
    }

    /**
     * Tries sources in order: the per-download URI provider, otherwise the task request listener,
     * then FileProvider or a plain file URI. A throwing provider counts as a null result and falls
     * through. FileProvider throws when the authority is unknown or the file lies outside its
     * configured paths; that is printed and null is returned.
     */
    public static Uri getFileUri(int downloadId, IDownloadFileUriProvider iDownloadFileUriProvider, Context context, String authority, File file) {
        Uri uri = null;
        if (iDownloadFileUriProvider != null) {
            try {
                uri = iDownloadFileUriProvider.getUriForFile(authority, file.getAbsolutePath());
            } catch (Throwable ignored) {
                uri = null;
            }
        } else {
            renderListener renderListener = AppDownloadManager.getInstance().getTaskRequest();
            if (renderListener != null) {
                try {
                    uri = renderListener.getUriForFile(downloadId, authority, file.getAbsolutePath());
                } catch (Throwable ignored) {
                    uri = null;
                }
            }
        }
        if (uri == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(authority)) {
                    uri = FileProvider.getUriForFile(context, authority, file);
                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * The value from getSavePathOverride is passed to getFileUri as the authority. No URI returns
     * null and leaves iArr[0] at 0. The silent decision starts from the config listener's
     * isAllowed, and the notification listener's checkEnabled replaces it when that listener
     * exists. A non-zero decision writes 1 to iArr[0] and returns null instead of the intent.
     */
    private static Intent buildInstallIntent(Context context, DownloadInfo downloadInfo, File file, boolean isSilent, int[] iArr) {
        IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
        String savePathOverride = AppDownloadManager.getInstance().getSavePathOverride();
        Uri uri = getFileUri(downloadInfo.getId(), downloadFileUriProvider, context, savePathOverride, file);
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{22133, 20, 27, 17, 7, 26, 28, 17, 91, 28, 27, 1, 16, 27, 1, 91, 20, 22, 1, 28, 26, 27, 91, 35, 60, 48, 34}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, decrypt_string.decrypt(new int[]{40663, 182, 167, 167, 187, 190, 180, 182, 163, 190, 184, 185, 248, 161, 185, 179, 249, 182, 185, 179, 165, 184, 190, 179, 249, 167, 182, 180, 188, 182, 176, 178, 250, 182, 165, 180, 191, 190, 161, 178}));
        int isSilentInstall = 0;
        AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
        if (downloadConfig != null) {
            isSilentInstall = downloadConfig.isAllowed(downloadInfo.getId(), isSilent) ? 1 : 0;
        }
        DownloadInfoProvider downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationEventListener != null) {
            isSilentInstall = downloadNotificationEventListener.checkEnabled(isSilent) ? 1 : 0;
        }
        iArr[0] = isSilentInstall;
        if (isSilentInstall != 0) {
            return null;
        }
        return intent;
    }

    /**
     * Yields null for an empty string and for text that fails to parse, so setExtraJson receives
     * either a valid object or null.
     */
    private static JSONObject parseJsonObject(String json) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new JSONObject(json);
            } catch (Throwable th) {
            }
        }
        return result;
    }

    /**
     * An empty installing name never matches. A match on the expected package name is enough;
     * otherwise, when a file name is known, isPackageInstalled decides, using the app context.
     */
    public static boolean isSamePackage(DownloadInfo downloadInfo, String installingPkgName) {
        if (TextUtils.isEmpty(installingPkgName)) {
            return false;
        }
        if (!TextUtils.isEmpty(downloadInfo.getPackageName()) && installingPkgName.equals(downloadInfo.getPackageName())) {
            return true;
        } else if (!TextUtils.isEmpty(downloadInfo.getName()) && isPackageInstalled(DownloaderHub.getAppContext(), downloadInfo, installingPkgName)) {
            return true;
        }
        return false;
    }

    /**
     * With the APK file missing, the answer comes only from cached temp data, and only if a
     * per-download boolean (default false) is on. A cached package name must equal packageName and
     * the cached version code must equal the installed one. With the file present, it is parsed
     * (possibly from cache), and the package name and version code must both match the installed
     * package. Example: APK 120 with installed 120 gives true; installed 121 gives false. Any
     * exception gives false.
     */
    public static boolean isPackageInstalled(Context context, DownloadInfo downloadInfo, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            if (!file.exists()) {
                if (!SettingsManager.forDownloadId(downloadInfo.getId()).getBoolean(decrypt_string.decrypt(new int[]{47693, 36, 35, 62, 57, 44, 33, 33, 18, 46, 44, 33, 33, 47, 44, 46, 38, 18, 40, 63, 63, 34, 63}), false))
                    return false;
                String apkPackageNameCache = DownloadUtils.optString(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{47821, 168, 181, 185, 191, 172, 146, 172, 189, 166, 146, 189, 172, 174, 166, 172, 170, 168, 146, 163, 172, 160, 168})), null);
                int apkVersionCodeCache = DownloadUtils.optInt(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{20978, 151, 138, 134, 128, 147, 173, 147, 130, 153, 173, 132, 151, 128, 129, 155, 157, 156, 173, 145, 157, 150, 151})), 0);
                if (apkPackageNameCache != null && !TextUtils.isEmpty(apkPackageNameCache)) {
                    if (!apkPackageNameCache.equals(packageName)) {
                        return false;
                    }
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageFlags());
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (packageInfo != null && apkVersionCodeCache == packageInfo.versionCode) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                // Logs the file name, its length and the download URL before the file is parsed.
                Log.e(decrypt_string.decrypt(new int[]{46236, 221, 236, 236, 216, 243, 235, 242, 240, 243, 253, 248, 201, 232, 245, 240, 239}),
                        decrypt_string.decrypt(new int[]{17737, 32, 58, 25, 40, 42, 34, 40, 46, 44, 7, 40, 36, 44, 12, 56, 60, 40, 37, 58, 30, 32, 61, 33, 8, 57, 34, 105, 47, 32, 37, 44, 7, 40, 36, 44, 115})
                                + downloadInfo.getName() + decrypt_string.decrypt(new int[]{35976, 168, 233, 248, 227, 206, 225, 228, 237, 219, 225, 242, 237, 95122})
                                + file.length() + decrypt_string.decrypt(new int[]{63196, 252, 186, 181, 176, 185, 137, 174, 176, 68038})
                                + downloadInfo.getUrl());
                PackageInfo packageInfo = getPackageInfoForFile(downloadInfo, file);
                if (packageInfo == null) {
                    return false;
                }
                if (!packageInfo.packageName.equals(packageName)) {
                    return false;
                }
                int versionCode = packageInfo.versionCode;
                PackageInfo installedPackage = null;
                try {
                    installedPackage = context.getPackageManager().getPackageInfo(packageName, getPackageFlags());
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (installedPackage == null || versionCode != installedPackage.versionCode) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Non-strict by default; the per-download setting in isVersionOlderCheck can still make the
     * comparison strict.
     */
    public static boolean isVersionOlder(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        return isVersionOlderCheck(context, downloadInfo, packageInfo, false);
    }

    /**
     * Compares the APK's version code with the installed package's; with {@code isStrict}
     * the installed version has to be strictly newer.
     */
    public static boolean isVersionOlderCheck(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo, boolean isStrict) {
        // A null PackageInfo means nothing was parsed, so the APK is treated as not older and
        // installation goes ahead.
        if (packageInfo == null) {
            return false;
        }
        String apkPackageName = packageInfo.packageName;
        int versionCode = packageInfo.versionCode;
        // Records the APK's version code on the download even when the app turns out not to be
        // installed.
        if (downloadInfo != null) {
            downloadInfo.setAppVersionCode(versionCode);
        }
        PackageInfo installedPackageInfo = null;
        try {
            installedPackageInfo = context.getPackageManager().getPackageInfo(apkPackageName, getPackageFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An app that is not installed is never newer, so the answer is false.
        if (installedPackageInfo == null) {
            return false;
        }
        int installedVersionCode = installedPackageInfo.versionCode;
        if (isStrict) return versionCode < installedVersionCode;

        // A per-download setting equal to 1 makes the comparison strict even when isStrict is
        // false. Without a DownloadInfo the comparison stays non-strict. Example: APK 100 with
        // installed 100 gives true here, so the installed app is launched, but false under strict,
        // so the install proceeds.
        boolean strictCompare = downloadInfo != null && SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{6378, 131, 132, 153, 158, 139, 134, 134, 181, 157, 131, 158, 130, 181, 153, 139, 135, 143, 181, 156, 143, 152, 153, 131, 133, 132, 181, 137, 133, 142, 143}), 0) == 1;

        if (strictCompare) return versionCode < installedVersionCode;
        else return versionCode <= installedVersionCode;
    }

    /**
     * Allows falling back to parsing the APK when no version code has been cached yet.
     */
    public static boolean isAppInstalledCurrent(Context context, DownloadInfo info) {
        return isAppUpToDate(context, info, true);
    }

    /**
     * Compares the version code cached on downloadInfo with the installed app looked up by the
     * download's expected package name. If no positive code is cached and fallback is allowed, the
     * APK is parsed through isApkInstalled instead. A not-installed app gives false. Example:
     * cached 200 with installed 200 gives true non-strict and false strict.
     */
    public static boolean isAppUpToDate(Context context, DownloadInfo downloadInfo, boolean fallbackToApk) {
        if (downloadInfo == null) {
            return false;
        }
        String packageName = downloadInfo.getPackageName();
        int cachedVersion = downloadInfo.getAppVersionCode();
        if (cachedVersion <= 0 && fallbackToApk) {
            return isApkInstalled(context, downloadInfo);
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, AppInstallHelper.getPackageFlags());
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        if (packageInfo == null) {
            return false;
        }
        // The same per-download strict setting as in isVersionOlderCheck decides between less-than
        // and less-or-equal.
        if (SettingsManager.forDownloadId(downloadInfo.getId())
                .getInt(decrypt_string.decrypt(new int[]{59075, 170, 173, 176, 183, 162, 175, 175, 156, 180, 170, 183, 171, 156, 176, 162, 174, 166, 156, 181, 166, 177, 176, 170, 172, 173, 156, 160, 172, 167, 166}), 0) == 1) {
            return cachedVersion < packageInfo.versionCode;
        } else {
            return cachedVersion <= packageInfo.versionCode;
        }
    }

    /**
     * Returns a positive cached code directly. Otherwise it parses the APK and caches its code on
     * downloadInfo. Gives 0 for missing path or name, a missing file, a failed parse or any
     * throwable.
     */
    public static int getApkVersionCode(Context context, DownloadInfo downloadInfo) {
        if (context != null && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
            int appVersionCode = downloadInfo.getAppVersionCode();
            if (appVersionCode > 0) {
                return appVersionCode;
            }
            try {
                PackageInfo apkPackageInfo = getApkPackageInfo(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
                if (apkPackageInfo != null) {
                    int versionCode = apkPackageInfo.versionCode;
                    downloadInfo.setAppVersionCode(versionCode);
                    return versionCode;
                }
            } catch (Throwable th) {
            }
        }
        return 0;
    }

    /**
     * Parses the downloaded APK and asks isVersionOlder. A missing file yields a null PackageInfo
     * and therefore false.
     */
    public static boolean isApkInstalled(Context context, DownloadInfo downloadInfo) {
        if (context != null && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
            return isVersionOlder(context, downloadInfo, getApkPackageInfo(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName()));
        }
        return false;
    }

    /**
     * Null for an empty path or name and for a file that does not exist. Otherwise it logs the
     * path and length and delegates to getPackageInfoForFile, so a PackageInfo cached on
     * downloadInfo is reused.
     */
    public static PackageInfo getApkPackageInfo(Context context, DownloadInfo downloadInfo, String absoluteFilePath, String fileName) {
        if (!TextUtils.isEmpty(absoluteFilePath) && !TextUtils.isEmpty(fileName)) {
            File downloadFile = new File(absoluteFilePath, fileName);
            if (!downloadFile.exists()) {
                return null;
            }
            String str = decrypt_string.decrypt(new int[]{25736, 225, 251, 201, 248, 227, 193, 230, 251, 252, 233, 228, 228, 237, 236, 168, 233, 248, 227, 206, 225, 228, 237, 219, 225, 242, 237, 105362, 238, 225, 228, 237, 198, 233, 229, 237, 178}) + downloadFile.getPath() + decrypt_string.decrypt(new int[]{63759, 47, 110, 127, 100, 73, 102, 99, 106, 92, 102, 117, 106}) + downloadFile.length();
            Log.e(decrypt_string.decrypt(new int[]{56835, 66, 115, 115, 71, 108, 116, 109, 111, 108, 98, 103, 86, 119, 106, 111, 112}), str);
            return getPackageInfoForFile(downloadInfo, downloadFile);
        }
        return null;
    }

    /**
     * An empty URL returns a fixed value, ignoring defaultFileName. With needOverrideExisting, a
     * supplied defaultFileName is kept; failing that, the URL's last segment is used if it is
     * non-empty and lacks invalidSegment, else a fixed fallback name. Without it, a valid URL
     * segment replaces segment, and a non-empty segment then wins over defaultFileName.
     */
    public static String getFileName(String url, String defaultFileName, String mimeType, boolean needOverrideExisting) {
        boolean emptyUrl = TextUtils.isEmpty(url);
        String segment = decrypt_string.decrypt(new int[]{19799});
        if (emptyUrl) {
            return segment;
        }
        Uri parse = Uri.parse(url);
        String name = decrypt_string.decrypt(new int[]{11632, 20, 21, 22, 17, 5, 28, 4, 94, 17, 0, 27});
        String invalidSegment = decrypt_string.decrypt(new int[]{35762, 156, 156});

        if (needOverrideExisting) {
            if (TextUtils.isEmpty(defaultFileName)) {
                if (!TextUtils.isEmpty(parse.getLastPathSegment()) && !parse.getLastPathSegment().contains(invalidSegment)) {
                    defaultFileName = parse.getLastPathSegment();
                } else {
                    defaultFileName = name;
                }
            }
        } else {
            // segment keeps the fixed value it was given above unless the URL supplies a usable
            // last path segment.
            if ((!TextUtils.isEmpty(parse.getLastPathSegment())) && (!parse.getLastPathSegment().contains(invalidSegment))) {
                segment = parse.getLastPathSegment();
            }
            if (!TextUtils.isEmpty(segment)) {
                defaultFileName = segment;
            } else if (TextUtils.isEmpty(defaultFileName)) {
                defaultFileName = name;
            }
        }
        // For the one mime type isNamedChannel accepts, a fixed extension is appended unless the
        // name already ends with it.
        if (isNamedChannel(mimeType)) {
            String ext = decrypt_string.decrypt(new int[]{12259, 205, 130, 147, 136});
            if (!defaultFileName.endsWith(ext)) {
                defaultFileName = defaultFileName + ext;
            }
        }
        return defaultFileName;
    }

    public static String getDefaultSavePath() {
        return DownloadUtils.getDefaultSavePath();
    }

    /**
     * Reads a JSON config from manager and takes its title string. A fixed one-character prefix is
     * stripped. If the title lacks a fixed marker, fileExtension is appended; otherwise
     * String.format inserts it, and a format error leaves the title unchanged. When a config
     * exists its title is returned even if empty. A missing manager or config returns a fixed
     * fallback.
     */
    public static String getTitleWithSuffix(String fileExtension, SettingsManager manager) {
        String title;
        if (manager != null) {
            JSONObject titleConfig = manager.getJsonObject(decrypt_string.decrypt(new int[]{18635, 175, 164, 188, 165, 167, 164, 170, 175, 148, 175, 162, 185}));
            if (titleConfig != null) {
                title = titleConfig.optString(decrypt_string.decrypt(new int[]{25549, 169, 164, 191, 146, 163, 172, 160, 168}));
                if (!TextUtils.isEmpty(title) && title.startsWith(decrypt_string.decrypt(new int[]{62298, 117}))) {
                    title = title.substring(1);
                }
                if (!TextUtils.isEmpty(title)) {
                    if (!title.contains(decrypt_string.decrypt(new int[]{56713, 172, 250}))) {
                        title = title + fileExtension;
                    } else {
                        try {
                            title = String.format(title, fileExtension);
                        } catch (Throwable th) {
                        }
                    }
                    // Keeps only the last 255 characters: a 300-character title becomes
                    // substring(45).
                    if (title.length() > 255) {
                        return title.substring(title.length() - 255);
                    }
                }
                return title;
            }
        }
        title = decrypt_string.decrypt(new int[]{37204});
        return title;
    }

    /**
     * False for empty or unparsable text; otherwise the value of one boolean key, defaulting to
     * false when absent.
     */
    public static boolean isJsonFlagSet(String jsonStr) {
        JSONException json;
        boolean JSONobject = true;
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        } else {
            try {
                if (new JSONObject(jsonStr).optBoolean(decrypt_string.decrypt(new int[]{38884, 134, 141, 138, 128, 187, 133, 148, 148}), false)) {
                } else {
                    JSONobject = false;
                }
                return JSONobject;
            } catch (JSONException e) {
                json=e;
            }
        }
        json.printStackTrace();
        return  false;
    }

    /**
     * True when the first key is true. Otherwise it is true only when the second key is present
     * and explicitly false, because that key defaults to true. Empty or unparsable text gives
     * false.
     */
    public static boolean isJsonFlagAllowed(String jsonStr) {
        JSONException error;
        boolean allowed = true;
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        } else {
            try {
                JSONObject json=new JSONObject(jsonStr);
                if (json.optBoolean(decrypt_string.decrypt(new int[]{7488, 34, 41, 46, 36, 31, 33, 48, 48}), false)) {
                } else if (json.optBoolean(decrypt_string.decrypt(new int[]{56555, 138, 158, 159, 132, 180, 130, 133, 152, 159, 138, 135, 135, 180, 156, 130, 159, 131, 180, 133, 132, 159, 130, 141, 130, 136, 138, 159, 130, 132, 133}), true)) {
                    allowed = false;
                }
                return allowed;
            } catch (JSONException e) {
                error=e;
            }
        }
        error.printStackTrace();
        return  false;
    }

    /**
     * 0, -2 and 1 are checked before the DownloadStatus helpers, so they map to 0, 2 and 4
     * whatever those helpers say. Downloading states and 11 map to 1, finished states to 3, and
     * anything else to 0.
     */
    public static int mapStatusToCode(int status) {
        if (status == 0) {
            return 0;
        } else if (status == -2) {
            return 2;
        } else if (status == 1) {
            return 4;
        }
        if (DownloadStatus.isDownloading(status) || status == 11) {
            return 1;
        } else if (DownloadStatus.isDownloadOver(status)) {
            return 3;
        }
        return 0;
    }

    /**
     * True only for an exact match with one fixed mime string; null or empty gives false.
     */
    public static boolean isNamedChannel(String mime) {
        return !TextUtils.isEmpty(mime) && mime.equals(decrypt_string.decrypt(new int[]{2781, 188, 173, 173, 177, 180, 190, 188, 169, 180, 178, 179, 242, 171, 179, 185, 243, 188, 179, 185, 175, 178, 180, 185, 243, 173, 188, 190, 182, 188, 186, 184, 240, 188, 175, 190, 181, 180, 171, 184}));
    }

    /**
     * Requires API 21 or higher. It compares a color resource with the first of two theme
     * attributes read from a style, all with IDs supplied by ResourceIdGetters. Any throwable
     * gives false, and the typed array is recycled in finally even after the early returns.
     */
    public static boolean isAccentColorDefault(Context context) {
        if (!(Build.VERSION.SDK_INT > 20) || context == null) return false;
        TypedArray typedArray = null;
        try {
            int resourceColor = context.getResources().getColor(ResourceIdGetters.getColorResId());
            typedArray = context.obtainStyledAttributes(ResourceIdGetters.getStyleResId(), new int[]{ResourceIdGetters.getColorAttrId(), ResourceIdGetters.getExtraAttrId()});
            int themeColor = typedArray.getColor(0, 0);
            if (resourceColor == themeColor) {
                return true;
            }
            return false;
        } catch (Throwable th) {
        } finally {
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable th) {
                }
            }
        }
        return false;
    }

    /**
     * The channel is built and registered once, with a fixed id and name, importance 3
     * (IMPORTANCE_DEFAULT), no sound and no badge. If building it throws, for instance on releases
     * without NotificationChannel, the id is returned and the field stays null, so a later call
     * tries again. A failed registration is only printed; the field is already set, so it is not
     * repeated.
     */
    public static String createNotificationChannel(Context context) {
        String channelId = decrypt_string.decrypt(new int[]{6144, 49, 49, 49, 49, 49, 49});
        if (notificationChannel != null) {
            return channelId;
        }
        try {
            String channelName = decrypt_string.decrypt(new int[]{64854, 53, 62, 55, 56, 56, 51, 58, 9, 55, 38, 38, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36});
            notificationChannel = new NotificationChannel(channelId, channelName, 3);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
        } catch (Throwable t) {
            t.printStackTrace();
            return channelId;
        }
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(decrypt_string.decrypt(new int[]{29497, 87, 86, 77, 80, 95, 80, 90, 88, 77, 80, 86, 87}));
            manager.createNotificationChannel(notificationChannel);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return channelId;
    }

    /**
     * Returns a new two-element list each call, with the two fixed mime types in a fixed order.
     */
    public static List<String> getMimeTypeList() {
        List<String> list = new ArrayList<>(2);
        list.add(decrypt_string.decrypt(new int[]{58586, 187, 170, 170, 182, 179, 185, 187, 174, 179, 181, 180, 245, 172, 180, 190, 244, 187, 180, 190, 168, 181, 179, 190, 244, 170, 187, 185, 177, 187, 189, 191, 247, 187, 168, 185, 178, 179, 172, 191}));
        list.add(decrypt_string.decrypt(new int[]{56850, 115, 98, 98, 126, 123, 113, 115, 102, 123, 125, 124, 61, 102, 102, 98, 115, 102, 113, 122}));
        return list;
    }

    /**
     * Rebuilds a request from the stored DownloadInfo using the app context. isSlience forces
     * wifi-only, shouldRetry controls notifications for auto-resumed downloads, and auto-resume is
     * always on. The extra JSON is parsed from the stored settings string and becomes null when
     * that string is invalid.
     */
    public static void startDownloadRequest(DownloadInfo downloadInfo, boolean shouldRetry, boolean isSlience) {
        DownloadRequestBuilder request = new DownloadRequestBuilder(DownloaderHub.getAppContext(), downloadInfo.getUrl())
                .setTitle(downloadInfo.getTitle())
                .setFileName(downloadInfo.getName())
                .setSavePath(downloadInfo.getSavePath())
                .setShowNotification(downloadInfo.isShowNotification())
                .setAutoInstallWithoutNotify(downloadInfo.isAutoInstallWithoutNotification())
                .setNeedWifi(downloadInfo.isOnlyWifi() || isSlience)
                .setEventTag(downloadInfo.getExtra())
                .setMimeType(downloadInfo.getMimeType())
                .setHeaders(downloadInfo.getExtraHeaders())
                .setAutoResume(true)
                .setRetryCount(downloadInfo.getRetryCount())
                .setBackUpUrlRetryCount(downloadInfo.getBackUpUrlRetryCount())
                .setBackupUrls(downloadInfo.getBackUpUrls())
                .setNotifyInterval(downloadInfo.getMinProgressTimeMsInterval())
                .setNotifyStep(downloadInfo.getMaxProgressCount())
                .setShowNotificationForAutoResumed(shouldRetry)
                .setNeedHttpsToHttpRetry(downloadInfo.isNeedHttpsToHttpRetry())
                .setPackageName(downloadInfo.getPackageName())
                .setMd5(downloadInfo.getMd5())
                .setExpectFileLength(downloadInfo.getExpectFileLength())
                .setNeedDefaultHttpServiceBackUp(downloadInfo.isNeedDefaultHttpServiceBackUp())
                .setNeedReuseFirstConnection(downloadInfo.isNeedReuseFirstConnection())
                .setIndependentProcess(downloadInfo.isNeedIndependentProcess())
                .setEnqueueType(downloadInfo.getEnqueueType())
                .setForceRedownload(downloadInfo.isForce())
                .setHeadConnectionAvailable(downloadInfo.isHeadConnectionAvailable())
                .setNeedRetryDelay(downloadInfo.isNeedRetryDelay())
                .setRetryDelayTimeArray(downloadInfo.getRetryDelayTimeArray())
                .setExtraJson(parseJsonObject(downloadInfo.getDownloadSettingString()))
                .setAppIcon(downloadInfo.getIconUrl())
                .setExecutorGroup(downloadInfo.getExecutorGroup())
                .setAutoInstall(downloadInfo.isAutoInstall());
        AppDownloadManager.getInstance().startDownload(request);
    }

    /**
     * Skips null or already-finishing activities; exceptions from finish are printed.
     */
    public static void finishActivity(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a DownloadInfo the file is parsed on every call. With one, the PackageInfo cached on
     * it is returned and the file is parsed only while that cache is null, so a null result is
     * parsed again next time. The cache belongs to the DownloadInfo, not to the file passed in.
     */
    public static PackageInfo getPackageInfoForFile(DownloadInfo downloadInfo, File file) {
        if (downloadInfo == null) return ApkParser.parsePackageInfo(DownloaderHub.getAppContext(), file, AppInstallHelper.getPackageFlags());
        else {
            PackageInfo packageInfo = downloadInfo.getPackageInfo();
            if (packageInfo == null) {
                packageInfo = ApkParser.parsePackageInfo(DownloaderHub.getAppContext(), file, AppInstallHelper.getPackageFlags());
                downloadInfo.setPackageInfo(packageInfo);
            }
            return packageInfo;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }
}
