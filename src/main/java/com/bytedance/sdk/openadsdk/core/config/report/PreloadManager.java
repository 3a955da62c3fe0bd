/*
 * Runs a background preload of packages described by a JSON array: each element is parsed into a
 * PreloadInfo and checked against the configured preload type and the network. Items that pass are
 * downloaded into a temp directory, checked against their MD5 digest and renamed into a cache
 * directory, and a JSON info file is written into a final directory. preload hands the work to
 * TaskExecutor; preloadAll takes a file lock, runs processItem for each item on the executor,
 * waits on a latch, then cleanOldFiles releases the lock and empties the temp directory. Each item
 * ends in an integer result code that is reported through EventReporter and, when eventListener is
 * non-null, passed to that listener. Shared state includes lockStream, eventListener, the static
 * downloadedFiles map and the static download timestamps.
 */
package com.bytedance.sdk.openadsdk.core.config.report;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.cpuabi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ResultBuilder;
import com.xiaomi.ad.mediation.sdk.ValueSetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadManager {

    /**
     * Each directory name is one path segment prefixed with File.separator and resolved under
     * getBaseDir. The cache directory holds verified packages, the temp directory holds the lock
     * file and in-progress downloads, and the final directory holds the JSON info files.
     */
    private static final String cacheDirName = File.separator + decrypt_string.decrypt(new int[]{18058, 228, 239, 242, 254});
    private static final String tempDirName = File.separator + decrypt_string.decrypt(new int[]{17490, 38, 63, 34});
    private static final String finalDirName = File.separator + decrypt_string.decrypt(new int[]{49690, 121, 117, 116, 124});

    /**
     * Static and written by every item task, so concurrent downloads overwrite each other's
     * values. The per-item time is kept in PreloadInfo.downloadDuration instead.
     */
    private static long downloadStartTime;
    private static long downloadEndTime;

    /**
     * Opened by acquireLock and kept open while the FileLock is needed, because closing the
     * stream's channel releases the lock. cleanOldFiles closes it.
     */
    private FileOutputStream lockStream;

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * Maps a package name to the cache file name that the listener accepted. downloadPackage
     * returns 21 when the cache file it computes has this name, so the file is not fetched again
     * while the process lives.
     */
    private static final HashMap<String, String> downloadedFiles = new HashMap<>();

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * When non-null, it receives event type 1 from notifyListener and reportEvent; when null, both
     * methods skip the listener.
     */
    private EventListener eventListener;

    /**
     * Returns at once for a null or empty array; otherwise it captures the application context on
     * the calling thread and returns before any work is done. Any Throwable from parsing or
     * preloading is caught and logged inside the task, so nothing reaches the caller.
     */
    public void preload(final JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        final Context context = AppContext.getContext().getApplicationContext();

        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{20005, 80, 85, 65, 68, 81, 64, 117, 73, 80, 66, 76, 75})) {
            @Override
            public void run() {
                try {
                    preloadAll(context, parseInfos(jsonArray));
                } catch (Throwable e) {
                    String errorMsg = decrypt_string.decrypt(new int[]{34269, 136, 179, 184, 165, 173, 184, 190, 169, 184, 185, 253, 184, 175, 175, 178, 175, 253, 170, 181, 184, 179, 253, 168, 173, 185, 188, 169, 184, 231, 253}) + e;
                    LogUtils.debug(decrypt_string.decrypt(new int[]{14924, 28, 32, 57, 43, 37, 34, 25, 60, 40, 45, 56, 41, 62}), errorMsg);
                }
            }
        });
    }

    /**
     * Decides whether an item may be preloaded. A preis of -1 keeps the configured type; 1, 2 and
     * 3 replace it; 4 and 5 refuse at once; any other value, including -2 from parseInfos when the
     * key is absent, keeps the configured type but turns 3 into 1. Then type 1 is allowed only on
     * Wi-Fi, types 3, 4 and 5 are refused, and anything else is allowed. Example: preis -2 with
     * configured type 3 becomes 1, so the item runs only on Wi-Fi, while preis -1 with configured
     * type 3 is refused.
     */
    private boolean checkPreloadAllowed(Context context, int preis, String packageName) {
        int callType = SdkSettings.getInstance().getPreloadConfig().getPreloadType(packageName);
        switch (preis) {
            case -1:
                break;
            case 1:
            case 2:
            case 3:
                callType = preis;
                break;
            case 4:
            case 5:
                return false;
            default:
                if (callType == 3) {
                    callType = 1;
                }
                break;
        }

        if (callType == 1) {
            return NetworkUtils.isWifi(context);
        } else if (callType == 3 || callType == 4 || callType == 5) {
            return false;
        }
        return true;
    }

    /**
     * When the file lock cannot be taken, it only logs and processes no items. Any Exception,
     * including an interrupted await, is reported with code 14 and logged. The finally block runs
     * cleanOldFiles in every case, including when the lock was not obtained.
     */
    private void preloadAll(final Context context, List<PreloadInfo> infos) {
        LogUtils.debug(
                decrypt_string.decrypt(new int[]{55622, 22, 42, 51, 33, 47, 40, 19, 54, 34, 39, 50, 35, 52}),
                decrypt_string.decrypt(new int[]{4463, 63, 29, 10, 31, 14, 29, 10, 79, 27, 0, 79, 11, 0, 24, 1, 3, 0, 14, 11})
        );
        synchronized (decrypt_string.decrypt(new int[]{43206, 153, 153, 178, 178, 153, 182, 170, 153, 179, 182, 153, 170, 169, 165, 173, 153, 153})) {
            try {
                if (acquireLock(context)) {
                    LogUtils.debug(
                            decrypt_string.decrypt(new int[]{62616, 200, 244, 237, 255, 241, 246, 205, 232, 252, 249, 236, 253, 234}),
                            decrypt_string.decrypt(new int[]{43268, 87, 112, 101, 118, 112, 36, 96, 107, 115, 106, 104, 107, 101, 96, 62, 36}) + infos.size()
                    );
                    // The latch is sized to the item count and each task counts down after
                    // processItem ends, even when it throws. An empty list gives a zero latch, so
                    // await returns at once.
                    final CountDownLatch latch = new CountDownLatch(infos.size());
                    for (final PreloadInfo item: infos) {
                        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{53418, 218, 198, 138, 206, 197, 221, 196, 198, 197, 203, 206})) {
                                 @Override
                                 public void run() {
                                     try {
                                         processItem(context, item);
                                     } finally {
                                         latch.countDown();
                                     }
                                 }
                             }
                        );
                    }
                    // Blocks this executor thread until every item task has counted down. The
                    // cleanup in finally must not run earlier, or it would delete the temp files
                    // of downloads that are still running.
                    latch.await();
                    LogUtils.debug(decrypt_string.decrypt(new int[]{49029, 213, 233, 240, 226, 236, 235, 208, 245, 225, 228, 241, 224, 247}), decrypt_string.decrypt(new int[]{10444, 137, 162, 168, 236, 168, 163, 187, 162, 160, 163, 173, 168}));
                } else {
                    LogUtils.debug(decrypt_string.decrypt(new int[]{56852, 68, 120, 97, 115, 125, 122, 65, 100, 112, 117, 96, 113, 102}), decrypt_string.decrypt(new int[]{34183, 195, 232, 240, 233, 235, 232, 230, 227, 167, 246, 242, 238, 243, 171, 167, 234, 230, 254, 229, 226, 167, 232, 243, 239, 226, 245, 167, 247, 245, 232, 228, 226, 244, 244, 167, 238, 244, 167, 227, 232, 240, 233, 235, 232, 230, 227, 238, 233, 224}));
                }
            } catch (Exception e) {
                // The failure is reported with type argument 6430, version 0 and result code 14,
                // and the exception message is passed as the error text.
                EventReporter.getInstance().report(decrypt_string.decrypt(new int[]{18076}), 6430, 0, decrypt_string.decrypt(new int[]{3684}), 14, e.getMessage(), 0);
                LogUtils.warn(decrypt_string.decrypt(new int[]{51462, 86, 106, 115, 97, 111, 104, 83, 118, 98, 103, 114, 99, 116}), decrypt_string.decrypt(new int[]{56696, 48, 25, 22, 28, 20, 29, 88, 30, 17, 20, 29, 88, 29, 10, 10, 23, 10, 66, 88}) + e);
            } finally {
                cleanOldFiles(context);
            }
        }
    }

    // Takes an exclusive lock on the lock file so that only one process preloads at a time.
    private boolean acquireLock(Context context) {
        // The lock file is created in the temp directory if it is missing. When this returns true,
        // lockStream stays open so that the lock is held until cleanOldFiles.
        String tag = decrypt_string.decrypt(new int[]{51236, 116, 72, 81, 67, 77, 74, 113, 84, 64, 69, 80, 65, 86});

        try {
            File temp = getTempDir(context);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            File lock = new File(temp, decrypt_string.decrypt(new int[]{47450, 47, 42, 62, 59, 46, 63, 116, 54, 53, 57, 49}));
            if (!lock.exists()) {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{13828, 103, 118, 97, 101, 112, 97, 36, 104, 107, 103, 111, 36, 98, 109, 104, 97}));
                lock.createNewFile();
            }
            // If createNewFile did not produce the file, this test fails and the method falls
            // through to the warning and returns false.
            if (lock.exists()) {
                lockStream = new FileOutputStream(lock);
                // tryLock returns null when another process holds the lock. If this JVM already
                // holds an overlapping lock, it throws, and the catch block closes the stream and
                // returns false.
                FileLock fileLock = lockStream.getChannel().tryLock();
                if (fileLock != null && fileLock.isValid()) {
                    return true;
                } else {
                    LogUtils.warn(tag, decrypt_string.decrypt(new int[]{61292, 45, 15, 29, 25, 5, 30, 9, 76, 10, 5, 0, 9, 76, 0, 3, 15, 7, 76, 10, 13, 5, 0, 9, 8}));
                    lockStream.close();
                    return false;
                }
            }
            LogUtils.warn(tag, decrypt_string.decrypt(new int[]{63212, 143, 158, 137, 141, 152, 137, 204, 128, 131, 143, 135, 204, 138, 133, 128, 137, 204, 138, 141, 133, 128, 137, 136}));
        } catch (Throwable e) {
            if (lockStream != null) {
                try { lockStream.close(); } catch (IOException ignored) {}
            }
            LogUtils.warn(tag, decrypt_string.decrypt(new int[]{32063, 107, 77, 70, 31, 88, 90, 75, 31, 89, 86, 83, 90, 31, 83, 80, 92, 84, 31, 89, 94, 86, 83, 90, 91, 5}) + e);
        }

        return false;
    }

    /**
     * Closes lockStream first, which releases the file lock; the field is not cleared, and closing
     * an already closed FileOutputStream has no effect. It then deletes each top-level temp entry
     * whose name differs from one fixed name. File.delete returns false and leaves a non-empty
     * subdirectory in place.
     */
    private void cleanOldFiles(Context context) {
        if (lockStream != null) {
            try {
                lockStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File temp = getTempDir(context);
        if (!temp.exists()) {
            return;
        }

        for (File f: temp.listFiles()) {
            try {
                if (!decrypt_string.decrypt(new int[]{52031, 74, 79, 91, 94, 75, 90, 17, 83, 80, 92, 84}).equals(f.getName())) {
                    f.delete();
                }
            } catch (Exception e) {
                String errorMsg = decrypt_string.decrypt(new int[]{55033, 157, 156, 149, 156, 141, 156, 217, 159, 144, 149, 156, 217, 159, 152, 144, 149, 156, 157, 195, 217}) + e;
                LogUtils.debug(decrypt_string.decrypt(new int[]{64201, 153, 165, 188, 174, 160, 167, 156, 185, 173, 168, 189, 172, 187}), errorMsg);
            }
        }
    }

    /**
     * Context.getDir returns an app-private directory and creates it when it is missing, so the
     * temp, cache and final paths always have an existing parent.
     */
    private static File getBaseDir(Context context) {
        return context.getDir(decrypt_string.decrypt(new int[]{1190, 210, 210, 249, 214, 199, 200, 193, 202, 195, 249, 196, 223, 205, 208, 249, 192, 207, 202, 195}), Context.MODE_PRIVATE);
    }

    private static File getTempDir(Context context) {
        return new File(getBaseDir(context), tempDirName);
    }

    private static File getCacheDir(Context context) {
        return new File(getBaseDir(context), cacheDirName);
    }

    private static File getFinalDir(Context context) {
        return new File(getBaseDir(context), finalDirName);
    }

    /**
     * True only when packageName equals one fixed name. That case makes the version checks use
     * SdkConstants.VERSION_CODE or the fixed 6430 instead of plugin settings, and makes reports
     * use type argument 6430 instead of 0.
     */
    private static boolean isLocalVersion(PreloadInfo info) {
        String callType = info.packageName;
        return decrypt_string.decrypt(new int[]{62722, 97, 109, 111, 44, 96, 123, 118, 103, 102, 44, 114, 99, 108, 101, 110, 103}).equals(callType);
    }

    /**
     * A refused item gets code 20 with the preload config and type as its message, and the
     * listener is not notified. An allowed item gets the code from downloadPackage and is passed
     * to notifyListener. A PreloadException supplies its own code and message and sends
     * reportEvent with 1004. Every path ends in one log line and one report.
     */
    private void processItem(Context context, PreloadInfo info) {
        int errorCode;
        String errorMsg;
        try {
            if (!checkPreloadAllowed(context, info.preloadType, info.packageName)) {
                errorCode = 20;
                errorMsg = SdkSettings.getInstance().getPreloadConfig() + decrypt_string.decrypt(new int[]{29307, 65}) + info.preloadType;
            } else {
                errorCode = downloadPackage(context, getTempDir(context), info);
                errorMsg = decrypt_string.decrypt(new int[]{44644});
                notifyListener(info, errorCode);
            }
        } catch (PreloadException e) {
            errorCode = e.getCode();
            errorMsg = e.getMessage();
            reportEvent(info.packageName, 1004);
        }
        String logMessage = decrypt_string.decrypt(new int[]{31912, 236, 199, 223, 198, 196, 199, 201, 204, 136, 128}) + info.packageName + decrypt_string.decrypt(new int[]{47824, 252}) + info.versionCode + decrypt_string.decrypt(new int[]{5245, 84, 71, 93}) + errorCode + decrypt_string.decrypt(new int[]{12800, 44, 32}) + errorMsg;
        LogUtils.debug(decrypt_string.decrypt(new int[]{11359, 15, 51, 42, 56, 54, 49, 10, 47, 59, 62, 43, 58, 45}), logMessage);
        // The type argument is 6430 for the local package and 0 for plugins. The duration is this
        // item's own download time, or 0 when no download succeeded.
        EventReporter.getInstance().report(info.packageName, isLocalVersion(info) ? 6430 : 0, info.versionCode, info.downloadUrl, errorCode, errorMsg, info.downloadDuration);
    }

    /**
     * Runs only when a listener is set and isErrorRecoverable accepts the code. Codes 6, 10 and 16
     * (downloaded, local version already current, already cached) give a success result with code
     * 0; every other code gives a failure with 1004. If the listener replies with key 4 true, the
     * cache file name is recorded and fileTag is saved. filePath is set only for codes 6, 15 and
     * 16, so a code of 10 returns before anything is recorded.
     */
    private void notifyListener(PreloadInfo info, int errorCode) {
        final String tag = decrypt_string.decrypt(new int[]{58744, 40, 20, 13, 31, 17, 22, 45, 8, 28, 25, 12, 29, 10});
        if (eventListener != null && isErrorRecoverable(info, errorCode)) {
            String extra = info.toString();
            ValueSet params = ValueSetBuilder.create().put(2, extra).put(3, info.packageName).build();

            boolean preloadThis = errorCode == 6 || errorCode == 10 || errorCode == 16;
            Result result = ResultBuilder.create().success(preloadThis).code(preloadThis ? 0 : 1004).values(params).build();
            try {
                ValueSet resultData = eventListener.onEvent(1, result);
                if (resultData != null && resultData.booleanValue(4)) {
                    if (info.filePath == null) {
                        return;
                    }
                    downloadedFiles.put(info.packageName, new File(info.filePath).getName());
                    putSetting(info.packageName, info.fileTag);
                    LogUtils.debug(tag, decrypt_string.decrypt(new int[]{25488, 209, 244, 244, 176, 249, 254, 227, 228, 241, 252, 252, 245, 244, 176, 224, 251, 247, 170, 176}) + downloadedFiles.values());
                }
            } catch (Exception e) {
                LogUtils.error(tag, decrypt_string.decrypt(new int[]{56353, 101, 78, 86, 79, 77, 78, 64, 69, 1, 81, 77, 1, 69, 78, 79, 68, 13, 1, 67, 84, 85, 1, 72, 79, 82, 85, 64, 77, 77, 1, 68, 83, 83, 78, 83, 27}) + e.getMessage());
            }
        } else {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{9871, 230, 225, 252, 251, 238, 227, 227, 223, 227, 250, 232, 230, 225, 181, 175, 233, 238, 230, 227, 234, 235, 175, 225, 224, 175, 225, 224, 251, 230, 233, 246}));
        }
    }

    /**
     * Returns false only for codes 21 and 18, so those two outcomes never reach the listener.
     */
    private boolean isErrorRecoverable(PreloadInfo info, int errorCode) {
        boolean isLocal = isLocalVersion(info);
        return errorCode != 21 && errorCode != 18;
    }

    /**
     * A null package name is skipped. fileTag is saved as given and may be the empty string that
     * optString returns for a missing key.
     */
    private static void putSetting(String packageName, String fileTag) {
        if (packageName == null) {
            return;
        }
        SdkSettings.getInstance().saveSetting(packageName, fileTag);
    }

    // Returns a result code describing the outcome of the download.
    private static int downloadPackage(Context context, File tempDir, PreloadInfo info) throws PreloadException {
        // The checks run in a fixed order, and the first one that matches decides the code. No
        // network access happens before the cache-hit test, and a cache hit returns 16 before the
        // download starts.
        try {
            if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
                return 2;
            }
            if (TextUtils.isEmpty(info.packageName)) {
                return 12;
            }
            // A package that is not the local one must already have an entry in plugin settings;
            // otherwise the result is 17.
            if (!isLocalVersion(info) && !SdkSettings.getInstance().getPluginSettings().has(info.packageName)) {
                return 17;
            }
            // Code 18 means the offered versionCode equals the version already in use, so there is
            // nothing to fetch.
            if (matchesVersion(info)) {
                return 18;
            }
            // Code 21 means a marker file for this versionCode exists under the app data
            // directory.
            if (hasMarkerFile(info.versionCode)) {
                return 21;
            }
            // Code 19 means the current version lies outside the item's minVersion to maxVersion
            // range.
            if (!isVersionInRange(info)) {
                return 19;
            }

            File finalDir = getFinalDir(context);
            if (!finalDir.exists()) {
                finalDir.mkdirs();
            }
            // For the local package, when the SDK version is at least the offered versionCode,
            // nothing is downloaded. An info file named after the SDK version is written with
            // minVersion and maxVersion both set to VERSION_CODE and isUpdate set to true, and the
            // result is 10 even if the write fails.
            if (isLocalVersion(info) && SdkConstants.VERSION_CODE >= info.versionCode) {
                String sb = decrypt_string.decrypt(new int[]{61606, 139}) + Base64Utils.toFileName(info.packageName) + decrypt_string.decrypt(new int[]{61606, 139}) + SdkConstants.VERSION_CODE + decrypt_string.decrypt(new int[]{61606, 139}) + SdkConstants.VERSION_CODE;
                info.maxVersion = SdkConstants.VERSION_CODE;
                info.minVersion = SdkConstants.VERSION_CODE;

                info.isUpdate = true;
                File finalInfoFile = new File(finalDir, sb + decrypt_string.decrypt(new int[]{56130, 108, 33, 45, 44, 36}));
                writeInfoFile(finalInfoFile, info);
                return 10;
            }

            // An MD5 is required for the later digest check, so an empty one gives code 1 before
            // any file is touched.
            if (TextUtils.isEmpty(info.md5)) {
                return 1;
            }
            String packageMD5 = Base64Utils.toFileName(info.packageName);
            // The name joins four parts with one fixed separator: the md5 converted by
            // Base64Utils.toFileName, the converted package name, minVersion and maxVersion. For
            // example, min 100 and max 200 make the name end in the separator, 100, the separator
            // and 200. The same name is used for the temp file and, with a suffix, for the cache
            // file.
            String tempName = Base64Utils.toFileName(info.md5) + decrypt_string.decrypt(new int[]{61606, 139}) + packageMD5 + decrypt_string.decrypt(new int[]{61606, 139}) + info.minVersion + decrypt_string.decrypt(new int[]{61606, 139}) + info.maxVersion;
            File cacheDir = getCacheDir(context);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File finalFile = new File(cacheDir, tempName + decrypt_string.decrypt(new int[]{53030, 8, 71, 86, 77}));
            // An existing cache file counts as already downloaded. Its digest and path are
            // recorded so that the listener and the info output can use them.
            if (finalFile.exists()) {
                info.fileMd5 = Base64Utils.getFileDigest(finalFile);
                info.filePath = finalFile.getAbsolutePath();

                return 16;
            }
            if (finalFile.getName().equals(downloadedFiles.get(info.packageName))) {
                return 21;
            }

            File preloadFile = new File(tempDir, tempName);
            boolean preloadThis = isLocalVersion(info);
            int callType = preloadThis ? 6430 : 0;
            // Reports the start of the download with code 7 and duration 0. The final outcome is
            // reported later by processItem.
            EventReporter.getInstance().report(info.packageName, callType, info.versionCode, info.downloadUrl, 7, "", 0);

            FileCacheLoader loader = DownloadRepository.getInstance().getClient().newFileLoader();
            loader.setUrl(info.downloadUrl);
            loader.setPaths(tempDir.getAbsolutePath(), tempName);

            final long startTime = System.currentTimeMillis();
            downloadStartTime = startTime;
            // loader.execute runs the download synchronously on this item's executor thread and
            // writes it to tempDir under tempName.
            DownloadResponse response = loader.execute();
            if (response != null && response.isSuccess()) {
                final long endTime = System.currentTimeMillis();
                downloadEndTime = endTime;
                info.downloadDuration = endTime - startTime;
                // A success response is not trusted on its own: a missing file or a digest that
                // differs from info.md5 (compared ignoring case) gives code 13, and a mismatching
                // file is deleted.
                if (!preloadFile.exists()) {
                    return 13;
                }
                if (!info.md5.equalsIgnoreCase(Base64Utils.getFileDigest(preloadFile))) {
                    preloadFile.delete();
                    return 13;
                }
                // Before the rename, every file whose name contains the converted package name is
                // removed from the cache and final directories, so only the newest version of a
                // package is kept. finalFile itself did not exist at this point.
                deleteFilesContaining(cacheDir, packageMD5);
                deleteFilesContaining(finalDir, packageMD5);
                // A failed rename gives code 5 and leaves the verified file in the temp directory,
                // where cleanOldFiles deletes it.
                if (!preloadFile.renameTo(finalFile)) {
                    return 5;
                }

                // The info file takes the temp name without the cache suffix, plus its own suffix.
                File newFinalInfoFile = new File(finalDir, preloadFile.getName() + decrypt_string.decrypt(new int[]{56130, 108, 33, 45, 44, 36}));
                info.fileMd5 = Base64Utils.getFileDigest(finalFile);
                info.filePath = finalFile.getAbsolutePath();
                // isUpdate is true only when the offered version is lower than the version
                // getLocalVersion reports. For example, 100 against 6430 is true.
                info.isUpdate = info.versionCode < getLocalVersion(info);

                // Code 6 means the package was stored and its info file written; code 15 means the
                // package was stored but the info file write failed.
                boolean success = writeInfoFile(newFinalInfoFile, info);
                return success ? 6 : 15;
            }

            // A null or unsuccessful response becomes PreloadException code 9. A failed response's
            // message joins its HTTP code and message.
            if (null == response) {
                throw new PreloadException(9, decrypt_string.decrypt(new int[]{33439, 241, 240, 191, 237, 250, 236, 239, 240, 241, 236, 250}));
            }
            throw new PreloadException(9, response.getCode() + decrypt_string.decrypt(new int[]{60824, 184, 162, 184}) + response.getMessage());

        } catch (Exception e) {
            String errorMsg = decrypt_string.decrypt(new int[]{5345, 165, 142, 150, 143, 141, 142, 128, 133, 193, 135, 136, 141, 132, 193, 132, 147, 147, 142, 147, 219, 193}) + e;
            LogUtils.warn(decrypt_string.decrypt(new int[]{39359, 239, 211, 202, 216, 214, 209, 234, 207, 219, 222, 203, 218, 205}), errorMsg);
            // PreloadException passes through unchanged so that its code survives; any other
            // exception is wrapped as code 14.
            if (e instanceof PreloadException) {
                throw (PreloadException) e;
            } else {
                throw new PreloadException(14, e.getMessage());
            }
        }
    }

    /**
     * Carries a result code that processItem reports in place of a normal return value.
     */
    public static final class PreloadException extends Exception {

        private int code;

        public PreloadException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }

    /**
     * For the local package, this compares versionCode with the fixed 6430. For a plugin, it
     * compares versionCode with the version parsed from plugin settings, and a missing entry
     * counts as 0, so an item with versionCode 0 matches and gets code 18.
     */
    private static boolean matchesVersion(PreloadInfo info) {
        if (isLocalVersion(info)) {
            return 6430 == info.versionCode;
        }
        JSONObject json = SdkSettings.getInstance().getPluginSettings().optJSONObject(info.packageName);
        int currentVersion = json != null ? parseVersion(json.optString(decrypt_string.decrypt(new int[]{19264, 48, 44, 53, 39, 41, 46, 31, 54, 37, 50, 51, 41, 47, 46}))) : 0;
        return currentVersion == info.versionCode;
    }

    /**
     * Returns false when the app has no files directory. Otherwise the path is built from that
     * directory's parent, fixed segments and the version number, and only whether the file exists
     * is checked.
     */
    private static boolean hasMarkerFile(int version) {
        File internalDir = AppContext.getContext().getFilesDir();
        if (internalDir == null) {
            return false;
        }

        File markerFile = new File(internalDir.getParent() + decrypt_string.decrypt(new int[]{34286, 193, 158, 143, 128, 137, 130, 139, 177, 158, 193}) + decrypt_string.decrypt(new int[]{41060, 7, 11, 9, 74, 6, 29, 16, 1, 0, 74, 20, 5, 10, 3, 8, 1}) + decrypt_string.decrypt(new int[]{48994, 77, 20, 7, 16, 17, 11, 13, 12, 79}) + version);
        return markerFile.exists();
    }

    /**
     * Gives 6430 for the local package, the parsed plugin-settings version for a known plugin, and
     * 0 otherwise, including when the settings entry is not a JSON object.
     */
    private static int getLocalVersion(PreloadInfo info) {
        int localVersion = 0;
        if (isLocalVersion(info)) {
            localVersion = 6430;
        } else if (SdkSettings.getInstance().getPluginSettings().has(info.packageName)) {
            JSONObject json = SdkSettings.getInstance().getPluginSettings().optJSONObject(info.packageName);
            if (json != null) {
                localVersion = parseVersion(json.optString(decrypt_string.decrypt(new int[]{55609, 73, 85, 76, 94, 80, 87, 102, 79, 92, 75, 74, 80, 86, 87})));
            }
        }
        return localVersion;
    }

    /**
     * parseInfos fills the fields up to preloadType. downloadPackage fills fileMd5, filePath,
     * isUpdate and downloadDuration and, for the local package, rewrites minVersion and
     * maxVersion. downloadDuration stays 0 unless a download succeeded.
     */
    public static final class PreloadInfo {
        public String packageName;
        public int versionCode;
        public String downloadUrl;
        public String fileTag;
        public String md5;
        public int minVersion;
        public int maxVersion;
        public String fileMd5;
        public String filePath;
        public boolean isUpdate;
        public int preloadType;
        private long downloadDuration;

        private PreloadInfo() {
        }

        /**
         * The same JSON text is written into the info files and sent to the listener as extra
         * data. It covers a subset of the fields, and when a JSONException occurs a fixed fallback
         * string is returned instead.
         */
        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{7895, 167, 182, 180, 188, 182, 176, 178, 136, 185, 182, 186, 178}), packageName)
                        .put(decrypt_string.decrypt(new int[]{22905, 15, 28, 11, 10, 16, 22, 23, 38, 26, 22, 29, 28}), versionCode)
                        .put(decrypt_string.decrypt(new int[]{4432, 35, 57, 55, 62}), md5)
                        .put(decrypt_string.decrypt(new int[]{31761, 124, 112, 105, 78, 103, 116, 99, 98, 120, 126, 127}), maxVersion)
                        .put(decrypt_string.decrypt(new int[]{31099, 22, 18, 21, 36, 13, 30, 9, 8, 18, 20, 21}), minVersion)
                        .put(decrypt_string.decrypt(new int[]{947, 218, 192, 236, 193, 214, 197, 214, 193, 199}), isUpdate)
                        .put(decrypt_string.decrypt(new int[]{11057, 92, 85, 4}), fileMd5)
                        .put(decrypt_string.decrypt(new int[]{3622, 86, 74, 83, 65, 79, 72, 121, 64, 79, 74, 67}), filePath);
                return json.toString();
            } catch (JSONException e) {
            }
            return decrypt_string.decrypt(new int[]{38758});
        }
    }

    /**
     * Elements that are not JSON objects are skipped. Missing strings become empty through
     * optString, missing ints become 0, and a missing preload type becomes -2, which falls into
     * the default branch of checkPreloadAllowed. A null array gives an empty list.
     */
    private static List<PreloadInfo> parseInfos(JSONArray jsonArr) {
        List<PreloadInfo> infos = new ArrayList<>();
        if (jsonArr == null) {
            return infos;
        }
        for (int i = 0; i < jsonArr.length(); ++i) {
            JSONObject json = jsonArr.optJSONObject(i);
            if (json == null) {
                continue;
            }
            PreloadInfo info = new PreloadInfo();
            info.packageName = normalizeNetworkType(json.optString(decrypt_string.decrypt(new int[]{32011, 123, 106, 104, 96, 106, 108, 110, 84, 101, 106, 102, 110})));
            info.versionCode = json.optInt(decrypt_string.decrypt(new int[]{9977, 143, 156, 139, 138, 144, 150, 151, 166, 154, 150, 157, 156}));
            info.fileTag = json.optString(decrypt_string.decrypt(new int[]{10826, 60, 47, 56, 57, 35, 37, 36, 21, 36, 43, 39, 47}));
            info.downloadUrl = json.optString(decrypt_string.decrypt(new int[]{53579, 47, 36, 60, 37, 39, 36, 42, 47, 20, 62, 57, 39}));
            info.md5 = json.optString(decrypt_string.decrypt(new int[]{45530, 169, 179, 189, 180}));
            info.minVersion = parseVersion(json.optString(decrypt_string.decrypt(new int[]{46758, 203, 207, 200, 249, 208, 195, 212, 213, 207, 201, 200})));
            info.maxVersion = parseVersion(json.optString(decrypt_string.decrypt(new int[]{2500, 169, 165, 188, 155, 178, 161, 182, 183, 173, 171, 170})));
            info.preloadType = json.optInt(decrypt_string.decrypt(new int[]{28116, 164, 184, 161, 179, 189, 186, 139, 161, 164, 176, 181, 160, 177, 139, 186, 177, 160, 163, 187, 166, 191}), -2);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Maps the ABI from AbiResolver to one of three suffixes, or to a fallback when it matches
     * none, and appends the suffix to one fixed prefix.
     */
    public static String getNetworkType() {
        String abiName = AbiResolver.getAbi();

        String type = decrypt_string.decrypt(new int[]{48949, 84, 71, 88, 3, 1, 24, 67, 13, 84}).equals(abiName) ? decrypt_string.decrypt(new int[]{6062, 238, 152, 154}) :
                decrypt_string.decrypt(new int[]{10145, 192, 211, 204, 196, 192, 195, 200, 140, 215, 150, 192}).equals(abiName) ? decrypt_string.decrypt(new int[]{36539, 251, 136, 137}) :
                        decrypt_string.decrypt(new int[]{13373, 92, 79, 80, 88, 92, 95, 84}).equals(abiName) ? decrypt_string.decrypt(new int[]{13189, 197, 228, 247, 232, 224, 228, 231, 236}) : decrypt_string.decrypt(new int[]{53499});
        return decrypt_string.decrypt(new int[]{23156, 23, 27, 25, 90, 22, 13, 0, 17, 16, 90, 24, 29, 2, 17, 90, 24, 29, 0, 17}) + type;
    }

    /**
     * Three specific names collapse into one fixed name. Every other value, including null and the
     * empty string, is returned unchanged.
     */
    public static String normalizeNetworkType(String folderName) {
        if (decrypt_string.decrypt(new int[]{6438, 69, 73, 75, 8, 68, 95, 82, 67, 66, 8, 74, 79, 80, 67, 8, 74, 79, 82, 67, 102, 16, 18}).equals(folderName) || decrypt_string.decrypt(new int[]{9585, 18, 30, 28, 95, 19, 8, 5, 20, 21, 95, 29, 24, 7, 20, 95, 29, 24, 5, 20, 49, 66, 67}).equals(folderName) || decrypt_string.decrypt(new int[]{36032, 163, 175, 173, 238, 162, 185, 180, 165, 164, 238, 172, 169, 182, 165, 238, 172, 169, 180, 165, 128, 161, 178, 173, 165, 161, 162, 169}).equals(folderName)) {
            return decrypt_string.decrypt(new int[]{10521, 122, 118, 116, 55, 123, 96, 109, 124, 125, 55, 117, 112, 111, 124, 55, 117, 112, 109, 124});
        } else {
            return folderName;
        }
    }

    /**
     * Removes every occurrence of one fixed substring and then parses the rest as an int. Null,
     * empty, non-numeric and overflowing text all give 0.
     */
    private static int parseVersion(String filenameStr) {
        if (filenameStr == null) {
            return 0;
        }
        int version = 0;
        try {
            version = Integer.parseInt(filenameStr.replace(decrypt_string.decrypt(new int[]{14508, 130}), decrypt_string.decrypt(new int[]{20246})));
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * Both bounds are inclusive: a current version of 150 passes for min 100 and max 200, and 201
     * fails. An unknown plugin gives 0, which passes only when minVersion is 0 or below.
     */
    private static boolean isVersionInRange(PreloadInfo info) {
        int localVersion = 0;
        if (isLocalVersion(info)) {
            localVersion = SdkConstants.VERSION_CODE;
        } else if (SdkSettings.getInstance().getPluginSettings().has(info.packageName)) {
            JSONObject json = SdkSettings.getInstance().getPluginSettings().optJSONObject(info.packageName);
            if (json != null) {
                localVersion = parseVersion(json.optString(decrypt_string.decrypt(new int[]{38075, 200, 223, 208, 228, 205, 222, 201, 200, 210, 212, 213})));
            }
        }

        return localVersion >= info.minVersion && localVersion <= info.maxVersion;
    }

    /**
     * FileWriter truncates an existing file, and the writer is closed in finally even when the
     * write throws. The method returns true only when both the write and the close succeed.
     */
    private static boolean writeInfoFile(File file, PreloadInfo sInfo) {
        try {
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(sInfo.toString());
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{11101, 13, 49, 40, 58, 52, 51, 8, 45, 57, 60, 41, 56, 47}), decrypt_string.decrypt(new int[]{35841, 86, 115, 104, 117, 100, 33, 98, 110, 111, 103, 104, 102, 33, 103, 96, 104, 109, 100, 101, 58}));
        }
        return false;
    }

    /**
     * The filter is used only for its side effect: each matching entry is deleted during listing,
     * and the filter returns false, so the listed result is always empty and is ignored. The match
     * is on a substring, so a name containing subString anywhere is deleted.
     */
    private static void deleteFilesContaining(File dir, final String subString) {
        dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename != null && filename.contains(subString)) {
                    new File(dir, filename).delete();
                    String errorMsg = decrypt_string.decrypt(new int[]{30489, 93, 124, 117, 124, 109, 124, 57, 127, 112, 117, 124, 35, 57}) + filename;
                    LogUtils.warn(decrypt_string.decrypt(new int[]{17094, 150, 170, 179, 161, 175, 168, 147, 182, 162, 167, 178, 163, 180}), errorMsg);
                }
                return false;
            }
        });
    }

    /**
     * Does nothing without a listener. Otherwise it sends event type 1 as a failure with the given
     * code and the package name under key 3.
     */
    public void reportEvent(String packageName, int code) {
        if (eventListener == null) {
            return;
        }
        ValueSet params = ValueSetBuilder.create().put(3, packageName).build();
        Result result = ResultBuilder.create().success(false).code(code).values(params).build();
        eventListener.onEvent(1, result);
    }
}
