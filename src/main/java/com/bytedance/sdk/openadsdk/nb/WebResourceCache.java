/*
 * Intercepts WebView requests whose method matches a fixed string, fetches each resource again
 * through the shared network client, and gives the WebView one in-memory copy of the body. A
 * second copy is kept in a per-instance cache, held either in a map or in files under the app
 * cache directory depending on a settings value. startLoad stops caching and zips the collected
 * entries together with the params JSON. The zip is passed through CryptoUtils.decrypt,
 * size-checked and POSTed to the configured upload host with retries, and an accepted upload
 * records the key in a static deque so later interception and loading for it are skipped.
 * finishCache then deletes the per-key files, decrements the static instance count and calls
 * onFinish. Subclasses supply doStart, requestAsync, onInit, onFinish, saveResponse and
 * checkMediaType, and most cache work runs as executor tasks under the executor's monitor.
 */
package com.bytedance.sdk.openadsdk.nb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.MediaType;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.net.http.RequestBody;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.crypto.CryptoUtils;
import com.bytedance.sdk.openadsdk.util.file.FileUtils;
import com.bytedance.sdk.openadsdk.util.file.ZipUtils;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/** Web 资源缓存基类 */
public abstract class WebResourceCache {
    /** 当前存活的缓存实例数 */
    public static final AtomicInteger sCount = new AtomicInteger(0);

    /** 已完成上传的缓存 key，再次出现时不再拦截 */
    private static final ConcurrentLinkedDeque<String> sInvalidUrls = new ConcurrentLinkedDeque<>();
    /**
     * Set by compareAndSet in startLoad so only one packing task is queued per instance; it goes
     * back to false only after startCache returns normally.
     */
    protected AtomicBoolean isLoading = new AtomicBoolean(false);
    /** 打包开始后置为 true，之后不再拦截请求 */
    protected AtomicBoolean isCacheEnabled = new AtomicBoolean(false);
    /**
     * Metadata filled in the constructor; startCache serializes it as UTF-8 JSON into the zip, and
     * every saveResponse call receives it.
     */
    protected JSONObject params;

    /** 内存缓存数据，外层 key 为文件类型，内层 key 为缓存文件名 */
    private HashMap<String, HashMap<String, byte[]>> memoryCache = new HashMap<>();

    /** 缓存目录 */
    private String cacheDirPath;

    /** 缓存执行线程 */
    final ExecutorService executor = TaskExecutor.getExecutor();

    /**
     * Starts from a fixed value, but the constructor always overwrites it with its appKey
     * argument, which is also stored in params and passed to onFinish.
     */
    protected String appKey = decrypt_string.decrypt(new int[]{
            36031
    });

    /** 缓存 key */
    private String cacheKey;

    private final String logTag =
            decrypt_string.decrypt(new int[]{47186, 59, 60, 54, 55, 42, 13, 49, 55, 60, 33, 61, 32, 33, 58, 59, 34, 124, 56, 33, 61, 60});

    /**
     * Incremented by onPageStarted for URLs with a fixed prefix; once it reaches 1,
     * shouldIntercept passes every request through unchanged for the rest of this instance's life.
     */
    private AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Implemented in handleRequest and passed to requestAsync; a result of false skips caching,
     * and resultMap becomes the response headers handed to saveResponse.
     */
    public interface ResponseCallback {
        void onResult(boolean result, Map<String, Object> resultMap);
    }

    public InterceptorListener listener;

    /**
     * The page URL given at construction, passed to onInit and onFinish; cacheInMemory and
     * cacheToFile use local variables of the same name for the request URL instead.
     */
    private String url;

