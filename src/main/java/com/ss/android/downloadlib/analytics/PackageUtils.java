/*
 * Static helpers in three groups: PackageManager lookups for installed packages and APK files,
 * storage and formatting utilities, and null-tolerant JSONObject helpers. The version checks share
 * one path: getInstalledPackage yields null on any failure, getInstalledVersionCode maps that null
 * to -1, and callers treat a negative code as not installed. APK checks go through getArchiveInfo,
 * which parses the file without installing it. Lookups without a context argument use the global
 * context from DownloadGlobals.
 */
package com.ss.android.downloadlib.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadState;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package, storage and JSON helpers of the ad download layer.
 */
public class PackageUtils {

    public static boolean isMainThread() {
        // Compares loopers, so a thread without a looper (myLooper returns null) reads as not
        // main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when the host app is debuggable (the SDK then throws on misuse instead of logging). */
    public static boolean isStrictMode() {
        try {
            // Any throw, such as from a null global context, reads as not strict.
            return (DownloadGlobals.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isTargetSdk33() {
        try {
            // Compares the host app's declared target SDK, not the device's SDK level.
            return DownloadGlobals.getContext().getApplicationInfo().targetSdkVersion >= 33;
        } catch (Throwable t) {
            return false;
        }
    }

    public static PackageInfo getInstalledPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // A NameNotFoundException for a missing package lands in the catch and gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getInstalledPackage(context, packageName) != null;
    }

    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName);
        // -1 marks not installed; callers test for a negative value before they compare versions.
        return info == null ? -1 : info.versionCode;
    }

    public static String getInstalledVersionName(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName);
        return info == null ? null : info.versionName;
    }

    /** True when the ad's app is installed in at least the ad's version. */
    public static boolean isPackageMatched(AdDownloadInfo info) {
        if (info == null) {
            return false;
        }
        int installed = getInstalledVersionCode(DownloadGlobals.getContext(), info.getPackageName());
        // Example: ad version 120 with 125 installed gives true, with 118 installed gives false,
        // and with nothing installed (-1) gives false.
        return installed >= 0 && installed >= info.getVersionCode();
    }

    public static boolean isAppInstalled(AdDownloadInfo info) {
        return info != null && isPackageInstalled(DownloadGlobals.getContext(), info.getPackageName());
    }

    /** True when the model's app is installed in at least the model's version. */
    public static boolean isModelPackageMatched(DownloadModel model) {
        if (model == null) {
            return false;
        }
        int installed = getInstalledVersionCode(DownloadGlobals.getContext(), model.getPackageName());
        return installed >= 0 && installed >= model.getVersionCode();
    }

    /** True while the package is still not installed (the install is outstanding). */
    public static boolean isInstallOutdated(String packageName) {
        // A null or empty name also reads as not installed, so this returns true for it.
        return !isPackageInstalled(DownloadGlobals.getContext(), packageName);
    }

    /** The install state of a package against the version the model wants; count is the installed version code. */
    public static DownloadState buildInstallStatus(String packageName, int versionCode, String versionName) {
        DownloadState state = new DownloadState();
        // A package that is not installed returns the state as constructed, with no count or type
        // set.
        int installed = getInstalledVersionCode(DownloadGlobals.getContext(), packageName);
        if (installed < 0) {
            return state;
        }
        state.setCount(installed);
        // Example: wanted 10 with 12 installed gives count 12 and STATE_ACTIVE; with 8 installed
        // it gives count 8 and STATE_DONE.
        return state.setType(installed >= versionCode ? DownloadState.STATE_ACTIVE : DownloadState.STATE_DONE);
    }

