/*
 * Loads a JSON config from a SharedPreferences cache, a download or a bundled asset, hands one
 * nested object of it to TrackConfig.EventReporter, and reports every attempt with its source,
 * cost and error code. All state is static and shared: the load state, the timing fields and the
 * last cache key, tag and source are written by preload, loadConfig and readFromPrefs and read
 * later by reportLoad. preload tries prefs, then the URL, and a failed download falls back through
 * reportFailure to loadConfig, which tries prefs through the installed Source and then the asset.
 * isReady runs that load either on the caller's thread or on a pooled task, chosen by a settings
 * bit. sendRequest is a separate path that sends one event, collects per-request results and posts
 * a summary through AdEventSender.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.StreamRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.track.callback.EventCallback;
import com.bytedance.sdk.component.track.callback.EventHandler;
import com.bytedance.sdk.component.track.callback.ListenerProvider;
import com.bytedance.sdk.component.track.callback.ResultListener;
import com.bytedance.sdk.component.flow.core.event.EventBuilder;
import com.bytedance.sdk.component.track.config.TrackConfig;
import com.bytedance.sdk.component.track.event.BaseEvent;
import com.bytedance.sdk.component.track.event.EventOption;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.info.AdDataLoader;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {

    /**
     * Opened once in the static block in private mode; holds StringUtils-encoded config strings
     * under their cache keys.
     */
    private static SharedPreferences prefs;
    // state, 0: not start, 1: running, 2: loaded, 3: failed.
    private static AtomicInteger state;


    /**
     * loadCost is always now minus startTime at the moment of reporting, so a call that resets
     * startTime while a download is in flight shortens the cost reported for that download.
     */
    private static long startTime;
    private static long loadCost;

    /**
     * -1 means no error, and reportLoad then leaves the code out. readFromAssets sets 100005 to
     * 100007 and reportFailure sets 100008; only loadConfig resets it to -1.
     */
    private static int errorCode;
    private static String cacheKey;
    private static String tag;
    /**
     * 0 asset, 1 network, 2 prefs, -1 nothing yet. cacheKey and tag are read when a queued report
     * runs, not when it is queued, so a later load can change what an earlier report carries.
     */
    private static int source;

    static {
        prefs = AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{5454, 59, 45, 38, 47, 39, 32, 17, 42, 47, 58, 47}), Context.MODE_PRIVATE);
        state = new AtomicInteger(0);
        errorCode = -1;
        source = -1;
    }


    /**
     * Stores key and URL even when one is empty, then returns without any report or load in that
     * case. A prefs hit is reported with source 2 and returns without calling applyConfig, so
     * state is left as it was.
     */
    public static void preload(String key, String preloadUrl) {
        LogUtils.log(decrypt_string.decrypt(new int[]{17159, 82, 68, 111, 102, 110, 105, 88, 114, 115, 110, 107, 116}), decrypt_string.decrypt(new int[]{56837, 118, 100, 115, 96, 80, 70, 109, 100, 108, 107, 65, 118, 105}));
        cacheKey = key;
        tag = preloadUrl;
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(preloadUrl)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Besides returning the object, readFromPrefs sets source, cacheKey and tag itself.
        JSONObject obj = readFromPrefs(key, preloadUrl);
        if (obj != null && obj.length() > 0) {
            source = 2;
            cacheKey = key;
            tag = preloadUrl;
            loadCost = System.currentTimeMillis() - startTime;
            reportLoad(errorCode, source, loadCost);
            return;
        }

        // With no requester the method ends with no report and no fallback to loadConfig.
        StreamRequest requester = DownloadRepository.getInstance().getHttpClient().createStreamRequest();
        if (requester == null) {
            return;
        }
        requester.setUrl(preloadUrl);
        // The callback runs later, possibly on another thread, and writes the same static fields
        // as the loading methods.
        requester.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                source = 1;
                cacheKey = key;
                tag = preloadUrl;
                try {
                    // A missing or unsuccessful response goes to reportFailure, which reports
                    // 100008 and then loads from prefs or asset instead.
                    if (response == null || !response.isSuccess()) {
                        reportFailure();
                        return;
                    }
                    byte[] data = response.getBodyBytes();
                    String sign = decrypt_string.decrypt(new int[]{47874, 119, 97, 106, 99, 107, 108, 93, 102, 113, 110});
                    // A null or empty parse result takes the else branch below.
                    JSONObject object = AdDataLoader.parseJsonBytes(data, sign);
                    loadCost = System.currentTimeMillis() - startTime;
                    if (object != null && object.length() > 0) {
                        // The report is sent before applying, and the object is still cached even
                        // when applyConfig sets state 3 because the nested object is absent.
                        reportLoad(errorCode, source, loadCost);
                        applyConfig(object);
                        String encoded = StringUtils.encode(object.toString());
                        // Stored with StringUtils.encode; readFromPrefs reverses it with
                        // StringUtils.decode, so the two must stay paired.
                        prefs.edit().putString(key, encoded).apply();
                    } else {
                        // An empty result is reported twice: once with the current errorCode, then
                        // again by reportFailure with 100008.
                        reportLoad(errorCode, source, loadCost);
                        reportFailure();
                    }

                } catch (Throwable e) {
                    reportFailure();
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                // Only source changes here; cacheKey and tag keep the values set in preload.
                source = 1;
                reportFailure();
            }
        });
    }

    /**
     * Runs loadConfig on the current thread, the download callback's when called from there.
     * loadConfig resets errorCode to -1 first, so its own report does not carry 100008.
     */
    private static void reportFailure() {
        errorCode = 100008;
        loadCost = System.currentTimeMillis() - startTime;
        reportLoad(errorCode, source, loadCost);
        loadConfig();
    }

    /**
     * State 2 needs a non-empty nested object under the key read here, and only that nested
     * object, not the whole config, is passed to update. A null, empty or incomplete config gives
     * 3.
     */
    private static void applyConfig(JSONObject object) {
        if (object != null && object.length() > 0) {
            JSONObject data = object.optJSONObject(decrypt_string.decrypt(new int[]{15325, 184, 171, 184, 179, 169, 130, 169, 184, 176, 173, 177, 188, 169, 184}));
            if (data != null && data.length() > 0) {
                TrackConfig.EventReporter.update(data);
                state.set(2);
                return;
            }
            state.set(3);
            return;
        }
        state.set(3);
    }

    /**
     * The value 2 bit of the poll interval selects the async path: an interval of 6 gives 6 & 2 =
     * 2, async; 5 gives 5 & 2 = 0, the direct path.
     */
    public static boolean isReady() {
        boolean isAsync = ((SettingsStore.getInstance().getPollInterval() & 2) == 2);
        if (isAsync) {
            return checkReadyAsync();
        }
        return checkReady();
    }

    /**
     * Returns true once a load has been attempted, even if that load ended with state 3. It
     * ignores states 1 and 3, so each call before success loads again on the caller's thread.
     */
    public static boolean checkReady() {
        if (state.get() == 2) {
            return true;
        }
        Source rewardHandler = configSource;
        if (rewardHandler == null) {
            return false;
        }
        if (!rewardHandler.isEnabled()) {
            return false;
        }
        startTime = System.currentTimeMillis();
        loadConfig();
        return true;
    }

    /**
     * Returns false on every call that does not find state 2, including the call that starts the
     * load. State 1 is set before the task is queued, so later calls return false without queuing
     * another.
     */
    public static boolean checkReadyAsync() {
        if (state.get() == 2) {
            return true;
        }
        // Both a running load and a failed one answer false; 3 ends this path for good.
        if (state.get() == 3 || state.get() == 1) {
            return false;
        }
        Source rewardHandler = configSource;
        if (rewardHandler == null) {
            return false;
        }
        if (!rewardHandler.isEnabled()) {
            return false;
        }
        state.set(1);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{46905})) {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                loadConfig();
            }
        });
        return false;
    }


    /**
     * Order is prefs through the Source, then the asset. A missing Source, an empty cache key or
     * an unreadable cached value all fall through to the asset.
     */
    private static void loadConfig() {
        errorCode = -1;
        Source rewardHandler = configSource;
        // isEnabled is not checked here, so the fallback from reportFailure reads prefs even when
        // the Source is disabled.
        if (rewardHandler != null) {
            String key = rewardHandler.getCacheKey();
            String url = rewardHandler.getConfigUrl();
            JSONObject remoteObj = readFromPrefs(key, url);
            if (remoteObj != null && remoteObj.length() > 0) {
                source = 2;
                cacheKey = key;
                tag = url;
                loadCost = System.currentTimeMillis() - startTime;
                reportLoad(errorCode, source, loadCost);
                applyConfig(remoteObj);
                return;
            }
        }

        // On failure readFromAssets leaves its error code in errorCode, which the final report
        // carries.
        Context context = AppContext.getContext();
        String fileName = decrypt_string.decrypt(new int[]{54602, 63, 41, 21, 46, 57, 38, 101, 63, 41, 21, 46, 57, 38, 100, 40, 35, 36});
        JSONObject obj = readFromAssets(context, fileName);
        if (obj != null && obj.length() > 0) {
            // cacheKey is not touched, so the report still carries the key from the last prefs
            // lookup or preload.
            source = 0;
            tag = fileName;
            loadCost = System.currentTimeMillis() - startTime;
            reportLoad(errorCode, source, loadCost);
            applyConfig(obj);
            return;
        }
        // loadCost is not recomputed here, so this report carries the cost from the last load that
        // set it.
        state.set(3);
        reportLoad(errorCode, source, loadCost);
    }

    /**
     * Returns null for an empty key whatever the URL, and on a missing, empty, undecodable or
     * unparsable value. source, cacheKey and tag are set before parsing, so a parse failure still
     * leaves source 2.
     */
    public static JSONObject readFromPrefs(String key, String url) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(key)) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String defaultType = decrypt_string.decrypt(new int[]{65272});
            String str = prefs.getString(key, defaultType);
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            str = StringUtils.decode(str);
            source = 2;
            cacheKey = key;
            tag = url;
            return new JSONObject(str);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Error codes: 100005 when the asset cannot be opened, 100006 when reading throws, 100007 when
     * parsing gives null. A success leaves errorCode as it was.
     */
    public static JSONObject readFromAssets(Context context, String fileName) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        AssetManager assetManager = context.getAssets();
        try {
            try {
                is = assetManager.open(fileName);
            } catch (Exception e) {
                errorCode = 100005;
                return null;
            }
            baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks: a 2500-byte asset takes reads of 1024, 1024 and 452
            // bytes, then -1 ends the loop.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            byte[] data = baos.toByteArray();
            String sign = decrypt_string.decrypt(new int[]{16487, 18, 4, 15, 6, 14, 9, 56, 3, 20, 11});
            JSONObject object = AdDataLoader.parseJsonBytes(data, sign);
            if (object == null) {
                errorCode = 100007;
            }
            return object;
        } catch (Exception e) {
            errorCode = 100006;
        } finally {
            // Both streams are closed here on every path; an IOException while closing is ignored.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return null;
    }

    /**
     * errorCode, source and cost are fixed at call time, but tag and cacheKey are read from the
     * fields when the ApiCall runs. Every report carries a fresh random UUID, and if a put throws,
     * the keys added before it are still sent.
     */
    private static void reportLoad(final int errorCode, final int source, final long cost) {
        EventReporter.getInstance().report(new ApiCall() {
            @Override
            public ApiResponse call() {
                JSONObject ext = new JSONObject();
                try {
                    if (errorCode != -1) {
                        String codeKey = decrypt_string.decrypt(new int[]{12904, 12, 27, 4, 55, 13, 26, 26, 7, 26, 55, 11, 7, 12, 13});
                        ext.put(codeKey, errorCode);
                    }
                    String urlKey = decrypt_string.decrypt(new int[]{57671, 35, 52, 43, 24, 50, 53, 43});
                    ext.put(urlKey, tag);
                    String keyKey = decrypt_string.decrypt(new int[]{13214, 250, 237, 242, 193, 243, 250, 171});
                    ext.put(keyKey, cacheKey);
                    String preTypeKey = decrypt_string.decrypt(new int[]{29333, 241, 230, 249, 202, 249, 250, 244, 241, 202, 225, 236, 229, 240});
                    ext.put(preTypeKey, source);
                    String costKey = decrypt_string.decrypt(new int[]{17925, 97, 118, 105, 90, 105, 106, 100, 97, 90, 113, 108, 104, 96});
                    ext.put(costKey, cost);
                    String keyUuidKey = decrypt_string.decrypt(new int[]{22811, 127, 104, 119, 68, 104, 111, 122, 111, 104, 68, 114, 127});
                    ext.put(keyUuidKey, UUID.randomUUID());
                } catch (Throwable ignore) {

                }
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[]{35373, 88, 78, 69, 76, 68, 67, 114, 94, 89, 76, 89, 94, 114, 89, 95, 76, 78, 70, 72, 95}))
                        .setPosition(ext.toString());
            }
        }, decrypt_string.decrypt(new int[]{52638, 235, 253, 246, 255, 247, 240, 193, 237, 234, 255, 234, 237, 193, 234, 236, 255, 253, 245, 251, 236}), false);
    }
    /**
     * Reset at each sendRequest start and set only by a success callback; it decides whether the
     * ad JSON joins the summary.
     */
    private static boolean reported;

    /**
     * Sends one event whose result listener appends a url and success pair per outcome to the
     * array, then builds a summary with a new random id, that array, the ad type and the lock
     * flag. The summary reads array and reported right after send() returns, so it holds only
     * results delivered by then.
     */
    public static void sendRequest(AdModel ad, Map<String, Object> map, String eventTag, HashMap<String, Object> ext, String eventUrl) {
        String logTag = decrypt_string.decrypt(new int[]{16965, 16, 6, 45, 36, 44, 43, 26, 48, 49, 44, 41, 54});
        LogUtils.log(logTag, decrypt_string.decrypt(new int[]{7186, 97, 102, 115, 96, 102, 50, 96, 103, 124, 71, 81, 122, 115, 123, 124}));
        // A null ad sends nothing and leaves the caller's map untouched.
        if (ad == null) {
            return;
        }
        final JSONArray array = new JSONArray();
        reported = false;
        new EventBuilder(eventTag)
                .withAdData(ad.toJsonObject())
                .withExtras(ext)
                .withCallback(new EventCallback() {
                    @Override
                    public void onEventCreated(final BaseEvent baseEvent) {
                        // Each getResultListener call makes a new listener, all appending to the
                        // same array; no event handler is supplied.
                        baseEvent.setListenerProvider(new ListenerProvider() {
                            @Override
                            public ResultListener getResultListener() {
                                return new ResultListener() {
                                    @Override
                                    public void onSuccess(BaseEvent event, Map<String, Object> config) {
                                        try {
                                            String url = event.getRequest().getUrl();
                                            JSONObject item = new JSONObject();
                                            String urlKey = decrypt_string.decrypt(new int[]{20643, 198, 213, 198, 205, 215});
                                            item.put(urlKey, url);
                                            String successKey = decrypt_string.decrypt(new int[]{44522, 153, 158, 139, 158, 159, 153});
                                            item.put(successKey, true);
                                            reported = true;
                                            array.put(item);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onMessage(BaseEvent event, String requestId) {
                                    }

                                    @Override
                                    public void onStart(BaseEvent event) {
                                    }

                                    @Override
                                    public void onFailure(BaseEvent event, Map<String, Object> config) {
                                        try {
                                            String url = event.getRequest().getUrl();
                                            JSONObject item = new JSONObject();
                                            String urlKey = decrypt_string.decrypt(new int[]{24445, 24, 11, 24, 19, 9});
                                            item.put(urlKey, url);
                                            String successKey = decrypt_string.decrypt(new int[]{63731, 128, 135, 146, 135, 134, 128});
                                            item.put(successKey, false);
                                            array.put(item);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                            }

                            @Override
                            public EventHandler getEventHandler() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onOptionCreated(EventOption opt) {

                    }
                }).build()
                .send();

        JSONObject obj = new JSONObject();
        UUID randomId = UUID.randomUUID();
        String replaceKey = decrypt_string.decrypt(new int[]{469, 160, 182, 189, 180, 188, 187, 138, 176, 163, 176, 187, 161, 138, 188, 177});
        // The caller's map gets the same random id as the summary, so the two can be matched.
        if (map != null) {
            map.put(replaceKey, randomId);
        }
        try {
            obj.put(replaceKey, randomId);
            String resultKey = decrypt_string.decrypt(new int[]{18390, 181, 186, 191, 181, 189, 147, 160, 179, 184, 162});
            obj.put(resultKey, array);
            String typeKey = decrypt_string.decrypt(new int[]{35181, 30, 1, 2, 25, 50, 25, 20, 29, 8});
            obj.put(typeKey, AppUtils.getAdType(ad));
            final String lockFlagKey = decrypt_string.decrypt(new int[]{18716, 106, 125, 112, 117, 120, 67, 105, 127, 116, 125, 117, 114});
            obj.put(lockFlagKey, ad.getLockFlag());
            // The full ad JSON is added only when at least one success arrived before this point
            // and the ad's lock flag is set.
            if (reported && ad.isLockFlagSet()) {
                String webMaterialKey = decrypt_string.decrypt(new int[]{14921, 36, 40, 61, 44, 59, 32, 40, 37});
                obj.put(webMaterialKey, ad.toJsonObject());
            }
        } catch (JSONException e) {
            // A JSON error ends the call without sending, though the caller's map already holds
            // the id.
            return;
        }

        String logPrefix = decrypt_string.decrypt(new int[]{28626, 160, 183, 161, 167, 190, 166, 242, 177, 190, 187, 177, 185, 151, 164, 183, 188, 166, 232, 242});
        LogUtils.log(logTag, logPrefix + array);

        String reqIdKey = decrypt_string.decrypt(new int[]{63517, 104, 126, 117, 124, 116, 115, 66, 120, 107, 120, 115, 105, 66, 105, 111, 124, 126, 118, 120, 111});
        AdEventSender.report(ad, eventUrl, reqIdKey, obj);
    }



    /**
     * Where the config comes from: whether loading it is on, its prefs cache key and its address.
     * The SDK's own source of these is not in the project, so one is handed in (setSource);
     * without one nothing loads (checkReady and checkReadyAsync answer false).
     */
    public interface Source {
        /**
         * When false, checkReady and checkReadyAsync answer false without loading.
         */
        boolean isEnabled();

        /**
         * An empty key makes readFromPrefs return null, so loadConfig goes on to the asset.
         */
        String getCacheKey();

        String getConfigUrl();
    }

    /**
     * Volatile so a Source set on one thread is seen by loaders on others; each method reads it
     * once into a local, so a concurrent setSource cannot switch sources mid-method.
     */
    private static volatile Source configSource;

    /**
     * Passing null removes the Source, after which only a prefs hit in preload or the asset
     * fallback can load.
     */
    public static void setSource(Source source) {
        configSource = source;
    }

}
