/*
 * Holds one download's settings, progress and bookkeeping in plain fields, and moves them through
 * three matched encodings. A Parcel is written by writeToParcel and read by the Parcel
 * constructor. A table row is written by toContentValues and read by the Cursor constructor,
 * following TABLE_COLUMNS. Lists, headers and the temporary data map go through JSON text. The
 * field lists of all three must stay in step: a field added to one and not the others is lost or
 * misread. Small rules for backup URLs, retry counts, Wi-Fi, progress throttling and time
 * accounting sit on top, and Builder fills a fresh record and derives its id last.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The record of one download: what to fetch, where to, how far it got and the rules it runs by.
 * Built by DownloadTask through {@link Builder}, kept in the database (see {@link #toContentValues()}
 * and {@link #DownloadInfo(Cursor)}) and handed across processes as a Parcelable.
 */
public class DownloadInfo implements Parcelable {
    /** Suffix of the file that a download writes before it is renamed to its name. */
    public static final String TEMP_SUFFIX = ".tp";
    /** Columns of the download table (see DownloadInfo#toContentValues). */
    public static final String TABLE_COLUMNS = "id INTEGER PRIMARY KEY, curBytes INTEGER, backUpUrls TEXT, "
            + "forbiddenBackupUrls TEXT, extraHeaders TEXT, enqueueType TEXT, retryDelayStatus TEXT, "
            + "asyncHandleStatus TEXT, byteInvalidRetryStatus TEXT, extraMonitorStatus TEXT, tempCacheData TEXT, "
            + "name TEXT, title TEXT, url TEXT, savePath TEXT, tempPath TEXT, mimeType TEXT, packageName TEXT, filePackageName TEXT, extra TEXT, md5 TEXT, eTag TEXT, lastModified TEXT, cacheControl TEXT, iconUrl TEXT, taskKey TEXT, taskId TEXT, monitorScene TEXT, downloadSettingString TEXT, headConnectionException TEXT, errorBytesLog TEXT, retryDelayTimeArray TEXT, httpStatusMessage TEXT, networkQuality TEXT, dbJsonData TEXT, status INTEGER, statusAtDbInit INTEGER, totalBytes INTEGER, chunkCount INTEGER, retryCount INTEGER, curRetryTime INTEGER, backUpUrlRetryCount INTEGER, curBackUpUrlIndex INTEGER, backUpUrlUsed INTEGER, onlyWifi INTEGER, pauseReserveOnWifi INTEGER, force INTEGER, showNotification INTEGER, autoResumed INTEGER, showNotificationForAutoResumed INTEGER, showNotificationForNetworkResumed INTEGER, needHttpsToHttpRetry INTEGER, httpsToHttpRetryUsed INTEGER, needRetryDelay INTEGER, needDefaultHttpServiceBackUp INTEGER, needReuseFirstConnection INTEGER, needReuseChunkRunnable INTEGER, needIndependentProcess INTEGER, headConnectionAvailable INTEGER, needChunkDowngradeRetry INTEGER, chunkDowngradeRetryUsed INTEGER, needSDKMonitor INTEGER, autoInstall INTEGER, autoInstallWithoutNotification INTEGER, distinctDirectory INTEGER, expiredRedownload INTEGER, ignoreDataVerify INTEGER, deleteCacheIfCheckFailed INTEGER, addListenerToSameTask INTEGER, supportPartial INTEGER, chunked INTEGER, firstDownload INTEGER, firstSuccess INTEGER, successByCache INTEGER, downloadFromReserveWifi INTEGER, savePathRedirected INTEGER, rwConcurrent INTEGER, forceIgnoreRecommendSize INTEGER, forbiddenRetryed INTEGER, openLimitSpeed INTEGER, expectFileLength INTEGER, maxBytes INTEGER, minProgressTimeMsInterval INTEGER, maxProgressCount INTEGER, executorGroup INTEGER, throttleNetSpeed INTEGER, appVersionCode INTEGER, httpStatusCode INTEGER, preconnectLevel INTEGER, notificationVisibility INTEGER, antiHijackErrorCode INTEGER, retryScheduleCount INTEGER, failedResumeCount INTEGER, uninstallResumeCount INTEGER, pausedResumeCount INTEGER, linkMode INTEGER, lastFailedResumeTime INTEGER, lastUninstallResumeTime INTEGER, downloadTime INTEGER, realDownloadTime INTEGER, startDownloadTime INTEGER, realStartDownloadTime INTEGER, firstSpeedTime INTEGER, allConnectTime INTEGER, downloadPrepareTime INTEGER, lastNotifyProgressTime INTEGER, cacheExpiredTime INTEGER, lastDownloadTime INTEGER, downloadSpeed REAL";

    /**
     * Parcelable factory used by the framework. It hands each Parcel to the Parcel constructor,
     * which must read in writeToParcel's order.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Primary key of the table row. Builder.build sets it from DownloaderHub.getTaskIdentity after
     * all other builder fields are in place.
     */
    private int id;
    private String name;
    private String title;
    private String url;
    private String savePath;
    private String tempPath;
    private String mimeType;
    private String packageName;
    private String filePackageName;
    private String extra;
    private String md5;
    private String eTag;
    private String lastModified;
    private String cacheControl;
    private String iconUrl;
    private String taskKey;
    private String taskId;
    private String monitorScene;
    private String downloadSettingString;
    private String headConnectionException;
    private String errorBytesLog;
    private String retryDelayTimeArray;
    private String httpStatusMessage;
    private String networkQuality;
    private String dbJsonData;
    /**
     * Status code, compared here against negative values: -2 and -5 count as paused, and -3 is
     * required by isDownloaded.
     */
    private int status;
    /**
     * The Cursor constructor overwrites this with the status as loaded, so the stored column does
     * not survive a read.
     */
    private int statusAtDbInit;
    /**
     * 0 while the size is unknown. reset and resetDataForEtagEndure set it back to 0.
     */
    private long totalBytes;
    /**
     * Builder.build raises values of 0 or less to 1, and reset and resetDataForEtagEndure set 1.
     */
    private int chunkCount;
    private int retryCount;
    /**
     * getCurRetryTimeInTotal treats this as the attempts still left on the URL now in use.
     */
    private int curRetryTime;
    private int backUpUrlRetryCount;
    /**
     * Meaningful only while backUpUrlUsed is true. Before the first switch, getConnectionUrl
     * ignores it.
     */
    private int curBackUpUrlIndex;
    /**
     * These booleans are stored as 0/1 in the table and as single bytes in the Parcel.
     */
    private boolean backUpUrlUsed;
    private boolean onlyWifi;
    private boolean pauseReserveOnWifi;
    private boolean force;
    private boolean showNotification;
    private boolean autoResumed;
    private boolean showNotificationForAutoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean needHttpsToHttpRetry;
    private boolean httpsToHttpRetryUsed;
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needReuseChunkRunnable;
    private boolean needIndependentProcess;
    private boolean headConnectionAvailable;
    private boolean needChunkDowngradeRetry;
    private boolean chunkDowngradeRetryUsed;
    private boolean needSDKMonitor;
    private boolean autoInstall;
    private boolean autoInstallWithoutNotification;
    private boolean distinctDirectory;
    private boolean expiredRedownload;
    private boolean ignoreDataVerify;
    private boolean deleteCacheIfCheckFailed;
    private boolean addListenerToSameTask;
    private boolean supportPartial;
    private boolean chunked;
    private boolean firstDownload;
    private boolean firstSuccess;
    private boolean successByCache;
    private boolean downloadFromReserveWifi;
    private boolean savePathRedirected;
    private boolean rwConcurrent;
    private boolean forceIgnoreRecommendSize;
    private boolean forbiddenRetryed;
    private boolean openLimitSpeed;
    /**
     * Counters, limits and sizes stored as INTEGER columns; throttleNetSpeed and expectFileLength
     * are longs.
     */
    private long expectFileLength;
    private int maxBytes;
    private int minProgressTimeMsInterval;
    private int maxProgressCount;
    private int executorGroup;
    private long throttleNetSpeed;
    private int appVersionCode;
    private int httpStatusCode;
    private int preconnectLevel;
    private int notificationVisibility;
    private int antiHijackErrorCode;
    private int retryScheduleCount;
    private int failedResumeCount;
    private int uninstallResumeCount;
    private int pausedResumeCount;
    private int linkMode;
    /**
     * Wall-clock millisecond stamps and durations from System.currentTimeMillis.
     * lastNotifyProgressTime is the exception: it uses SystemClock.uptimeMillis.
     */
    private long lastFailedResumeTime;
    private long lastUninstallResumeTime;
    private long downloadTime;
    private long realDownloadTime;
    private long startDownloadTime;
    private long realStartDownloadTime;
    private long firstSpeedTime;
    private long allConnectTime;
    private long downloadPrepareTime;
    private long lastNotifyProgressTime;
    private long cacheExpiredTime;
    private long lastDownloadTime;
    private double downloadSpeed;
    /**
     * Atomic, so increaseCurBytes from several threads cannot lose an addition. Parcel and table
     * store a single get() snapshot.
     */
    private final AtomicLong curBytes = new AtomicLong();
    private List<String> backUpUrls;
    private List<String> forbiddenBackupUrls;
    private List<KeyValuePair> extraHeaders;
    /**
     * Each enum starts at its NONE constant, so a fresh record always has names for
     * toContentValues to store.
     */
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private RetryDelayStatus retryDelayStatus = RetryDelayStatus.NONE;
    private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.NONE;
    private ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.NONE;
    /**
     * Stored in the table as comma-separated text rather than JSON.
     */
    private int[] extraMonitorStatus;
    /**
     * Carried in the Parcel but not written to the table, so a record loaded from the database
     * starts without it.
     */
    private BaseException failedException;
    /**
     * Neither parcelled nor stored. It lives only in the object that set it.
     */
    private PackageInfo packageInfo;
    /**
     * Thread-safe for single calls. Iterating it needs its own lock, which tempCacheDataJson
     * takes.
     */
    private final java.util.Map<String, Object> tempCacheData = java.util.Collections.synchronizedMap(new java.util.HashMap<String, Object>());
    /**
     * Crosses process boundaries in the Parcel but has no table column. No method here sets it to
     * true.
     */
    private boolean skipStatusHandler;
    private long lastProgressPostBytes;

