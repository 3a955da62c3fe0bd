/*
 * Holds the crash reporter's process-wide settings as two static copies, a CustomInfo and a
 * VersionInfo, taken from what callers pass. init must run first, because nearly every getter
 * reads customInfo or versionInfo directly; it copies the inputs, applies defaults that depend on
 * the debug level, and creates directories. The three sync methods push settings into native code
 * through JNIBridge, each under a fixed integer slot. Later, updateConfig and updateVersionInfo
 * change settings under their own locks and re-send only what changed when nativeMode is set. The
 * Bundle helpers build CustomInfo or VersionInfo objects from key/value input.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.file.FileUtil;
import com.uc.crashsdk.file.HealthCheck;
import com.uc.crashsdk.file.LogUtil;
import com.uc.crashsdk.file.ReportHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

public class CrashConfig {
    /**
     * Always true, so the null checks in checkFolderNames are skipped and only the equality check
     * there runs.
     */
    private static final boolean assertionsOff = true;
    /**
     * Set by init or updateConfig when log encryption is switched on. It holds an exception that
     * is only created here, never thrown, so its stack trace records where the setting came from.
     */
    public static RuntimeException encryptLogError;
    /**
     * Cache for computeApkCrcBuildId. After the first call it keeps either the computed CRC or the
     * fallback value, so the package file is read at most once per process.
     */
    private static String apkCrcBuildId = null;
    /**
     * Replaced wholesale by init but changed field by field, in place, by updateConfig. Code
     * holding a reference to the old object would not see a later init.
     */
    private static CustomInfo customInfo = null;
    /**
     * Lazily built by getCrashLogsFolderPath and never cleared here. A folder name changed after
     * the first call is not reflected.
     */
    private static String crashLogsFolderPath = null;
    /**
     * Guards updateConfig, so two concurrent updates cannot interleave their compare-and-copy
     * steps. Getters read without it.
     */
    private static final Object infoLock = new Object();
    /**
     * Lazily built by getLogsBackupPath and never reset in this class.
     */
    private static String logsBackupPath = null;
    /**
     * Lazily built by getTagFilesFolderPath and, like the other path caches, kept for the life of
     * the process.
     */
    private static String tagFilesFolderPath = null;
    private static VersionInfo versionInfo = null;
    /**
     * Guards updateVersionInfo, so replacing versionInfo and re-sending the version slots to
     * native code happen as one step.
     */
    private static final Object versionLock = new Object();
    /**
     * Created, not thrown, by init or updateConfig when zipping is turned off. It keeps a stack
     * trace of where that choice was made.
     */
    public static RuntimeException zipLogError;

    public static void init(CustomInfo info, VersionInfo version) {
        // Copies the caller's object, so later changes the caller makes to info do not affect the
        // stored settings. applyDefaults then edits only the copy.
        customInfo = new CustomInfo(info);
        // Must run before the checks below, because it may clear default-handler flags and raise
        // limits. It throws IllegalArgumentException for a rejected extension, which leaves
        // customInfo set but versionInfo untouched.
        applyDefaults(customInfo);
        // The message appends the caller's original info.mZipLog, not the copy. The two are the
        // same here, because applyDefaults does not change mZipLog.
        if (!customInfo.mZipLog) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{23827, 122, 125, 122, 103, 122, 114, 127, 122, 105, 118, 51, 96, 118, 103, 51, 126, 73, 122, 99, 95, 124, 116, 51, 103, 124, 51, 117, 114, 127, 96, 118, 63, 51, 122, 125, 117, 124, 61, 126, 73, 122, 99, 95, 124, 116, 41, 51}));
            sb.append(info.mZipLog);
            zipLogError = new RuntimeException(sb.toString());
        }
        if (customInfo.mEncryptLog) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{7670, 159, 152, 159, 130, 159, 151, 154, 159, 140, 147, 214, 133, 147, 130, 214, 155, 179, 152, 149, 132, 143, 134, 130, 186, 153, 145, 214, 130, 153, 214, 130, 132, 131, 147, 218, 214, 159, 152, 144, 153, 216, 155, 179, 152, 149, 132, 143, 134, 130, 186, 153, 145, 204, 214}));
            sb.append(info.mEncryptLog);
            encryptLogError = new RuntimeException(sb.toString());
        }
        // Must be set before any version getter runs. getVersion, getSubVersion and getBuildId
        // dereference versionInfo without a null check.
        versionInfo = new VersionInfo(version);
        // A sandboxed process skips directory creation. Failures elsewhere are logged and
        // swallowed, so init itself does not fail over file-system errors.
        if (!CrashStateManager.isSandboxProcess()) {
            try {
                prepareDirectories();
            } catch (Throwable th) {
                FileUtil.logError(th);
            }
        }
    }

    /**
     * Normalizes a CustomInfo in place; both init and updateConfig rely on it. A null zipped-log
     * extension gets a default, and one specific extension is refused with
     * IllegalArgumentException. Omitting Java or native crash capture forces the matching default
     * handler off, so an omitted crash is not passed on. Debug levels stack: level 1 sets the
     * limits, level 2 adds synchronous uploads, and level 3 adds backups and verbose output. For
     * example, at level 2 mSyncUploadLogs becomes true while mBackupLogs keeps the caller's value.
     */
    private static void applyDefaults(CustomInfo customInfo) {
        if (customInfo.mZippedLogExtension == null) {
            // Only applied when the extension is null. The comparison on the next check therefore
            // never sees null and cannot throw NullPointerException.
            customInfo.mZippedLogExtension = decrypt_string.decrypt(new int[]{53071});
        }
        if (customInfo.mZippedLogExtension.equals(decrypt_string.decrypt(new int[]{22430, 176, 234, 243, 238}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{23675, 22, 33, 18, 11, 11, 30, 31, 55, 20, 28, 62, 3, 15, 30, 21, 8, 18, 20, 21, 91, 24, 26, 21, 91, 21, 20, 15, 91, 25, 30, 91, 92, 85, 15, 22, 11, 92, 90}));
        }
        if (customInfo.mOmitJavaCrash) {
            customInfo.mCallJavaDefaultHandler = false;
        }
        if (customInfo.mOmitNativeCrash) {
            customInfo.mCallNativeDefaultHandler = false;
        }
        // Higher debug levels raise the limits and turn on extra diagnostics
        long debugLevel = CrashReporter.getDebugLevel();
        if (debugLevel >= 1) {
            customInfo.mMaxBuiltinLogFilesCount = 200;
            customInfo.mMaxCustomLogFilesCount = 100;
            // 268435456 bytes is 2^28, or 256 MiB of uploads per day at debug level 1 and above.
            customInfo.mMaxUploadBytesPerDay = 268435456;
            customInfo.mMaxUploadBuiltinLogCountPerDay = 2000;
            customInfo.mMaxUploadCustomLogCountPerDay = 2000;
            customInfo.mMaxCustomLogCountPerTypePerDay = 100;
            customInfo.mMaxAnrLogCountPerProcess = 100;
            // These overwrite whatever the caller set, so at debug level 1 or more the caller's
            // own limits are ignored.
            customInfo.mAnrTraceStrategy = 2;
            if (debugLevel >= 2) {
                customInfo.mSyncUploadSetupCrashLogs = true;
                customInfo.mSyncUploadLogs = true;
                if (debugLevel >= 3) {
                    customInfo.mBackupLogs = true;
                    customInfo.mPrintStackInfos = true;
                    customInfo.mDebug = true;
                }
            }
        }
    }

    /**
     * Rejects configurations in which tag files and crash logs would share one folder, by
     * comparing the two folder names. Because assertionsOff is true, the first branch never throws
     * and execution always reaches the equality check. Equal names cause an
     * IllegalArgumentException.
     */
    public static void checkFolderNames(CustomInfo customInfo) {
        if (!assertionsOff && customInfo.mTagFilesFolderName == null) {
            throw new AssertionError();
        } else if (assertionsOff || customInfo.mCrashLogsFolderName != null) {
            if (customInfo.mTagFilesFolderName.equals(customInfo.mCrashLogsFolderName)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52815, 34, 27, 46, 40, 9, 38, 35, 42, 60, 9, 32, 35, 43, 42, 61, 1, 46, 34, 42, 111, 46, 33, 43, 111, 34, 12, 61, 46, 60, 39, 3, 32, 40, 60, 9, 32, 35, 43, 42, 61, 1, 46, 34, 42, 111, 44, 46, 33, 111, 33, 32, 59, 111, 45, 42, 111, 60, 42, 59, 111, 59, 32, 111, 59, 39, 42, 111, 60, 46, 34, 42, 110}));
            }
        } else {
            throw new AssertionError();
        }
    }

    /**
     * Replaces versionInfo with a copy of version and has CrashReporter rebuild its log names from
     * it. In native mode it then re-sends slots 109 to 112 and issues command 2, the same command
     * updateConfig sends after log names change. Holding versionLock keeps concurrent calls from
     * mixing one call's Java state with another's native values.
     */
    public static void updateVersionInfo(VersionInfo version) {
        synchronized (versionLock) {
            versionInfo = new VersionInfo(version);
            CrashReporter.refreshLogNames();
            if (CrashStateManager.nativeMode) {
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                JNIBridge.set(111, getBuildId());
                // Slot 112 always receives this fixed decoded string rather than a value from
                // versionInfo; syncAllToNative sends a constant to the same slot.
                JNIBridge.set(112, decrypt_string.decrypt(new int[]{21184, 242, 244, 240, 245, 241, 245, 241, 240, 242, 240, 244, 241}));
                JNIBridge.cmd(2);
            }
        }
    }

    /**
     * Creates the data and crash directories through CrashStateManager. It creates the backup
     * directory only when mBackupLogs is set. Calling it before init would dereference a null
     * customInfo.
     */
    static void prepareDirectories() {
        CrashStateManager.ensureDataDir();
        CrashStateManager.ensureCrashDir();
        if (customInfo.mBackupLogs) {
            File file = new File(getLogsBackupPath());
            // mkdirs creates any missing parents. Its boolean result is ignored, so a failure to
            // create the directory surfaces only later, when files are written.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Sends paths, identity values, device details and handler settings to native code, one
     * JNIBridge.set per integer slot. Several slots (5, 6, 35, 36, 38, 39, 100, 101, 102, 131) are
     * also written by updateConfig, so a slot number changed here must change there too. It reads
     * customInfo and versionInfo directly, so init must have run.
     */
    public static void syncAllToNative() {
        JNIBridge.set(103, FileUtil.getDataDir());
        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        // Computing this path fills the logsBackupPath cache; later changes to mLogsBackupPathName
        // do not alter the path native code already holds.
        JNIBridge.set(106, getLogsBackupPath());
        JNIBridge.set(107, CrashReporter.getRuntimeInfo());
        JNIBridge.set(108, CrashStateManager.processKey());
        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, decrypt_string.decrypt(new int[]{39291, 73, 79, 75, 78, 74, 78, 74, 75, 73, 75, 79, 74}));
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, CrashReporter.getDeviceInfo());
        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);
        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);
        JNIBridge.set(102, customInfo.mAppId);
        JNIBridge.set(38, customInfo.mCrashRateUploadUrl);
        JNIBridge.set(39, customInfo.mCrashSDKAuthUrl);
    }

    /**
     * Sends logging and signal settings to native code. Slots 4, 9, 11 to 16, 21, 31 and 32 match
     * the ones updateConfig re-sends on change. isPrintStackInfos and isDebug are called instead
     * of reading fields, but with customInfo set they return the same field values.
     */
    public static void syncLogSettingsToNative() {
        JNIBridge.set(11, isPrintStackInfos());
        JNIBridge.set(12, customInfo.mBackupLogs);
        JNIBridge.set(13, customInfo.mCrashRestartInterval);
        JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, customInfo.mOmitNativeCrash);
        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, customInfo.mDisableSignals);
        JNIBridge.set(9, customInfo.mDisableBackgroundSignals);
        // The zip flag goes as 1 or 0 together with the extension in one call. updateConfig sends
        // both again whenever either changes, keeping the pair consistent.
        JNIBridge.nativeSet(3, customInfo.mZipLog ? 1L : 0L, customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    /**
     * Sends the remaining runtime state and finishes native setup. The SdkInfo load calls must
     * come before slot 113 is set, because they fill infoSummary; command 1 is issued only after
     * that summary is in place. Slots 34 and 1 are only ever set to true here and never cleared.
     * The method ends by sending the backup path and letting CrashStateManager and FileUtil push
     * their own state.
     */
    public static void syncRuntimeSettingsToNative() {
        JNIBridge.set(23, customInfo.mIsInternational);
        if (CrashStateManager.isSystemFlagSet()) {
            JNIBridge.set(34, true);
        }
        if (CrashReporter.isNativeFlagEnabled()) {
            JNIBridge.set(1, true);
        }
        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        // The reserved native file-handle count goes through nativeCmd rather than set, with two
        // null extra arguments.
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
        JNIBridge.nativeSetForeground(CrashStateManager.isBackgroundPending());
        JNIBridge.set(2, CrashStateManager.isLaunchedFromHome());
        SdkInfo.loadBuildInfo();
        SdkInfo.loadDeviceInfo();
        SdkInfo.loadProcessInfo();
        SdkInfo.loadRuntimeInfo();
        JNIBridge.set(113, SdkInfo.infoSummary);
        JNIBridge.cmd(1);
        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
        JNIBridge.set(122, SdkInfo.getAppVersion());
        JNIBridge.set(33, SdkInfo.getNativeOption());
        // Sends SdkInfo.backupPath only in native mode; parseVersionInfo calls the same helper
        // when a new backup path arrives.
        syncBackupPathToNative();
        CrashStateManager.applyNativeFlags();
        CrashStateManager.applyAppId();
        FileUtil.syncToJni();
    }

    public static String getAppId() {
        return customInfo.mAppId;
    }

    /**
     * Returns true when any of the Java, native or unexpected crash log names is non-empty,
     * checking them in that order and stopping at the first match.
     */
    static boolean hasAnyCrashLog() {
        if (FileUtil.isNotEmpty(customInfo.mJavaCrashLogFileName)) {
            return true;
        }
        if (FileUtil.isNotEmpty(customInfo.mNativeCrashLogFileName)) {
            return true;
        }
        return FileUtil.isNotEmpty(customInfo.mUnexpCrashLogFileName);
    }

    static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    static boolean isEnableKillProcessAfterCrash() {
        return customInfo.mEnableKillProcessAfterCrash;
    }

    static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }

    static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static String getCrashLogUploadUrl() {
        return customInfo.mCrashLogUploadUrl;
    }

    public static String getCrashRateUploadUrl() {
        return customInfo.mCrashRateUploadUrl;
    }

    static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }

    static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }

    static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    /**
     * Unlike most getters, this one tolerates a null customInfo and reports true before init, so
     * debug output is on until settings exist.
     */
    public static boolean isDebug() {
        if (customInfo == null) {
            return true;
        }
        return customInfo.mDebug;
    }

    /**
     * Like isDebug, returns true before init so stack information is printed during early startup.
     */
    static boolean isPrintStackInfos() {
        if (customInfo == null) {
            return true;
        }
        return customInfo.mPrintStackInfos;
    }

    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() {
        return customInfo.mIsInternational;
    }

    public static boolean isAddPvForNewDay() {
        return customInfo.mAddPvForNewDay;
    }

    /**
     * An empty configured version falls back to the app version from SdkInfo. A non-empty one
     * passes through sanitizeVersion before it is returned.
     */
    public static String getVersion() {
        if (FileUtil.isEmpty(versionInfo.mVersion)) {
            return SdkInfo.getAppVersion();
        }
        return sanitizeVersion(versionInfo.mVersion);
    }

    /**
     * An empty sub-version is replaced by a fixed decoded default. Unlike getVersion, a configured
     * value is returned without sanitizing.
     */
    public static String getSubVersion() {
        if (FileUtil.isEmpty(versionInfo.mSubVersion)) {
            return decrypt_string.decrypt(new int[]{12497, 163, 180, 189, 180, 176, 162, 180});
        }
        return versionInfo.mSubVersion;
    }

    /**
     * An empty build id falls back to the CRC of an entry in the installed package, computed once
     * and cached. A configured id is sanitized like the version.
     */
    public static String getBuildId() {
        if (FileUtil.isEmpty(versionInfo.mBuildId)) {
            return computeApkCrcBuildId();
        }
        return sanitizeVersion(versionInfo.mBuildId);
    }

    /**
     * Returns null unchanged. contains tests the pattern literally, but replaceAll treats it as a
     * regular expression, so the two agree only while the pattern has no regex metacharacters.
     */
    private static String sanitizeVersion(String str) {
        if (str != null) {
            String pattern = decrypt_string.decrypt(new int[]{13766, 153});
            if (str.contains(pattern)) {
                return str.replaceAll(pattern, decrypt_string.decrypt(new int[]{11084, 97}));
            }
        }
        return str;
    }

    // Falls back to the CRC of an entry inside the installed package as build id
    private static String computeApkCrcBuildId() {
        // A cached value, including the failure fallback, is returned at once, so a failed read is
        // never retried.
        String str = apkCrcBuildId;
        if (str != null) {
            return str;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(FileUtil.getSourceDir());
            // Long.toHexString gives lowercase hex without leading zeros; for example, a CRC of
            // 0x0A1B2C3D yields "a1b2c3d". A missing entry makes getEntry return null, and the
            // resulting exception lands in the catch below.
            apkCrcBuildId = Long.toHexString(zipFile.getEntry(decrypt_string.decrypt(new int[]{26213, 6, 9, 4, 22, 22, 0, 22, 75, 1, 0, 29})).getCrc());
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{60247, 33, 50, 37, 36, 62, 56, 57, 119, 34, 57, 62, 38, 34, 50, 119, 53, 34, 62, 59, 51, 119, 62, 51, 109, 119}));
            sb.append(apkCrcBuildId);
            LogUtil.info(decrypt_string.decrypt(new int[]{11379, 16, 1, 18, 0, 27, 0, 23, 24}), sb.toString());
        } catch (Throwable th) {
            // Any failure, including an unreadable package or a missing entry, caches a fixed
            // fallback value and logs the error instead of propagating it.
            apkCrcBuildId = decrypt_string.decrypt(new int[]{52287});
            FileUtil.logError(th);
        } finally {
            // Closing happens in finally so the package file is released on success and failure
            // alike; errors from close are ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return apkCrcBuildId;
    }

    /**
     * Builds the data directory, a separator, the tag folder name and a trailing separator. For
     * example, "/data/app" and "tags" give "/data/app/tags/". The result is cached on first use.
     */
    public static String getTagFilesFolderPath() {
        if (tagFilesFolderPath == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(FileUtil.getDataDir());
            sb.append(File.separatorChar);
            sb.append(customInfo.mTagFilesFolderName);
            sb.append(File.separatorChar);
            tagFilesFolderPath = sb.toString();
        }
        return tagFilesFolderPath;
    }

    /**
     * Same construction as the tag folder path, using the crash logs folder name, and likewise
     * cached after the first call.
     */
    static String getCrashLogsFolderPath() {
        if (crashLogsFolderPath == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(FileUtil.getDataDir());
            sb.append(File.separatorChar);
            sb.append(customInfo.mCrashLogsFolderName);
            sb.append(File.separatorChar);
            crashLogsFolderPath = sb.toString();
        }
        return crashLogsFolderPath;
    }

    /**
     * Without a custom name, the path is the data directory, a fixed decoded folder and the crash
     * logs folder name. backupRoot already ends in a separator and another is appended, so with
     * "/" as the separator the result looks like "/d/X//logs/". A custom name is trimmed and given
     * a trailing separator if it lacks one: " /sdcard/bk " becomes "/sdcard/bk/". The result is
     * cached.
     */
    static String getLogsBackupPath() {
        if (logsBackupPath == null) {
            if (FileUtil.isEmpty(customInfo.mLogsBackupPathName)) {
                StringBuilder sb = new StringBuilder();
                sb.append(FileUtil.getDataDir());
                sb.append(File.separatorChar);
                sb.append(decrypt_string.decrypt(new int[]{6540, 225, 255, 232, 238}));
                sb.append(File.separatorChar);
                String backupRoot = sb.toString();
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(backupRoot);
                pathBuilder.append(File.separatorChar);
                pathBuilder.append(customInfo.mCrashLogsFolderName);
                pathBuilder.append(File.separatorChar);
                logsBackupPath = pathBuilder.toString();
            } else {
                String trim = customInfo.mLogsBackupPathName.trim();
                if (!trim.endsWith(File.separator)) {
                    StringBuilder trimmedBuilder = new StringBuilder();
                    trimmedBuilder.append(trim);
                    trimmedBuilder.append(File.separator);
                    trim = trimmedBuilder.toString();
                }
                logsBackupPath = trim;
            }
        }
        return logsBackupPath;
    }

    // Copies bundle entries onto the public CustomInfo fields of the same name
    public static CustomInfo mergeCustomInfo(CustomInfo info, Bundle bundle) {
        // Copies each Bundle entry whose key exactly matches a public field of CustomInfo onto
        // that field, and ignores keys with no matching field. With a null info, it starts from a
        // copy of the current settings, or from defaults before init, so the stored settings are
        // never modified. The merged object is returned, not installed; updateConfig is what
        // applies such an object.
        String str;
        if (info == null) {
            info = customInfo == null ? new CustomInfo() : new CustomInfo(customInfo);
        }
        // getFields returns only public fields, including inherited ones, so non-public fields
        // cannot be set from a Bundle.
        Field[] fields = info.getClass().getFields();
        for (String key : bundle.keySet()) {
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    Object obj = bundle.get(key);
                    try {
                        // Reflection unboxes and widens where Java allows it: an Integer value can
                        // fill an int or long field, but a Long cannot fill an int field. Such a
                        // mismatch, or a null for a primitive field, throws here.
                        field.set(info, obj);
                    } catch (Exception e) {
                        FileUtil.logError(e);
                        // The failure is logged and then rethrown as IllegalArgumentException
                        // naming the key, the field's type and the value's class. A null value
                        // uses a decoded placeholder, since it has no class.
                        StringBuilder sb = new StringBuilder();
                        sb.append(decrypt_string.decrypt(new int[]{26532, 226, 205, 193, 200, 192, 132}));
                        sb.append(key);
                        sb.append(decrypt_string.decrypt(new int[]{8544, 64, 13, 21, 19, 20, 64, 2, 5, 64, 1, 64}));
                        sb.append(field.getType().getName());
                        sb.append(decrypt_string.decrypt(new int[]{43756, 192, 204, 142, 153, 152, 204, 139, 133, 154, 137, 204, 141, 204}));
                        if (obj != null) {
                            str = obj.getClass().getName();
                        } else {
                            str = decrypt_string.decrypt(new int[]{40941, 197, 131, 152, 129, 129, 196});
                        }
                        sb.append(str);
                        throw new IllegalArgumentException(sb.toString());
                    }
                }
            }
        }
        return info;
    }

    /**
     * Starts from a copy of the current versionInfo, or from an empty one before init, and
     * overrides only the version, sub-version and build id whose Bundle strings are non-empty.
     * Empty or missing keys keep the existing values. The result is returned without replacing
     * versionInfo.
     */
    public static VersionInfo parseVersionInfo(Bundle bundle) {
        VersionInfo info = versionInfo == null ? new VersionInfo() : new VersionInfo(versionInfo);
        String version = bundle.getString(decrypt_string.decrypt(new int[]{39175, 106, 81, 98, 117, 116, 110, 104, 105}));
        if (!FileUtil.isEmpty(version)) {
            info.mVersion = version;
        }
        String subVersion = bundle.getString(decrypt_string.decrypt(new int[]{24708, 233, 215, 241, 230, 210, 225, 246, 247, 237, 235, 234}));
        if (!FileUtil.isEmpty(subVersion)) {
            info.mSubVersion = subVersion;
        }
        String buildId = bundle.getString(decrypt_string.decrypt(new int[]{37582, 163, 140, 187, 167, 162, 170, 135, 170}));
        if (!FileUtil.isEmpty(buildId)) {
            info.mBuildId = buildId;
        }
        String backupPath = bundle.getString(decrypt_string.decrypt(new int[]{7440, 115, 98, 102, 117, 98}));
        // Unlike the version fields, the backup path takes effect at once: it is stored in SdkInfo
        // and sent to native code, not returned in the VersionInfo.
        if (!FileUtil.isEmpty(backupPath)) {
            SdkInfo.backupPath = backupPath;
            syncBackupPathToNative();
        }
        return info;
    }

    /**
     * Sends the backup path to slot 24 with a value of 1, and does nothing outside native mode.
     */
    private static void syncBackupPathToNative() {
        if (CrashStateManager.nativeMode) {
            JNIBridge.nativeSet(24, 1, SdkInfo.backupPath, null);
        }
    }

    /**
     * Null-aware string equality: two nulls, or the same reference, are equal; exactly one null is
     * unequal; otherwise String.equals decides.
     */
    private static boolean equalsSafe(String first, String second) {
        if (first == second) {
            return true;
        }
        return (first == null || second == null) ? false : first.equals(second);
    }

    // Applies changed settings and returns how many of them changed
    public static int updateConfig(CustomInfo info) {
        // Compares the caller's settings with the stored ones field by field. Each differing field
        // is copied into the stored object, re-sent to native code when nativeMode is set, and
        // counted. applyDefaults runs on the caller's object first, so that object is modified and
        // may throw on a rejected extension. Fields not compared here, such as the folder names,
        // mDisableSignals and mReservedNativeMemoryBytes, stay as they were. A null info changes
        // nothing and returns 0.
        int changed;
        synchronized (infoLock) {
            changed = 0;
            if (info != null) {
                applyDefaults(info);
                // Allows updates before init by starting from default settings.
                if (customInfo == null) {
                    customInfo = new CustomInfo();
                }
                CustomInfo current = customInfo;
                boolean namesChanged = false;
                if (!equalsSafe(info.mAppId, current.mAppId)) {
                    current.mAppId = info.mAppId;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(102, current.mAppId);
                    }
                    // This is the first comparison, so assigning 1 here counts the same as
                    // incrementing from 0.
                    changed = 1;
                    namesChanged = true;
                }
                if (!equalsSafe(info.mJavaCrashLogFileName, current.mJavaCrashLogFileName)) {
                    current.mJavaCrashLogFileName = info.mJavaCrashLogFileName;
                    changed++;
                }
                if (!equalsSafe(info.mNativeCrashLogFileName, current.mNativeCrashLogFileName)) {
                    current.mNativeCrashLogFileName = info.mNativeCrashLogFileName;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(100, current.mNativeCrashLogFileName);
                    }
                    changed++;
                    namesChanged = true;
                }
                if (!equalsSafe(info.mUnexpCrashLogFileName, current.mUnexpCrashLogFileName)) {
                    current.mUnexpCrashLogFileName = info.mUnexpCrashLogFileName;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(101, current.mUnexpCrashLogFileName);
                    }
                    changed++;
                    namesChanged = true;
                }
                // Log names are rebuilt, and command 2 sent, once after all three name checks
                // rather than once per name. A change to the Java crash log name alone does not
                // trigger it.
                if (namesChanged) {
                    CrashReporter.refreshLogNames();
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.cmd(2);
                    }
                }
                if (current.mPrintStackInfos != info.mPrintStackInfos) {
                    current.mPrintStackInfos = info.mPrintStackInfos;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(11, current.mPrintStackInfos);
                    }
                    changed++;
                }
                if (current.mDebug != info.mDebug) {
                    current.mDebug = info.mDebug;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(18, current.mDebug);
                    }
                    changed++;
                }
                if (current.mBackupLogs != info.mBackupLogs) {
                    current.mBackupLogs = info.mBackupLogs;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(12, current.mBackupLogs);
                    }
                    changed++;
                }
                if (current.mOmitNativeCrash != info.mOmitNativeCrash) {
                    current.mOmitNativeCrash = info.mOmitNativeCrash;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(21, current.mOmitNativeCrash);
                    }
                    changed++;
                }
                if (current.mCrashRestartInterval != info.mCrashRestartInterval) {
                    current.mCrashRestartInterval = info.mCrashRestartInterval;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(13, current.mCrashRestartInterval);
                    }
                    // A negative interval is stored and sent but schedules no restart intent.
                    if (current.mCrashRestartInterval >= 0) {
                        CrashStateManager.scheduleRestartIntent();
                    }
                    changed++;
                }
                if (current.mMaxBuiltinLogFilesCount != info.mMaxBuiltinLogFilesCount) {
                    current.mMaxBuiltinLogFilesCount = info.mMaxBuiltinLogFilesCount;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(14, current.mMaxBuiltinLogFilesCount);
                    }
                    changed++;
                }
                if (current.mMaxNativeLogcatLineCount != info.mMaxNativeLogcatLineCount) {
                    current.mMaxNativeLogcatLineCount = info.mMaxNativeLogcatLineCount;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(15, current.mMaxNativeLogcatLineCount);
                    }
                    changed++;
                }
                if (current.mMaxJavaLogcatLineCount != info.mMaxJavaLogcatLineCount) {
                    current.mMaxJavaLogcatLineCount = info.mMaxJavaLogcatLineCount;
                    changed++;
                }
                if (current.mMaxUnexpLogcatLineCount != info.mMaxUnexpLogcatLineCount) {
                    current.mMaxUnexpLogcatLineCount = info.mMaxUnexpLogcatLineCount;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(16, current.mMaxUnexpLogcatLineCount);
                    }
                    changed++;
                }
                if (current.mMaxAnrLogcatLineCount != info.mMaxAnrLogcatLineCount) {
                    current.mMaxAnrLogcatLineCount = info.mMaxAnrLogcatLineCount;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(31, current.mMaxAnrLogcatLineCount);
                    }
                    changed++;
                }
                boolean zipChanged = false;
                if (current.mZipLog != info.mZipLog) {
                    current.mZipLog = info.mZipLog;
                    // Only turning zipping off is recorded, with a native error log and a stored
                    // exception; turning it on just updates the flag.
                    if (!current.mZipLog) {
                        LogUtil.errorNative(decrypt_string.decrypt(new int[]{5214, 26, 27, 28, 11, 25}), decrypt_string.decrypt(new int[]{50955, 126, 123, 111, 106, 127, 110, 72, 126, 120, 127, 100, 102, 66, 101, 109, 100, 66, 102, 123, 103, 43, 120, 110, 127, 43, 102, 81, 98, 123, 71, 100, 108, 43, 127, 100, 43, 109, 106, 103, 120, 110}));
                        zipLogError = new RuntimeException(decrypt_string.decrypt(new int[]{20378, 239, 234, 254, 251, 238, 255, 217, 239, 233, 238, 245, 247, 211, 244, 252, 245, 211, 247, 234, 246, 186, 233, 255, 238, 186, 247, 192, 243, 234, 214, 245, 253, 186, 238, 245, 186, 252, 251, 246, 233, 255}));
                    }
                    changed++;
                    zipChanged = true;
                }
                if (!equalsSafe(info.mZippedLogExtension, current.mZippedLogExtension)) {
                    current.mZippedLogExtension = info.mZippedLogExtension;
                    changed++;
                    zipChanged = true;
                }
                // The flag and extension are sent together in one call after both have been
                // compared, so native code never holds a new flag with an old extension.
                if (zipChanged && CrashStateManager.nativeMode) {
                    JNIBridge.nativeSet(3, current.mZipLog ? 1L : 0L, current.mZippedLogExtension, null);
                }
                if (current.mLogMaxBytesLimit != info.mLogMaxBytesLimit) {
                    current.mLogMaxBytesLimit = info.mLogMaxBytesLimit;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(4, current.mLogMaxBytesLimit);
                    }
                    changed++;
                }
                if (current.mEncryptLog != info.mEncryptLog) {
                    current.mEncryptLog = info.mEncryptLog;
                    // Mirrors the zip case in reverse: only switching encryption on logs and
                    // records an exception.
                    if (current.mEncryptLog) {
                        LogUtil.errorNative(decrypt_string.decrypt(new int[]{45123, 7, 6, 1, 22, 4}), decrypt_string.decrypt(new int[]{11490, 151, 146, 134, 131, 150, 135, 161, 151, 145, 150, 141, 143, 171, 140, 132, 141, 171, 143, 146, 142, 194, 145, 135, 150, 194, 143, 167, 140, 129, 144, 155, 146, 150, 174, 141, 133, 194, 150, 141, 194, 150, 144, 151, 135}));
                        encryptLogError = new RuntimeException(decrypt_string.decrypt(new int[]{1629, 40, 45, 57, 60, 41, 56, 30, 40, 46, 41, 50, 48, 20, 51, 59, 50, 20, 48, 45, 49, 125, 46, 56, 41, 125, 48, 24, 51, 62, 47, 36, 45, 41, 17, 50, 58, 125, 41, 50, 125, 41, 47, 40, 56}));
                    }
                    changed++;
                }
                if (current.mSyncUploadSetupCrashLogs != info.mSyncUploadSetupCrashLogs) {
                    current.mSyncUploadSetupCrashLogs = info.mSyncUploadSetupCrashLogs;
                    changed++;
                }
                if (current.mSyncUploadLogs != info.mSyncUploadLogs) {
                    current.mSyncUploadLogs = info.mSyncUploadLogs;
                    changed++;
                }
                if (current.mMaxCustomLogFilesCount != info.mMaxCustomLogFilesCount) {
                    current.mMaxCustomLogFilesCount = info.mMaxCustomLogFilesCount;
                    changed++;
                }
                if (current.mOmitJavaCrash != info.mOmitJavaCrash) {
                    current.mOmitJavaCrash = info.mOmitJavaCrash;
                    changed++;
                }
                if (current.mLogMaxUploadBytesLimit != info.mLogMaxUploadBytesLimit) {
                    current.mLogMaxUploadBytesLimit = info.mLogMaxUploadBytesLimit;
                    changed++;
                }
                if (current.mMaxUploadBytesPerDay != info.mMaxUploadBytesPerDay) {
                    current.mMaxUploadBytesPerDay = info.mMaxUploadBytesPerDay;
                    changed++;
                }
                if (current.mMaxUploadBuiltinLogCountPerDay != info.mMaxUploadBuiltinLogCountPerDay) {
                    current.mMaxUploadBuiltinLogCountPerDay = info.mMaxUploadBuiltinLogCountPerDay;
                    changed++;
                }
                if (current.mMaxUploadCustomLogCountPerDay != info.mMaxUploadCustomLogCountPerDay) {
                    current.mMaxUploadCustomLogCountPerDay = info.mMaxUploadCustomLogCountPerDay;
                    changed++;
                }
                if (current.mMaxCustomLogCountPerTypePerDay != info.mMaxCustomLogCountPerTypePerDay) {
                    current.mMaxCustomLogCountPerTypePerDay = info.mMaxCustomLogCountPerTypePerDay;
                    changed++;
                }
                if (current.mMaxAnrLogCountPerProcess != info.mMaxAnrLogCountPerProcess) {
                    current.mMaxAnrLogCountPerProcess = info.mMaxAnrLogCountPerProcess;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(32, current.mMaxAnrLogCountPerProcess);
                    }
                    changed++;
                }
                if (current.mCallJavaDefaultHandler != info.mCallJavaDefaultHandler) {
                    current.mCallJavaDefaultHandler = info.mCallJavaDefaultHandler;
                    changed++;
                }
                if (current.mEnableKillProcessAfterCrash != info.mEnableKillProcessAfterCrash) {
                    current.mEnableKillProcessAfterCrash = info.mEnableKillProcessAfterCrash;
                    changed++;
                }
                if (current.mCallNativeDefaultHandler != info.mCallNativeDefaultHandler) {
                    current.mCallNativeDefaultHandler = info.mCallNativeDefaultHandler;
                    changed++;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(5, current.mCallNativeDefaultHandler);
                    }
                }
                if (current.mDumpUserSolibBuildId != info.mDumpUserSolibBuildId) {
                    current.mDumpUserSolibBuildId = info.mDumpUserSolibBuildId;
                    changed++;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(6, current.mDumpUserSolibBuildId);
                    }
                }
                if (current.mDumpHprofDataForJavaOOM != info.mDumpHprofDataForJavaOOM) {
                    current.mDumpHprofDataForJavaOOM = info.mDumpHprofDataForJavaOOM;
                    changed++;
                }
                if (current.mRenameFileToDefaultName != info.mRenameFileToDefaultName) {
                    current.mRenameFileToDefaultName = info.mRenameFileToDefaultName;
                    changed++;
                }
                if (current.mAutoDeleteOldVersionStats != info.mAutoDeleteOldVersionStats) {
                    current.mAutoDeleteOldVersionStats = info.mAutoDeleteOldVersionStats;
                    changed++;
                }
                if (current.mFdDumpMinLimit != info.mFdDumpMinLimit) {
                    current.mFdDumpMinLimit = info.mFdDumpMinLimit;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(10, current.mFdDumpMinLimit);
                    }
                    changed++;
                }
                if (current.mThreadsDumpMinLimit != info.mThreadsDumpMinLimit) {
                    current.mThreadsDumpMinLimit = info.mThreadsDumpMinLimit;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(22, current.mThreadsDumpMinLimit);
                    }
                    changed++;
                }
                if (current.mInfoUpdateInterval != info.mInfoUpdateInterval) {
                    // The old value is tested before it is overwritten. Going from 0 or less to a
                    // positive interval disables the SdkInfo setting; a change between two
                    // positive values does not.
                    if (current.mInfoUpdateInterval <= 0 && info.mInfoUpdateInterval > 0) {
                        SdkInfo.setAdEnabled(false);
                    }
                    current.mInfoUpdateInterval = info.mInfoUpdateInterval;
                    changed++;
                }
                if (current.mInfoSaveFrequency != info.mInfoSaveFrequency) {
                    current.mInfoSaveFrequency = info.mInfoSaveFrequency;
                    changed++;
                }
                if (current.mDisableBackgroundSignals != info.mDisableBackgroundSignals) {
                    current.mDisableBackgroundSignals = info.mDisableBackgroundSignals;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(9, current.mDisableBackgroundSignals);
                    }
                    changed++;
                }
                if (current.mEnableStatReport != info.mEnableStatReport) {
                    current.mEnableStatReport = info.mEnableStatReport;
                    // Only enabling starts stat reporting; disabling just clears the flag and
                    // stops nothing here.
                    if (current.mEnableStatReport) {
                        CrashReporter.startStatReport();
                    }
                    changed++;
                }
                if (current.mEnableCrpStat != info.mEnableCrpStat) {
                    current.mEnableCrpStat = info.mEnableCrpStat;
                    changed++;
                }
                if (current.mEnableStatToWPKDirect != info.mEnableStatToWPKDirect) {
                    current.mEnableStatToWPKDirect = info.mEnableStatToWPKDirect;
                    changed++;
                }
                if (current.mIsInternational != info.mIsInternational) {
                    current.mIsInternational = info.mIsInternational;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(23, current.mIsInternational);
                    }
                    // Besides the native slot, three components are told about the change, and
                    // HealthCheck drops its cached token so the next use fetches a new one.
                    CrashReporter.onInternationalChanged();
                    HealthCheck.clearCachedToken();
                    ReportHelper.onInternationalChanged();
                    changed++;
                }
                if (current.mAutoDetectLifeCycle != info.mAutoDetectLifeCycle) {
                    current.mAutoDetectLifeCycle = info.mAutoDetectLifeCycle;
                    // Only turning detection on schedules the start task; turning it off schedules
                    // nothing.
                    if (current.mAutoDetectLifeCycle) {
                        CrashStateManager.scheduleStartTask();
                    }
                    changed++;
                }
                if (current.mMonitorBattery != info.mMonitorBattery) {
                    current.mMonitorBattery = info.mMonitorBattery;
                    // Called on either change, so the monitor can start or stop. The current
                    // background state is passed along with it.
                    CrashReporter.updateBatteryMonitor(CrashStateManager.isBackgroundPending());
                    changed++;
                }
                if (current.mUnexpSubTypes != info.mUnexpSubTypes) {
                    current.mUnexpSubTypes = info.mUnexpSubTypes;
                    changed++;
                }
                if (current.mEnableMemoryGroup != info.mEnableMemoryGroup) {
                    current.mEnableMemoryGroup = info.mEnableMemoryGroup;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(35, current.mEnableMemoryGroup);
                    }
                    changed++;
                }
                if (current.mEnableLibcMallocDetail != info.mEnableLibcMallocDetail) {
                    current.mEnableLibcMallocDetail = info.mEnableLibcMallocDetail;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(36, current.mEnableLibcMallocDetail);
                    }
                    changed++;
                }
                if (current.mLibcMallocDetailConfig != info.mLibcMallocDetailConfig) {
                    current.mLibcMallocDetailConfig = info.mLibcMallocDetailConfig;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(131, current.mLibcMallocDetailConfig);
                    }
                    changed++;
                }
                if (!equalsSafe(info.mUserId, current.mUserId)) {
                    current.mUserId = info.mUserId;
                    changed++;
                }
                if (!equalsSafe(info.mChannel, current.mChannel)) {
                    current.mChannel = info.mChannel;
                    changed++;
                }
                if (!equalsSafe(current.mCrashLogUploadUrl, info.mCrashLogUploadUrl)) {
                    current.mCrashLogUploadUrl = info.mCrashLogUploadUrl;
                    changed++;
                }
                if (!equalsSafe(current.mCrashRateUploadUrl, info.mCrashRateUploadUrl)) {
                    current.mCrashRateUploadUrl = info.mCrashRateUploadUrl;
                    changed++;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(38, current.mCrashRateUploadUrl);
                    }
                }
                if (!equalsSafe(current.mCrashSDKAuthUrl, info.mCrashSDKAuthUrl)) {
                    current.mCrashSDKAuthUrl = info.mCrashSDKAuthUrl;
                    changed++;
                    if (CrashStateManager.nativeMode) {
                        JNIBridge.set(39, current.mCrashSDKAuthUrl);
                    }
                }
            }
        }
        // The count of fields that changed. For example, an info differing only in mDebug and
        // mBackupLogs returns 2.
        return changed;
    }

    public static boolean isEnableCrpStat() {
        // These remaining getters read customInfo directly and need init, or an updateConfig call,
        // to have run first.
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    public static String getUserId() {
        return customInfo.mUserId;
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }
}
