/*
 * Builds the image loader's configuration, with a network fetcher that goes through the SDK's
 * shared network client. createConfig sizes a memory cache from the heap limit and pairs it with a
 * fixed 40 MB size and the temp directory. It also sets the default task executor and installs an
 * HttpClient. That client performs a GET, copies the response headers when asked, records timings
 * when enabled, and turns any throwable into a response with code 0. createLoader passes such a
 * config and a context to LoaderFactory, and getContext supplies the app-wide context.
 */
package com.bytedance.sdk.openadsdk.tracing;

import android.content.Context;

import com.bytedance.sdk.component.cache.DiskCacheConfig;
import com.bytedance.sdk.component.imageloader.HttpClient;
import com.bytedance.sdk.component.imageloader.HttpResponse;
import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.imageloader.net.HttpRequest;
import com.bytedance.sdk.component.loader.PackageJsonUtils;
import com.bytedance.sdk.component.loader.core.LoaderFactory;
import com.bytedance.sdk.component.loader.core.config.ConfigBuilder;
import com.bytedance.sdk.component.loader.model.TimeRecorder;
import com.bytedance.sdk.component.util.digest.IoUtils;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 构建带网络拉取实现的加载配置
 */
public class RequestQueueFactory {
    @ATSMethod
    public static Context getContext(){
        return AppContext.getContext();
    }



    @ATSMethod
    public static ImageLoader createLoader(Context context, PackageJsonUtils jsonUtils){
        return LoaderFactory.create(context,jsonUtils);
    }

    @ATSMethod
    public static PackageJsonUtils createConfig(){
        // Worked numbers for the clamp: a 256 MB heap gives 16 MB, which is kept. A 64 MB heap
        // gives 4 MB, which is raised to 10 MB (0xa00000). A 2 GB heap gives 128 MB, which is
        // capped at 80 MB (0x5000000). The clamped value always fits in the int cast.
        long maxMemory = Runtime.getRuntime().maxMemory();
        //内存缓存取最大内存的1/16, 限制在10MB到80MB之间
        final int memoryCacheSize = (int) Math.max(Math.min(maxMemory / 0x10,0x5000000L),0xa00000L);

        DiskCacheConfig holder = new DiskCacheConfig(memoryCacheSize,40 * 1024 *1024, new File(CacheDirManager.getTmpDirPath()));

        PackageJsonUtils requestQueue = new ConfigBuilder()
                .setCacheConfig(holder)
                .setExecutor(TaskExecutor.getDefault())
                .setFetcher(
                        new HttpClient() {
                            @Override
                            //发起请求
                            public HttpResponse call(HttpRequest request) {
                                // The start time is taken before the request is built, so the
                                // recorded time includes building it.
                                long start = System.currentTimeMillis();
                                RequestOptions client = DownloadRepository.getInstance().getNetClient().getClient();

                                // A plain GET to the loader's URL with one extra fixed header. No
                                // body is sent.
                                Request netRequest = new Request.Builder()
                                        .url(request.getUrl())
                                        .get()
                                        .header(decrypt_string.decrypt(new int[]{53484,143,159,134,179,143,128,133,137,130,152,179,159,131,153,158,143,137,179,138,158,131,129}),
                                                decrypt_string.decrypt(new int[]{18631,245}))
                                        .build();

                                boolean enable = request.isTimingEnabled();

                                // The TimeRecorder stays null when timing is off. The result then
                                // carries a null recorder, and every timing call below is skipped.
                                TimeRecorder timeRecorder = null;
                                if (enable) {
                                    timeRecorder = new TimeRecorder();
                                }

                                if (timeRecorder != null) {
                                    timeRecorder.setStartTime(start);
                                }

                                Response response = null;
                                try {
                                    //执行请求
                                    response = client.newCall(netRequest).execute();
                                    if (timeRecorder != null) {
                                        timeRecorder.setResponseTime(System.currentTimeMillis());
                                    }

                                    if (request.getEventListener() != null) {
                                        // This event is reported once the response arrives, before
                                        // the body is read.
                                        request.getEventListener().onEvent(3, null);
                                    }

                                    // The map is never null. It is empty when headers were not
                                    // requested.
                                    Map<String, String> headers = extractHeaders(request, response);

                                    // The whole body is read into memory. One extra entry is added
                                    // to the map holding its length, or 0 when bytes is null.
                                    byte[] bytes = response.body().bytes();
                                    headers.put(decrypt_string.decrypt(new int[]{11170,203,207,195,197,199,253,209,203,216,199}),String.valueOf(bytes == null ? 0 : bytes.length));

                                    // The status code is passed through as received, so non-2xx
                                    // responses still come back as results carrying their body.
                                    HttpResponse result = new HttpResponse(response.code(), decrypt_string.decrypt(new int[]{34416}), bytes, headers, null);

                                    if(timeRecorder != null){
                                        timeRecorder.setEndTime(System.currentTimeMillis());
                                    }
                                    result.setTimeRecorder(timeRecorder);

                                    return result;
                                }  catch (Throwable e) {
                                    // Any throwable, including one raised while reading the body,
                                    // becomes an error result instead of propagating.
                                    return errorResult(timeRecorder,e);
                                } finally {
                                    // The finally block runs after either return, so the response
                                    // is closed on success and on failure.
                                    IoUtils.closeQuietly(response);
                                }
                            }

                            // Copies the response headers only when the request asks for them.
                            // Entries with a null name are skipped, and a repeated name keeps its
                            // last value because HashMap.put overwrites.
                            private Map<String, String> extractHeaders(HttpRequest request, Response response) {
                                Map<String, String> headers = new HashMap<>();
                                if (request.isHeaderNeeded()) {
                                    Headers header = response.headers();
                                    int size = header.size();
                                    for (int i = 0; i < size; i++) {
                                        String key = header.name(i);
                                        String value = header.value(i);
                                        if (key != null) {
                                            headers.put(key, value);
                                        }
                                    }
                                }
                                return headers;
                            }


                            // Logs the failure message and stamps the end time, so the recorded
                            // duration runs up to the failure. It returns code 0 with the
                            // throwable attached and null headers.
                            private HttpResponse errorResult(TimeRecorder timeRecorder, Throwable e) {
                                String message = e.getMessage();

                                LogUtils.error(decrypt_string.decrypt(new int[]{1999,134,162,174,168,170,140,160,161,169,166,168}), message);

                                if(timeRecorder != null){
                                    timeRecorder.setEndTime(System.currentTimeMillis());
                                }

                                HttpResponse errorResult = new HttpResponse(0, decrypt_string.decrypt(new int[]{19827,29,22,7,83,21,18,26,31,22,23}), e, null, null);

                                errorResult.setTimeRecorder(timeRecorder);

                                return errorResult;
                            }
                        }
                )
                .build();


        return requestQueue;
    }
}