    /**
     * A new record counts as a first download with notifications on and progress posting enabled.
     */
    public DownloadInfo() {
        this.firstDownload = true;
        this.showNotification = true;
        this.needPostProgress = true;
    }

    /**
     * Has no initializer and no setter. All three constructors set it to true, and it travels in
     * neither the Parcel nor the table.
     */
    private boolean needPostProgress;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so one read out of step shifts every value after it.
     */
    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        url = in.readString();
        savePath = in.readString();
        tempPath = in.readString();
        mimeType = in.readString();
        packageName = in.readString();
        filePackageName = in.readString();
        extra = in.readString();
        md5 = in.readString();
        eTag = in.readString();
        lastModified = in.readString();
        cacheControl = in.readString();
        iconUrl = in.readString();
        taskKey = in.readString();
        taskId = in.readString();
        monitorScene = in.readString();
        downloadSettingString = in.readString();
        headConnectionException = in.readString();
        errorBytesLog = in.readString();
        retryDelayTimeArray = in.readString();
        httpStatusMessage = in.readString();
        networkQuality = in.readString();
        dbJsonData = in.readString();
        status = in.readInt();
        statusAtDbInit = in.readInt();
        totalBytes = in.readLong();
        chunkCount = in.readInt();
        retryCount = in.readInt();
        curRetryTime = in.readInt();
        backUpUrlRetryCount = in.readInt();
        curBackUpUrlIndex = in.readInt();
        // Each boolean was written as one byte, and any non-zero byte reads as true.
        backUpUrlUsed = in.readByte() != 0;
        onlyWifi = in.readByte() != 0;
        pauseReserveOnWifi = in.readByte() != 0;
        force = in.readByte() != 0;
        showNotification = in.readByte() != 0;
        autoResumed = in.readByte() != 0;
        showNotificationForAutoResumed = in.readByte() != 0;
        showNotificationForNetworkResumed = in.readByte() != 0;
        needHttpsToHttpRetry = in.readByte() != 0;
        httpsToHttpRetryUsed = in.readByte() != 0;
        needRetryDelay = in.readByte() != 0;
        needDefaultHttpServiceBackUp = in.readByte() != 0;
        needReuseFirstConnection = in.readByte() != 0;
        needReuseChunkRunnable = in.readByte() != 0;
        needIndependentProcess = in.readByte() != 0;
        headConnectionAvailable = in.readByte() != 0;
        needChunkDowngradeRetry = in.readByte() != 0;
        chunkDowngradeRetryUsed = in.readByte() != 0;
        needSDKMonitor = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
        autoInstallWithoutNotification = in.readByte() != 0;
        distinctDirectory = in.readByte() != 0;
        expiredRedownload = in.readByte() != 0;
        ignoreDataVerify = in.readByte() != 0;
        deleteCacheIfCheckFailed = in.readByte() != 0;
        addListenerToSameTask = in.readByte() != 0;
        supportPartial = in.readByte() != 0;
        chunked = in.readByte() != 0;
        firstDownload = in.readByte() != 0;
        firstSuccess = in.readByte() != 0;
        successByCache = in.readByte() != 0;
        downloadFromReserveWifi = in.readByte() != 0;
        savePathRedirected = in.readByte() != 0;
        rwConcurrent = in.readByte() != 0;
        forceIgnoreRecommendSize = in.readByte() != 0;
        forbiddenRetryed = in.readByte() != 0;
        openLimitSpeed = in.readByte() != 0;
        expectFileLength = in.readLong();
        maxBytes = in.readInt();
        minProgressTimeMsInterval = in.readInt();
        maxProgressCount = in.readInt();
        executorGroup = in.readInt();
        throttleNetSpeed = in.readLong();
        appVersionCode = in.readInt();
        httpStatusCode = in.readInt();
        preconnectLevel = in.readInt();
        notificationVisibility = in.readInt();
        antiHijackErrorCode = in.readInt();
        retryScheduleCount = in.readInt();
        failedResumeCount = in.readInt();
        uninstallResumeCount = in.readInt();
        pausedResumeCount = in.readInt();
        linkMode = in.readInt();
        lastFailedResumeTime = in.readLong();
        lastUninstallResumeTime = in.readLong();
        downloadTime = in.readLong();
        realDownloadTime = in.readLong();
        startDownloadTime = in.readLong();
        realStartDownloadTime = in.readLong();
        firstSpeedTime = in.readLong();
        allConnectTime = in.readLong();
        downloadPrepareTime = in.readLong();
        lastNotifyProgressTime = in.readLong();
        cacheExpiredTime = in.readLong();
        lastDownloadTime = in.readLong();
        downloadSpeed = in.readDouble();
        // curBytes sits after downloadSpeed on both sides of the Parcel.
        curBytes.set(in.readLong());
        // createStringArrayList and createTypedArrayList give null for a list that was written as
        // null, so null lists stay null instead of becoming empty.
        backUpUrls = in.createStringArrayList();
        forbiddenBackupUrls = in.createStringArrayList();
        extraHeaders = in.createTypedArrayList(KeyValuePair.CREATOR);
        // Enums travel as ordinals indexed into values(), so both processes need the same constant
        // order. An ordinal outside the array throws ArrayIndexOutOfBoundsException.
        enqueueType = EnqueueType.values()[in.readInt()];
        retryDelayStatus = RetryDelayStatus.values()[in.readInt()];
        asyncHandleStatus = AsyncHandleStatus.values()[in.readInt()];
        byteInvalidRetryStatus = ByteInvalidRetryStatus.values()[in.readInt()];
        // A null array is written as a marker that createIntArray turns back into null.
        extraMonitorStatus = in.createIntArray();
        // BaseException's class loader is passed so the concrete exception class can be found in
        // the reading process. A null exception comes back as null.
        failedException = in.readParcelable(BaseException.class.getClassLoader());
        skipStatusHandler = in.readByte() != 0;
        // The temporary data arrives as one JSON string. Empty or unparsable text adds nothing
        // instead of throwing, because parseJson returns null and putAll skips null.
        putAll(tempCacheData, parseJson(in.readString()));
        // Not part of the Parcel, so every copy starts with progress posting on, like a new
        // record.
        needPostProgress = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel format that the Parcel constructor reads. Any field
        // added or moved must change at the same place in both.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(tempPath);
        dest.writeString(mimeType);
        dest.writeString(packageName);
        dest.writeString(filePackageName);
        dest.writeString(extra);
        dest.writeString(md5);
        dest.writeString(eTag);
        dest.writeString(lastModified);
        dest.writeString(cacheControl);
        dest.writeString(iconUrl);
        dest.writeString(taskKey);
        dest.writeString(taskId);
        dest.writeString(monitorScene);
        dest.writeString(downloadSettingString);
        dest.writeString(headConnectionException);
        dest.writeString(errorBytesLog);
        dest.writeString(retryDelayTimeArray);
        dest.writeString(httpStatusMessage);
        dest.writeString(networkQuality);
        dest.writeString(dbJsonData);
        dest.writeInt(status);
        dest.writeInt(statusAtDbInit);
        dest.writeLong(totalBytes);
        dest.writeInt(chunkCount);
        dest.writeInt(retryCount);
        dest.writeInt(curRetryTime);
        dest.writeInt(backUpUrlRetryCount);
        dest.writeInt(curBackUpUrlIndex);
        dest.writeByte((byte) (backUpUrlUsed ? 1 : 0));
        dest.writeByte((byte) (onlyWifi ? 1 : 0));
        dest.writeByte((byte) (pauseReserveOnWifi ? 1 : 0));
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeByte((byte) (autoResumed ? 1 : 0));
        dest.writeByte((byte) (showNotificationForAutoResumed ? 1 : 0));
        dest.writeByte((byte) (showNotificationForNetworkResumed ? 1 : 0));
        dest.writeByte((byte) (needHttpsToHttpRetry ? 1 : 0));
        dest.writeByte((byte) (httpsToHttpRetryUsed ? 1 : 0));
        dest.writeByte((byte) (needRetryDelay ? 1 : 0));
        dest.writeByte((byte) (needDefaultHttpServiceBackUp ? 1 : 0));
        dest.writeByte((byte) (needReuseFirstConnection ? 1 : 0));
        dest.writeByte((byte) (needReuseChunkRunnable ? 1 : 0));
        dest.writeByte((byte) (needIndependentProcess ? 1 : 0));
        dest.writeByte((byte) (headConnectionAvailable ? 1 : 0));
        dest.writeByte((byte) (needChunkDowngradeRetry ? 1 : 0));
        dest.writeByte((byte) (chunkDowngradeRetryUsed ? 1 : 0));
        dest.writeByte((byte) (needSDKMonitor ? 1 : 0));
        dest.writeByte((byte) (autoInstall ? 1 : 0));
        dest.writeByte((byte) (autoInstallWithoutNotification ? 1 : 0));
        dest.writeByte((byte) (distinctDirectory ? 1 : 0));
        dest.writeByte((byte) (expiredRedownload ? 1 : 0));
        dest.writeByte((byte) (ignoreDataVerify ? 1 : 0));
        dest.writeByte((byte) (deleteCacheIfCheckFailed ? 1 : 0));
        dest.writeByte((byte) (addListenerToSameTask ? 1 : 0));
        dest.writeByte((byte) (supportPartial ? 1 : 0));
        dest.writeByte((byte) (chunked ? 1 : 0));
        dest.writeByte((byte) (firstDownload ? 1 : 0));
        dest.writeByte((byte) (firstSuccess ? 1 : 0));
        dest.writeByte((byte) (successByCache ? 1 : 0));
        dest.writeByte((byte) (downloadFromReserveWifi ? 1 : 0));
        dest.writeByte((byte) (savePathRedirected ? 1 : 0));
        dest.writeByte((byte) (rwConcurrent ? 1 : 0));
        dest.writeByte((byte) (forceIgnoreRecommendSize ? 1 : 0));
        dest.writeByte((byte) (forbiddenRetryed ? 1 : 0));
        dest.writeByte((byte) (openLimitSpeed ? 1 : 0));
        dest.writeLong(expectFileLength);
        dest.writeInt(maxBytes);
        dest.writeInt(minProgressTimeMsInterval);
        dest.writeInt(maxProgressCount);
        dest.writeInt(executorGroup);
        dest.writeLong(throttleNetSpeed);
        dest.writeInt(appVersionCode);
        dest.writeInt(httpStatusCode);
        dest.writeInt(preconnectLevel);
        dest.writeInt(notificationVisibility);
        dest.writeInt(antiHijackErrorCode);
        dest.writeInt(retryScheduleCount);
        dest.writeInt(failedResumeCount);
        dest.writeInt(uninstallResumeCount);
        dest.writeInt(pausedResumeCount);
        dest.writeInt(linkMode);
        dest.writeLong(lastFailedResumeTime);
        dest.writeLong(lastUninstallResumeTime);
        dest.writeLong(downloadTime);
        dest.writeLong(realDownloadTime);
        dest.writeLong(startDownloadTime);
        dest.writeLong(realStartDownloadTime);
        dest.writeLong(firstSpeedTime);
        dest.writeLong(allConnectTime);
        dest.writeLong(downloadPrepareTime);
        dest.writeLong(lastNotifyProgressTime);
        dest.writeLong(cacheExpiredTime);
        dest.writeLong(lastDownloadTime);
        dest.writeDouble(downloadSpeed);
        // A single atomic snapshot. Bytes added after this call are not in the Parcel.
        dest.writeLong(curBytes.get());
        dest.writeStringList(backUpUrls);
        dest.writeStringList(forbiddenBackupUrls);
        dest.writeTypedList(extraHeaders);
        // Ordinals are used here, while toContentValues stores the same enums by name.
        dest.writeInt(enqueueType.ordinal());
        dest.writeInt(retryDelayStatus.ordinal());
        dest.writeInt(asyncHandleStatus.ordinal());
        dest.writeInt(byteInvalidRetryStatus.ordinal());
        dest.writeIntArray(extraMonitorStatus);
        dest.writeParcelable(failedException, flags);
        dest.writeByte((byte) (skipStatusHandler ? 1 : 0));
        // The map goes out as JSON text built under the map's lock by tempCacheDataJson.
        dest.writeString(tempCacheDataJson());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Reads a row of the download table. */
    public DownloadInfo(Cursor cursor) {
        // Each column is found by name with getColumnIndexOrThrow. If any column named here is
        // missing, the whole read throws IllegalArgumentException, so these names must match
        // TABLE_COLUMNS and toContentValues.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        savePath = cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
        tempPath = cursor.getString(cursor.getColumnIndexOrThrow("tempPath"));
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
        packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
        filePackageName = cursor.getString(cursor.getColumnIndexOrThrow("filePackageName"));
        extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
        md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
        eTag = cursor.getString(cursor.getColumnIndexOrThrow("eTag"));
        lastModified = cursor.getString(cursor.getColumnIndexOrThrow("lastModified"));
        cacheControl = cursor.getString(cursor.getColumnIndexOrThrow("cacheControl"));
        iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("iconUrl"));
        taskKey = cursor.getString(cursor.getColumnIndexOrThrow("taskKey"));
        taskId = cursor.getString(cursor.getColumnIndexOrThrow("taskId"));
        monitorScene = cursor.getString(cursor.getColumnIndexOrThrow("monitorScene"));
        downloadSettingString = cursor.getString(cursor.getColumnIndexOrThrow("downloadSettingString"));
        headConnectionException = cursor.getString(cursor.getColumnIndexOrThrow("headConnectionException"));
        errorBytesLog = cursor.getString(cursor.getColumnIndexOrThrow("errorBytesLog"));
        retryDelayTimeArray = cursor.getString(cursor.getColumnIndexOrThrow("retryDelayTimeArray"));
        httpStatusMessage = cursor.getString(cursor.getColumnIndexOrThrow("httpStatusMessage"));
        networkQuality = cursor.getString(cursor.getColumnIndexOrThrow("networkQuality"));
        dbJsonData = cursor.getString(cursor.getColumnIndexOrThrow("dbJsonData"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        statusAtDbInit = cursor.getInt(cursor.getColumnIndexOrThrow("statusAtDbInit"));
        totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("totalBytes"));
        chunkCount = cursor.getInt(cursor.getColumnIndexOrThrow("chunkCount"));
        retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retryCount"));
        curRetryTime = cursor.getInt(cursor.getColumnIndexOrThrow("curRetryTime"));
        backUpUrlRetryCount = cursor.getInt(cursor.getColumnIndexOrThrow("backUpUrlRetryCount"));
        curBackUpUrlIndex = cursor.getInt(cursor.getColumnIndexOrThrow("curBackUpUrlIndex"));
        // Booleans are stored as INTEGER. Any non-zero value reads as true, zero as false.
        backUpUrlUsed = cursor.getInt(cursor.getColumnIndexOrThrow("backUpUrlUsed")) != 0;
        onlyWifi = cursor.getInt(cursor.getColumnIndexOrThrow("onlyWifi")) != 0;
        pauseReserveOnWifi = cursor.getInt(cursor.getColumnIndexOrThrow("pauseReserveOnWifi")) != 0;
        force = cursor.getInt(cursor.getColumnIndexOrThrow("force")) != 0;
        showNotification = cursor.getInt(cursor.getColumnIndexOrThrow("showNotification")) != 0;
        autoResumed = cursor.getInt(cursor.getColumnIndexOrThrow("autoResumed")) != 0;
        showNotificationForAutoResumed = cursor.getInt(cursor.getColumnIndexOrThrow("showNotificationForAutoResumed")) != 0;
        showNotificationForNetworkResumed = cursor.getInt(cursor.getColumnIndexOrThrow("showNotificationForNetworkResumed")) != 0;
        needHttpsToHttpRetry = cursor.getInt(cursor.getColumnIndexOrThrow("needHttpsToHttpRetry")) != 0;
        httpsToHttpRetryUsed = cursor.getInt(cursor.getColumnIndexOrThrow("httpsToHttpRetryUsed")) != 0;
        needRetryDelay = cursor.getInt(cursor.getColumnIndexOrThrow("needRetryDelay")) != 0;
        needDefaultHttpServiceBackUp = cursor.getInt(cursor.getColumnIndexOrThrow("needDefaultHttpServiceBackUp")) != 0;
        needReuseFirstConnection = cursor.getInt(cursor.getColumnIndexOrThrow("needReuseFirstConnection")) != 0;
        needReuseChunkRunnable = cursor.getInt(cursor.getColumnIndexOrThrow("needReuseChunkRunnable")) != 0;
        needIndependentProcess = cursor.getInt(cursor.getColumnIndexOrThrow("needIndependentProcess")) != 0;
        headConnectionAvailable = cursor.getInt(cursor.getColumnIndexOrThrow("headConnectionAvailable")) != 0;
        needChunkDowngradeRetry = cursor.getInt(cursor.getColumnIndexOrThrow("needChunkDowngradeRetry")) != 0;
        chunkDowngradeRetryUsed = cursor.getInt(cursor.getColumnIndexOrThrow("chunkDowngradeRetryUsed")) != 0;
        needSDKMonitor = cursor.getInt(cursor.getColumnIndexOrThrow("needSDKMonitor")) != 0;
        autoInstall = cursor.getInt(cursor.getColumnIndexOrThrow("autoInstall")) != 0;
        autoInstallWithoutNotification = cursor.getInt(cursor.getColumnIndexOrThrow("autoInstallWithoutNotification")) != 0;
        distinctDirectory = cursor.getInt(cursor.getColumnIndexOrThrow("distinctDirectory")) != 0;
        expiredRedownload = cursor.getInt(cursor.getColumnIndexOrThrow("expiredRedownload")) != 0;
        ignoreDataVerify = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreDataVerify")) != 0;
        deleteCacheIfCheckFailed = cursor.getInt(cursor.getColumnIndexOrThrow("deleteCacheIfCheckFailed")) != 0;
        addListenerToSameTask = cursor.getInt(cursor.getColumnIndexOrThrow("addListenerToSameTask")) != 0;
        supportPartial = cursor.getInt(cursor.getColumnIndexOrThrow("supportPartial")) != 0;
        chunked = cursor.getInt(cursor.getColumnIndexOrThrow("chunked")) != 0;
        firstDownload = cursor.getInt(cursor.getColumnIndexOrThrow("firstDownload")) != 0;
        firstSuccess = cursor.getInt(cursor.getColumnIndexOrThrow("firstSuccess")) != 0;
        successByCache = cursor.getInt(cursor.getColumnIndexOrThrow("successByCache")) != 0;
        downloadFromReserveWifi = cursor.getInt(cursor.getColumnIndexOrThrow("downloadFromReserveWifi")) != 0;
        savePathRedirected = cursor.getInt(cursor.getColumnIndexOrThrow("savePathRedirected")) != 0;
        rwConcurrent = cursor.getInt(cursor.getColumnIndexOrThrow("rwConcurrent")) != 0;
        forceIgnoreRecommendSize = cursor.getInt(cursor.getColumnIndexOrThrow("forceIgnoreRecommendSize")) != 0;
        forbiddenRetryed = cursor.getInt(cursor.getColumnIndexOrThrow("forbiddenRetryed")) != 0;
        openLimitSpeed = cursor.getInt(cursor.getColumnIndexOrThrow("openLimitSpeed")) != 0;
        expectFileLength = cursor.getLong(cursor.getColumnIndexOrThrow("expectFileLength"));
        maxBytes = cursor.getInt(cursor.getColumnIndexOrThrow("maxBytes"));
        minProgressTimeMsInterval = cursor.getInt(cursor.getColumnIndexOrThrow("minProgressTimeMsInterval"));
        maxProgressCount = cursor.getInt(cursor.getColumnIndexOrThrow("maxProgressCount"));
        executorGroup = cursor.getInt(cursor.getColumnIndexOrThrow("executorGroup"));
        throttleNetSpeed = cursor.getLong(cursor.getColumnIndexOrThrow("throttleNetSpeed"));
        appVersionCode = cursor.getInt(cursor.getColumnIndexOrThrow("appVersionCode"));
        httpStatusCode = cursor.getInt(cursor.getColumnIndexOrThrow("httpStatusCode"));
        preconnectLevel = cursor.getInt(cursor.getColumnIndexOrThrow("preconnectLevel"));
        notificationVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("notificationVisibility"));
        antiHijackErrorCode = cursor.getInt(cursor.getColumnIndexOrThrow("antiHijackErrorCode"));
        retryScheduleCount = cursor.getInt(cursor.getColumnIndexOrThrow("retryScheduleCount"));
        failedResumeCount = cursor.getInt(cursor.getColumnIndexOrThrow("failedResumeCount"));
        uninstallResumeCount = cursor.getInt(cursor.getColumnIndexOrThrow("uninstallResumeCount"));
        pausedResumeCount = cursor.getInt(cursor.getColumnIndexOrThrow("pausedResumeCount"));
        linkMode = cursor.getInt(cursor.getColumnIndexOrThrow("linkMode"));
        lastFailedResumeTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastFailedResumeTime"));
        lastUninstallResumeTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastUninstallResumeTime"));
        downloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("downloadTime"));
        realDownloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("realDownloadTime"));
        startDownloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("startDownloadTime"));
        realStartDownloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("realStartDownloadTime"));
        firstSpeedTime = cursor.getLong(cursor.getColumnIndexOrThrow("firstSpeedTime"));
        allConnectTime = cursor.getLong(cursor.getColumnIndexOrThrow("allConnectTime"));
        downloadPrepareTime = cursor.getLong(cursor.getColumnIndexOrThrow("downloadPrepareTime"));
        lastNotifyProgressTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastNotifyProgressTime"));
        cacheExpiredTime = cursor.getLong(cursor.getColumnIndexOrThrow("cacheExpiredTime"));
        lastDownloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastDownloadTime"));
        downloadSpeed = cursor.getDouble(cursor.getColumnIndexOrThrow("downloadSpeed"));
        curBytes.set(cursor.getLong(cursor.getColumnIndexOrThrow("curBytes")));
        // Lists and headers are stored as JSON text. Empty or null text gives a null list; text
        // that fails to parse partway keeps the entries read before the failure.
        backUpUrls = stringList(cursor.getString(cursor.getColumnIndexOrThrow("backUpUrls")));
        forbiddenBackupUrls = stringList(cursor.getString(cursor.getColumnIndexOrThrow("forbiddenBackupUrls")));
        extraHeaders = headerList(cursor.getString(cursor.getColumnIndexOrThrow("extraHeaders")));
        // Enums are stored by name. valueOf throws NullPointerException for a null column and
        // IllegalArgumentException for a name that is no longer a constant.
        enqueueType = EnqueueType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("enqueueType")));
        retryDelayStatus = RetryDelayStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("retryDelayStatus")));
        asyncHandleStatus = AsyncHandleStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("asyncHandleStatus")));
        byteInvalidRetryStatus = ByteInvalidRetryStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("byteInvalidRetryStatus")));
        // The monitor array is stored as comma-separated text, for example 3,0,7 for {3, 0, 7}.
        String monitor = cursor.getString(cursor.getColumnIndexOrThrow("extraMonitorStatus"));
        // toContentValues writes an empty string for both a null and an empty array, and here
        // either one reads back as null.
        if (!TextUtils.isEmpty(monitor)) {
            String[] parts = monitor.split(",");
            extraMonitorStatus = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // A part that is not an integer throws NumberFormatException and aborts the whole
                // read.
                extraMonitorStatus[i] = Integer.parseInt(parts[i]);
            }
        }
        // Parsing errors in the stored JSON leave the map empty rather than failing the read.
        putAll(tempCacheData, parseJson(cursor.getString(cursor.getColumnIndexOrThrow("tempCacheData"))));
        // Overwrites the statusAtDbInit column read above with the status just loaded.
        // getStatusAtDbInit therefore reports the status this row had when it was read.
        statusAtDbInit = status;
        needPostProgress = true;
    }

    /** The row of the download table for this record. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Keys must match TABLE_COLUMNS and the names the Cursor constructor reads. A key with no
        // column makes the database insert or update fail.
        values.put("id", id);
        values.put("name", name);
        values.put("title", title);
        values.put("url", url);
        values.put("savePath", savePath);
        values.put("tempPath", tempPath);
        values.put("mimeType", mimeType);
        values.put("packageName", packageName);
        values.put("filePackageName", filePackageName);
        values.put("extra", extra);
        values.put("md5", md5);
        values.put("eTag", eTag);
        values.put("lastModified", lastModified);
        values.put("cacheControl", cacheControl);
        values.put("iconUrl", iconUrl);
        values.put("taskKey", taskKey);
        values.put("taskId", taskId);
        values.put("monitorScene", monitorScene);
        values.put("downloadSettingString", downloadSettingString);
        values.put("headConnectionException", headConnectionException);
        values.put("errorBytesLog", errorBytesLog);
        values.put("retryDelayTimeArray", retryDelayTimeArray);
        values.put("httpStatusMessage", httpStatusMessage);
        values.put("networkQuality", networkQuality);
        values.put("dbJsonData", dbJsonData);
        values.put("status", status);
        values.put("statusAtDbInit", statusAtDbInit);
        values.put("totalBytes", totalBytes);
        values.put("chunkCount", chunkCount);
        values.put("retryCount", retryCount);
        values.put("curRetryTime", curRetryTime);
        values.put("backUpUrlRetryCount", backUpUrlRetryCount);
        values.put("curBackUpUrlIndex", curBackUpUrlIndex);
        // Booleans become 1 or 0, the form the Cursor constructor decodes with != 0.
        values.put("backUpUrlUsed", backUpUrlUsed ? 1 : 0);
        values.put("onlyWifi", onlyWifi ? 1 : 0);
        values.put("pauseReserveOnWifi", pauseReserveOnWifi ? 1 : 0);
        values.put("force", force ? 1 : 0);
        values.put("showNotification", showNotification ? 1 : 0);
        values.put("autoResumed", autoResumed ? 1 : 0);
        values.put("showNotificationForAutoResumed", showNotificationForAutoResumed ? 1 : 0);
        values.put("showNotificationForNetworkResumed", showNotificationForNetworkResumed ? 1 : 0);
        values.put("needHttpsToHttpRetry", needHttpsToHttpRetry ? 1 : 0);
        values.put("httpsToHttpRetryUsed", httpsToHttpRetryUsed ? 1 : 0);
        values.put("needRetryDelay", needRetryDelay ? 1 : 0);
        values.put("needDefaultHttpServiceBackUp", needDefaultHttpServiceBackUp ? 1 : 0);
        values.put("needReuseFirstConnection", needReuseFirstConnection ? 1 : 0);
        values.put("needReuseChunkRunnable", needReuseChunkRunnable ? 1 : 0);
        values.put("needIndependentProcess", needIndependentProcess ? 1 : 0);
        values.put("headConnectionAvailable", headConnectionAvailable ? 1 : 0);
        values.put("needChunkDowngradeRetry", needChunkDowngradeRetry ? 1 : 0);
        values.put("chunkDowngradeRetryUsed", chunkDowngradeRetryUsed ? 1 : 0);
        values.put("needSDKMonitor", needSDKMonitor ? 1 : 0);
        values.put("autoInstall", autoInstall ? 1 : 0);
        values.put("autoInstallWithoutNotification", autoInstallWithoutNotification ? 1 : 0);
        values.put("distinctDirectory", distinctDirectory ? 1 : 0);
        values.put("expiredRedownload", expiredRedownload ? 1 : 0);
        values.put("ignoreDataVerify", ignoreDataVerify ? 1 : 0);
        values.put("deleteCacheIfCheckFailed", deleteCacheIfCheckFailed ? 1 : 0);
        values.put("addListenerToSameTask", addListenerToSameTask ? 1 : 0);
        values.put("supportPartial", supportPartial ? 1 : 0);
        values.put("chunked", chunked ? 1 : 0);
        values.put("firstDownload", firstDownload ? 1 : 0);
        values.put("firstSuccess", firstSuccess ? 1 : 0);
        values.put("successByCache", successByCache ? 1 : 0);
        values.put("downloadFromReserveWifi", downloadFromReserveWifi ? 1 : 0);
        values.put("savePathRedirected", savePathRedirected ? 1 : 0);
        values.put("rwConcurrent", rwConcurrent ? 1 : 0);
        values.put("forceIgnoreRecommendSize", forceIgnoreRecommendSize ? 1 : 0);
        values.put("forbiddenRetryed", forbiddenRetryed ? 1 : 0);
        values.put("openLimitSpeed", openLimitSpeed ? 1 : 0);
        values.put("expectFileLength", expectFileLength);
        values.put("maxBytes", maxBytes);
        values.put("minProgressTimeMsInterval", minProgressTimeMsInterval);
        values.put("maxProgressCount", maxProgressCount);
        values.put("executorGroup", executorGroup);
        values.put("throttleNetSpeed", throttleNetSpeed);
        values.put("appVersionCode", appVersionCode);
        values.put("httpStatusCode", httpStatusCode);
        values.put("preconnectLevel", preconnectLevel);
        values.put("notificationVisibility", notificationVisibility);
        values.put("antiHijackErrorCode", antiHijackErrorCode);
        values.put("retryScheduleCount", retryScheduleCount);
        values.put("failedResumeCount", failedResumeCount);
        values.put("uninstallResumeCount", uninstallResumeCount);
        values.put("pausedResumeCount", pausedResumeCount);
        values.put("linkMode", linkMode);
        values.put("lastFailedResumeTime", lastFailedResumeTime);
        values.put("lastUninstallResumeTime", lastUninstallResumeTime);
        values.put("downloadTime", downloadTime);
        values.put("realDownloadTime", realDownloadTime);
        values.put("startDownloadTime", startDownloadTime);
        values.put("realStartDownloadTime", realStartDownloadTime);
        values.put("firstSpeedTime", firstSpeedTime);
        values.put("allConnectTime", allConnectTime);
        values.put("downloadPrepareTime", downloadPrepareTime);
        values.put("lastNotifyProgressTime", lastNotifyProgressTime);
        values.put("cacheExpiredTime", cacheExpiredTime);
        values.put("lastDownloadTime", lastDownloadTime);
        values.put("downloadSpeed", downloadSpeed);
        // One atomic snapshot of the byte count, taken when the values are built.
        values.put("curBytes", curBytes.get());
        // A null list is stored as SQL NULL, which stringList reads back as null. A non-null list
        // becomes a JSON array of strings.
        values.put("backUpUrls", backUpUrls == null ? null : new JSONArray(backUpUrls).toString());
        values.put("forbiddenBackupUrls", forbiddenBackupUrls == null ? null : new JSONArray(forbiddenBackupUrls).toString());
        values.put("extraHeaders", headersToJson(extraHeaders));
        // Stored by name rather than ordinal, so adding or reordering constants keeps old rows
        // readable, but renaming one breaks valueOf on read.
        values.put("enqueueType", enqueueType.name());
        values.put("retryDelayStatus", retryDelayStatus.name());
        values.put("asyncHandleStatus", asyncHandleStatus.name());
        values.put("byteInvalidRetryStatus", byteInvalidRetryStatus.name());
        StringBuilder monitor = new StringBuilder();
        if (extraMonitorStatus != null) {
            for (int i = 0; i < extraMonitorStatus.length; i++) {
                // Puts a comma before every element but the first, so {3, 0, 7} becomes 3,0,7.
                monitor.append(i == 0 ? "" : ",").append(extraMonitorStatus[i]);
            }
        }
        // An empty string, never null, is stored when there is no array.
        values.put("extraMonitorStatus", monitor.toString());
        values.put("tempCacheData", tempCacheDataJson());
        return values;
    }

    private String tempCacheDataJson() {
        // Takes the map's own lock while JSONObject copies it. Iterating a
        // Collections.synchronizedMap without that lock can race with puts from other threads.
        synchronized (tempCacheData) {
            return new JSONObject(tempCacheData).toString();
        }
    }

    /**
     * Gives null for empty text and for text that is not a JSON object, so callers never see a
     * JSONException.
     */
    private static JSONObject parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * json.opt keeps each value as parsed: String, number, Boolean, or a nested JSONObject or
     * JSONArray. A key already in target is overwritten, and a null json leaves target unchanged.
     */
    private static void putAll(java.util.Map<String, Object> target, JSONObject json) {
        if (json == null) {
            return;
        }
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, json.opt(key));
        }
    }

    /**
     * Returns null for empty text. For invalid JSON it returns the possibly partial list read
     * before the error, printing the JSONException instead of throwing it. For example, ["a","b"]
     * gives [a, b].
     */
    private static List<String> stringList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each header becomes a two-element array, so key k with value v gives [["k","v"]]. Null pairs
     * are skipped and a null list stays null.
     */
    private static String headersToJson(List<KeyValuePair> headers) {
        if (headers == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (KeyValuePair pair : headers) {
            if (pair != null) {
                array.put(new JSONArray().put(pair.getKey()).put(pair.getValue()));
            }
        }
        return array.toString();
    }

    /**
     * Reverses headersToJson by reading index 0 as the key and index 1 as the value of each inner
     * array. The first malformed element ends parsing, and the pairs read before it are kept.
     */
    private static List<KeyValuePair> headerList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<KeyValuePair> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                list.add(new KeyValuePair(pair.getString(0), pair.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public void setMonitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
    }

    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public String getHeadConnectionException() {
        return headConnectionException;
    }

    public void setHeadConnectionException(String headConnectionException) {
        this.headConnectionException = headConnectionException;
    }

    public String getErrorBytesLog() {
        return errorBytesLog;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public void setRetryDelayTimeArray(String retryDelayTimeArray) {
        this.retryDelayTimeArray = retryDelayTimeArray;
    }

    public void setHttpStatusMessage(String httpStatusMessage) {
        this.httpStatusMessage = httpStatusMessage;
    }

    public String getNetworkQuality() {
        return networkQuality;
    }

    public void setNetworkQuality(String networkQuality) {
        this.networkQuality = networkQuality;
    }

    /**
     * Set by the Cursor constructor to the status as loaded. The Parcel constructor copies the
     * sender's value, and a record made by Builder has 0.
     */
    public int getStatusAtDbInit() {
        return statusAtDbInit;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Read together with retryCount and backUpUrlRetryCount by getCurRetryTimeInTotal.
     */
    public int getCurRetryTime() {
        return curRetryTime;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public void setBackUpUrlRetryCount(int backUpUrlRetryCount) {
        this.backUpUrlRetryCount = backUpUrlRetryCount;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public void setPauseReserveOnWifi(boolean pauseReserveOnWifi) {
        this.pauseReserveOnWifi = pauseReserveOnWifi;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isShowNotificationForAutoResumed() {
        return showNotificationForAutoResumed;
    }

    public void setShowNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
        this.showNotificationForAutoResumed = showNotificationForAutoResumed;
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    public void setShowNotificationForNetworkResumed(boolean showNotificationForNetworkResumed) {
        this.showNotificationForNetworkResumed = showNotificationForNetworkResumed;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public void setNeedHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        this.needHttpsToHttpRetry = needHttpsToHttpRetry;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public void setHttpsToHttpRetryUsed(boolean httpsToHttpRetryUsed) {
        this.httpsToHttpRetryUsed = httpsToHttpRetryUsed;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public void setNeedRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public void setNeedDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        this.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public void setNeedReuseFirstConnection(boolean needReuseFirstConnection) {
        this.needReuseFirstConnection = needReuseFirstConnection;
    }

    public boolean isNeedReuseChunkRunnable() {
        return needReuseChunkRunnable;
    }

    public void setNeedReuseChunkRunnable(boolean needReuseChunkRunnable) {
        this.needReuseChunkRunnable = needReuseChunkRunnable;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public void setNeedIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public void setHeadConnectionAvailable(boolean headConnectionAvailable) {
        this.headConnectionAvailable = headConnectionAvailable;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public void setNeedChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
        this.needChunkDowngradeRetry = needChunkDowngradeRetry;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return chunkDowngradeRetryUsed;
    }

    public void setChunkDowngradeRetryUsed(boolean chunkDowngradeRetryUsed) {
        this.chunkDowngradeRetryUsed = chunkDowngradeRetryUsed;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public void setNeedSDKMonitor(boolean needSDKMonitor) {
        this.needSDKMonitor = needSDKMonitor;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public void setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
        this.autoInstallWithoutNotification = autoInstallWithoutNotification;
    }

    public boolean isDistinctDirectory() {
        return distinctDirectory;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public boolean isIgnoreDataVerify() {
        return ignoreDataVerify;
    }

    public boolean isDeleteCacheIfCheckFailed() {
        return deleteCacheIfCheckFailed;
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public void setAddListenerToSameTask(boolean addListenerToSameTask) {
        this.addListenerToSameTask = addListenerToSameTask;
    }

    public boolean isSupportPartial() {
        return supportPartial;
    }

    public void setSupportPartial(boolean supportPartial) {
        this.supportPartial = supportPartial;
    }

    public boolean isChunked() {
        return chunked;
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    public boolean isFirstDownload() {
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    public void setFirstSuccess(boolean firstSuccess) {
        this.firstSuccess = firstSuccess;
    }

    public void setSuccessByCache(boolean successByCache) {
        this.successByCache = successByCache;
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean downloadFromReserveWifi) {
        this.downloadFromReserveWifi = downloadFromReserveWifi;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public void setForceIgnoreRecommendSize(boolean forceIgnoreRecommendSize) {
        this.forceIgnoreRecommendSize = forceIgnoreRecommendSize;
    }

    public boolean isForbiddenRetryed() {
        return forbiddenRetryed;
    }

    public boolean getOpenLimitSpeed() {
        return openLimitSpeed;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public void setExpectFileLength(long expectFileLength) {
        this.expectFileLength = expectFileLength;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    /**
     * canNotifyProgress measures against this interval in uptime milliseconds. A value of 0 lets
     * every check pass.
     */
    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    /**
     * getMinByteIntervalForPostToMainThread divides the total by this. A value of 0 or less means
     * steps of 1/100 of the total.
     */
    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public void setExecutorGroup(int executorGroup) {
        this.executorGroup = executorGroup;
    }

    public long getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public int getPreconnectLevel() {
        return preconnectLevel;
    }

    public void setPreconnectLevel(int preconnectLevel) {
        this.preconnectLevel = preconnectLevel;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    public void setRetryScheduleCount(int retryScheduleCount) {
        this.retryScheduleCount = retryScheduleCount;
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int failedResumeCount) {
        this.failedResumeCount = failedResumeCount;
    }

    public int getUninstallResumeCount() {
        return uninstallResumeCount;
    }

    public void setUninstallResumeCount(int uninstallResumeCount) {
        this.uninstallResumeCount = uninstallResumeCount;
    }

    public int getPausedResumeCount() {
        return pausedResumeCount;
    }

    public void setPausedResumeCount(int pausedResumeCount) {
        this.pausedResumeCount = pausedResumeCount;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public long getLastFailedResumeTime() {
        return lastFailedResumeTime;
    }

    public void setLastFailedResumeTime(long lastFailedResumeTime) {
        this.lastFailedResumeTime = lastFailedResumeTime;
    }

    public long getLastUninstallResumeTime() {
        return lastUninstallResumeTime;
    }

    public void setLastUninstallResumeTime(long lastUninstallResumeTime) {
        this.lastUninstallResumeTime = lastUninstallResumeTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public long getDownloadPrepareTime() {
        return downloadPrepareTime;
    }

    public long getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public void setCacheExpiredTime(long cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    // ---- status ----

    public int getStatus() {
        return status;
    }

    /** The stored status, without the mapping that getStatus may apply. */
    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean statusInPause() {
        // Two codes count as paused here, -2 and -5. DownloadBinder.isPaused tests only -2.
        return status == -2 || status == -5;
    }

    public boolean isDownloadOverStatus() {
        // The rule for which codes end a download is in DownloadStatus.isDownloadOver.
        return DownloadStatus.isDownloadOver(status);
    }

    public boolean isDownloaded() {
        // Needs status -3, a positive total and curBytes exactly equal to it. A zero or unknown
        // total, or more bytes than the total, does not count.
        return status == -3 && totalBytes > 0 && getCurBytes() == totalBytes;
    }

    public boolean canSkipStatusHandler() {
        return skipStatusHandler;
    }

    /** Uses up the skip flag that one resume may carry. */
    public void changeSkipStatus() {
        // Only clears the flag. The flag can arrive set only through a Parcel.
        skipStatusHandler = false;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    // ---- bytes ----

    public long getCurBytes() {
        return curBytes.get();
    }

    public void setCurBytes(long bytes) {
        curBytes.set(bytes);
    }

    public void increaseCurBytes(long delta) {
        // addAndGet adds atomically, so chunks that report at the same time are all counted.
        curBytes.addAndGet(delta);
    }

    public boolean isNewTask() {
        // True only while neither progress nor size is known, which is the state reset leaves with
        // curBytes 0 and totalBytes 0.
        return getCurBytes() <= 0 && totalBytes <= 0;
    }

    /** A partial file can be resumed when the server took ranges and bytes are on disk. */
    public boolean isBreakpointAvailable() {
        // With chunked set, or with no bytes counted, there is nothing to resume.
        if (isChunked() || getCurBytes() <= 0) {
            return false;
        }
        // The partial file must exist at getTempPath/getTempName and hold at least the counted
        // bytes. For example, curBytes 5000 with a 4096-byte file gives false.
        File temp = new File(getTempPath(), getTempName());
        return temp.exists() && temp.length() >= getCurBytes();
    }

    public String getTempPath() {
        // Falls back to savePath when no separate temp directory was given.
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    public String getTempName() {
        // For example, name a.apk gives a.apk.tp. A null or empty name gives null.
        return TextUtils.isEmpty(name) ? null : name + TEMP_SUFFIX;
    }

    public String getTargetFilePath() {
        // Null unless both savePath and name are non-empty.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(savePath, name).getAbsolutePath();
    }

    /** Clears progress so the download starts over. */
    public void reset() {
        // Keeps status, firstDownload, URLs and settings. It also returns to the main URL by
        // clearing the backup index and flag. chunkCount becomes 1, matching the floor
        // Builder.build applies.
        setCurBytes(0);
        totalBytes = 0;
        chunkCount = 1;
        eTag = null;
        lastModified = null;
        curBackUpUrlIndex = 0;
        backUpUrlUsed = false;
        failedException = null;
    }

    /** Like reset, and also forgets the first-download state. */
    public void erase() {
        // Beyond reset, the record again counts as a first download and no longer as served from
        // cache.
        reset();
        firstDownload = true;
        successByCache = false;
    }

    /** The server sent another ETag: the bytes on disk belong to an older file. */
    public void resetDataForEtagEndure(String newETag) {
        // Unlike reset, this keeps lastModified, the backup-URL position and failedException, and
        // it stores the new ETag instead of clearing it.
        setCurBytes(0);
        totalBytes = 0;
        eTag = newETag;
        chunkCount = 1;
    }

    /** Takes over the progress a stored record of the same task holds. */
    public void copyFromCacheData(DownloadInfo cache, boolean copyStatus) {
        // A null cache changes nothing. Progress, validators, the chunked and partial flags,
        // timings and resume counters are copied, while URLs, paths, names and settings stay this
        // record's own.
        if (cache == null) {
            return;
        }
        setChunkCount(cache.getChunkCount());
        setTotalBytes(cache.getTotalBytes());
        setCurBytes(cache.getCurBytes());
        seteTag(cache.geteTag());
        setLastModified(cache.getLastModified());
        setCacheControl(cache.getCacheControl());
        setChunked(cache.isChunked());
        setSupportPartial(cache.isSupportPartial());
        this.firstDownload = cache.firstDownload;
        this.downloadTime = cache.downloadTime;
        this.realDownloadTime = cache.realDownloadTime;
        this.failedResumeCount = cache.failedResumeCount;
        this.pausedResumeCount = cache.pausedResumeCount;
        this.uninstallResumeCount = cache.uninstallResumeCount;
        if (copyStatus) {
            // getRealStatus is used so the cache's stored status is copied as kept.
            setStatus(cache.getRealStatus());
        }
    }

    public boolean isEntityInvalid() {
        // A url, savePath or name that is null or empty makes the record unusable.
        // DownloadBinder.isTaskValid reports the opposite of this.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name);
    }

    public boolean equalsTask(DownloadInfo other) {
        // Two records are the same task when url, savePath and name match. TextUtils.equals treats
        // two nulls as equal, and id, status and progress are not compared.
        return other != null && TextUtils.equals(url, other.url) && TextUtils.equals(savePath, other.savePath)
                && TextUtils.equals(name, other.name);
    }

    // ---- URLs ----

    public List<String> getBackUpUrls() {
        // Returns the live list, so changes made through it show up in getConnectionUrl and the
        // retry counts.
        return backUpUrls;
    }

    public List<String> getForbiddenBackupUrls() {
        return forbiddenBackupUrls;
    }

    public void setForbiddenBackupUrls(List<String> urls) {
        this.forbiddenBackupUrls = urls;
    }

    /** The host named URLs that must not be used; the backup URLs lose them. */
    public void setForbiddenBackupUrls(List<String> urls, boolean waitingAsync) {
        this.forbiddenBackupUrls = urls;
        if (urls != null && backUpUrls != null) {
            // Works on a copy: the old backup list and the forbidden list are left untouched. For
            // example, backups [a, b, c] with forbidden [b] become [a, c].
            List<String> allowed = new ArrayList<>(backUpUrls);
            allowed.removeAll(urls);
            backUpUrls = allowed;
        }
    }

    /** The URL the next connection uses: the backup in turn once backups are in use. */
    public String getConnectionUrl() {
        // A backup is used only after trySwitchToNextBackupUrl has set backUpUrlUsed and while the
        // index is in range. An out-of-range index or an empty entry falls back to the main url.
        if (backUpUrlUsed && backUpUrls != null && curBackUpUrlIndex >= 0 && curBackUpUrlIndex < backUpUrls.size()) {
            String backup = backUpUrls.get(curBackUpUrlIndex);
            if (!TextUtils.isEmpty(backup)) {
                return backup;
            }
        }
        return url;
    }

    public boolean hasNextBackupUrl() {
        if (backUpUrls == null || backUpUrls.isEmpty()) {
            return false;
        }
        // Before the first switch, any non-empty list has a next entry. After it, the index must
        // leave room. With two backups: unused gives true, then index 0 gives true, then index 1
        // gives false.
        return !backUpUrlUsed || curBackUpUrlIndex + 1 < backUpUrls.size();
    }

    /** Moves to the next backup URL; false when none is left. */
    public boolean trySwitchToNextBackupUrl() {
        if (!hasNextBackupUrl()) {
            return false;
        }
        // The first switch goes to index 0 and later switches step by one. hasNextBackupUrl above
        // keeps the index inside the list.
        if (!backUpUrlUsed) {
            backUpUrlUsed = true;
            curBackUpUrlIndex = 0;
        } else {
            curBackUpUrlIndex++;
        }
        return true;
    }

    /** https may be retried once over http. */
    public boolean canReplaceHttpForRetry() {
        String current = getConnectionUrl();
        return needHttpsToHttpRetry && !httpsToHttpRetryUsed && current != null && current.startsWith("https");
    }

    public void setForbiddenRetryed() {
        // Can only be set here, never cleared. The table and the Parcel keep it once set.
        this.forbiddenRetryed = true;
    }

    public List<KeyValuePair> getExtraHeaders() {
        return extraHeaders;
    }

    // ---- retries ----

    public void updateCurRetryTime(int curRetryTime) {
        this.curRetryTime = curRetryTime;
    }

    /** All attempts allowed: the main URL's plus each backup's. */
    public int getTotalRetryCount() {
        // For example, retryCount 3 with two backups at 2 tries each allows 3 + 2 × 2 = 7
        // attempts. A null backup list counts as none.
        int backups = backUpUrls == null ? 0 : backUpUrls.size();
        return retryCount + backups * backUpUrlRetryCount;
    }

    /** Attempts used so far over all URLs. */
    public int getCurRetryTimeInTotal() {
        // On the main URL, used attempts are retryCount minus those left; for example 3 − 1 = 2.
        if (!backUpUrlUsed) {
            return retryCount - curRetryTime;
        }
        // On a backup, all main attempts count, plus full rounds for earlier backups, plus those
        // used on this one. For example, retryCount 3, index 1, 2 per backup and 2 left gives 3 +
        // 2 + 0 = 5.
        return retryCount + curBackUpUrlIndex * backUpUrlRetryCount + (backUpUrlRetryCount - curRetryTime);
    }

    public boolean canStartRetryDelayTask() {
        // A delayed retry may start only when delays are enabled and the status is WAITING.
        return needRetryDelay && retryDelayStatus == RetryDelayStatus.WAITING;
    }

    public RetryDelayStatus getRetryDelayStatus() {
        return retryDelayStatus;
    }

    public void setRetryDelayStatus(RetryDelayStatus status) {
        this.retryDelayStatus = status;
    }

    public AsyncHandleStatus getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public void setAsyncHandleStatus(AsyncHandleStatus status) {
        this.asyncHandleStatus = status;
    }

    public boolean canReStartAsyncTask() {
        return asyncHandleStatus == AsyncHandleStatus.RESTART;
    }

    public ByteInvalidRetryStatus getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidRetryStatus status) {
        this.byteInvalidRetryStatus = status;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public void setEnqueueType(EnqueueType enqueueType) {
        // Null becomes ENQUEUE_NONE, so toContentValues can always call name() on it.
        this.enqueueType = enqueueType == null ? EnqueueType.ENQUEUE_NONE : enqueueType;
    }

    // ---- network rules ----

    /** False when the download is Wi-Fi only and the device is not on Wi-Fi. */
    public boolean isDownloadWithWifiValid() {
        // Asks about the current connection on each call through DownloadUtils.isWifi with the app
        // context. Downloads that are not Wi-Fi only pass without the check.
        return !onlyWifi || DownloadUtils.isWifi(DownloaderHub.getAppContext());
    }

    /** False when the download waits for Wi-Fi (paused on mobile data) and Wi-Fi is off. */
    public boolean isPauseReserveWithWifiValid() {
        return !pauseReserveOnWifi || DownloadUtils.isWifi(DownloaderHub.getAppContext());
    }

    public void stopPauseReserveOnWifi() {
        // Clearing it makes isPauseReserveWithWifiValid pass on any network.
        this.pauseReserveOnWifi = false;
    }

    /** The download waits for Wi-Fi from now on (it was paused on mobile data). */
    public void startPauseReserveOnWifi() {
        this.pauseReserveOnWifi = true;
    }

    /**
     * MD5 state of the finished file: 0 no MD5 to check, 1 the file matches, 2 it does not, 3 the
     * file is missing.
     */
    public int checkMd5Status() {
        // With no expected MD5 there is nothing to compare, so the result is 0.
        if (TextUtils.isEmpty(md5)) {
            return 0;
        }
        // A null savePath or name is read as an empty path part, and such a path then fails the
        // isFile test.
        File file = new File(savePath == null ? "" : savePath, name == null ? "" : name);
        if (!file.isFile()) {
            return 3;
        }
        // The digest comparison ignores case, so upper- and lower-case hex both match. A null
        // digest makes equalsIgnoreCase false and the result 2.
        return md5.equalsIgnoreCase(DownloadUtils.md5(file)) ? 1 : 2;
    }

    // ---- notification and progress ----

    public boolean canShowNotification() {
        // True if notifications are on in general, or the task was auto-resumed and auto-resumed
        // notifications are on. showNotificationForNetworkResumed alone is also enough.
        return showNotification || (autoResumed && showNotificationForAutoResumed)
                || showNotificationForNetworkResumed;
    }

    public boolean isNeedPostProgress() {
        return needPostProgress;
    }

    /** Bytes between two progress posts: the total split into maxProgressCount steps. */
    public long getMinByteIntervalForPostToMainThread(long totalBytes) {
        // For example, 10,000,000 bytes with maxProgressCount 50 gives 200,000 bytes. With the
        // count at 0 or less, 1000 bytes gives 10, and an unknown total gives 0.
        if (maxProgressCount <= 0) {
            return totalBytes <= 0 ? 0 : totalBytes / 100;
        }
        return totalBytes / maxProgressCount;
    }

    public boolean canNotifyProgress() {
        // Both stamps come from SystemClock.uptimeMillis. For the difference to make sense, the
        // stored value must come from setLastNotifyProgressTime.
        return SystemClock.uptimeMillis() - lastNotifyProgressTime >= minProgressTimeMsInterval;
    }

    public void setLastNotifyProgressTime() {
        this.lastNotifyProgressTime = SystemClock.uptimeMillis();
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public void setExtraMonitorStatus(int[] extraMonitorStatus) {
        this.extraMonitorStatus = extraMonitorStatus;
    }

    /**
     * Kept only in this object: it is not in the Parcel or the table.
     */
    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    // ---- timing ----

    public void updateStartDownloadTime() {
        // Overwrites the start stamp each time. updateDownloadTime later adds the span since this
        // stamp.
        startDownloadTime = System.currentTimeMillis();
    }

    public void updateRealStartDownloadTime() {
        // Only the first call stamps the time. Later calls keep the earlier start until
        // resetRealStartDownloadTime or updateRealDownloadTime clears it.
        if (realStartDownloadTime == 0) {
            realStartDownloadTime = System.currentTimeMillis();
        }
    }

    public void resetRealStartDownloadTime() {
        realStartDownloadTime = 0;
    }

    /** Adds the time since the real start to the real download time. */
    public void updateRealDownloadTime(boolean restart) {
        // For example, a start at 1000 and now 4000 adds 3000 ms. With restart the next span
        // begins at 4000; without it the stamp is 0 and nothing more is added until a new start.
        long now = System.currentTimeMillis();
        if (realStartDownloadTime > 0) {
            realDownloadTime += now - realStartDownloadTime;
        }
        realStartDownloadTime = restart ? now : 0;
    }

    /** Adds the time since the start to the download time and stamps the last download time. */
    public void updateDownloadTime() {
        // Clearing startDownloadTime after adding means a second call adds nothing. The last
        // download time is stamped either way.
        long now = System.currentTimeMillis();
        if (startDownloadTime > 0) {
            downloadTime += now - startDownloadTime;
            startDownloadTime = 0;
        }
        lastDownloadTime = now;
    }

    public void increaseAllConnectTime(long time) {
        // Zero or negative durations are ignored, so the total never goes down.
        if (time > 0) {
            allConnectTime += time;
        }
    }

    public void increaseDownloadPrepareTime(long time) {
        if (time > 0) {
            downloadPrepareTime += time;
        }
    }

    // ---- temporary per-task data ----

    /** Per-task values that other parts keep with the record (stored with it as JSON). */
    public java.util.Map<String, Object> getTempCacheData() {
        // The live synchronized map, not a copy. Callers that iterate it must hold its lock, as
        // tempCacheDataJson does.
        return tempCacheData;
    }

    /** Stores the record with its temporary data now. */
    public void updateSpData() {
        // Writes through the provider DownloaderHub returns. When there is none, nothing is saved
        // and no error is raised.
        com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider store = DownloaderHub.getNotificationProvider();
        if (store != null) {
            store.updateDownloadInfo(this);
        }
    }

    /** Keeps a value with the record's temporary data (null values are ignored). */
    public void safePutToDBJsonData(String key, Object value) {
        // Null keys and values are dropped, so the map and its JSON form never hold nulls from
        // here.
        if (key != null && value != null) {
            tempCacheData.put(key, value);
        }
    }

    /** An int kept with the temporary data (0 when absent or not a number). */
    public int getSpIntVal(String key) {
        return DownloadUtils.optInt(tempCacheData.get(key), 0);
    }

    public void setSpValue(String key, String value) {
        safePutToDBJsonData(key, value);
    }

    public String getDBJsonString(String key) {
        // Non-string values are turned to text, so a stored Integer 5 gives "5". An absent key
        // gives null.
        Object value = tempCacheData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        // Lists only identity, location, status and byte counts, so logging it does not expose
        // headers, URLs of backups or the temporary data.
        return "DownloadInfo{id=" + id + ", name='" + name + "', url='" + url + "', savePath='" + savePath
                + "', status=" + status + ", curBytes=" + getCurBytes() + ", totalBytes=" + totalBytes + "}";
    }

    /** Fluent builder used by DownloadTask. */
    public static class Builder {
        /**
         * Each builder fills a single record. build returns that same object, so calling build
         * twice gives one instance, and builder calls after build change a record already handed
         * out.
         */
        private final DownloadInfo info = new DownloadInfo();

        public Builder() {
        }

        /**
         * Same as calling url on a builder made by the no-argument constructor.
         */
        public Builder(String url) {
            info.url = url;
        }

        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder title(String title) {
            info.title = title;
            return this;
        }

        public Builder savePath(String savePath) {
            info.savePath = savePath;
            return this;
        }

        public Builder tempPath(String tempPath) {
            info.tempPath = tempPath;
            return this;
        }

        public Builder onlyWifi(boolean onlyWifi) {
            info.onlyWifi = onlyWifi;
            return this;
        }

        public Builder extraHeaders(List<KeyValuePair> extraHeaders) {
            info.extraHeaders = extraHeaders;
            return this;
        }

        public Builder retryCount(int retryCount) {
            info.retryCount = retryCount;
            return this;
        }

        public Builder backUpUrls(List<String> backUpUrls) {
            info.backUpUrls = backUpUrls;
            return this;
        }

        public Builder backUpUrlRetryCount(int backUpUrlRetryCount) {
            info.backUpUrlRetryCount = backUpUrlRetryCount;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            info.showNotification = showNotification;
            return this;
        }

        public Builder extra(String extra) {
            info.extra = extra;
            return this;
        }

        public Builder mimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }

        public Builder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
            info.minProgressTimeMsInterval = minProgressTimeMsInterval;
            return this;
        }

        public Builder maxProgressCount(int maxProgressCount) {
            info.maxProgressCount = maxProgressCount;
            return this;
        }

        public Builder force(boolean force) {
            info.force = force;
            return this;
        }

        public Builder autoResumed(boolean autoResumed) {
            info.autoResumed = autoResumed;
            return this;
        }

        public Builder showNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
            info.showNotificationForAutoResumed = showNotificationForAutoResumed;
            return this;
        }

        public Builder needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
            info.needHttpsToHttpRetry = needHttpsToHttpRetry;
            return this;
        }

        public Builder packageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public Builder expectFileLength(long expectFileLength) {
            info.expectFileLength = expectFileLength;
            return this;
        }

        public Builder needRetryDelay(boolean needRetryDelay) {
            info.needRetryDelay = needRetryDelay;
            return this;
        }

        public Builder retryDelayTimeArray(String retryDelayTimeArray) {
            info.retryDelayTimeArray = retryDelayTimeArray;
            return this;
        }

        public Builder needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
            info.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
            return this;
        }

        public Builder needReuseFirstConnection(boolean needReuseFirstConnection) {
            info.needReuseFirstConnection = needReuseFirstConnection;
            return this;
        }

        public Builder needReuseChunkRunnable(boolean needReuseChunkRunnable) {
            info.needReuseChunkRunnable = needReuseChunkRunnable;
            return this;
        }

        public Builder needIndependentProcess(boolean needIndependentProcess) {
            info.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder enqueueType(EnqueueType enqueueType) {
            // Null becomes ENQUEUE_NONE, as in setEnqueueType, so the stored enum name is never
            // missing.
            info.enqueueType = enqueueType == null ? EnqueueType.ENQUEUE_NONE : enqueueType;
            return this;
        }

        public Builder headConnectionAvailable(boolean headConnectionAvailable) {
            info.headConnectionAvailable = headConnectionAvailable;
            return this;
        }

        public Builder needChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
            info.needChunkDowngradeRetry = needChunkDowngradeRetry;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        public Builder needSDKMonitor(boolean needSDKMonitor) {
            info.needSDKMonitor = needSDKMonitor;
            return this;
        }

        public Builder monitorScene(String monitorScene) {
            info.monitorScene = monitorScene;
            return this;
        }

        public Builder extraMonitorStatus(int[] extraMonitorStatus) {
            info.extraMonitorStatus = extraMonitorStatus;
            return this;
        }

        public Builder executorGroup(int executorGroup) {
            info.executorGroup = executorGroup;
            return this;
        }

        public Builder throttleNetSpeed(long throttleNetSpeed) {
            info.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder distinctDirectory(boolean distinctDirectory) {
            info.distinctDirectory = distinctDirectory;
            return this;
        }

        public Builder taskKey(String taskKey) {
            info.taskKey = taskKey;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            info.autoInstall = autoInstall;
            return this;
        }

        public Builder ignoreDataVerify(boolean ignoreDataVerify) {
            info.ignoreDataVerify = ignoreDataVerify;
            return this;
        }

        public Builder expiredRedownload(boolean expiredRedownload) {
            info.expiredRedownload = expiredRedownload;
            return this;
        }

        public Builder deleteCacheIfCheckFailed(boolean deleteCacheIfCheckFailed) {
            info.deleteCacheIfCheckFailed = deleteCacheIfCheckFailed;
            return this;
        }

        public Builder addListenerToSameTask(boolean addListenerToSameTask) {
            info.addListenerToSameTask = addListenerToSameTask;
            return this;
        }

        public Builder autoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            info.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder chunkCount(int chunkCount) {
            info.chunkCount = chunkCount;
            return this;
        }

        public Builder maxBytes(int maxBytes) {
            info.maxBytes = maxBytes;
            return this;
        }

        public Builder openLimitSpeed(boolean openLimitSpeed) {
            info.openLimitSpeed = openLimitSpeed;
            return this;
        }

        public Builder downloadSetting(JSONObject setting) {
            // Only the JSON text is kept; a null setting stays null.
            info.downloadSettingString = setting == null ? null : setting.toString();
            return this;
        }

        public DownloadInfo build() {
            // A chunk count of 0 or less becomes 1, so every built record has at least one chunk.
            if (info.chunkCount <= 0) {
                info.chunkCount = 1;
            }
            // The id is derived last because getTaskIdentity receives the finished record. Setting
            // fields after build does not change the id.
            info.id = DownloaderHub.getTaskIdentity(info);
            return info;
        }
    }
}