    public static PackageInfo getArchiveInfo(Context context, String apkPath, int flags) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            // Parses the APK file without installing it; returns null for a file that does not
            // parse.
            return context.getPackageManager().getPackageArchiveInfo(apkPath, flags);
        } catch (Throwable t) {
            return null;
        }
    }

    /** True when the APK is not newer than the installed copy of its package. */
    public static boolean isApkNotNewer(Context context, String apkPath) {
        PackageInfo apk = getArchiveInfo(context, apkPath, 0);
        if (apk == null) {
            return false;
        }
        int installed = getInstalledVersionCode(context, apk.packageName);
        // Example: APK version 5 against installed 7 gives true, and against installed 4 gives
        // false; a package that is not installed gives false.
        return installed >= 0 && apk.versionCode <= installed;
    }

    /** True when the APK is the package given, in the version installed now. */
    public static boolean isSameVersionApk(Context context, String apkPath, String packageName) {
        PackageInfo apk = getArchiveInfo(context, apkPath, 0);
        if (apk == null || !TextUtils.equals(apk.packageName, packageName)) {
            return false;
        }
        // A package that is not installed compares against -1.
        return apk.versionCode == getInstalledVersionCode(context, packageName);
    }

    @SuppressWarnings("deprecation")
    public static Signature[] getApkSignatures(Context context, String apkPath) {
        // GET_SIGNATURES fills signatures from the APK's certificates; the result is null when the
        // file cannot be parsed.
        PackageInfo apk = getArchiveInfo(context, apkPath, PackageManager.GET_SIGNATURES);
        return apk == null ? null : apk.signatures;
    }

    @SuppressWarnings("deprecation")
    public static Signature[] getInstalledSignatures(Context context, String packageName) {
        try {
            // A missing package or a null context lands in the catch and returns null.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean areSignaturesEqual(Signature[] a, Signature[] b) {
        if (a == null || b == null) {
            // Two nulls count as equal; a single null counts as unequal.
            return a == b;
        }
        // The set comparison ignores order and duplicates: [A, B] equals [B, A], and [A, A] equals
        // [A]. Signature equality compares the signature bytes.
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    /** The icon of the APK at the path, or null. */
    public static android.graphics.drawable.Drawable loadApkIcon(Context context, String apkPath) {
        PackageInfo apk = getArchiveInfo(context, apkPath, 0);
        if (apk == null || apk.applicationInfo == null) {
            return null;
        }
        // Archive info does not point at the file, and loadIcon reads resources from sourceDir, so
        // both paths are set to the APK before the icon loads.
        apk.applicationInfo.sourceDir = apkPath;
        apk.applicationInfo.publicSourceDir = apkPath;
        try {
            return apk.applicationInfo.loadIcon(context.getPackageManager());
        } catch (Throwable t) {
            return null;
        }
    }

    /** True when the package has the named component (activity). */
    public static boolean isComponentAvailable(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // The intent names one class, so resolveActivity matches only that activity; a null
        // context returns false before any lookup.
        return context != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean canResolveActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach with an implicit intent.
        List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    /** Brings this app's task back to the front (after an install screen). */
    public static void bringAppToFront() {
        try {
            Context context = DownloadGlobals.getContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getAppTasks exists from Lollipop on; older devices return without moving anything.
            if (am == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                // Moves the first of this app's tasks to the front.
                tasks.get(0).moveToFront();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSizeOrDefault(File dir, long defaultValue) {
        // Returns the free bytes of the filesystem that holds dir, the same value as
        // getAvailableBytes.
        return getAvailableBytes(dir, defaultValue);
    }

    public static long getAvailableBytes(File dir, long defaultValue) {
        try {
            // A null dir, or a path that StatFs cannot read, falls back to the default.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static long getStorageTotalBytes(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Throwable t) {
            // 0 when the filesystem cannot be read.
            return 0L;
        }
    }

    /** Free bytes of external storage, or defaultValue when it cannot be read. */
    public static long getExternalFreeSpace(long defaultValue) {
        try {
            // The outer catch covers failures in getting the directory itself.
            return getAvailableBytes(Environment.getExternalStorageDirectory(), defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String formatFileSize(long bytes) {
        // Thresholds are powers of 1024: 1023 gives "1023B", 1536 gives "1.5KB" and 5242880 gives
        // "5.0MB"; Locale.US keeps the dot as the decimal separator.
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / 1048576.0);
        }
        return String.format(Locale.US, "%.1fGB", bytes / 1073741824.0);
    }

    public static String truncateString(String text, int maxLength) {
        // Null text or a negative maxLength returns the text unchanged; "abcdef" with 3 gives
        // "abc".
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** The first non-null element, or null. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static String joinStrings(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Skips null and empty parts and adds no separator: {"a", null, "b"} gives "ab".
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static long getLongFromJson(JSONObject json, String key) {
        // optLong gives 0 for a missing key or for a value that cannot be read as a number.
        return json == null ? 0L : json.optLong(key);
    }

    public static JSONObject putJsonSafely(JSONObject json, String key, Object value) {
        if (json != null && key != null) {
            try {
                // putOpt stores nothing when value is null; a JSONException, such as for a NaN
                // double, is printed and the object is returned unchanged.
                json.putOpt(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static JSONObject cloneJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Copies by serializing and parsing, so nested objects are copied too; a failed parse
            // gives an empty object.
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Copies every key of from into to and returns to. */
    public static JSONObject mergeJson(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return to;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // from's values overwrite keys that are already in to; nested objects are shared, not
            // copied.
            putJsonSafely(to, key, from.opt(key));
        }
        return to;
    }

    public static JSONObject mergeJsons(JSONObject[] jsons) {
        JSONObject result = new JSONObject();
        for (JSONObject json : jsons) {
            // Later objects win on shared keys: {a:1} then {a:2, b:3} gives {a:2, b:3}; mergeJson
            // skips null elements.
            mergeJson(json, result);
        }
        return result;
    }
}
