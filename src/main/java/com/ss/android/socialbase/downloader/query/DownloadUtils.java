/*
 * Static helpers used across the download engine. They decide which process and thread the code
 * runs in, read network state, and build and parse HTTP range and cache headers. They also sort
 * failures into BaseException codes and manage the temp and target files of a DownloadInfo. Two
 * volatile fields hold the only shared state: the process name and the main-process flag, each
 * cached after its first lookup. A finished download's temp file is checked for length and MD5 and
 * then renamed, with the outcome reported through ResultCallback.
 */
package com.ss.android.socialbase.downloader.query;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.ResultCallback;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessOutputStream;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the download engine: HTTP headers and ranges, error classification, files and
 * free space, network state, processes and MD5.
 */
public final class DownloadUtils {
    /**
     * Matches "bytes start-end/total", where total may be '*'. For "bytes 0-499/1234", group 1 is
     * 0, group 2 is 499 and group 3 is 1234. Spaces are allowed around '-' and '/'.
     */
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+(\\d+)\\s*-\\s*(\\d+)\\s*/\\s*(\\d+|\\*)");
    /**
     * Captures the digits after "max-age=" anywhere in a Cache-Control value, so "public,
     * max-age=600" gives 600.
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");
    /**
     * Handles both filename= and filename*=, with an optional UTF-8'' prefix and optional quotes.
     * It captures up to the next quote or semicolon, so `attachment; filename="a b.apk"; size=3`
     * gives "a b.apk".
     */
    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=\\s*(?:UTF-8'')?\"?([^\";]+)\"?");
    /**
     * Cached once found and never cleared. It is volatile so a value set on one thread is seen by
     * the others.
     */
    private static volatile String processName;
    /**
     * Null until the first lookup that has a context. A Boolean is used so null can mean "not
     * decided yet".
     */
    private static volatile Boolean mainProcess;

    /**
     * Only static members; no instances are made.
     */
    private DownloadUtils() {
    }

    // ---- process and context ----

    /** Sets the engine's context when it has none, and looks up the process name once. */
    public static void initialize(Context context) {
        // A null context leaves both the engine context and the process-name cache untouched.
        if (context == null) {
            return;
        }
        // Set only once: a context the hub already holds is never replaced. The application
        // context is preferred so the stored object lives as long as the process.
        if (DownloaderHub.getAppContext() == null) {
            DownloaderHub.setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        getCurrentProcessName(context);
    }

    /** The lookups of initialize would block the main thread: run them elsewhere. */
    public static boolean isInitRequired() {
        return isMainThread();
    }

    /**
     * Returns the cached name when there is one. On API 28+ it asks Application.getProcessName
     * first. Otherwise, or when that is empty, it scans the running processes for this pid. It
     * returns null when there is no context or no process matches.
     */
    public static String getCurrentProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        if (context == null) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        // The fallback scan compares each running process's pid with Process.myPid() and stops at
        // the first match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * The answer is cached only when a context exists. Without one it returns true each time and
     * does not cache, so a later call with a context still checks.
     */
    public static boolean isMainProcess() {
        if (mainProcess != null) {
            return mainProcess;
        }
        Context context = DownloaderHub.getAppContext();
        if (context == null) {
            return true;
        }
        String name = getCurrentProcessName(context);
        // An unknown name counts as the main process. Otherwise the name must equal the package
        // name exactly, so "com.app:download" is not main.
        boolean main = name == null || name.equals(context.getPackageName());
        mainProcess = main;
        return main;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Downloads run in the independent download process (multi-process mode is on). */
    public static boolean isMultiProcess() {
        return DownloaderHub.isMultiProcessDownload();
    }

    /** This process hands its store writes to the download process. */
    public static boolean shouldUseRemoteProcess() {
        // True only in the main process while multi-process download is on.
        // shouldListenRemoteStatus below uses the same condition.
        return isMultiProcess() && isMainProcess();
    }

    /** Status changes of the download process are listened to only from another process. */
    public static boolean shouldListenRemoteStatus() {
        return isMultiProcess() && isMainProcess();
    }

    public static boolean isChunkPersistEnabled() {
        return true;
    }

    public static boolean isTimeTrackingEnabled() {
        // Read from the default settings on each call; false when the key is absent.
        return SettingsManager.getDefaultInstance().getBoolean("retry_schedule_time_track", false);
    }

    public static boolean isSecondaryDisabled() {
        return SettingsManager.getDefaultInstance().getBoolean("disable_secondary_notification", false);
    }

    /**
     * Needs a non-null context and a non-empty permission name. checkCallingOrSelfPermission also
     * passes when an IPC caller holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app holds the permission the download needs. */
    public static boolean isAvailable(Context context, String permission) {
        return hasPermission(context, permission);
    }

    // ---- network state ----

    private static NetworkInfo activeNetwork(Context context) {
        // Every failure, including a missing service or a thrown SecurityException, yields null.
        // All network checks below then report false.
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected network counts, not one that is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connected network whose type is TYPE_WIFI.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isMobileNetwork() {
        // Uses the engine's stored context rather than a parameter, so it reports false before
        // initialize has set one.
        NetworkInfo info = activeNetwork(DownloaderHub.getAppContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isTrafficEnabled(Context context) {
        // True only when a network is connected and the "traffic_monitor" setting is on.
        return isNetworkAvailable(context) && SettingsManager.getDefaultInstance().getBoolean("traffic_monitor", false);
    }

    // ---- HTTP ----

    public static boolean isSuccessStatus(int code) {
        // Narrower than isResponseCodeValid: for example 204 is valid there but not a success
        // here.
        return code == 200 || code == 201 || code == 206;
    }

    public static boolean isResponseCodeValid(int code) {
        return code >= 200 && code < 300;
    }

    /** 206, or 200 with "Accept-Ranges: bytes". */
    public static boolean isRangeSupported(int code, String acceptRanges) {
        // The header comparison ignores case, and a null header counts as no support.
        return code == 206 || (code == 200 && "bytes".equalsIgnoreCase(acceptRanges));
    }

    public static String getResponseHeader(HttpResponse response, String name) {
        if (response == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // Tries the name as given, then in lower case, for responses whose header lookup is
        // case-sensitive.
        String value = response.getHeader(name);
        if (value == null) {
            value = response.getHeader(name.toLowerCase(Locale.ROOT));
        }
        return value;
    }

    /** Content-Length, else the total of Content-Range; -1 when unknown. */
    public static long getContentLength(HttpResponse response) {
        if (response == null) {
            return -1;
        }
        // A missing or non-numeric Content-Length gives -1, which moves on to Content-Range.
        long length = parseContentLength(getResponseHeader(response, "Content-Length"));
        if (length < 0) {
            long total = parseTotalLength(getResponseHeader(response, "Content-Range"));
            // When the total is known, the length returned is the span of the range, not the
            // total. For "bytes 100-199/1000" that is 199-100+1 = 100. A '*' total or a missing
            // header leaves -1.
            if (total > 0) {
                String range = getResponseHeader(response, "Content-Range");
                Matcher m = range == null ? null : CONTENT_RANGE.matcher(range);
                if (m != null && m.find()) {
                    return Long.parseLong(m.group(2)) - Long.parseLong(m.group(1)) + 1;
                }
            }
        }
        return length;
    }

    public static boolean isChunked(HttpResponse response) {
        // True for chunked transfer encoding, or when a non-null response has no length in either
        // header.
        return "chunked".equalsIgnoreCase(getResponseHeader(response, "Transfer-Encoding"))
                || (getContentLength(response) < 0 && response != null);
    }

    public static long parseContentLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // Spaces around the number are trimmed first; "abc" gives -1.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The total of "bytes a-b/total"; -1 when absent or "*". */
    public static long parseTotalLength(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        Matcher m = CONTENT_RANGE.matcher(contentRange);
        // A total with more digits than a long can hold makes parseLong throw
        // NumberFormatException, which this method does not catch.
        if (m.find() && !"*".equals(m.group(3))) {
            return Long.parseLong(m.group(3));
        }
        return -1;
    }

    /** The max-age of a Cache-Control value in seconds (0 when absent). */
    public static long parseContentTypeValue(String cacheControl) {
        return parseMaxAge(cacheControl);
    }

    /** max-age of Cache-Control in seconds; 0 when absent. */
    public static long parseMaxAge(String cacheControl) {
        if (TextUtils.isEmpty(cacheControl)) {
            return 0;
        }
        Matcher m = MAX_AGE.matcher(cacheControl);
        // Only the first max-age is used. "no-cache" gives 0, and so does an empty value.
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /** Name from Content-Disposition, else the last path segment of the URL. */
    public static String parseFileName(HttpResponse response, String url) {
        // Content-Disposition wins over the URL whenever its pattern matches. If the cleaned name
        // is then null, the method returns null without trying the URL.
        String disposition = getResponseHeader(response, "Content-Disposition");
        if (!TextUtils.isEmpty(disposition)) {
            Matcher m = FILE_NAME.matcher(disposition);
            if (m.find()) {
                try {
                    // Percent escapes are decoded as UTF-8 and '+' becomes a space. If decoding
                    // fails, for example on a bad % escape, the raw match is used.
                    return baseFileName(URLDecoder.decode(m.group(1).trim(), "UTF-8"));
                } catch (Exception e) {
                    return baseFileName(m.group(1).trim());
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? null : segment;
    }

    /** The last path segment of a name; null when nothing usable remains. */
    private static String baseFileName(String name) {
        // Keeps only what follows the last '/' or '\', so "../x/y.apk" becomes "y.apk" and the
        // name stays inside the save folder. A name ending in a separator leaves an empty base,
        // which is turned into null.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base) ? null : base;
    }

    /** The caller's headers plus If-Match for the ETag and the byte range start-end (end 0 or less: open). */
    public static List<KeyValuePair> createRequestHeaders(List<KeyValuePair> extraHeaders, String eTag, long startOffset, long endOffset) {
        // Builds a new list each call; the caller's list is copied in and left unchanged.
        List<KeyValuePair> headers = new ArrayList<>();
        if (extraHeaders != null) {
            headers.addAll(extraHeaders);
        }
        if (!TextUtils.isEmpty(eTag)) {
            headers.add(new KeyValuePair("If-Match", eTag));
        }
        // Asks for the body without content coding, so the byte offsets of the range match the
        // bytes written to disk.
        headers.add(new KeyValuePair("Accept-Encoding", "identity"));
        // The end is inclusive. Start 100 with end 199 gives "bytes=100-199", which is 100 bytes.
        // Start 100 with end 0 gives "bytes=100-", to the end of the resource. An end of 0
        // therefore cannot be asked for as a closed range.
        String range = endOffset <= 0 ? "bytes=" + startOffset + "-" : "bytes=" + startOffset + "-" + endOffset;
        headers.add(new KeyValuePair("Range", range));
        return headers;
    }

    /** Request headers for the part of a chunk not yet written. */
    public static List<KeyValuePair> buildRequestHeaders(List<KeyValuePair> extraHeaders, String eTag, DownloadChunk chunk) {
        // A null chunk requests the whole resource: "bytes=0-". Otherwise the range runs from the
        // chunk's current offset to its end offset.
        long start = chunk == null ? 0 : chunk.getCurrentOffset();
        long end = chunk == null ? 0 : chunk.getEndOffset();
        return createRequestHeaders(extraHeaders, eTag, start, end);
    }

    /**
     * Names compare without case, and null entries in the list are skipped.
     */
    private static boolean hasHeader(List<KeyValuePair> headers, String name) {
        for (KeyValuePair pair : headers) {
            if (pair != null && name.equalsIgnoreCase(pair.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** Adds the download's own headers that the list does not hold yet. */
    public static void applyRequestHeaders(List<KeyValuePair> headers, DownloadInfo info) {
        if (headers == null || info == null || info.getExtraHeaders() == null) {
            return;
        }
        // Headers already in the list win. A download header is added only when no entry with the
        // same name, in any case, is present, so repeated calls add nothing twice.
        for (KeyValuePair pair : info.getExtraHeaders()) {
            if (pair != null && !hasHeader(headers, pair.getKey())) {
                headers.add(pair);
            }
        }
    }

    /** Adds a conditional header for the ETag or Last-Modified the download saw. */
    public static void applyExtraRequestHeaders(List<KeyValuePair> headers, DownloadInfo info) {
        if (headers == null || info == null) {
            return;
        }
        // Only Last-Modified is used here, sent as If-Unmodified-Since, and only when the list
        // holds no such header yet.
        if (!TextUtils.isEmpty(info.getLastModified()) && !hasHeader(headers, "If-Unmodified-Since")) {
            headers.add(new KeyValuePair("If-Unmodified-Since", info.getLastModified()));
        }
    }

    /** Adds the download's headers and its conditional headers. */
    public static void applyCustomHeaders(List<KeyValuePair> headers, DownloadInfo info) {
        // Runs in this order, so a header the download itself carries takes the place of the
        // conditional one built from Last-Modified.
        applyRequestHeaders(headers, info);
        applyExtraRequestHeaders(headers, info);
    }

    /** True when a cache validator (ETag or Last-Modified) is among the headers. */
    public static boolean hasCacheHeaders(List<KeyValuePair> headers) {
        if (headers == null) {
            return false;
        }
        // Checks four conditional request header names, comparing without case.
        return hasHeader(headers, "If-Match") || hasHeader(headers, "If-None-Match")
                || hasHeader(headers, "If-Modified-Since") || hasHeader(headers, "If-Unmodified-Since");
    }

    /** Headers for a DNS/host lookup request: the caller's plus the ETag and the start offset. */
    public static List<KeyValuePair> fetchDns(List<KeyValuePair> headers, String eTag, long offset, long end) {
        // Passes straight to createRequestHeaders, so the result also carries Accept-Encoding and
        // Range.
        return createRequestHeaders(headers, eTag, offset, end);
    }

    /**
     * Keeps printable ASCII (0x20 to 0x7E) and tab, and drops control and non-ASCII characters.
     * "a\nb" becomes "ab", and null becomes an empty string.
     */
    public static String sanitizeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String encodeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Any character that is a control (tab included) or non-ASCII makes the whole value
            // URL-encoded as UTF-8. For example "é" becomes "%C3%A9", and spaces in that value
            // become '+'. Plain ASCII values are returned unchanged.
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    // Used only if the encoding call throws; then the offending characters are
                    // dropped instead.
                    return sanitizeHeaderValue(value);
                }
            }
        }
        return value;
    }

    // ---- errors ----

    public static String getThrowableMsg(Throwable t) {
        if (t == null) {
            return "";
        }
        String msg = t.getMessage();
        // For example "SocketTimeoutException: timeout", or just the class name when there is no
        // message.
        return t.getClass().getSimpleName() + (msg == null ? "" : ": " + msg);
    }

    public static String buildErrorMessage(Throwable t, String prefix) {
        // A prefix of "conn" gives "conn: SocketTimeoutException: timeout".
        return (prefix == null ? "" : prefix + ": ") + getThrowableMsg(t);
    }

    public static String getErrorMessage(Throwable t, String prefix) {
        return buildErrorMessage(t, prefix);
    }

    /** Turns any failure into the engine's BaseException (network failures 1049, I/O 1023, else 1000). */
    public static void parseException(Throwable t, String prefix) throws BaseException {
        // Rethrows an existing BaseException unchanged, so its code and message survive.
        if (t instanceof BaseException) {
            throw (BaseException) t;
        }
        String message = buildErrorMessage(t, prefix);
        // The network test runs first because SocketException and its relatives are IOExceptions
        // too and would otherwise get 1023. The original throwable is kept as the cause, so
        // isNetworkError can still look at it.
        int code = isNetworkException(t) ? 1049 : t instanceof IOException ? 1023 : 1000;
        BaseException e = new BaseException(code, message);
        e.initCause(t);
        throw e;
    }

    public static void handleException(Throwable t, String prefix) throws BaseException {
        parseException(t, prefix);
    }

    public static boolean isNetworkException(Throwable t) {
        Throwable cause = t;
        // Looks at the throwable and at most four causes below it. The cap keeps a cause chain
        // that loops back on itself from running forever.
        for (int depth = 0; cause != null && depth < 5; depth++, cause = cause.getCause()) {
            // InterruptedIOException also covers SocketTimeoutException. SSLException catches
            // handshake and TLS failures.
            if (cause instanceof SocketException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException || cause instanceof ConnectException
                    || cause instanceof InterruptedIOException || cause instanceof javax.net.ssl.SSLException) {
                return true;
            }
        }
        return false;
    }

    /** A network failure (1049) or an HTTP/connection failure code of the engine. */
    public static boolean isNetworkError(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        // Besides the listed codes, the cause chain is checked. Because 1023 is here, every plain
        // IOException wrapped by parseException also counts as a network error.
        return code == 1049 || code == 1055 || code == 1023 || code == 1041 || code == 1022 || code == 1048
                || isNetworkException(e.getCause());
    }

    public static boolean isNetworkRelatedError(BaseException e) {
        return isNetworkError(e);
    }

    public static boolean isInsufficientSpaceError(BaseException e) {
        // ENOSPC is the POSIX "no space left on device" error name. Matching it in the message
        // catches disk-full failures that arrived under another code.
        return e != null && (e.getErrorCode() == 1006 || e.getErrorCode() == 1052
                || (e.getErrorMessage() != null && e.getErrorMessage().contains("ENOSPC")));
    }

    public static boolean isInsufficientSpaceException(BaseException e) {
        return isInsufficientSpaceError(e);
    }

    public static boolean isHttpStatusError(Throwable t) {
        return t instanceof DownloadHttpException;
    }

    private static int httpCode(Throwable t) {
        // Returns 0 for anything that is not a DownloadHttpException, so the status tests below
        // are then false.
        return t instanceof DownloadHttpException ? ((DownloadHttpException) t).getHttpStatusCode() : 0;
    }

    /** 412 Precondition Failed: the ETag (If-Match) no longer matches. */
    public static boolean isEtagError(Throwable t) {
        return httpCode(t) == 412;
    }

    /** 416 Range Not Satisfiable. */
    public static boolean isRangeError(Throwable t) {
        return httpCode(t) == 416;
    }

    /** 304 Not Modified answered to a conditional request. */
    public static boolean isCacheHitError(Throwable t) {
        return httpCode(t) == 304;
    }

    /** An error after which the chunk starts again from its beginning. */
    public static boolean isResetError(BaseException e) {
        // Matches code 1054, or an HTTP 416 carried by the exception.
        return e != null && (e.getErrorCode() == 1054 || isRangeError(e));
    }

    /** An error after which the whole task is retried from zero. */
    public static boolean isResetRetryError(BaseException e) {
        // Matches an HTTP 412 (If-Match failed) or code 1044, which verifyDownloadedFile uses for
        // length failures.
        return e != null && (isEtagError(e) || e.getErrorCode() == 1044);
    }

    public static boolean needClearDataOnRetry(BaseException e) {
        return isResetRetryError(e);
    }

    /** Several chunks failing on connection errors may be retried as one chunk. */
    public static boolean canChunkDowngradeRetry(BaseException e, DownloadInfo info) {
        // Needs at least two chunks and a network or 416 failure. A null exception or info gives
        // false.
        return e != null && info != null && info.getChunkCount() > 1 && (isNetworkError(e) || isRangeError(e));
    }

    /** Errors of the bytes on disk (length or MD5 check). */
    public static boolean isFileDataError(BaseException e) {
        return e != null && (e.getErrorCode() == 1044 || e.getErrorCode() == 1034 || e.getErrorCode() == 1027);
    }

    /** A notification keeps its progress bar for a paused or network-failed download. */
    public static boolean shouldShowProgress(BaseException e, DownloadInfo info) {
        // A null exception is allowed: isNetworkError returns false for it, so only the pause
        // state decides.
        return info != null && (info.statusInPause() || isNetworkError(e));
    }

    /** The host's notify mode asks for install notifications. */
    public static boolean shouldNotifyInstall(String notifyMode) {
        // Any non-empty mode string gives true; the value itself is not examined.
        return !TextUtils.isEmpty(notifyMode);
    }

    // ---- files and space ----

    public static String getDefaultSavePath() {
        Context context = DownloaderHub.getAppContext();
        File dir = null;
        if (context != null) {
            // Prefers the app-specific external Downloads folder and falls back to files/Download
            // in internal storage when external storage is unavailable.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned path may not exist yet.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Free bytes on the volume of the path (the nearest existing parent); 1050 when it cannot be read. */
    public static long getAvailableSpaceBytes(String path) throws BaseException {
        // Returns 0, rather than throwing, for an empty path or when no part of the path exists.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File dir = new File(path);
        // Climbs to the nearest existing parent, so a path whose folders are not made yet still
        // measures the right volume. For example /sdcard/a/b/c with only /sdcard present measures
        // /sdcard.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Throwable e) {
            throw new BaseException(1050, e);
        }
    }

    public static long getAvailableSpace(String path) throws BaseException {
        return getAvailableSpaceBytes(path);
    }

    public static double bytesToMb(long bytes) {
        // Binary megabytes: 1048576 bytes gives 1.0 and 524288 gives 0.5.
        return bytes / 1048576.0;
    }

    public static String formatBytes(long bytes) {
        // Units step by 1024 with one decimal: 1536 gives "1.5KB" and 1048576 gives "1.0MB".
        // Negative values fall into the first branch, so -5 gives "-5B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1048576) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1073741824) {
            return String.format(Locale.US, "%.1fMB", bytes / 1048576.0);
        }
        return String.format(Locale.US, "%.1fGB", bytes / 1073741824.0);
    }

    public static boolean isUnknownLength(long length) {
        // Only exactly -1 counts, matching the -1 returned by the length parsers above.
        return length == -1;
    }

    public static boolean fileExists(String dir, String name) {
        return !TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name) && new File(dir, name).exists();
    }

    public static boolean deleteFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        // Returns false both when the file is missing and when delete fails.
        return file.exists() && file.delete();
    }

    /** Deletes the temporary file and the target file. */
    public static void deleteDownloadFiles(DownloadInfo info) {
        deleteDownloadFiles(info, true);
    }

    public static void deleteDownloadFiles(DownloadInfo info, boolean deleteTarget) {
        if (info == null) {
            return;
        }
        deleteFile(info.getTempPath(), info.getTempName());
        if (deleteTarget) {
            deleteFile(info.getSavePath(), info.getName());
        }
    }

    /** Removes what a failed or redirected save path left behind. */
    public static void cleanUpSavePath(DownloadInfo info) {
        if (info == null) {
            return;
        }
        deleteFile(info.getTempPath(), info.getTempName());
        // A record with status -3 keeps its target file; any other status deletes the target along
        // with the temp file.
        if (info.getStatus() != -3) {
            deleteFile(info.getSavePath(), info.getName());
        }
    }

    /** A successful record whose file is gone, or an unfinished one whose temp file is gone. */
    public static boolean isFileInvalid(int status, String savePath, String name) {
        // Only status -3 is tested, and then only whether the target file exists. Every other
        // status returns false without touching the disk.
        if (status == -3) {
            return !fileExists(savePath, name);
        }
        return false;
    }

    /** The file of a finished download exists, has the expected length and (when given) MD5. */
    public static boolean isFileDownloaded(DownloadInfo info, boolean checkTemp, String md5) {
        if (info == null) {
            return false;
        }
        File file = checkTemp ? new File(info.getTempPath(), info.getTempName()) : new File(info.getSavePath(), info.getName());
        if (!file.exists()) {
            return false;
        }
        // A total of 0 or less skips the length test. An empty or null md5 skips the hash, which
        // avoids reading the whole file.
        if (info.getTotalBytes() > 0 && file.length() != info.getTotalBytes()) {
            return false;
        }
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(md5(file));
    }

    public static boolean isDownloadFileValid(DownloadInfo info, boolean checkTemp, String md5) {
        return isFileDownloaded(info, checkTemp, md5);
    }

    /** A record that asked for re-download after its cache time ran out, and it did. */
    public static boolean shouldRedownloadExpired(DownloadInfo info) {
        // Needs the record's re-download flag, a positive expiry time in milliseconds and the
        // current time past it. An expiry of 0 never triggers.
        return info != null && info.isExpiredRedownload() && info.getCacheExpiredTime() > 0
                && System.currentTimeMillis() > info.getCacheExpiredTime();
    }

    /** Bytes written over all chunks. */
    public static long sumChunkBytes(List<DownloadChunk> chunks) {
        long sum = 0;
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk != null) {
                    // Null chunks are skipped, and an empty or null list sums to 0.
                    sum += chunk.getDownloadedBytes();
                }
            }
        }
        return sum;
    }

    /** Bytes really on disk: the record's count, capped by the temp file's length. */
    public static long getActualCurBytes(DownloadInfo info) {
        if (info == null) {
            return 0;
        }
        File temp = new File(info.getTempPath(), info.getTempName());
        long cur = info.getCurBytes();
        // The record can be ahead of the disk when buffered bytes were never flushed. A record of
        // 5000 bytes with a 3000-byte temp file gives 3000, and a missing temp file gives 0.
        return temp.exists() ? Math.min(cur, temp.length()) : 0;
    }

    /** Where a resumed single-chunk download continues. */
    public static long getFirstOffset(DownloadInfo info) {
        return getActualCurBytes(info);
    }

    /** The target file already holds the download: the record takes it as finished. */
    public static void useExistingFile(DownloadInfo info, String path) throws BaseException {
        if (info == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Throws 1005 when the file is missing; an empty path or null info returns without
        // changes.
        if (!file.exists()) {
            throw new BaseException(1005, "file not found: " + path);
        }
        File target = new File(info.getSavePath(), info.getName());
        // Absolute paths are compared, and the record is pointed at the given file only when it
        // differs from the current target.
        if (!file.getAbsolutePath().equals(target.getAbsolutePath())) {
            info.setSavePath(file.getParent());
            info.setName(file.getName());
        }
        // Current and total bytes are both set to the file length, so progress reads as complete.
        info.setTotalBytes(file.length());
        info.setCurBytes(file.length());
    }

    private static RandomAccessOutputStream openWriter(String dir, String name, int bufferSize) throws BaseException {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            throw new BaseException(1021, "empty save path or name");
        }
        File folder = new File(dir);
        // exists is checked again after mkdirs fails, so a folder created meanwhile by another
        // thread still passes instead of throwing 1030.
        if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
            throw new BaseException(1030, "cannot create " + dir);
        }
        return new RandomAccessOutputStream(new File(folder, name), bufferSize);
    }

    /** Opens the temp file for writing (the position is set by the caller). */
    public static RandomAccessOutputStream openOutputStream(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        // The info argument is not used; the three public openers below all go to openWriter with
        // the same arguments.
        return openWriter(dir, name, bufferSize);
    }

    public static RandomAccessOutputStream createOutputFile(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        return openWriter(dir, name, bufferSize);
    }

    public static RandomAccessOutputStream createFileWriter(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        return openWriter(dir, name, bufferSize);
    }

    /**
     * Checks the finished temp file (length and MD5) and renames it to the target name. The
     * callback gets success, or the failure (1034 MD5 mismatch, 1044 length, 1001 rename).
     */
    public static void verifyDownloadedFile(DownloadInfo info, DownloadMonitorDepend monitorDepend, ResultCallback callback) {
        // Returns silently when there is no callback; otherwise every BaseException is reported
        // through it, either onSuccess or onFailed. Other exception types are not caught here.
        if (info == null || callback == null) {
            return;
        }
        File temp = new File(info.getTempPath(), info.getTempName());
        File target = new File(info.getSavePath(), info.getName());
        try {
            // A missing temp file is still a success when the target already exists and passes the
            // same length and MD5 checks, as when a rename already went through.
            if (!temp.exists()) {
                if (target.exists() && isFileDownloaded(info, false, info.getMd5())) {
                    callback.onSuccess();
                    return;
                }
                throw new BaseException(1044, "temp file missing: " + temp);
            }
            // The cheap length check runs before the MD5, which reads the whole file.
            // isIgnoreDataVerify skips only the length check, not the MD5.
            if (!info.isIgnoreDataVerify() && info.getTotalBytes() > 0 && temp.length() != info.getTotalBytes()) {
                throw new BaseException(1044, "length " + temp.length() + " != " + info.getTotalBytes());
            }
            // md5 returns null when the file cannot be read, which also ends in a 1034 mismatch.
            if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equalsIgnoreCase(md5(temp))) {
                throw new BaseException(1034, "md5 mismatch");
            }
            // An old target is removed first so the rename is not blocked by an existing file.
            if (target.exists() && !target.delete()) {
                throw new BaseException(1001, "cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new BaseException(1001, "cannot rename to " + target);
            }
            callback.onSuccess();
        } catch (BaseException e) {
            callback.onFailed(e);
        }
    }

    // ---- containers, closing, text ----

    @SuppressWarnings("unchecked")
    public static <T> void fillSparseArray(SparseArray<T> target, Map source) {
        if (target == null || source == null) {
            return;
        }
        // Only entries with Integer keys are copied; others are skipped. Values are cast without a
        // check, so a wrong value type shows up only where the array is read.
        for (Object entry : source.entrySet()) {
            Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
            if (e.getKey() instanceof Integer) {
                target.put((Integer) e.getKey(), (T) e.getValue());
            }
        }
    }

    /** Copies chunks with their children, so the copy can cross to another process. */
    public static List<DownloadChunk> convertChunkList(List<DownloadChunk> chunks) {
        // Returns a new list holding the same chunk objects, without nulls. A null input gives an
        // empty list.
        List<DownloadChunk> result = new ArrayList<>();
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk != null) {
                    result.add(chunk);
                }
            }
        }
        return result;
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each close runs even if an earlier one threw, and every Throwable from close is
        // discarded.
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void closeQuietly(BufferedReader reader) {
        // Casts to Closeable so the call goes to the varargs overload.
        closeQuietly((Closeable) reader);
    }

    public static void safeClose(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static String truncate(String text, int maxLength) {
        // A null text or a negative limit returns the text as is. The cut counts UTF-16 units, so
        // it can split a surrogate pair.
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static String optString(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }

    public static int optInt(Object value, int fallback) {
        if (value instanceof Number) {
            // Numbers are truncated, so 3.9 gives 3. Strings are not trimmed, so " 5" gives the
            // fallback.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** An MD5 state of DownloadInfo.checkMd5Status that allows the file: nothing to check, or a match. */
    public static boolean isMd5Valid(int md5Status) {
        // Only states 0 and 1 pass.
        return md5Status == 0 || md5Status == 1;
    }

    public static boolean toBoolean(Object value, boolean fallback) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Any string other than "true" in any case gives false, so "yes" gives false. Numbers
            // go through intValue, so 0.5 gives false.
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return fallback;
    }

    public static String toStringOrDefault(Object value, String fallback) {
        return optString(value, fallback);
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes and returns 32 lowercase hex characters, or null if hashing
            // fails.
            return hex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(File file) {
        // A missing path or a directory gives null, as does any read failure below.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB blocks so a file of any size is hashed without loading it into memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure; in is still null if the stream never opened, which
            // closeQuietly skips.
            closeQuietly(in);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask stops sign extension: the byte -1 becomes "ff" rather than a negative
            // number. Each byte gives exactly two characters.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
