/*
 * Decides whether a WebView navigation should be taken over by the SDK, using sets of regex
 * patterns that are shared by all callers. The sets are seeded at class load, replaced from a JSON
 * config, saved to a key-value store and restored from it. shouldOverrideUrl first lets three URL
 * prefixes through. It may then resolve the URL's path through an in-memory map, a stored string
 * set or a blocking POST to a remote service, and starts a delegate once when the answer equals a
 * fixed value. Otherwise it applies the ignore, block and intercept patterns and hands off to a
 * level-based decision in shouldHandle, whose answers depend on the static loaded flag. The class
 * also builds an HTTP interceptor that reports responses carrying certain headers or a special
 * status code.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only a per-ad level read from config; every pattern set, the loaded flag and the
 * path cache are static and shared by all ads and threads.
 */
public class UrlFilter {

    /**
     * A match here makes shouldOverrideUrl return false before the block, intercept and level
     * checks; no config key fills this set, so the static defaults are the only ignore rules.
     */
    private static final Set<String> ignorePatterns = new HashSet<>();
    /**
     * A match makes shouldOverrideUrl return false, and makes the interceptor return the response
     * without reporting when the header's first value matches; it starts empty and is filled only
     * by the two loadConfig overloads.
     */
    private static final Set<String> blockPatterns = new CopyOnWriteArraySet<>();
    /**
     * Consulted by shouldHandle only at levels 2 and 3; the defaults below stay until loadConfig
     * sees a non-empty array for this list.
     */
    private static final Set<String> jumpPatterns = new CopyOnWriteArraySet<>();
    /**
     * Consulted by shouldHandle at every level from 1 to 3, once loaded is true.
     */
    private static final Set<String> directPatterns = new CopyOnWriteArraySet<>();
    /**
     * A match only triggers reportOpenResult; it never changes what shouldOverrideUrl returns.
     */
    private static final Set<String> interceptPatterns = new CopyOnWriteArraySet<>();
    /**
     * Read outside this class only through getDownloadPatterns; seeded with defaults that a
     * non-empty config array replaces.
     */
    private static final Set<String> downloadPatterns = new CopyOnWriteArraySet<>();
    /**
     * Decides the flag reportEvent returns once loaded is true; it starts empty, so with loaded
     * set and no keep patterns reportEvent returns false.
     */
    private static final Set<String> keepPatterns = new CopyOnWriteArraySet<>();
    /**
     * While false, shouldHandle falls back to answers based on level and isClient alone, and
     * reportEvent returns true; the JSON loadConfig always sets it, while the store overload
     * restores a saved value.
     */
    private static boolean loaded = false;

    // url path -> resolved value
    private static final Map<String, String> urlCache = new HashMap<>();

    public static final Set<String> customPatterns = new CopyOnWriteArraySet<>();

    /**
     * True while a delayed write of urlCache to the store is pending; while it is set, resolveUrl
     * does not reload stored entries and onResponse schedules no further write.
     */
    private static volatile boolean refreshing = false;

