/*
 * Holds the crash SDK's settings as public, mutable fields with defaults. The copy constructor
 * uses reflection to copy every instance field declared here, so a new field is copied without
 * changes to that constructor.
 */
package com.uc.crashsdk.export;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The crash SDK's settings as the host app gives them; the copy constructor copies every field.
 */
public class CustomInfo {
    public String mAppId;
    public String mUserId;
    public String mChannel;
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;
    public String mCrashLogUploadUrl;
    public String mCrashRateUploadUrl;
    public String mCrashSDKAuthUrl;
    /**
     * Only these two string fields have non-null defaults; every other string field starts null.
     */
    public String mTagFilesFolderName = "tags";
    public String mCrashLogsFolderName = "logs";
    public String mLogsBackupPathName;
    public String mJavaCrashLogFileName;
    public String mNativeCrashLogFileName;
    public String mUnexpCrashLogFileName;
    public String mZippedLogExtension;
    public String mLibcMallocDetailConfig;
    public boolean mAddPvForNewDay = false;
    public boolean mAutoDeleteOldVersionStats = true;
    public boolean mAutoDetectLifeCycle = true;
    public boolean mBackupLogs = false;
    public boolean mCallJavaDefaultHandler = true;
    public boolean mCallNativeDefaultHandler = true;
    public boolean mDebug = false;
    public boolean mDumpHprofDataForJavaOOM = false;
    public boolean mDumpUserSolibBuildId = true;
    public boolean mEnableCrpStat = true;
    public boolean mEnableKillProcessAfterCrash = true;
    public boolean mEnableLibcMallocDetail = false;
    public boolean mEnableMemoryGroup = false;
    public boolean mEnableStatReport = true;
    public boolean mEnableStatToWPKDirect = false;
    public boolean mEncryptLog = false;
    public boolean mIsInternational = false;
    public boolean mMonitorBattery = true;
    public boolean mOmitJavaCrash = false;
    public boolean mOmitNativeCrash = false;
    public boolean mPrintStackInfos = false;
    public boolean mRenameFileToDefaultName = false;
    public boolean mSyncUploadLogs = false;
    public boolean mSyncUploadSetupCrashLogs = false;
    public boolean mZipLog = true;
    public int mAnrTraceStrategy = 1;
    public int mCrashRestartInterval = -1;
    public int mDisableBackgroundSignals = 0;
    public int mDisableSignals = 0;
    public int mFdDumpMinLimit = 900;
    public int mInfoSaveFrequency = 10;
    public int mInfoUpdateInterval = 60;
    /**
     * 1048576 is 1 MiB (1024 × 1024).
     */
    public int mLogMaxBytesLimit = 1048576;
    public int mLogMaxUploadBytesLimit = 1048576;
    public int mMaxAnrLogCountPerProcess = 10;
    public int mMaxAnrLogcatLineCount = 500;
    public int mMaxBuiltinLogFilesCount = 200;
    public int mMaxCustomLogCountPerTypePerDay = 20;
    public int mMaxCustomLogFilesCount = 100;
    public int mMaxJavaLogcatLineCount = 500;
    public int mMaxNativeLogcatLineCount = 500;
    public int mMaxUnexpLogcatLineCount = 500;
    public int mMaxUploadBuiltinLogCountPerDay = 200;
    public int mMaxUploadCustomLogCountPerDay = 100;
    public int mReservedJavaFileHandleCount = 3;
    public int mReservedNativeFileHandleCount = 3;
    public int mThreadsDumpMinLimit = 900;
    /**
     * 900000 milliseconds is 15 minutes.
     */
    public int mUnexpDelayMillSeconds = 900000;
    public int mUnexpSubTypes = 0;
    /**
     * 52428800 bytes is 50 MiB (50 × 1024 × 1024).
     */
    public long mMaxUploadBytesPerDay = 52428800L;
    public long mReservedNativeMemoryBytes = 0L;

    public CustomInfo() {
    }

    public CustomInfo(CustomInfo other) {
        // A null source leaves every field at its declared default, the same as the no-argument
        // constructor.
        if (other == null) {
            return;
        }
        // getDeclaredFields lists only this class's fields, so fields declared in a subclass are
        // not copied.
        for (Field field : CustomInfo.class.getDeclaredFields()) {
            // Static fields are skipped, so a copy never writes class-wide state.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // The copy is shallow: string fields point to the same objects, and primitives are
                // boxed by get and unboxed by set. Every field here is public, so the
                // IllegalAccessException branch skips a field silently only if that changes.
                field.set(this, field.get(other));
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