    /**
     * Fills params with fixed keys: ad info, cache key, network type, app name and id, SDK
     * versions, a seconds timestamp, device id, appKey and several fixed values. It then counts
     * the instance and calls onInit.
     */
    public WebResourceCache(InterceptorListener listener, String cacheKey, String url, String openAdInfo, String appKey) {
        this.listener = listener;
        this.cacheKey = cacheKey;
        this.appKey = appKey;
        this.url = url;
        this.params = new JSONObject();
        try {
            // putOpt skips a null value, so a null openAdInfo or device id leaves that key out
            // rather than storing JSON null.
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    22027, 103, 100, 108, 84, 110, 115, 127, 121, 106
            }), openAdInfo);
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    27613, 190, 180, 185
            }), cacheKey);
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    37211, 58, 56
            }), DeviceUtils.getNetworkType(AppContext.getContext()));
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    18813, 15, 24, 14, 18, 8, 15, 30, 24, 34, 9, 4, 13, 24
            }), decrypt_string.decrypt(new int[]{
                    39614, 203, 208, 215, 209, 208
            }));
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    14884, 69, 84, 84, 123, 74, 69, 73, 65
            }), SdkSettings.getInstance().getAppName());
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    26253, 236, 253, 253, 210, 228, 233
            }), SdkSettings.getInstance().getAppId());
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    14395, 90, 75, 75, 100, 77, 94, 73, 72, 82, 84, 85
            }), AppInfoUtils.getSdkVersionName());
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    26097, 130, 149, 154, 174, 135, 148, 131, 130, 152, 158, 159
            }), SdkConstants.SDK_VERSION);
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    12252, 172, 176, 169, 187, 181, 178, 131, 170, 185, 174, 175, 181, 179, 178
            }), decrypt_string.decrypt(new int[]{
                    51760, 6, 30, 4, 30, 3, 30, 0
            }));
            // Whole seconds by integer division: 12,345 ms becomes 12.
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    57021, 201, 206
            }), System.currentTimeMillis() / 1000);
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    26017, 209, 205, 192, 213, 199, 206, 211, 204
            }), decrypt_string.decrypt(new int[]{
                    15616, 65, 110, 100, 114, 111, 105, 100
            }));
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    56311, 147, 146, 129, 158, 148, 146, 168, 158, 147
            }), SdkInfo.getDeviceId());
            this.params.putOpt(decrypt_string.decrypt(new int[]{
                    12934, 241, 227, 228, 217, 243, 244, 234
            }), appKey);
        } catch (JSONException e) {
            // A JSONException stops filling params at the failing key, so the keys after it are
            // left out, but construction still continues.
            e.printStackTrace();
        }

        // Every constructed instance counts toward sCount; finishCache decrements it and deletes
        // the shared cache root once it reaches 0.
        sCount.incrementAndGet();
        // onInit runs inside the base constructor, before the subclass's own field initializers
        // and constructor body, so overrides cannot rely on subclass fields being set.
        onInit(cacheKey, url);
    }

    public void onStart() {
        doStart();
    }

    /** 自行定制启动缓存 */
    abstract void doStart();

    /** 请求网络资源接口 */
    abstract void requestAsync(WebResourceRequest request, WebResourceResponse response, MediaType contentType, ResponseCallback callback);

    /** 初始化 */
    abstract void onInit(String cacheKey, String url);

    /** 完成 */
    abstract void onFinish(String cacheKey, String url, long startTime, String appKey, long cacheSize, long memorySize);

    /** 保存响应数据 */
    protected abstract void saveResponse(JSONObject params, String cacheKey, MediaType contentType, String fileName, String url,
            Map<String, String> requestHeaders, Map<String, Object> responseHeaders);

    /** 检测媒体类型 */
    abstract boolean checkMediaType(MediaType mediaType);

    /** 是否支持当前缓存 */
    public boolean isEnabled() {
        // The base returns false, so startCache goes on to pack and upload. A subclass returning
        // true makes startCache return right after computing the cache dir, without calling
        // finishCache.
        return false;
    }

    /**
     * Static and not tied to any instance, so it deletes the whole shared cache root, including
     * the directories and zips of other live instances.
     */
    public static void cleanCache(Context context) {
        try {
            File file = new File(getCacheRoot(context));
            long lastModified = file.lastModified();
            // A root changed within the last 3000 ms is kept: modified 2,500 ms ago it survives,
            // 3,500 ms ago it is deleted. For a missing directory File.lastModified returns 0, so
            // this check passes and the exists check below returns.
            if (System.currentTimeMillis() - lastModified <= 3000) return;

            if (!file.exists()) return;

            LogUtils.debug(decrypt_string.decrypt(new int[]{
                    12425, 254, 236, 235, 229, 249
            }), decrypt_string.decrypt(new int[]{
                    19304, 11, 9, 11, 0, 13, 72, 13, 16, 1, 27, 28
            }));

            FileUtils.deleteDirectory(getCacheRoot(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultResponse unless synchronous intercept mode produced a refetched copy; in
     * asynchronous mode the fetch only feeds the cache and the WebView still loads
     * defaultResponse.
     */
    public WebResourceResponse shouldIntercept(WebView view, WebResourceRequest request, WebResourceResponse defaultResponse) {
        String logTag = decrypt_string.decrypt(new int[]{
                11144, 255, 237, 234, 228, 248
        });
        // Interception stops when there is no WebView, when the key was already uploaded, once
        // packing has started, or after onPageStarted has counted an error.
        if (view == null || sInvalidUrls.contains(cacheKey)
                || (this.isCacheEnabled != null && isCacheEnabled.get()) || errorCount.get() >= 1) {
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    45914, 42, 40, 63, 8, 63, 41, 42, 53, 52, 41, 63
            }));
            return defaultResponse;
        }

        if (WebInterceptor.isSupported() && request != null) {
            // Only requests whose lowercased method equals a fixed string go on. Other requests,
            // and every request when WebInterceptor.isSupported is false or the request is null,
            // fall through to defaultResponse.
            if (!TextUtils.equals(request.getMethod()
                            .toLowerCase(), decrypt_string.decrypt(new int[]{
                    48326, 161, 163, 178
            }))) {
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        18228, 90, 91, 64, 20, 83, 81, 64
                }));
                return defaultResponse;
            }

            // Mode 1 blocks the calling thread on the network fetch so the WebView gets the
            // refetched copy; any other value refetches on the executor instead.
            if (AppContext.getSettings()
                    .getInterceptMode() == 1) {
                //同步流程
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        16511, 8, 26, 17, 11, 95, 13, 15
                }));
                WebResourceResponse response = handleRequest(AppContext.getContext(), appKey, request);
                // A null result means a non-200 status, a rejected media type or a failed fetch,
                // and it falls through to defaultResponse.
                if (response != null) {
                    LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                            21949, 207, 205, 157, 207, 216, 206, 205, 210, 211, 206, 216, 157, 212, 206, 157, 211, 210, 201, 157, 211,
                            200, 209, 209
                    }));
                    // A fixed header name and value are added to the returned copy's header map
                    // before it goes back to the WebView.
                    response.getResponseHeaders()
                            .put(decrypt_string.decrypt(new int[]{
                                    52079, 46, 12, 12, 10, 28, 28, 66, 44, 0, 1, 27, 29, 0, 3, 66, 46, 3, 3, 0, 24, 66, 32, 29, 6, 8, 6, 1
                            }), decrypt_string.decrypt(new int[]{
                                    57018, 144
                            }));
                    return response;
                }
            } else {
                // The copy returned by handleRequest is discarded here, because the WebView
                // already receives defaultResponse.
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        handleRequest(AppContext.getContext(), appKey, request);
                    }
                });
            }
        } else {
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    9052, 46, 57, 124, 97, 97, 124, 50, 41, 48, 48
            }));
        }

        return defaultResponse;
    }

    /**
     * Each submitted task takes the executor object's monitor, so runAsync tasks run one at a time
     * even on a multi-thread executor, and the cache methods reached this way touch memoryCache
     * under that lock. Throwables are printed and swallowed, so a failing task never reaches the
     * executor.
     */
    public void runAsync(Runnable r) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (executor) {
                    try {
                        r.run();
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns one of two in-memory copies of the fetched body for the WebView. It returns null
     * when interception is unsupported, the fetch fails, checkMediaType rejects the type, or
     * copying is unsupported. The other copy goes to requestAsync, whose callback schedules
     * processResponse on the executor.
     */
    protected WebResourceResponse handleRequest(Context context, String key, WebResourceRequest request) {
        if (!WebInterceptor.isSupported()) return null;

        Pair<WebResourceResponse, MediaType> responseData = fetchResponse(request);
        if (responseData == null) return null;

        WebResourceResponse response = responseData.first;
        if (response == null) return null;

        MediaType mediaType = responseData.second;
        if (!checkMediaType(mediaType)) {
            try {
                // The network stream of a rejected response is closed here because nothing else
                // will read it.
                if (response.getData() != null) response.getData().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        // copyResponse reads the whole body into memory once, so the WebView and the cache each
        // get their own stream over the same bytes.
        Pair<WebResourceResponse, WebResourceResponse> copyData = copyResponse(response);
        if (copyData == null) {
            return null;
        }

        LogUtils.debug(decrypt_string.decrypt(new int[]{
                10044, 75, 89, 94, 80, 76
        }), decrypt_string.decrypt(new int[]{
                660, 231, 252, 251, 225, 248, 240, 199, 224, 251, 230, 241, 198, 241, 229, 225, 241, 231, 224, 198, 241, 231, 188, 189
        }));
        requestAsync(request, copyData.second, mediaType, new ResponseCallback() {
            @Override
            public void onResult(boolean result, Map<String, Object> responseHeaders) {
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again on the executor: if packing began between the fetch
                            // and this task, the response is dropped so nothing is added to a
                            // cache that is being zipped or deleted.
                            if (!result || isCacheEnabled == null || isCacheEnabled.get()) return;

                            processResponse(context, key, request, copyData.second, mediaType, responseHeaders);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return copyData.first;
    }

    /**
     * Dispatches on getCacheStoreType: 1 keeps the body in memoryCache, and any other value writes
     * it under the per-key cache dir.
     */
    protected void processResponse(Context context, String key, WebResourceRequest request, WebResourceResponse response,
            MediaType mediaType, Map<String, Object> responseHeaders) {
        if (!checkMediaType(mediaType)) {
            return;
        }

        String logStr = decrypt_string.decrypt(new int[]{
                26043, 200, 207, 212, 201, 218, 220, 222, 129
        }) + AppContext.getSettings()
                .getCacheStoreType();
        LogUtils.debug(decrypt_string.decrypt(new int[]{
                53609, 30, 12, 11, 5, 25
        }), logStr);

        if (AppContext.getSettings()
                .getCacheStoreType() == 1) {
            cacheInMemory(context, key, request, response, mediaType, responseHeaders);
        } else {
            cacheToFile(context, key, request, response, mediaType, responseHeaders);
        }
    }

    /**
     * Reads the whole body. If it fits within getMaxFileSizeMb megabytes, it is stored in
     * memoryCache under its extension and reported through saveResponse; a larger body is read
     * fully and then dropped.
     */
    private void cacheInMemory(Context context, String key, WebResourceRequest request, WebResourceResponse response, MediaType mediaType,
            Map<String, Object> responseHeaders) {
        if (!WebInterceptor.isSupported()) {
            return;
        }

        String url = request.getUrl()
                .toString();

        String rawExtension = mediaType.getSubtype();
        String extension = rawExtension;
        // One specific subtype, matched case-insensitively, is replaced by a shorter fixed
        // extension; every other subtype is used as the extension exactly as given.
        if (TextUtils.equals(rawExtension.toLowerCase(), decrypt_string.decrypt(new int[]{
                24843, 97, 106, 125, 106, 120, 104, 121, 98, 123, 127
        }))) {
            extension = decrypt_string.decrypt(new int[]{
                    35922, 56, 33
            });
        }

        //文件名由 url 编码和文件类型拼接，防止重名
        String cacheKey = Base64Utils.toFileName(url) + decrypt_string.decrypt(new int[]{
                51866, 180
        }) + extension;

        // An empty subtype skips caching entirely, and the name built above is discarded.
        if (TextUtils.isEmpty(extension)) return;

        // Inner maps are created on first use for each extension. Two resources with the same
        // subtype share one inner map keyed by their URL-derived names, and the same URL with the
        // same extension overwrites the earlier bytes.
        HashMap<String, byte[]> map = memoryCache.get(extension);
        if (map == null) {
            map = new HashMap<>();
            memoryCache.put(extension, map);
        }

        InputStream is = response.getData();
        List<Byte> datas = new ArrayList<Byte>();
        byte[] buffer = new byte[1024];
        try {
            int length;
            // Bytes are boxed into a List<Byte> one by one and then copied into an array of the
            // final size.
            while ((length = is.read(buffer)) != -1) {
                for (int i = 0; i < length; i++) {
                    datas.add(buffer[i]);
                }
            }
            byte[] result = new byte[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                result[i] = datas.get(i);
            }

            int cacheSize = AppContext.getSettings()
                    .getMaxFileSizeMb();

            LogUtils.debug(decrypt_string.decrypt(new int[]{
                    43855, 56, 42, 45, 35, 63
            }), decrypt_string.decrypt(new int[]{
                    16221, 46, 52, 51, 58, 49, 56, 103
            }) + cacheSize);

            // The limit is in megabytes: 2 gives 2 × 1024 × 1024 = 2,097,152 bytes, and a body of
            // exactly that size is still kept. The long literals keep the product from overflowing
            // int for large settings.
            if (datas.size() <= cacheSize * 1024L * 1024L) {
                map.put(cacheKey, result);

                // saveResponse gets the same name that is used as the key in the inner map.
                saveResponse(params, key, mediaType, cacheKey, url, request.getRequestHeaders(), responseHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The response stream is closed whether reading succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the body into the per-key cache dir as a file named from the URL and extension, and
     * reports it through saveResponse only when FileUtils.writeStream returns true. Exceptions are
     * printed and logged, never thrown.
     */
    private void cacheToFile(Context context, String key, WebResourceRequest request, WebResourceResponse response, MediaType mediaType,
            Map<String, Object> responseHeaders) {
        String logTag = decrypt_string.decrypt(new int[]{
                53617, 6, 20, 19, 29, 1
        });
        try {
            if (!WebInterceptor.isSupported()) return;

            String dest = getCacheDir(context);
            String url = request.getUrl()
                    .toString();
            String rawExtension = mediaType.getSubtype();
            String extension = rawExtension;
            if (TextUtils.equals(rawExtension.toLowerCase(), decrypt_string.decrypt(new int[]{
                    5851, 177, 186, 173, 186, 168, 184, 169, 178, 171, 175
            }))) {
                extension = decrypt_string.decrypt(new int[]{
                        48854, 188, 165
                });
            }

            File fileDir = new File(dest);
            // The per-key directory is created on demand. The mkdirs result is not checked, so a
            // failure shows up later as a failed write or an exception.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Uses the same naming scheme as cacheInMemory: a URL-derived name, a fixed separator,
            // then the extension.
            String fileName = Base64Utils.toFileName(url) + decrypt_string.decrypt(new int[]{
                    51085, 163
            }) + extension;
            File file = new File(dest, fileName);

            // An existing file for the same URL is replaced by an empty one, so a refetched
            // resource overwrites the earlier copy.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }

            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    61600, 198, 201, 204, 197, 154
            }) + file.getAbsolutePath() + decrypt_string.decrypt(new int[]{
                    1223, 231, 231
            }) + AppContext.getSettings()
                    .getMaxFileSizeMb());

            // The raw getMaxFileSizeMb value is passed as is, while cacheInMemory scales the same
            // setting to bytes; what writeStream does with it decides result.
            boolean result = FileUtils.writeStream(response.getData(), dest, fileName, AppContext.getSettings()
                    .getMaxFileSizeMb());
            if (result) saveResponse(params, key, mediaType, fileName, url, request.getRequestHeaders(), responseHeaders);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug(logTag, e.getMessage());
        }
    }

    /**
     * Memoizes the per-key directory, root plus cacheKey, in cacheDirPath on first success; later
     * calls return it whatever context they pass.
     */
    private String getCacheDir(Context context) {
        if (cacheDirPath != null) return cacheDirPath;
        try {
            cacheDirPath = getCacheRoot(context) + File.separator + cacheKey;
            return cacheDirPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback used when getCacheRoot throws, for example on a null context; it is rebuilt on
        // every call and never memoized.
        return File.separator + decrypt_string.decrypt(new int[]{
                11916, 162, 224, 252, 211, 239, 237, 239, 228, 233
        }) + File.separator + cacheKey;
    }

    /**
     * Zips the directory src into dest. An empty or null src, or any Throwable from zipping, gives
     * false.
     */
    private boolean writeCache(String src, String dest) {
        try {
            if (!TextUtils.isEmpty(src)) {
                ZipUtils.zipDirectory(src, dest);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null URLs are ignored. A URL beginning with a fixed prefix bumps errorCount, which turns
     * interception off for good in shouldIntercept.
     */
    public void onPageStarted(WebView view, String url) {
        if (url == null) return;
        if (url.startsWith(decrypt_string.decrypt(new int[]{
                51157, 189, 161, 161, 165
        }))) {
            errorCount.incrementAndGet();
        }
    }

    /**
     * Thin wrapper over CryptoUtils.decrypt; startCache uploads its result instead of the raw zip
     * bytes.
     */
    private byte[] decryptBytes(byte[] data, int length) {
        return CryptoUtils.decrypt(data, length);
    }

    /** 开启缓存 */
    public void startCache() {
        // startTime is recorded before any early return, so onFinish still gets it on the
        // Wi-Fi-only skip.
        startTime = System.currentTimeMillis();
        final Context context = AppContext.getContext();
        final String cacheDir = getCacheDir(context);

        if (isEnabled()) {
            return;
        }

        final String logTag = decrypt_string.decrypt(new int[]{
                42897, 230, 244, 243, 253, 225
        });
        // In Wi-Fi-only mode with no Wi-Fi, nothing is packed. finishCache receives the shared
        // cache root rather than this key's dir, so the whole root is deleted, and sizes of -1 are
        // reported.
        if (AppContext.getSettings()
                .getWifiOnly() == 1) {
            LogUtils.debug(logTag,
                    decrypt_string.decrypt(new int[]{
                            27928, 37, 37, 37, 37, 37, 119, 118, 116, 97, 56, 111, 113, 126, 113, 56, 123, 121, 123, 112, 125, 56, 121,
                            122, 121, 118, 124, 119, 118, 37, 37, 37, 37, 37, 37, 56, 41
                    }));
            if (!DeviceUtils.isWifi(context)) {
                finishCache(null, getCacheRoot(context), context, -1, -1);
                return;
            }
        }

        if (WebInterceptor.isSupported()) {
            Runtime runtime = Runtime.getRuntime();
            // Heap headroom is max heap minus what is allocated plus what is free inside it: max
            // 256 MB, total 100 MB and free 20 MB give 176 MB.
            long memorySize = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
            long cacheSize = 0;
            File rootFile = null;

            try {
                byte[] data = params.toString()
                        .getBytes(StandardCharsets.UTF_8);
                String fileName = decrypt_string.decrypt(new int[]{
                        1884, 53, 50, 56, 57, 36, 3, 63, 57, 50, 47, 51, 46, 47, 52, 53, 44, 114, 54, 47, 51, 50
                });
                int type = AppContext.getSettings()
                        .getCacheStoreType();
                // In file mode the params JSON is written into the per-key dir so it ends up in
                // the zip next to the cached files; memory mode adds it to memoryCache further
                // down.
                if (type != 1) {
                    if (!FileUtils.writeStream(new ByteArrayInputStream(data), cacheDir, fileName, Integer.MIN_VALUE)) {
                        throw new CacheException(false);
                    }
                }

                String dir = getCacheRoot(context);
                File fileDir = new File(dir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                // The zip sits directly in the shared root, outside cacheDir, so zipping cacheDir
                // never includes the zip itself.
                String filePath = dir + File.separator + cacheKey + decrypt_string.decrypt(new int[]{
                        58566, 235, 165, 169, 171, 182, 180, 163, 181, 181, 232, 188, 175, 182
                });
                LogUtils.debug(logTag, filePath + decrypt_string.decrypt(new int[]{
                        29786, 122
                }) + AppContext.getSettings()
                        .getCacheStoreType());
                File zipFile = new File(filePath);
                // rootFile is set before the zip is created, so finishCache deletes a partial zip
                // on every later exit path.
                rootFile = zipFile;
                // A stale zip from an earlier run for this key is replaced by an empty file.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                zipFile.createNewFile();
                String zipPath = zipFile.getAbsolutePath();
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        12799, 133, 150, 143, 223, 157, 154, 152, 150, 145, 197
                }) + zipPath);

                // In memory mode the params JSON becomes its own outer entry keyed by its file
                // name, and the whole memoryCache map is written as the zip; cacheDir must still
                // be non-empty for this to succeed.
                if (AppContext.getSettings()
                        .getCacheStoreType() == 1) {
                    HashMap<String, byte[]> m = new HashMap<>();
                    m.put(fileName, data);

                    memoryCache.put(fileName, m);

                    if (!TextUtils.isEmpty(cacheDir) && ZipUtils.writeZip(memoryCache, zipPath)) {

                    } else {
                        throw new CacheException(false);
                    }
                } else {
                    boolean result = writeCache(cacheDir, zipPath);
                    if (!result) throw new CacheException(false);
                }

                // The zip is read back whole, and cacheSize is its length on disk.
                byte[] cacheData = FileUtils.readBytes(zipPath);
                cacheSize = (int) new File(zipPath).length();
                long limitSize = AppContext.getSettings()
                        .getMaxZipSizeMb() * 1024L * 1024L;

                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        18434, 120, 107, 114, 56
                }) + AppContext.getSettings()
                        .getMaxZipSizeMb());

                // Two ceilings apply: the configured zip limit, where 5 MB gives 5,242,880 bytes,
                // and the heap headroom minus 1 MB. Exceeding either aborts with retry false.
                if (cacheSize > limitSize) {
                    throw new CacheException(false);
                }

                if (cacheSize > memorySize - 1024 * 1024L) {
                    throw new CacheException(false);
                }

                // The bytes returned by decryptBytes, not the raw zip, are uploaded, and their
                // length is checked against the limit again.
                byte[] uploadData = decryptBytes(cacheData, (int) cacheSize);
                if (uploadData != null) {
                    LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                            45306, 137, 147, 128, 159, 192
                    }) + uploadData.length + decrypt_string.decrypt(new int[]{
                            13496, 152, 152, 213, 217, 192, 250, 193, 204, 221, 203, 130
                    }) + limitSize);
                    if (uploadData.length <= limitSize) {
                        LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                                32812, 72, 67, 121, 92, 64, 67, 77, 72, 12, 69, 66, 75
                        }));
                        // tryCache returns 200 only after an accepted upload; every other outcome,
                        // once the retries are used up, returns -1.
                        int code = tryCache(uploadData, AppContext.getSettings()
                                .getUploadRetryTimes(), zipFile);
                        LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                                19473, 117, 126, 68, 97, 125, 126, 112, 117, 49, 119, 120, 127, 120, 98, 121
                        }));
                        // Outcomes travel as CacheException. Here retry true marks a successful
                        // upload, and that is what makes the catch block record the key.
                        if (code == 200) {
                            //success
                            throw new CacheException(true, uploadData.length);
                        }
                        throw new CacheException(false, uploadData.length);
                    }
                }
                // This is reached when uploadData is null or too large. retry is false, so the key is
                // not recorded.
                throw new CacheException(false, true, uploadData == null ? 0 : uploadData.length);
            } catch (CacheException e) {
                e.printStackTrace();
                try {
                    // Only an accepted upload sets retry. The deque is emptied first so it holds
                    // just this key, which then makes shouldIntercept and startLoad skip it.
                    if (e.retry) {
                        //仅保留最后一个 key
                        while (sInvalidUrls.size() >= 1) {
                            sInvalidUrls.pollLast();
                        }
                        if (!TextUtils.isEmpty(cacheKey)) {
                            sInvalidUrls.push(cacheKey);
                        }
                    }
                } catch (Exception ex) {
                }
            } catch (IOException e) {
                // An IOException from creating the zip or reading it back skips the upload, and
                // the cleanup below still runs.
                e.printStackTrace();
            }
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    49929, 52, 52, 52, 52, 52, 126, 108, 107, 41, 124, 121, 101, 102, 104, 109, 41, 106, 104, 106, 97, 108, 41, 102,
                    127, 108, 123, 52, 52, 52, 52, 52, 52
            }));
            // Runs after every outcome inside the supported branch and deletes this key's dir and
            // zip; when WebInterceptor is unsupported, nothing is packed or cleaned here.
            finishCache(rootFile, cacheDir, context, cacheSize, memorySize);
        }
    }

    /**
     * Returns the shared root for all instances, a fixed subdirectory of the app cache dir. Each
     * key gets a subdirectory and a zip inside it, and cleanCache and the last finishCache delete
     * the root whole.
     */
    public static String getCacheRoot(Context context) {
        return context.getCacheDir()
                .getAbsolutePath() + File.separator + decrypt_string.decrypt(new int[]{
                39336, 134, 196, 216, 247, 203, 201, 203, 192, 205
        });
    }

    /**
     * An already uploaded key finishes at once, once per instance, with sizes of -1 and startTime
     * still 0 if startCache never ran. compareAndSet lets only one packing run be queued per
     * instance. If startCache throws, isLoading stays true and no further run starts for this
     * instance.
     */
    protected void startLoad() {
        LogUtils.debug(decrypt_string.decrypt(new int[]{
                18584, 239, 253, 250, 244, 232
        }), decrypt_string.decrypt(new int[]{
                1081, 93, 92, 74, 77, 75, 86, 64
        }));
        if (sInvalidUrls.contains(cacheKey)) {
            if (isLoading.compareAndSet(false, true)) {
                finishCache(null, getCacheDir(AppContext.getContext()), AppContext.getContext(), -1, -1);
            }
        } else if (isLoading.compareAndSet(false, true)) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        // isCacheEnabled goes true before packing, so shouldIntercept and pending
                        // callbacks stop adding entries while the zip is built; nothing here sets
                        // it back to false.
                        isCacheEnabled.set(true);
                        startCache();
                        isLoading.set(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Makes one blocking POST of data. It returns 200 only when the HTTP status is 200 and the
     * JSON body has a code field of 0 and a message field equal to a fixed string. Any other
     * status, body or Throwable goes to retryCache, which calls back with times - 1, so times 2
     * means up to three posts before -1.
     */
    private int tryCache(byte[] data, int times, File file) {
        final String logTag = decrypt_string.decrypt(new int[]{
                51881, 222, 204, 203, 197, 217
        });
        try {
            RequestOptions options = DownloadRepository.getInstance()
                    .getNetwork()
                    .getClient();
            String mime = decrypt_string.decrypt(new int[]{
                    25683, 62, 38, 63, 39, 58, 35, 50, 33, 39, 124, 53, 60, 33, 62, 126, 55, 50, 39, 50
            });
            MediaType mediaType = MediaType.parse(mime);

            // The body is built from the bytes with a fixed MIME type, a fixed field name and the
            // zip's file name.
            RequestBody body = RequestBody.create(mediaType, data, decrypt_string.decrypt(new int[]{
                    20665, 223, 208, 213, 220
            }), file.getName());
            String url = AppContext.getSettings()
                    .getUploadHost();
            // The target is the configured upload host, a fixed path segment, the app id, then a
            // fixed query.
            Response response = options.newCall(new Request.Builder().url(url + decrypt_string.decrypt(new int[]{
                            40644, 251, 165, 173, 160, 249
                    }) + SdkSettings.getInstance()
                            .getAppId() + decrypt_string.decrypt(new int[]{
                            55271, 193, 131, 130, 145, 142, 132, 130, 184, 151, 139, 134, 147, 129, 136, 149, 138, 218, 134, 137, 131, 149,
                            136, 142, 131, 193, 131, 130, 145, 142, 132, 130, 184, 147, 158, 151, 130, 218, 134, 137, 131, 149, 136, 142,
                            131, 193, 148, 136, 146, 149, 132, 130, 184, 147, 158, 151, 130, 218, 146, 137, 142, 136, 137
                    }))
                    .post(body)
                    .build())
                    .execute();
            int code = response.code();
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    38743, 37, 50, 36, 109
            }) + code);
            if (code == 200) {
                String responseText = response.body()
                        .string();
                JSONObject json = new JSONObject(responseText);
                int resultCode = json.optInt(decrypt_string.decrypt(new int[]{
                        34119, 36, 40, 35, 34
                }));
                String msg = json.optString(decrypt_string.decrypt(new int[]{
                        32458, 167, 185, 173
                }));
                LogUtils.debug(logTag, resultCode + decrypt_string.decrypt(new int[]{
                        16985, 121
                }) + msg);
                // Both a zero code and the exact message are required; optInt gives 0 for a
                // missing code, so the message alone decides in that case.
                if (resultCode != 0 || !TextUtils.equals(decrypt_string.decrypt(new int[]{
                        12043, 120, 126, 104, 104, 110, 120, 120
                }), msg)) {
                    return retryCache(data, times, file);
                }
                //success
                return 200;
            } else {
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        57335, 133, 146, 131, 133, 142, 205
                }) + times);
                // A non-200 response is closed before retrying.
                response.close();
                return retryCache(data, times, file);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                    506, 151, 159, 137, 137, 155, 157, 159, 192
            }) + e.getMessage());
        }
        // Reached only after an exception; the retry count still drops, so failures of every kind
        // share one budget.
        return retryCache(data, times, file);
    }

    /**
     * times of 0 or below ends the chain with -1. Otherwise tryCache runs again with one fewer
     * retry.
     */
    private int retryCache(byte[] data, int times, File file) {
        if (times <= 0) return -1;

        return tryCache(data, times - 1, file);
    }

    /**
     * Deletes this key's cache dir and, if given, the zip. A failure while deleting returns at
     * once, so sCount is not decremented and onFinish is not called. Otherwise sCount drops by one
     * and, at 0, the shared root is removed before onFinish gets the sizes, which are -1 when
     * nothing was packed.
     */
    private void finishCache(File file, String cacheDir, Context context, long cacheSize, long memorySize) {
        try {
            FileUtils.deleteDirectory(cacheDir);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtils.debug(decrypt_string.decrypt(new int[]{
                    29625, 206, 220, 219, 213, 201
            }), decrypt_string.decrypt(new int[]{
                    50391, 160, 178, 181, 136, 180, 184, 162, 185, 163, 237
            }) + sCount.get());
            // Floor of 0: with sCount already 0 no decrement happens, but the check below still
            // deletes the root.
            if (sCount.get() > 0) sCount.decrementAndGet();

            if (sCount.get() == 0) {
                FileUtils.deleteDirectory(getCacheRoot(context));
            }
            onFinish(cacheKey, url, startTime, appKey, cacheSize, memorySize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffers the body into a byte array and builds two WebResourceResponses with the same MIME
     * type, encoding, status, reason and headers, each over its own ByteArrayInputStream. If
     * copying fails or copyStreamCount returns -1, both bodies are empty rather than null. It
     * returns null only when WebInterceptor is unsupported.
     */
    private Pair<WebResourceResponse, WebResourceResponse> copyResponse(WebResourceResponse response) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais1 = null;
        ByteArrayInputStream bais2 = null;
        try {
            if (ZipUtils.copyStreamCount(response.getData(), baos) != -1) {
                bais1 = new ByteArrayInputStream(baos.toByteArray());
                bais2 = new ByteArrayInputStream(baos.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                baos.close();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        WebResourceResponse response1 = null;
        WebResourceResponse response2 = null;
        if (WebInterceptor.isSupported()) {
            response1 = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                    response.getReasonPhrase(), response.getResponseHeaders(), bais1 != null ? bais1 : new ByteArrayInputStream(new byte[0]));
            response2 = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                    response.getReasonPhrase(), response.getResponseHeaders(), bais2 != null ? bais2 : new ByteArrayInputStream(new byte[0]));
            return new Pair<>(response1, response2);
        }
        return null;
    }

    /**
     * Re-requests the URL through the shared network client with all original request headers and
     * blocks until it responds. Only status 200 yields a result: headers are flattened into a map,
     * where a repeated name keeps its last value, and the body stream is wrapped without being
     * read. Other statuses close the response and, like any Throwable, give null.
     */
    private Pair<WebResourceResponse, MediaType> fetchResponse(WebResourceRequest request) {
        String encoding = decrypt_string.decrypt(new int[]{
                62118, 137
        });
        if (!WebInterceptor.isSupported() || request == null) return null;

        try {
            RequestOptions options = DownloadRepository.getInstance()
                    .getNetwork()
                    .getClient();

            Request.Builder requestBuilder = new Request.Builder();
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }

            requestBuilder.url(request.getUrl()
                    .toString());
            Response response = options.newCall(requestBuilder.build())
                    .execute();
            int statusCode = response.code();
            String logTag = decrypt_string.decrypt(new int[]{
                    12879, 56, 42, 45, 35, 63
            });
            if (statusCode == 200) {
                Map<String, String> responseHeaders = new HashMap<>();
                Headers h = response.headers();
                if (h != null) {
                    for (int i = 0; i < h.size(); i++) {
                        responseHeaders.put(h.name(i), h.value(i));
                    }
                }

                InputStream inputStream = response.body()
                        .byteStream();
                // The MIME string is the type, the short fixed string held in encoding, then the
                // subtype; the charset is null when the content type names none.
                MediaType mediaType = buildMimeInfo(responseHeaders);
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        4950, 59, 51, 50, 63, 55, 2, 47, 38, 51, 108
                }) + mediaType.getType() + encoding + mediaType.getSubtype());

                String message = getStatusMessage(statusCode);
                return new Pair<>(
                        new WebResourceResponse(mediaType.getType() + encoding + mediaType.getSubtype(), mediaType.charset() == null ? null : mediaType.charset()
                                .toString(), statusCode, message, responseHeaders, inputStream), mediaType);
            } else {
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{
                        63661, 195, 200, 217, 151
                }) + statusCode);
                response.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up three fixed header keys in order and uses the first one present. HashMap lookup is
     * case-sensitive, so each key matches only that exact spelling. With none present or an empty
     * value, a fixed default content type is parsed instead.
     */
    private MediaType buildMimeInfo(Map<String, String> responseHeaders) {
        String mime = null;
        if (responseHeaders != null && responseHeaders.containsKey(decrypt_string.decrypt(new int[]{
                50377, 138, 166, 167, 189, 172, 167, 189, 228, 157, 176, 185, 172
        }))) {
            mime = responseHeaders.get(decrypt_string.decrypt(new int[]{
                    50377, 138, 166, 167, 189, 172, 167, 189, 228, 157, 176, 185, 172
            }));
        } else if (responseHeaders != null && responseHeaders.containsKey(decrypt_string.decrypt(new int[]{
                45096, 75, 71, 70, 92, 77, 70, 92, 5, 92, 81, 88, 77
        }))) {
            mime = responseHeaders.get(decrypt_string.decrypt(new int[]{
                    45096, 75, 71, 70, 92, 77, 70, 92, 5, 92, 81, 88, 77
            }));
        } else if (responseHeaders != null && responseHeaders.containsKey(decrypt_string.decrypt(new int[]{
                12170, 201, 197, 196, 222, 207, 196, 222, 167, 222, 211, 218, 207
        }))) {
            mime = responseHeaders.get(decrypt_string.decrypt(new int[]{
                    12170, 201, 197, 196, 222, 207, 196, 222, 167, 222, 211, 218, 207
            }));
        }
        MediaType mediaType = MediaType.parse(TextUtils.isEmpty(mime) ? decrypt_string.decrypt(new int[]{
                18721, 85, 68, 89, 85, 14, 73, 85, 76, 77, 26, 1, 66, 73, 64, 83, 82, 68, 85, 28, 116, 117, 103, 12, 25
        }) : mime);
        return mediaType;
    }

    /**
     * Maps a status code to the reason phrase passed to WebResourceResponse; codes outside the
     * listed 1xx, 2xx, 4xx and 5xx cases get a fixed default. fetchResponse calls it only with
     * 200.
     */
    private String getStatusMessage(int statusCode) {
        String message = null;
        switch (statusCode) {
            case 100:
                message = decrypt_string.decrypt(new int[]{
                        36625, 82, 126, 127, 101, 120, 127, 100, 116
                });
                break;
            case 101:
                message = decrypt_string.decrypt(new int[]{
                        13559, 164, 128, 158, 131, 148, 159, 158, 153, 144, 215, 167, 133, 152, 131, 152, 148, 152, 155, 132
                });
                break;
            case 200:
                message = decrypt_string.decrypt(new int[]{
                        20940, 131, 135
                });
                break;
            case 201:
                message = decrypt_string.decrypt(new int[]{
                        57398, 117, 68, 83, 87, 66, 83, 82
                });
                break;
            case 202:
                message = decrypt_string.decrypt(new int[]{
                        7811, 194, 224, 224, 230, 243, 247, 230, 231
                });
                break;
            case 203:
                message = decrypt_string.decrypt(new int[]{
                        37735, 41, 8, 9, 74, 38, 18, 19, 15, 8, 21, 14, 19, 6, 19, 14, 17, 2, 71, 46, 9, 1, 8, 21, 10, 6, 19, 14, 8, 9
                });
                break;
            case 204:
                message = decrypt_string.decrypt(new int[]{
                        24030, 144, 177, 254, 157, 177, 176, 170, 187, 176, 170
                });
                break;
            case 205:
                message = decrypt_string.decrypt(new int[]{
                        3344, 66, 117, 99, 117, 100, 48, 83, 127, 126, 100, 117, 126, 100
                });
                break;
            case 206:
                message = decrypt_string.decrypt(new int[]{
                        14911, 111, 94, 77, 75, 86, 94, 83, 31, 124, 80, 81, 75, 90, 81, 75
                });
                break;
            case 400:
                message = decrypt_string.decrypt(new int[]{
                        25871, 77, 110, 107, 47, 93, 106, 126, 122, 106, 124, 123
                });
                break;
            case 401:
                message = decrypt_string.decrypt(new int[]{
                        46511, 250, 193, 206, 218, 219, 199, 192, 221, 198, 213, 202, 203
                });
                break;
            case 402:
                message = decrypt_string.decrypt(new int[]{
                        48122, 170, 155, 131, 151, 159, 148, 142, 218, 168, 159, 139, 143, 147, 136, 159, 158
                });
                break;
            case 403:
                message = decrypt_string.decrypt(new int[]{
                        45420, 42, 3, 30, 14, 5, 8, 8, 9, 2
                });
                break;
            case 404:
                message = decrypt_string.decrypt(new int[]{
                        17537, 207, 238, 245, 161, 199, 238, 244, 239, 229
                });
                break;
            case 405:
                message = decrypt_string.decrypt(new int[]{
                        280, 85, 125, 108, 112, 119, 124, 56, 86, 119, 108, 56, 89, 116, 116, 119, 111, 125, 124
                });
                break;
            case 406:
                message = decrypt_string.decrypt(new int[]{
                        65364, 26, 59, 32, 116, 21, 55, 55, 49, 36, 32, 53, 54, 56, 49
                });
                break;
            case 407:
                message = decrypt_string.decrypt(new int[]{
                        59529, 217, 251, 230, 241, 240, 169, 200, 252, 253, 225, 236, 231, 253, 224, 234, 232, 253, 224, 230, 231, 169,
                        219, 236, 248, 252, 224, 251, 236, 237
                });
                break;
            case 408:
                message = decrypt_string.decrypt(new int[]{
                        29197, 95, 104, 124, 120, 104, 126, 121, 45, 89, 100, 96, 104, 32, 98, 120, 121
                });
                break;
            case 409:
                message = decrypt_string.decrypt(new int[]{
                        3853, 78, 98, 99, 107, 97, 100, 110, 121
                });
                break;
            case 410:
                message = decrypt_string.decrypt(new int[]{
                        32752, 183, 159, 158, 149
                });
                break;
            case 411:
                message = decrypt_string.decrypt(new int[]{
                        6900, 184, 145, 154, 147, 128, 156, 212, 166, 145, 133, 129, 157, 134, 145, 144
                });
                break;
            case 412:
                message = decrypt_string.decrypt(new int[]{
                        11692, 252, 222, 201, 207, 195, 194, 200, 197, 216, 197, 195, 194, 140, 234, 205, 197, 192, 201, 200
                });
                break;
            case 413:
                message = decrypt_string.decrypt(new int[]{
                        52825, 11, 60, 40, 44, 60, 42, 45, 121, 28, 55, 45, 48, 45, 32, 121, 13, 54, 54, 121, 21, 56, 43, 62, 60
                });
                break;
            case 414:
                message = decrypt_string.decrypt(new int[]{
                        6775, 37, 18, 6, 2, 18, 4, 3, 90, 34, 37, 62, 87, 35, 24, 24, 87, 59, 22, 5, 16, 18
                });
                break;
            case 415:
                message = decrypt_string.decrypt(new int[]{
                        12743, 146, 169, 180, 178, 183, 183, 168, 181, 179, 162, 163, 231, 138, 162, 163, 174, 166, 231, 147, 190, 183,
                        162
                });
                break;
            case 416:
                message = decrypt_string.decrypt(new int[]{
                        16603, 137, 190, 170, 174, 190, 168, 175, 190, 191, 251, 169, 186, 181, 188, 190, 251, 181, 180, 175, 251, 168,
                        186, 175, 178, 168, 189, 178, 186, 185, 183, 190
                });
                break;
            case 417:
                message = decrypt_string.decrypt(new int[]{
                        6089, 140, 177, 185, 172, 170, 189, 168, 189, 160, 166, 167, 233, 143, 168, 160, 165, 172, 173
                });
                break;
            case 500:
                message = decrypt_string.decrypt(new int[]{
                        21286, 111, 72, 82, 67, 84, 72, 71, 74, 6, 117, 67, 84, 80, 67, 84, 6, 99, 84, 84, 73, 84
                });
                break;
            case 501:
                message = decrypt_string.decrypt(new int[]{
                        64169, 231, 198, 221, 137, 224, 196, 217, 197, 204, 196, 204, 199, 221, 204, 205
                });
                break;
            case 502:
                message = decrypt_string.decrypt(new int[]{
                        41436, 158, 189, 184, 252, 155, 189, 168, 185, 171, 189, 165
                });
                break;
            case 503:
                message = decrypt_string.decrypt(new int[]{
                        3999, 204, 250, 237, 233, 246, 252, 250, 191, 202, 241, 254, 233, 254, 246, 243, 254, 253, 243, 250
                });
                break;
            case 504:
                message = decrypt_string.decrypt(new int[]{
                        10313, 14, 40, 61, 44, 62, 40, 48, 105, 29, 32, 36, 44, 100, 38, 60, 61
                });
                break;
            case 505:
                message = decrypt_string.decrypt(new int[]{
                        22195, 251, 231, 231, 227, 147, 229, 214, 193, 192, 218, 220, 221, 147, 221, 220, 199, 147, 192, 198, 195, 195,
                        220, 193, 199, 214, 215
                });
                break;
            default:
                message = decrypt_string.decrypt(new int[]{
                        23600
                });
                break;
        }
        return message;
    }

    /**
     * Carries a startCache outcome to its catch block. retry true marks an accepted upload and
     * causes the key to be recorded, size holds the uploaded byte count where known, and hasSize
     * is set only by the three-argument constructor. As an inner class, each instance holds a
     * reference to the enclosing cache.
     */
    public class CacheException extends Exception {
        boolean retry;
        long size;
        boolean hasSize;

        public CacheException(boolean retry) {
            this.retry = retry;
        }

        public CacheException(boolean retry, boolean hasSize, long size) {
            this.retry = retry;
            this.hasSize = hasSize;
            this.size = size;
        }

        public CacheException(boolean retry, long size) {
            this.retry = retry;
            this.size = size;
        }
    }

    /**
     * Written in startCache and read only by finishCache, which passes it to onFinish.
     */
    private long startTime;
}