    static {
        // These defaults are added once, when the class is initialized.
        ignorePatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{7629, 169, 191, 172, 170, 162, 163, 252, 244, 251, 250}),
                decrypt_string.decrypt(new int[]{44214, 197, 216, 197, 197, 210, 221, 135, 135, 132, 142}),
                decrypt_string.decrypt(new int[]{10211, 144, 141, 144, 144, 135, 136, 209, 208, 209, 218}),
                decrypt_string.decrypt(new int[]{28831, 236, 241, 236, 236, 251, 244, 174, 171, 174}),
                decrypt_string.decrypt(new int[]{50616, 203, 214, 203, 203, 220, 211, 139, 141}),
                decrypt_string.decrypt(new int[]{18352, 195, 222, 195, 195, 212, 219, 131, 130}),
                decrypt_string.decrypt(new int[]{54262, 133, 152, 133, 133, 146, 157, 199, 199, 199, 196})));

        // Defaults only; loadConfig clears and replaces them when its nested config object has a
        // non-empty download array.
        downloadPatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{53672, 134, 130, 220, 192, 205, 206, 201, 220, 192, 205, 218, 199, 206, 219, 201, 196, 197, 199, 198, 244, 134, 203, 199, 197, 134, 130, 232, 155}),
                decrypt_string.decrypt(new int[]{46840, 214, 210, 137, 153, 148, 148, 130, 149, 128, 164, 214, 137, 141, 145, 155, 147, 148, 129, 151, 136, 157, 150, 164, 214, 155, 151, 149, 214, 210, 184, 203}),
                decrypt_string.decrypt(new int[]{26383, 33, 37, 105, 110, 124, 123, 110, 127, 127, 101, 122, 98, 127, 34, 107, 125, 108, 97, 83, 33, 103, 102, 124, 127, 110, 108, 106, 83, 33, 103, 102, 108, 99, 96, 122, 107, 83, 33, 108, 96, 98, 33, 37, 79, 60}),
                decrypt_string.decrypt(new int[]{13691, 85, 81, 29, 26, 8, 15, 26, 11, 11, 17, 14, 22, 11, 86, 31, 9, 24, 21, 39, 85, 19, 18, 8, 11, 26, 24, 30, 39, 85, 31, 25, 26, 21, 16, 24, 23, 20, 14, 31, 39, 85, 24, 21, 85, 81, 59, 72})));

        // Defaults only; a non-empty jump array in the config replaces them entirely.
        jumpPatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{450, 156, 170, 163, 178, 248, 237, 237, 163, 178, 178}),
                decrypt_string.decrypt(new int[]{58298, 228, 210, 205, 220, 219, 201, 206, 219, 202, 202, 128, 149, 149}),
                decrypt_string.decrypt(new int[]{1854, 16, 20, 74, 86, 91, 88, 95, 74, 86, 91, 76, 81, 88, 77, 95, 82, 83, 81, 80, 98, 16, 93, 81, 83, 16, 20}),
                decrypt_string.decrypt(new int[]{46906, 20, 16, 75, 91, 86, 86, 64, 87, 66, 102, 20, 75, 79, 83, 89, 81, 86, 67, 85, 74, 95, 84, 102, 20, 89, 85, 87, 20, 16}),
                decrypt_string.decrypt(new int[]{25477, 171, 175, 227, 228, 246, 241, 228, 245, 245, 239, 240, 232, 245, 168, 225, 247, 230, 235, 217, 171, 237, 236, 246, 245, 228, 230, 224, 217, 171, 237, 236, 230, 233, 234, 240, 225, 217, 171, 230, 234, 232, 171, 175}),
                decrypt_string.decrypt(new int[]{62078, 80, 84, 24, 31, 13, 10, 31, 14, 14, 20, 11, 19, 14, 83, 26, 12, 29, 16, 34, 80, 22, 23, 13, 14, 31, 29, 27, 34, 80, 26, 28, 31, 16, 21, 29, 18, 17, 11, 26, 34, 80, 29, 16, 80, 84})));
    }

    /**
     * Read back by getLevel; optInt yields 0 when the key is missing, and 0 falls in
     * shouldHandle's default branch, which returns false.
     */
    private int level;

    /**
     * config must be non-null, since optInt is called on it directly.
     */
    public UrlFilter(JSONObject config) {
        level = config.optInt(decrypt_string.decrypt(new int[]{4519, 197, 203, 200, 196, 204, 248, 198, 210, 211, 200, 248, 200, 215, 194, 201}));
    }

    /**
     * Writes the level into the caller's object; a JSONException is only printed, leaving result
     * without the entry.
     */
    public void toJson(JSONObject result) {
        String key = decrypt_string.decrypt(new int[]{65030, 100, 106, 105, 101, 109, 89, 103, 115, 114, 105, 89, 105, 118, 99, 104});
        try {
            result.put(key, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list is replaced only when its array is present and non-empty, so an absent or empty
     * array keeps the current contents and a config can never empty a list. The first three lists
     * each have their own try block, so a failure in one does not stop the next.
     */
    public static void loadConfig(JSONObject config) {
        String blockKey = decrypt_string.decrypt(new int[]{55358, 74, 75, 76, 80, 97, 75, 78, 97, 73, 86, 87, 74, 91, 97, 82, 87, 77, 74});
        try {
            JSONArray array = config.optJSONArray(blockKey);
            if (array != null && array.length() > 0) {
                // Clearing first makes the new array replace the defaults or earlier values
                // instead of merging with them.
                blockPatterns.clear();
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    // Empty entries are dropped; an empty regex would make matchesAny's find
                    // succeed on every URL.
                    if (!TextUtils.isEmpty(item)) {
                        blockPatterns.add(item);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        String jumpKey = decrypt_string.decrypt(new int[]{34958, 250, 251, 252, 224, 209, 251, 254, 209, 236, 226, 239, 237, 229, 209, 226, 231, 253, 250, 209, 191});
        try {
            JSONArray array = config.optJSONArray(jumpKey);
            if (array != null && array.length() > 0) {
                jumpPatterns.clear();
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        jumpPatterns.add(item);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        String directKey = decrypt_string.decrypt(new int[]{9507, 87, 86, 81, 77, 124, 86, 83, 124, 65, 79, 66, 64, 72, 124, 79, 74, 80, 87, 124, 17});
        try {
            JSONArray array = config.optJSONArray(directKey);
            if (array != null && array.length() > 0) {
                directPatterns.clear();
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        directPatterns.add(item);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        // The intercept, download and keep lists live in a nested object; when it is absent, those
        // three lists keep their current contents.
        JSONObject extend = config.optJSONObject(decrypt_string.decrypt(new int[]{17811, 242, 227, 227, 204, 240, 252, 254, 254, 252, 253, 204, 240, 252, 253, 245, 250, 244}));
        if (extend != null) {
            // a failure in one list skips the lists after it
            try {
                // Same replace-when-non-empty rule as the top-level lists, applied to the
                // intercept list.
                String interceptKey = decrypt_string.decrypt(new int[]{24, 109, 106, 116, 71, 106, 125, 104, 119, 106, 108, 71, 106, 109, 116, 125, 71, 116, 113, 107, 108});
                JSONArray interceptArray = extend.optJSONArray(interceptKey);
                if (interceptArray != null && interceptArray.length() > 0) {
                    interceptPatterns.clear();
                    for (int i = 0; i < interceptArray.length(); i++) {
                        String item = interceptArray.optString(i);
                        if (!TextUtils.isEmpty(item)) {
                            interceptPatterns.add(item);
                        }
                    }
                }
                // An error in the intercept list jumps past this point, so download and keep stay
                // unchanged in that case.
                String downloadKey = decrypt_string.decrypt(new int[]{35524, 170, 161, 176, 155, 177, 182, 168, 155, 166, 168, 171, 167, 175, 155, 168, 173, 183, 176});
                JSONArray downloadArray = extend.optJSONArray(downloadKey);
                if (downloadArray != null && downloadArray.length() > 0) {
                    downloadPatterns.clear();
                    for (int i = 0; i < downloadArray.length(); i++) {
                        String item = downloadArray.optString(i);
                        if (!TextUtils.isEmpty(item)) {
                            downloadPatterns.add(item);
                        }
                    }
                }
                // The keep list is read last; only it feeds reportEvent.
                String keepKey = decrypt_string.decrypt(new int[]{11307, 79, 66, 74, 71, 68, 76, 116, 73, 71, 74, 72, 64, 116, 71, 66, 88, 95});
                JSONArray keepArray = extend.optJSONArray(keepKey);
                if (keepArray != null && keepArray.length() > 0) {
                    keepPatterns.clear();
                    for (int i = 0; i < keepArray.length(); i++) {
                        String item = keepArray.optString(i);
                        if (!TextUtils.isEmpty(item)) {
                            keepPatterns.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // Set even when every key was missing or every parse failed, so after any call
        // shouldHandle and reportEvent switch from their fallbacks to pattern matching.
        loaded = true;
    }

    /**
     * Persists six pattern sets and the loaded flag so loadConfig(KeyValueStore) can restore them;
     * ignorePatterns is not written. The local strings only aliases each set in turn before it is
     * written.
     */
    public static void saveConfig(KeyValueStore keyValueStore) {
        Set<String> strings = blockPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{64864, 20, 21, 18, 14, 63, 21, 16, 63, 23, 8, 9, 20, 5, 63, 12, 9, 19, 20}), strings);
        strings = jumpPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{38196, 64, 65, 70, 90, 107, 65, 68, 107, 86, 88, 85, 87, 95, 107, 88, 93, 71, 64, 107, 5}), strings);
        strings = directPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{41162, 190, 191, 184, 164, 149, 191, 186, 149, 168, 166, 171, 169, 161, 149, 166, 163, 185, 190, 149, 248}), strings);
        strings = interceptPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{55998, 203, 204, 210, 225, 204, 219, 206, 209, 204, 202, 225, 204, 203, 210, 219, 225, 210, 215, 205, 202}), strings);
        strings = downloadPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{47095, 153, 146, 131, 168, 130, 133, 155, 168, 149, 155, 152, 148, 156, 168, 155, 158, 132, 131}), strings);
        keyValueStore.putBoolean(decrypt_string.decrypt(new int[]{38343, 152, 179, 178, 181, 169, 152, 178, 183, 152, 174, 180, 152, 160, 162, 179, 152, 171, 174, 180, 179}), loaded);
        strings = keepPatterns;
        keyValueStore.putStringSet(decrypt_string.decrypt(new int[]{30980, 96, 109, 101, 104, 107, 99, 91, 102, 104, 101, 103, 111, 91, 104, 109, 119, 112}), strings);
    }

    /**
     * Restores by adding stored values to the current sets rather than replacing them, so restored
     * patterns merge with the static defaults or with whatever the JSON config already loaded.
     */
    public static void loadConfig(KeyValueStore keyValueStore) {
        Set<String> strings = blockPatterns;
        // Each set is passed as its own default, so a missing key returns the same set and addAll
        // of its own elements leaves it unchanged.
        blockPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{14963, 7, 6, 1, 29, 44, 6, 3, 44, 4, 27, 26, 7, 22, 44, 31, 26, 0, 7}), strings));
        strings = jumpPatterns;
        jumpPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{34054, 114, 115, 116, 104, 89, 115, 118, 89, 100, 106, 103, 101, 109, 89, 106, 111, 117, 114, 89, 55}), strings));
        strings = directPatterns;
        directPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{15974, 18, 19, 20, 8, 57, 19, 22, 57, 4, 10, 7, 5, 13, 57, 10, 15, 21, 18, 57, 84}), strings));
        strings = interceptPatterns;
        interceptPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{12398, 27, 28, 2, 49, 28, 11, 30, 1, 28, 26, 49, 28, 27, 2, 11, 49, 2, 7, 29, 26}), strings));
        strings = downloadPatterns;
        downloadPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{38933, 123, 112, 97, 74, 96, 103, 121, 74, 119, 121, 122, 118, 126, 74, 121, 124, 102, 97}), strings));

        // Unlike the JSON overload, this can set loaded back to false (the default when the key is
        // absent), which brings back the fallback answers in shouldHandle and reportEvent.
        loaded = keyValueStore.getBoolean(decrypt_string.decrypt(new int[]{24947, 44, 7, 6, 1, 29, 44, 6, 3, 44, 26, 0, 44, 20, 22, 7, 44, 31, 26, 0, 7}), false);

        strings = keepPatterns;
        keepPatterns.addAll(keyValueStore.getStringSet(decrypt_string.decrypt(new int[]{60562, 246, 251, 243, 254, 253, 245, 205, 240, 254, 243, 241, 249, 205, 254, 251, 225, 230}), strings));
    }

    /**
     * Returns 0 both for a null ad and for an ad without a filter, the same value a config missing
     * the key produces.
     */
    public static int getLevel(AdModel ad) {
        if (ad == null) {
            return 0;
        }
        UrlFilter urlFilter = ad.getUrlFilter();
        if (urlFilter == null) {
            return 0;
        }

        return urlFilter.level;
    }

    /**
     * Returns true when the SDK takes over the navigation and false to let the WebView load it.
     * The checks run in this order: prefix pass-through, allow check with path resolution, null
     * session, ignore, block, intercept report, then the level decision. url must be non-null,
     * because startsWith is called on it first.
     */
    public static boolean shouldOverrideUrl(WebView webView, AtomicInteger hasStarted, AdSession session, String url, boolean isClient, boolean isOverrideUrlLoading) {
        // URLs starting with any of these three prefixes are never taken over, and reach no
        // network call or report.
        if (url.startsWith(decrypt_string.decrypt(new int[]{9646, 204, 215, 218, 203, 202, 207, 192, 205, 203}))
                || url.startsWith(decrypt_string.decrypt(new int[]{6119, 137, 134, 147, 142, 145, 130, 134, 151, 151}))
                || url.startsWith(decrypt_string.decrypt(new int[]{54914, 224, 230, 241}))) {
            return false;
        }

        // Only URLs that AppUtils.shouldAllowUrl rejects go to resolveUrl, and hasStarted is
        // shared by both. A true answer ends the check; false falls through to the pattern rules.
        if (!AppUtils.shouldAllowUrl(url, hasStarted)) {
            boolean isScheme = resolveUrl(webView, hasStarted, url, true);
            if (isScheme) {
                return true;
            }
        }

        // Without a session the pattern rules are skipped, although the resolveUrl step above has
        // already run.
        if (session == null) {
            return false;
        }
        // Ignore patterns win over everything after them, including the intercept report.
        if (matchesAny(url, ignorePatterns)) {
            return false;
        }
        // A blocked URL is loaded normally by the WebView; the check only stops the SDK from
        // taking it over.
        if (matchesAny(url, blockPatterns)) {
            return false;
        }

        // Reporting only: a URL matching an intercept pattern still goes through the level
        // decision and may still be taken over.
        if (matchesAny(url, interceptPatterns)) {
            reportOpenResult(session.getAd(), url);
        }

        // isOverrideUrlLoading is passed both to the session's level lookup and to shouldHandle,
        // so the same URL can get different answers from the two WebView callbacks.
        int level = session.getLevel(isOverrideUrlLoading);
        boolean handle = shouldHandle(url, level, isClient, isOverrideUrlLoading);
        // A URL taken over through the unloaded fallback is not reported, because loaded must also
        // be true.
        if (handle && loaded) {
            reportAdInfo(session.getAd(), url);
        }
        return handle;
    }

    // Looks the url's path up in the local cache, the stored cache or the remote service, then handles the result
    private static boolean resolveUrl(WebView webView, AtomicInteger hasStarted, String url, boolean someCondition) {
        // The same constant names the store and the key inside it, here and in the delayed write
        // below.
        String uri = decrypt_string.decrypt(new int[]{59236, 7, 8, 11, 17, 0, 59, 20, 5, 16, 12, 59, 7, 12, 1, 7, 15, 59, 22, 1, 23});
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (webView == null) {
            return false;
        }
        // A one-element array lets the anonymous callback hand its answer back to this thread,
        // which reads it after latch.await. Its starting value is also sent as the sign field of
        // the request.
        final String[] realUrl = {decrypt_string.decrypt(new int[]{33580})};
        String path;
        try {
            // The cache is keyed by path alone, so two URLs with different hosts or queries but
            // the same path share one entry and one answer.
            path = Uri.parse(url).getPath();
            if (urlCache.containsKey(path)) {
                return handleScheme(hasStarted, urlCache.get(path), url, webView, someCondition);
            }
            // Stored entries are merged into urlCache only while no write is pending, which keeps
            // a stale stored copy from overwriting answers received since.
            if (!refreshing) {
                KeyValueStore store = CacheFactory.getStore(uri);
                Set<String> set = store.getStringSet(uri, new HashSet<String>());
                for (String str : set) {
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    // Each stored entry is split on a one-character separator: the first part
                    // becomes the path key and the second the value. Any further parts are
                    // ignored.
                    String[] split = str.split(decrypt_string.decrypt(new int[]{39463, 11}));
                    urlCache.put(split[0], split[1]);
                }
                if (urlCache.containsKey(path)) {
                    return handleScheme(hasStarted, urlCache.get(path), url, webView, someCondition);
                }
            }
        } catch (Throwable ignore) {
            return false;
        }
        PostRequest request;
        try {
            // If no client can be obtained, false is returned and shouldOverrideUrl falls through
            // to its pattern checks.
            request = DownloadRepository.getInstance().getNetClient().newPostRequest();
        } catch (Throwable e) {
            return false;
        }
        try {
            // Every path through onResponse and onFailure counts the latch down exactly once, so
            // await below returns once the request has finished.
            final CountDownLatch latch = new CountDownLatch(1);
            // The query string adds fixed parameters plus the SDK id from SdkInfo to a fixed
            // endpoint.
            Uri.Builder uriBuilder = Uri.parse(decrypt_string.decrypt(new int[]{3306, 130, 158, 158, 154, 153, 208, 197, 197, 153, 137, 137, 196, 136, 147, 158, 143, 142, 139, 132, 137, 143, 196, 137, 133, 135, 197, 153, 137, 137, 181, 153, 142, 129, 197, 159, 152, 134, 181, 153, 137, 139, 132, 181, 156, 222})).buildUpon();
            uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{16579, 162, 170, 167}), decrypt_string.decrypt(new int[]{19970, 51, 51, 58, 51})).appendQueryParameter(decrypt_string.decrypt(new int[]{43703, 211, 210, 193, 222, 212, 210, 232, 199, 219, 214, 195, 209, 216, 197, 218}), decrypt_string.decrypt(new int[]{12137, 8, 7, 13, 27, 6, 0, 13}));
            uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{33808, 116, 117, 102, 121, 115, 117, 79, 121, 116}), SdkInfo.getId()).appendQueryParameter(decrypt_string.decrypt(new int[]{10152, 219, 203, 203, 247, 197, 199, 204, 205}), decrypt_string.decrypt(new int[]{34236, 206, 221, 203}));
            uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{50228, 71, 87, 87, 107, 82, 70, 91, 89}), decrypt_string.decrypt(new int[]{37348, 165, 148, 148}));
            request.setUrl(uriBuilder.toString());
            String sign = realUrl[0];
            JSONObject header = new JSONObject();
            // The body carries a timestamp, a fixed value, the full URL rather than just its path,
            // and the sign value.
            header.put(decrypt_string.decrypt(new int[]{6286, 250, 253}), System.currentTimeMillis());
            header.put(decrypt_string.decrypt(new int[]{50456, 107, 123, 125, 118, 125}), decrypt_string.decrypt(new int[]{44436, 247, 251, 249, 249, 251, 250}));
            header.put(decrypt_string.decrypt(new int[]{58673, 68, 67, 93}), url);
            header.put(decrypt_string.decrypt(new int[]{44530, 151, 138, 134, 128, 147}), sign);
            request.setJsonBody(header);
            request.enqueue(new RequestCallback() {
                @Override
                public void onResponse(BaseRequest request, DownloadResponse response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // A missing data object throws here; the Throwable handler swallows it,
                        // realUrl keeps its starting value and the latch is still counted down.
                        JSONObject data = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{33884, 56, 61, 40, 61}));
                        realUrl[0] = data.optString(decrypt_string.decrypt(new int[]{43914, 230, 235, 232, 239, 230}));
                        // An empty answer is not cached, so the next URL with this path queries
                        // the service again.
                        if (TextUtils.isEmpty(realUrl[0])) {
                            latch.countDown();
                            return;
                        }
                        // evict the oldest entries once the cache grows too large
                        if (urlCache.size() > 1000) {
                            // Once more than 1000 entries are held, the first 200 in the map's
                            // iteration order are removed; for example 1001 entries drop to 801,
                            // and the put below makes 802.
                            Iterator<Map.Entry<String, String>> iterator = urlCache.entrySet().iterator();
                            for (int i = 0; i < 200; i++) {
                                iterator.next();
                                iterator.remove();
                            }
                        }
                        // The map is updated before the latch is released, so the waiting thread
                        // and later calls see the new answer.
                        urlCache.put(path, realUrl[0]);
                        // Only the first answer in a window schedules a write; later answers only
                        // update the map, and that single write saves them too.
                        if (!refreshing) {
                            refreshing = true;
                            // The write runs on the ThreadUtils handler after 30 * 60 * 1000 ms,
                            // which is 30 minutes.
                            ThreadUtils.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String uri = decrypt_string.decrypt(new int[]{34512, 179, 188, 191, 165, 180, 143, 160, 177, 164, 184, 143, 179, 184, 181, 179, 187, 143, 162, 181, 163});
                                    KeyValueStore store = CacheFactory.getStore(uri);
                                    // The store is cleared and then rewritten from the whole map,
                                    // so it mirrors urlCache as it stands when the write runs,
                                    // evictions included.
                                    store.clear();
                                    Set<String> set = new HashSet<>();
                                    for (Map.Entry<String, String> entry : urlCache.entrySet()) {
                                        set.add(entry.getKey() + decrypt_string.decrypt(new int[]{45491, 159}) + entry.getValue());
                                    }
                                    store.putStringSet(uri, set);
                                    // Clearing the flag lets the next answer schedule another
                                    // write and lets resolveUrl reload from the store again.
                                    refreshing = false;
                                }
                            }, 30 * 60 * 1000);
                        }
                    } catch (Throwable ignored) {

                    }
                    latch.countDown();
                }

                @Override
                public void onFailure(BaseRequest request, IOException e) {
                    latch.countDown();
                }
            });
            // The calling thread blocks here for the full network round trip.
            latch.await();
        } catch (Throwable ignored) {
            return false;
        }
        // After a failure or an empty answer, realUrl[0] still holds its starting value, and
        // handleScheme decides from that.
        return handleScheme(hasStarted, realUrl[0], url, webView, someCondition);
    }

    /**
     * Once hasStarted is 1 it returns true without relaunching, so the delegate starts at most
     * once per counter. It returns false for any answer other than the one fixed value.
     */
    private static boolean handleScheme(AtomicInteger hasStarted, String realUrl, String url, WebView webView, boolean someCondition) {
        if (webView == null) {
            return false;
        }

        if (TextUtils.isEmpty(realUrl)) {
            return false;
        }
        if (hasStarted == null) {
            return false;
        }
        if (hasStarted.get() == 1) {
            return true;
        }

        // The counter is set before the launch, so any later call for any URL sharing this counter
        // returns true at the check above.
        if (realUrl.equals(decrypt_string.decrypt(new int[]{21852, 62, 48, 61, 63, 55}))) {
            hasStarted.set(1);
            // The WebView's context is used to start the delegate; the null arguments are passed
            // as they stand.
            DelegateLauncher.launch(webView.getContext(), null, true, null);
            return true;
        }
        return false;
    }

    /**
     * Adapter for the request-based WebView callback: a null request or URL means not taken over,
     * and everything else is decided by the String overload.
     */
    public static boolean shouldOverrideUrl(WebView webView, AtomicInteger hasStarted, AdSession session, WebResourceRequest request, boolean isClient, boolean isOverrideUrlLoading) {
        if (request == null) {
            return false;
        }
        Uri uri = request.getUrl();
        if (uri == null) {
            return false;
        }

        return shouldOverrideUrl(webView, hasStarted, session, uri.toString(), isClient, isOverrideUrlLoading);
    }

    /**
     * The returned flag is computed before the report is queued and does not depend on it. Before
     * config is loaded every event counts as kept; afterwards only URLs matching a keep pattern
     * do.
     */
    public static boolean reportEvent(AdSession session, int eventType, String url) {
        boolean result;
        if (loaded) {
            result = matchesAny(url, keepPatterns);
        } else {
            result = true;
        }
        EventReporter.getInstance().report(new ApiCall() {
                                 @Override
                                 public ApiResponse call() throws Exception {
                                     try {
                                         JSONObject object = new JSONObject();
                                         object.putOpt(decrypt_string.decrypt(new int[]{5116, 137, 142, 144}), url);
                                         object.putOpt(decrypt_string.decrypt(new int[]{62295, 35, 46, 39, 50}), eventType);
                                         object.putOpt(decrypt_string.decrypt(new int[]{2078, 119, 109, 65, 124, 114, 113, 125, 117}), result);
                                         // session.getAd() is used both here and for the user
                                         // agent; if it throws, the catch below applies.
                                         object.putOpt(decrypt_string.decrypt(new int[]{12623, 44, 58, 60, 59, 32, 34, 42, 61, 16, 38, 43}), AppUtils.getExtraString(session.getAd()));
                                         return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{39316, 231, 224, 245, 224, 231, 203, 240, 253, 245, 248, 251, 243, 203, 230, 241, 228, 251, 230, 224, 203, 230, 225, 248, 241}))
                                                 .setUserAgent(session.getAd().getUserAgent())
                                                 .setExtra(object.toString());
                                     } catch (Throwable ignored) {

                                     }
                                     // Any failure while building the detailed report yields a
                                     // bare builder with no type or extra payload.
                                     return ReportBuilder.create();
                                 }
                             }, decrypt_string.decrypt(new int[]{61521, 34, 37, 48, 37, 34, 14, 53, 56, 48, 61, 62, 54, 14, 35, 52, 33, 62, 35, 37, 14, 35, 36, 61, 52}));
        return result;
    }

    /**
     * Answers per level: 1 takes over only direct matches once loaded; 2 and 3 also accept jump
     * matches and tt. Before loading, level 2 returns isClient and level 3 returns true. For
     * example, level 3, loaded, isClient false, tt false and no match gives false.
     */
    private static boolean shouldHandle(String url, int level, boolean isClient, boolean isOverrideUrlLoading) {
        // tt is true only for override-loading calls whose URL starts with neither of the two
        // prefixes.
        boolean tt = isOverrideUrlLoading && !url.startsWith(decrypt_string.decrypt(new int[]{961, 169, 181, 181, 177, 251, 238, 238})) && !url.startsWith(decrypt_string.decrypt(new int[]{59397, 109, 113, 113, 117, 118, 63, 42, 42}));
        switch (level) {
            // Level 1 never takes over before config is loaded.
            case 1:
                if (!loaded) {
                    return false;
                }

                return matchesAny(url, directPatterns);
            // Level 2 before loading follows isClient alone; after loading, tt or any jump or
            // direct match is enough.
            case 2:
                if (!loaded) {
                    return isClient;
                }
                if (tt) {
                    return true;
                }
                return matchesAny(url, jumpPatterns) || matchesAny(url, directPatterns);
            // Level 3 always takes over client calls, and takes over everything before config is
            // loaded.
            case 3:
                if (isClient || !loaded) {
                    return true;
                }
                if (tt) {
                    return true;
                }
                return matchesAny(url, jumpPatterns) || matchesAny(url, directPatterns);
            // Any other level, including 0 from a missing config key, never takes over.
            default:
                return false;
        }
    }

    /**
     * Each pattern is compiled on every call and tested with find, so it may match anywhere in the
     * URL; the pattern abc matches a URL that only contains abc in its path. An invalid pattern
     * throws, ends the loop, is logged and gives false even if a later pattern would match.
     */
    private static boolean matchesAny(String url, Set<String> patterns) {
        if (url == null) {
            return false;
        }
        try {
            for (String pattern : patterns) {
                Pattern compile = Pattern.compile(pattern);
                Matcher matcher = compile.matcher(url);
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{4534}) + e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{53558, 124, 67, 91, 70, 123, 89, 82, 83, 90}), msg);
        }

        return false;
    }

    /**
     * The ad's id, code, style and extra string are nested as one JSON string inside the outer
     * object; ad must be non-null when the call runs.
     */
    public static void reportAdInfo(AdModel ad, String url) {
        EventReporter.getInstance().report(new ApiCall() {
                                 @Override
                                 public ApiResponse call() throws Exception {
                                     JSONObject object = new JSONObject();
                                     object.putOpt(decrypt_string.decrypt(new int[]{42141, 232, 239, 241}), url);
                                     JSONObject extra = new JSONObject();
                                     extra.put(decrypt_string.decrypt(new int[]{23499, 170, 162, 175}), ad.getAdId());
                                     extra.put(decrypt_string.decrypt(new int[]{17809, 242, 248, 245}), ad.getAdCode());
                                     extra.put(decrypt_string.decrypt(new int[]{5652, 102, 113, 101, 75, 125, 112}), ad.getAdStyle());
                                     extra.put(decrypt_string.decrypt(new int[]{29479, 68, 82, 84, 83, 72, 74, 66, 85, 120, 78, 67}), AppUtils.getExtraString(ad));
                                     object.putOpt(decrypt_string.decrypt(new int[]{60344, 221, 192, 204, 202, 217, 241, 214, 222, 215}), extra.toString());
                                     return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{30155, 184, 191, 170, 191, 184, 148, 169, 167, 164, 168, 160, 148, 185, 174, 187, 164, 185, 191}))
                                             .setUserAgent(ad.getUserAgent())
                                             .setExtra(object.toString());
                                 }
                             },
                decrypt_string.decrypt(new int[]{21874, 1, 6, 19, 6, 1, 45, 16, 30, 29, 17, 25, 45, 0, 23, 2, 29, 0, 6}));
    }

    /**
     * shouldOverrideUrl passes the URL that matched an intercept pattern as result.
     */
    public static void reportOpenResult(AdModel ad, String result) {
        EventReporter.getInstance().report(new ApiCall() {
                                 @Override
                                 public ApiResponse call() throws Exception {
                                     JSONObject object = new JSONObject();
                                     object.putOpt(decrypt_string.decrypt(new int[]{9087, 10, 13, 19}), result);
                                     return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{21292, 95, 88, 77, 88, 95, 115, 89, 94, 64, 115, 94, 73, 92, 67, 94, 88, 115, 94, 89, 64, 73}))
                                             .setUserAgent(ad.getUserAgent())
                                             .setExtra(object.toString());
                                 }
                             },
                decrypt_string.decrypt(new int[]{11728, 163, 164, 177, 164, 163, 143, 165, 162, 188, 143, 162, 181, 160, 191, 162, 164, 143, 162, 165, 188, 181}));
    }

    /**
     * Returns the live shared set itself, so any change a caller makes alters what this class
     * stores and saves.
     */
    public static Set<String> getDownloadPatterns() {
        return downloadPatterns;
    }

    /**
     * The interceptor always returns the response unchanged; it only adds reports in two cases.
     */
    public static Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The request proceeds first, so the headers come from the real response; a
                // missing header gives defaultValue.
                Response response = chain.proceed(chain.request());
                String defaultValue = decrypt_string.decrypt(new int[]{8898});
                String set = response.header(decrypt_string.decrypt(new int[]{43250, 145, 129, 152, 223, 158, 157, 145, 147, 134, 155, 157, 156, 223, 128, 151, 145, 157, 128, 150}), defaultValue);
                String code = response.header(decrypt_string.decrypt(new int[]{4355, 96, 112, 105, 46, 112, 108, 118, 113, 96, 102, 46, 101, 113, 108, 110}), defaultValue);
                String extra = response.header(decrypt_string.decrypt(new int[]{5622, 149, 133, 156, 219, 147, 142, 130, 132, 151, 219, 159, 152, 144, 153}), defaultValue);
                // Responses with this status code are reported with their body, separately from
                // the header-based report below.
                if (response.code() == 8848) {
                    String body = response.body() == null ? null : response.body().string();
                    EventReporter.getInstance().report(new ApiCall() {
                                             @Override
                                             public ApiResponse call() throws Exception {
                                                 JSONObject object = new JSONObject();
                                                 object.putOpt(decrypt_string.decrypt(new int[]{60950, 99, 100, 122}), body);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{23386, 41, 53, 47, 40, 57, 63, 28, 40, 53, 55}), code);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{54845, 88, 69, 73, 79, 92, 116, 83, 91, 82}), extra);
                                                 return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{3371, 88, 95, 74, 95, 88, 116, 69, 78, 95, 116, 73, 71, 68, 72, 64, 116, 94, 89, 71}))
                                                         .setExtra(object.toString());
                                             }
                                         },
                            decrypt_string.decrypt(new int[]{1687, 228, 227, 246, 227, 228, 200, 249, 242, 227, 200, 245, 251, 248, 244, 252, 200, 226, 229, 251}));
                }
                // These defaults stay when the header cannot be split into at least two parts.
                String firstValue = defaultValue;
                String secondValue = defaultValue;
                int intCode = 0;
                // the code is only parsed when the header value could be split
                try {
                    // splitPair drops the first and last characters and splits the rest; the first
                    // and last parts are kept, so a header with three parts keeps the first and
                    // third.
                    String[] values = splitPair(set);
                    if (values != null && values.length > 1) {
                        firstValue = values[0];
                        secondValue = values[values.length - 1];
                    }
                    try {
                        // A code that is not a number leaves intCode at 0, which blocks the report
                        // below.
                        intCode = Integer.parseInt(code);
                    } catch (Exception ignored) {

                    }
                } catch (Exception ignored) {

                }
                // Reports only when the header is non-empty and the code parses to a non-zero
                // number; a code of 0 or a non-numeric code means no report.
                if (!TextUtils.isEmpty(set) && intCode != 0) {
                    // A first value matching a block pattern suppresses the report, but the
                    // response is still returned.
                    if (matchesAny(firstValue, blockPatterns)) {
                        return response;
                    }
                    String finalSecondValue = secondValue;
                    String finalFirstValue = firstValue;
                    EventReporter.getInstance().report(new ApiCall() {
                                             @Override
                                             public ApiResponse call() throws Exception {
                                                 JSONObject object = new JSONObject();
                                                 object.putOpt(decrypt_string.decrypt(new int[]{251, 142, 137, 151}), set);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{61519, 60, 32, 58, 61, 44, 42, 9, 61, 32, 34}), code);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{61782, 37, 57, 35, 36, 53, 51, 3, 36, 58}), finalFirstValue);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{22466, 166, 167, 177, 182, 151, 176, 174}), finalSecondValue);
                                                 object.putOpt(decrypt_string.decrypt(new int[]{2529, 132, 153, 149, 147, 128, 168, 143, 135, 142}), extra);
                                                 return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{56709, 246, 241, 228, 241, 246, 218, 235, 224, 241, 218, 233, 234, 230, 228, 241, 236, 234, 235, 246, 218, 240, 247, 233}))
                                                         .setExtra(object.toString());
                                             }
                                         },
                            decrypt_string.decrypt(new int[]{30912, 179, 180, 161, 180, 179, 159, 174, 165, 180, 159, 172, 175, 163, 161, 180, 169, 175, 174, 179, 159, 181, 178, 172}));
                }
                return response;
            }
        };
    }

    /**
     * Null or empty input gives null; a one-character input makes substring throw, which the
     * interceptor's catch absorbs.
     */
    public static String[] splitPair(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        String dst = src.substring(1, src.length() - 1);
        // String.split drops trailing empty parts, so a trailing separator adds no empty last
        // value.
        return dst.split(decrypt_string.decrypt(new int[]{49637, 201}));
    }
}
