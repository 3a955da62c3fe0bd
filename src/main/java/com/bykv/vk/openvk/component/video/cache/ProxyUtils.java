/*
 * Static helpers for a local video cache proxy: closing streams, sockets and files without
 * throwing, parsing integers and the total resource length from an HttpResponse, and building raw
 * HTTP-style header text either from a live response or from a stored CacheEntry. Header names,
 * prefixes, separators and log tags are produced at call time by decrypt_string.decrypt.
 * parseTotalLength is shared by buildResponseDump, validateResponse and getOrCreateCacheEntry, and
 * filterHeaders feeds buildResponseDump. The only shared state is mainHandler, bound to the main
 * Looper when the class loads, which runOnMainThread uses to move work onto the main thread.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.net.HttpRequest;
import com.bykv.vk.openvk.component.video.net.HttpResponse;
import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cachestore.CacheEntry;
import com.bykv.vk.openvk.component.video.proxy.CacheProxy;
import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist.HeaderField;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 辅助类
 **/
public final class ProxyUtils {

    // Fields

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    // Constants

    public static final Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{32359, 50, 51, 33, 74, 95}));


    // Methods

    /** 关闭一个可关闭的对象 */
    public static void closeQuietly(Closeable c) {
        // A null argument is a no-op, and any Throwable from close is swallowed, so this can be
        // called from finally blocks without masking an earlier exception.
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable ignore) {}
    }

    /** 关闭服务器套接字 */
    public static void closeQuietly(ServerSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Throwable ignore) {}
    }

    /** 关闭一个套接字 */
    public static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Throwable ignore) {}
    }

    /** 先同步，再关闭文件 */
    public static void syncAndCloseFile(RandomAccessFile file) {
        // Flushing the descriptor to storage before closing means bytes already written through
        // this RandomAccessFile are persisted when the call returns normally.
        try {
            if (file != null) {
                file.getFD().sync();
                file.close();
            }
        } catch (Throwable ignore) {}
    }

    /** 是否以支持的前缀开头 */
    public static boolean hasSupportedPrefix(String s) {
        // Null yields false; otherwise the string must start with one of two decoded prefixes, and
        // the comparison is case-sensitive.
        return s != null
                && (
                s.startsWith(decrypt_string.decrypt(new int[]{58349, 133, 153, 153, 157, 215, 194, 194}))
                        || s.startsWith(decrypt_string.decrypt(new int[]{33761, 137, 149, 149, 145, 146, 219, 206, 206}))
        );
    }

    /** 转换为整数，转换失败则返回 0 */
    public static int parseInt(String s) {
        return parseIntOrDefault(s, 0);
    }

    /** 转换为整数，转换失败则返回 defaultValue */
    public static int parseIntOrDefault(String s, int defaultValue) {
        // Null and empty strings both take the default, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }

        // Integer.parseInt throws NumberFormatException for non-digits, surrounding whitespace and
        // values beyond int range, so "12" gives 12 but " 12" or "99999999999" give defaultValue.
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 建设响应转储 */
    public static String buildResponseDump(HttpResponse response, int end) {
        // Null or non-successful responses produce no dump at all, so callers must treat null as
        // "nothing to send".
        if (response == null || !response.isSuccessful()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // This terminator ends the status line and each header line, and a second one after the
        // final header closes the header block.
        String lineEnd = decrypt_string.decrypt(new int[]{29267, 94, 89});

        // 构建状态行
        builder.append(response.getProtocol().toUpperCase())
                .append(' ')
                .append(response.getStatusCode())
                .append(' ')
                .append(response.getStatusText())
                .append(lineEnd);

        // The log line repeats the status line but joins its parts with a different decoded
        // separator and has no terminator.
        if (CacheProxy.logEnabled) {
            String separator = decrypt_string.decrypt(new int[]{62133, 149});
            String s = response.getProtocol().toUpperCase()
                    + separator + response.getStatusCode()
                    + separator + response.getStatusText();
            Log.i(decrypt_string.decrypt(new int[]{53283, 119, 98, 100, 124, 115, 113, 108, 123, 122, 124, 75, 70,
                    66, 71, 70, 81, 80}), s);
        }

        // 过滤头部再进行构建
        boolean appendTotalLength = true;
        // filterHeaders removes some keys from the list it receives and returns that same list, or
        // null when the response has no headers, in which case no header lines are copied.
        List<HeaderField> headers = filterHeaders(response.getHeaders());
        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; ++i) {
                HeaderField header = headers.get(i);
                // Null entries are skipped so a sparse header list cannot break the dump.
                if (header == null) {
                    continue;
                }

                String key = header.key;
                String value = header.value;
                builder.append(key)
                        .append(decrypt_string.decrypt(new int[]{59987, 105, 115}))
                        .append(value)
                        .append(lineEnd);

                // Because && binds tighter than ||, the synthesized length line is suppressed when
                // the key matches the first name alone, or when the key matches the second name
                // and its value matches the third string, all ignoring case.
                if (decrypt_string.decrypt(new int[]{8013, 14, 34, 35, 57, 40, 35, 57, 96, 31, 44, 35, 42, 40})
                        .equalsIgnoreCase(key)
                        || decrypt_string.decrypt(new int[]{40924, 157, 191, 191, 185, 172, 168, 241, 142, 189, 178,
                        187, 185, 175}).equalsIgnoreCase(key)
                        && decrypt_string.decrypt(new int[]{15378, 112, 107, 102, 119, 97}).equalsIgnoreCase(value)) {
                    appendTotalLength = false;
                }
            }
        }

        // 头部中没有相应信息时，根据总长度补充一行
        if (appendTotalLength) {
            // 解析总长度
            int totalLength = parseTotalLength(response);
            // A length of zero or -1 from parseTotalLength adds no line. Example: end = -5 and
            // totalLength = 100 write the numbers 0, 99 and 100, since negative starts are clamped
            // to 0 and the last index is totalLength - 1.
            if (totalLength > 0) {
                builder
                        .append(decrypt_string.decrypt(new int[]{61570, 193, 237, 236, 246, 231, 236, 246, 175, 208,
                                227, 236, 229, 231, 184, 162, 224, 251, 246, 231, 241, 162}))
                        .append(Math.max(end, 0)).append(decrypt_string.decrypt(new int[]{44009, 196}))
                        .append(totalLength - 1).append(decrypt_string.decrypt(new int[]{52518, 9}))
                        .append(totalLength)
                        .append(lineEnd);
            }
        }

        // This fixed header line is appended last on every successful dump, after any copied or
        // synthesized lines.
        builder
                .append(decrypt_string.decrypt(new int[]{54920, 203, 231, 230, 230, 237, 235, 252, 225, 231, 230,
                        178, 168, 235, 228, 231, 251, 237}))
                .append(lineEnd);

        // The extra terminator produces the empty line that separates headers from a body.
        String value = builder.append(lineEnd).toString();

        if (CacheProxy.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{23838, 74, 95, 89, 65, 78, 76, 81, 70, 71, 65, 73, 76, 87, 74,
                    91, 65, 74, 81, 65, 83, 78}), value);
        }
        return value;
    }

    /** 构建范围值 */
    public static String buildRangeValue(int start, int end) {
        // Returns null whenever formatRange rejects the pair, so callers can skip sending the
        // header entirely.
        String range = formatRange(start, end);
        return range == null ? null : decrypt_string.decrypt(new int[]{40549, 7, 28, 17, 0, 22, 88}) + range;
    }

    /** 格式化范围 */
    public static String formatRange(int start, int end) {
        String glue = decrypt_string.decrypt(new int[]{26321, 252});

        // The branches are tried in order: (0, 99) gives start, glue and end; (10, 0) gives start
        // and glue only; (-1, 500) gives glue and end; (0, 0) and (-1, 0) fall through to null.
        if (start >= 0 && end > 0) {
            return start + glue + end;
        }
        if (start > 0) {
            return start + glue;
        }
        if (start < 0 && end > 0) {
            return glue + end;
        }
        return null;
    }

    /** 过滤出以支持的前缀开头的字符串 */
    public static List<String> filterSupported(String... values) {
        // A null or empty array yields null rather than an empty list.
        if (values == null || values.length == 0) {
            return null;
        }

        List<String> supported = new ArrayList<>(values.length);
        // Input order is kept, and null elements are dropped because hasSupportedPrefix rejects
        // them.
        for (String value : values) {
            if (hasSupportedPrefix(value)) {
                supported.add(value);
            }
        }

        // An empty result is reported as null, so callers test for null only.
        return supported.isEmpty() ? null : supported;
    }

    /** 构建缓存条目转储 */
    public static String buildEntryDump(CacheEntry entry, int segment) {
        // entry must not be null, because entry.value and entry.length are read without a
        // check.
        StringBuilder builder = new StringBuilder();
        String lineEnd = decrypt_string.decrypt(new int[]{22426, 151, 144});

        // The status line depends on segment: zero or negative means the whole entry is served, a
        // positive value selects a second status line used for partial content.
        if (segment <= 0) {
            builder.append(decrypt_string.decrypt(new int[]{28967, 111, 115, 115, 119, 8, 22, 9, 22, 7, 21, 23, 23, 7,
                    104, 108})).append(lineEnd);
        } else {
            builder.append(decrypt_string.decrypt(new int[]{32741, 173, 177, 177, 181, 202, 212, 203, 212, 197, 215,
                    213, 211, 197, 181, 132, 151, 145, 140, 132, 137, 197, 166, 138, 139, 145, 128, 139, 145}))
                    .append(lineEnd);
        }

        // This line and the one after it are written for every entry; the second carries
        // entry.value as stored in the cache.
        builder.append(decrypt_string.decrypt(new int[]{47020, 237, 207, 207, 201, 220, 216, 129, 254, 205, 194, 203,
                201, 223, 150, 140, 206, 213, 216, 201, 223})).append(lineEnd);

        builder.append(decrypt_string.decrypt(new int[]{55139, 32, 12, 13, 23, 6, 13, 23, 78, 55, 26, 19, 6, 89, 67}))
                .append(entry.value).append(lineEnd);

        String countLabel = decrypt_string.decrypt(new int[]{45304, 187, 151, 150, 140, 157, 150, 140, 213, 180, 157,
                150, 159, 140, 144, 194, 216});
        // Without a segment the count line is entry.length itself, so length = 10 and segment = 0
        // give a count of 10 and no range line.
        if (segment <= 0) {
            builder.append(countLabel).append(entry.length).append(lineEnd);
        } else {
            // With length = 10 and segment = 4, the range line reads 4, 9, 10 and the count
            // line reads 6.
            builder
                    .append(decrypt_string.decrypt(new int[]{45611, 104, 68, 69, 95, 78, 69, 95, 6, 121, 74, 69, 76,
                            78, 17, 11, 73, 82, 95, 78, 88, 11}))
                    .append(segment).append(decrypt_string.decrypt(new int[]{10528, 13}))
                    .append(entry.length - 1).append(decrypt_string.decrypt(new int[]{60571, 180}))
                    .append(entry.length)
                    .append(lineEnd);
            builder
                    .append(countLabel)
                    .append(entry.length - segment)
                    .append(lineEnd);
        }

        // The final fixed line and the extra terminator below mirror the ending of
        // buildResponseDump.
        builder.append(decrypt_string.decrypt(new int[]{47430, 5, 41, 40, 40, 35, 37, 50, 47, 41, 40, 124, 102, 37,
                42, 41, 53, 35})).append(lineEnd);

        String value = builder.append(lineEnd).toString();

        if (CacheProxy.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{19349, 193, 212, 210, 202, 197, 199, 218, 205, 204, 202, 194, 199,
                    220, 193, 208, 202, 193, 218, 202, 216, 197}), value);
        }
        return value;
    }

    /** 获取当前 CPU 的核数 */
    public static int getCpuCount() {
        // From API 17 availableProcessors is used directly, clamped to at least 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }

        // On older releases the count is taken from the directory named by this decoded path.
        String path = decrypt_string.decrypt(new int[]{27755, 68, 24, 18, 24, 68, 15, 14, 29, 2, 8, 14, 24, 68, 24, 18,
                24, 31, 14, 6, 68, 8, 27, 30, 68});
        try {
            File file = new File(path);
            if (file.exists()) {
                // Only names matching the decoded pattern are counted; the pattern is compiled
                // once per filter and reused for every name in the listing.
                File[] entries = file.listFiles(new FilenameFilter() {
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{48616, 182, 139, 152,
                            157, 179, 216, 197, 209, 181, 195, 204}));

                    @Override
                    public boolean accept(File dir, String name) {
                        // 正则匹配
                        return pattern.matcher(name).matches();
                    }
                });
                if (entries != null) {
                    // A directory listing with no matches still reports 1.
                    return Math.max(entries.length, 1);
                }
            }
        }
        catch (Throwable ignore) {}
        // A missing directory, a null listing or any Throwable all fall back to a single core.
        return 1;
    }

    /** 解析总长度 */
    public static int parseTotalLength(HttpResponse response) {
        // -1 means "unknown", and every caller treats values of 0 or less as unusable.
        if (response == null) {
            return -1;
        }

        // For a 200 response the length header value is parsed directly; a missing or non-numeric
        // value gives -1.
        if (response.getStatusCode() == 200) {
            String value = response.getHeader(decrypt_string.decrypt(new int[]{30814, 29, 49, 48, 42, 59, 48, 42, 115,
                    18, 59, 48, 57, 42, 54}), null);
            return parseIntOrDefault(value, -1);
        }

        // For a 206 response the total is the text after the last occurrence of a decoded
        // separator in the header value, e.g. a value whose tail is 2048 yields 2048.
        if (response.getStatusCode() == 206) {
            String value = response.getHeader(decrypt_string.decrypt(new int[]{64622, 45, 1, 0, 26, 11, 0, 26, 67, 60,
                    15, 0, 9, 11}), null);

            if (!TextUtils.isEmpty(value)) {
                int index = value.lastIndexOf(decrypt_string.decrypt(new int[]{44824, 55}));
                // If the separator is absent, or is the last character so that nothing follows it,
                // no total can be read and the method falls through to -1.
                if (index >= 0 && index < value.length() - 1) {
                    value = value.substring(index + 1);
                    return parseIntOrDefault(value, -1);
                }
            }
        }
        // Status codes other than 200 and 206 never yield a length.
        return -1;
    }

    /** 验证响应，通过返回 null，否则返回原因 */
    public static String validateResponse(HttpResponse response, boolean checkHeader, boolean checkBody) {
        // Checks run in a fixed order and stop at the first failure, returning a reason built from
        // a decoded prefix plus the offending value; null means every enabled check passed.
        String TAG = decrypt_string.decrypt(new int[]{6160, 68, 81, 87, 79, 64, 66, 95, 72, 73, 79, 66, 117, 99, 96,
                127, 126, 99, 117});
        String reason;

        // 响应不能为 null
        if (response == null) {
            reason = decrypt_string.decrypt(new int[]{56002, 176, 167, 177, 178, 173, 172, 177, 167, 226, 172, 183,
                    174, 174});
            if (CacheProxy.logEnabled) {
                Log.e(TAG, reason);
            }
            return reason;
        }

        // 验证响应码
        if (!response.isSuccessful()) {
            // The reason includes the numeric status code so the log shows which code was
            // rejected.
            reason = decrypt_string.decrypt(new int[]{52023, 69, 82, 68, 71, 88, 89, 68, 82, 23, 84, 88, 83, 82, 13,
                    23}) + response.getStatusCode();
            if (CacheProxy.logEnabled) {
                Log.e(TAG, reason);
            }
            return reason;
        }

        // 验证头部取值
        String address = response.getHeader(decrypt_string.decrypt(new int[]{42869, 54, 26, 27, 1, 16, 27, 1, 88, 33,
                12, 5, 16}), null);
        // A missing header passes null to isValidAddress, which rejects it, and string
        // concatenation then appends the text "null" to the reason.
        if (!isValidAddress(address)) {
            reason = decrypt_string.decrypt(new int[]{57355, 72, 100, 101, 127, 110, 101, 127, 38, 95, 114, 123, 110,
                    49, 43}) + address;
            if (CacheProxy.logEnabled) {
                Log.e(TAG, reason);
            }
            return reason;
        }

        // 验证总长度
        int totalLength = parseTotalLength(response);
        // The length check reuses parseTotalLength, so a 200 without a numeric length or a 206
        // without a readable total fails here.
        if (totalLength <= 0) {
            reason = decrypt_string.decrypt(new int[]{41147, 248, 212, 213, 207, 222, 213, 207, 150, 247, 222, 213,
                    220, 207, 211, 129, 155}) + totalLength;
            if (CacheProxy.logEnabled) {
                Log.e(TAG, reason);
            }
            return reason;
        }

        // 按需检查另一个头部
        if (checkHeader) {
            // Only when checkHeader is set, the decoded header must exist and contain a decoded
            // substring; the substring match is case-sensitive.
            String headerValue = response.getHeader(decrypt_string.decrypt(new int[]{18120, 137, 171, 171, 173, 184,
                    188, 229, 154, 169, 166, 175, 173, 187}), null);
            if (headerValue == null
                    || !headerValue.contains(decrypt_string.decrypt(new int[]{24781, 175, 180, 185, 168, 190}))) {
                reason = decrypt_string.decrypt(new int[]{61875, 242, 208, 208, 214, 195, 199, 158, 225, 210, 221,
                        212, 214, 192, 137, 147}) + headerValue;
                if (CacheProxy.logEnabled) {
                    Log.e(TAG, reason);
                }
                return reason;
            }
        }

        // 验证响应包是否存在
        if (checkBody && response.getBodyStream() == null) {
            // Reached only when checkBody is set and the response carries no body stream.
            reason = decrypt_string.decrypt(new int[]{3255, 197, 210, 196, 199, 216, 217, 196, 210, 151, 213, 216,
                    211, 206, 151, 217, 194, 219, 219});
            if (CacheProxy.logEnabled) {
                Log.e(TAG, reason);
            }
            return reason;
        }

        // A null return is the success signal, so callers must not treat it as an error.
        return null;
    }

    /** 检查前缀或完整匹配 */
    public static boolean isValidAddress(String value) {
        // Accepts a null-safe value that either starts with one decoded prefix or equals exactly
        // one of two decoded strings; all comparisons are case-sensitive.
        return value != null
                && (
                value.startsWith(decrypt_string.decrypt(new int[]{16216, 46, 49, 60, 61, 55, 119}))
                        || decrypt_string.decrypt(new int[]{28634, 187, 170, 170, 182, 179, 185, 187, 174, 179, 181,
                        180, 245, 181, 185, 174, 191, 174, 247, 169, 174, 168, 191, 187, 183}).equals(value)
                        || decrypt_string.decrypt(new int[]{36257, 195, 200, 207, 192, 211, 216, 142, 206, 194, 213,
                        196, 213, 140, 210, 213, 211, 196, 192, 204}).equals(value)
        );
    }

    /** 在主线程上时交给线程池执行，否则直接运行 */
    public static void runOffMainThread(NamedRunnable task) {
        // A null task is ignored without logging.
        if (task == null) {
            return;
        }

        boolean onMainThread = isMainThread();
        String TAG = decrypt_string.decrypt(new int[]{3038, 138, 159, 153, 129, 142, 140, 145, 134, 135, 129, 139,
                138, 151, 146});

        // On the main thread the task is handed to TaskExecutor and this method returns without
        // waiting for it.
        if (onMainThread) {
            TaskExecutor.execute(task);
            if (CacheProxy.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[]{61487, 70, 65, 89, 64, 68, 74, 15, 70, 65, 15, 95, 64,
                        64, 67, 15, 91, 71, 93, 74, 78, 75}));
            }
        }
        else {
            // Off the main thread the task runs synchronously on the caller's thread, so the
            // caller blocks until it finishes and sees any exception it throws.
            task.run();
            if (CacheProxy.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[]{20159, 214, 209, 201, 208, 212, 218, 159, 220, 222, 211,
                        211, 214, 209, 216, 159, 203, 215, 205, 218, 222, 219}));
            }
        }
    }

    /** 是否在主线程 */
    public static boolean isMainThread() {
        // Compares the current thread with the thread owning the main Looper, so it works even
        // before any Handler is created here.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /** 确保在主线程上运行 */
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }

        // On the main thread the task runs at once; from any other thread it is queued on
        // mainHandler and runs later, after this method has returned.
        if (isMainThread()) {
            task.run();
        }
        else {
            mainHandler.post(task);
        }
    }

    /** 过滤 Http 头 */
    public static List<HeaderField> filterHeaders(List<HeaderField> originals) {
        // Null or empty input yields null, which buildResponseDump reads as "no headers to copy".
        if (originals == null || originals.size() == 0) {
            return null;
        }

        String glue = decrypt_string.decrypt(new int[]{55127, 109, 119});

        // When logging is on, every header is logged before filtering and the survivors are logged
        // again afterwards, so the two logs show what was removed.
        if (CacheProxy.logEnabled) {
            for (int i = 0, size = originals.size(); i < size; ++i) {
                HeaderField header = originals.get(i);
                if (header != null) {
                    Log.i(decrypt_string.decrypt(new int[]{56937, 61, 40, 46, 54, 57, 59, 38, 49, 48, 54, 57, 59, 44,
                            54, 47, 32, 37, 61, 44, 59}), header.key + glue + header.value);
                }
            }
        }

        List<HeaderField> filters = new ArrayList<>();

        for (HeaderField header : originals) {
            // Key matching here is exact and case-sensitive, unlike the equalsIgnoreCase tests in
            // buildResponseDump.
            String key = header.key;
            if (decrypt_string.decrypt(new int[]{17758, 22, 49, 45, 42}).equals(key)
                    || decrypt_string.decrypt(new int[]{58765, 198, 232, 232, 253, 160, 204, 225, 228, 251, 232})
                    .equals(key)
                    || decrypt_string.decrypt(new int[]{3781, 134, 170, 171, 171, 160, 166, 177, 172, 170, 171})
                    .equals(key)
                    || decrypt_string.decrypt(new int[]{20366, 222, 252, 225, 246, 247, 163, 205, 225, 224, 224, 235,
                    237, 250, 231, 225, 224}).equals(key)) {
                // Matches are collected first and removed afterwards because removing while
                // iterating with the enhanced for loop would throw
                // ConcurrentModificationException.
                filters.add(header);
            }
        }

        // The caller's list itself is modified and returned, so any other holder of that list also
        // loses the removed headers.
        originals.removeAll(filters);

        if (CacheProxy.logEnabled) {
            for (int i = 0, size = originals.size(); i < size; ++i) {
                HeaderField header = originals.get(i);
                if (header != null) {
                    Log.i(decrypt_string.decrypt(new int[]{19155, 135, 146, 148, 140, 131, 129, 156, 139, 138, 140,
                            131, 156, 128, 135, 140, 149, 154, 159, 135, 150, 129}), header.key + glue + header.value);
                }
            }
        }

        return originals;
    }

    /** Map 转成 HeaderList */
    public static List<HeaderField> toHeaderList(Map<String, String> headerMap) {
        // Null or empty maps yield null, not an empty list.
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        }

        try {
            Set<Map.Entry<String, String>> entries = headerMap.entrySet();
            List<HeaderField> headerFields = new ArrayList<>();
            for (Map.Entry<String, String> entry : entries) {
                // Entries appear in the map's own iteration order, so the header order depends on
                // the Map implementation passed in.
                headerFields.add(new HeaderField(entry.getKey(), entry.getValue()));
            }

            return headerFields;
        }
        catch (Throwable e) {
            // Any Throwable during iteration, such as a concurrent modification of the map, is
            // printed and turns the result into null.
            e.printStackTrace();
        }

        return null;
    }

    /** 获取或创建缓存实体 */
    public static CacheEntry getOrCreateCacheEntry(HttpResponse response, CacheDatabase database, String url, int segmentCount) {
        // database must not be null because query is called unconditionally, and response must not
        // be null on a miss because its headers are read directly.
        CacheEntry entry = database.query(url, segmentCount);

        if (entry == null) {
            // 解析总长度
            int length = parseTotalLength(response);

            String headerValue = response.getHeader(decrypt_string.decrypt(new int[]{3342, 77, 97, 96, 122, 107, 96,
                    122, 35, 90, 119, 126, 107}), null);

            // An entry is created only when the total length is positive and the decoded header is
            // present, otherwise null is returned and nothing is stored.
            if (length > 0 && !TextUtils.isEmpty(headerValue)) {
                // This decoded default stands in for request data when the response carries no
                // request, and remains the extra value if building the JSON fails.
                String extra = decrypt_string.decrypt(new int[]{28035});
                String reqInfo = extra;
                String reqHeaders = extra;
                HttpRequest request = response.getRequest();
                if (request != null) {
                    reqInfo = request.url;
                    reqHeaders = mapToString(request.headers);
                }

                String respHeaders = headersToString(response.getHeaders());

                try {
                    // The extra field records the request URL, request headers and response
                    // headers as three JSON string properties.
                    JSONObject object = new JSONObject();
                    object.put(decrypt_string.decrypt(new int[]{44356, 54, 33, 53, 49, 33, 55, 48, 17, 54, 40}),
                            reqInfo);
                    object.put(decrypt_string.decrypt(new int[]{54981, 183, 160, 180, 176, 160, 182, 177, 141, 160,
                            164, 161, 160, 183, 182}), reqHeaders);
                    object.put(decrypt_string.decrypt(new int[]{18050, 240, 231, 241, 242, 237, 236, 241, 231, 202,
                            231, 227, 230, 231, 240, 241}), respHeaders);
                    extra = object.toString();
                } catch (Throwable ignore) {}

                entry = new CacheEntry(url, headerValue, length, segmentCount, extra);
                // The new entry is inserted before returning, so the next query for the same url
                // and segmentCount should find it instead of rebuilding it.
                database.insert(entry);
            }
        }

        // The result may be the stored entry, a newly inserted one, or null when the response
        // lacked the data needed to create one.
        return entry;
    }

    /** Http 头转字符串 */
    public static String headersToString(List<HeaderField> headers) {
        // Null or empty lists return a decoded constant instead of null, so the value can be
        // placed into the JSON without checks.
        if (headers == null || headers.size() == 0) {
            return decrypt_string.decrypt(new int[]{43188});
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0, size = headers.size(); i < size; ++i) {
            HeaderField header = headers.get(i);
            if (header != null) {
                // Each non-null header becomes key, separator, value and terminator; null entries
                // are skipped.
                builder.append(header.key)
                        .append(decrypt_string.decrypt(new int[]{37368, 194, 216}))
                        .append(header.value)
                        .append(decrypt_string.decrypt(new int[]{48692, 57, 62}));
            }
        }

        return builder.toString();
    }

    /** Map 转字符串 */
    public static String mapToString(Map<String, String> map) {
        // Mirrors headersToString for maps, returning the same kind of decoded constant when there
        // is nothing to format.
        if (map == null || map.size() == 0) {
            return decrypt_string.decrypt(new int[]{2389});
        }

        StringBuilder builder = new StringBuilder();

        // Entries follow the map's iteration order, each formatted as key, separator, value and
        // terminator.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey())
                    .append(decrypt_string.decrypt(new int[]{33982, 132, 158}))
                    .append(entry.getValue())
                    .append(decrypt_string.decrypt(new int[]{16935, 42, 45}));
        }

        return builder.toString();
    }
}
