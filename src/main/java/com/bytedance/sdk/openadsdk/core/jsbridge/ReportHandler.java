/*
 * Loads ads for a bridge caller and completes the task asynchronously through an AdDataCallback.
 * Each call gets a new handler from the registered factory, holding a weak session and the AdModel
 * from registration. onExecute builds the callback first, then either hands it to
 * PlayableManager.load when the request's flag is true, or passes it to adSession.requestAd. The
 * callback turns the result into JSON, adding an ad array, a cache flag and, for cached results, a
 * delay.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.callback.AdDataCallback;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReportHandler 是一个用于处理广告请求的类。
 * 它继承自 CallbackTask 类，能够处理与广告请求相关的 JavaScript 消息，
 * 并根据请求的结果进行相应的回调。
 */
public class ReportHandler extends CallbackTask<JSONObject, JSONObject> {
    // 弱引用广告会话实例，用于处理广告请求。
    private WeakReference<AdSession> adRef;
    // 广告模型实例，包含广告的详细信息。
    private AdModel adInfo;
    // 回调对象，用于处理请求结果。
    private AdDataCallback reportCallback;

    /**
     * 注册 ReportHandler 到指定的 JsBridge 和广告会话。
     *
     * @param jsBridge JsBridge 实例
     * @param adSession 广告会话实例
     * @param adInfo 广告模型实例
     */
    public static void register(
            NetworkClient jsBridge,
            final AdSession adSession,
            final AdModel adInfo
    ) {
        // 创建一个任务工厂，以便在需要时创建 ReportHandler 的实例。
        CallbackTask.TaskFactory taskFactory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                // A fresh instance per call keeps reportCallback and startTime separate between
                // concurrent requests.
                return new ReportHandler(adSession, adInfo);
            }
        };

        // 将任务工厂添加到 jsBridge 中，以处理特定的消息。
        jsBridge.addHandlerFactory(decrypt_string.decrypt(new int[]{
                29421,138,136,153,163,136,153,154,130,159,134,169,140,153,140}
        ), taskFactory);
    }

    /**
     * 构造函数，初始化 ReportHandler 的实例。
     *
     * @param adSession 广告会话实例
     * @param adInfo 广告模型实例
     */
    public ReportHandler(AdSession adSession, AdModel adInfo) {
        this.adRef = new WeakReference<>(adSession);
        this.adInfo = adInfo;
    }

    /**
     * 执行请求，调用广告会话的 requestAd 方法。
     *
     * @param jsonObject 请求参数
     * @param requestContext 请求上下文
     * @throws Exception 可能抛出的异常
     */
    @Override
    protected void onExecute(
            JSONObject jsonObject,
            RequestContext requestContext
    ) throws Exception {
        // 检查广告会话是否有效，若无效则中止请求。
        AdSession adSession = this.adRef.get();
        // A collected session aborts before any callback exists, so no load or request starts.
        if (adSession == null) {
            abort();

            return;
        }
        // 获取当前时间作为请求的开始时间。
        final long startTime = System.currentTimeMillis();

        // The task is completed only from inside this callback, on whatever thread load or
        // requestAd calls it.
        reportCallback = new AdDataCallback() {
            @Override
            public void onResult(boolean isSuccess, List<AdModel> adInfos, boolean isCached) {
                String tag = decrypt_string.decrypt(new int[]{
                        26953,13,38,14,44,61,8,45,58,15,59,38,36,7,44,61,62,38,59,34});
                try {
                    JSONObject jsonObject = new JSONObject();

                    // 如果请求不成功，则直接以空的 JSONObject 完成请求。
                    if (!isSuccess) {
                        // A failure result completes the task with an empty object and no error
                        // field.
                        complete(jsonObject);
                    } else {
                        // 获取请求结果的 JSONArray 表示。
                        JSONArray jsonArray = toJsonArray(adInfos);
                        jsonObject.put(decrypt_string.decrypt(new int[]{
                                64726,181,164,179,183,162,191,160,179,165}), jsonArray);

                        // 添加缓存标志到返回的 JSONObject 中。
                        jsonObject.put(decrypt_string.decrypt(new int[]{
                                57472,233,243,223,227,225,227,232,229}), isCached);

                        // 如果请求来自缓存，则计算请求开始时间与预加载开始时间之差并添加。
                        if (isCached) {
                            // The delay is measured against the time PlayableManager records for
                            // adInfo. For example, startTime 10500 ms and a recorded time of 10000
                            // ms give 500.
                            long loadDelay = startTime - PlayableManager.getInstance().getStartTime(adInfo);

                            jsonObject.put(decrypt_string.decrypt(new int[]{
                                    43643,11,9,30,29,30,15,24,19,36,20,11,15,36,15,18,22,30}), loadDelay);
                        }
                        // 完成请求并返回 JSONObject。
                        complete(jsonObject);
                    }

                    // 如果调试模式开启，则日志记录响应 JSON。
                    if (SdkSettings.getInstance().isDebugLogEnabled()) {
                        // Runs after complete, so the response has already been sent when this is
                        // logged.
                        Log.d(tag, decrypt_string.decrypt(new int[]{
                                62344,211,194,219,202,165,218,219,216,213,168,254,237,250,251,225,231,230,178,168,187,168,236,233,252,233,181}) + jsonObject.toString());
                    }
                } catch (Throwable th) {
                    // Errors from put or complete are logged, not rethrown. If complete was not
                    // reached, the task stays open.
                    Log.e(tag, decrypt_string.decrypt(new int[]{
                            49588,219,218,245,208,248,219,213,208,209,208,148,209,198,198,219,198}), th);
                }
            }
        };

        // 如果 jsonObject 不为空，则读取其中的布尔标志，默认为 false。
        boolean isValid = false;
        // With a null request the flag stays false, so only requestAd is tried.
        if (jsonObject != null) {
            isValid = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{
                    33714,219,193,237,212,219,192,193,198,237,192,215,195,199,215,193,198}), false);
        }
        boolean hasCallback = false;
        // 如果 isValid 为 true，则调用 PlayableManager 的 load 方法。
        if (isValid) {
            // A true return from load skips requestAd. A false return, or a flag left false, falls
            // through to requestAd.
            hasCallback = PlayableManager.getInstance().load(adInfo, reportCallback);
        }
        // 如果 hasCallback 为 false，则请求广告。
        if (!hasCallback) {
            // The request object is passed on unchanged and may be null.
            adSession.requestAd(jsonObject, reportCallback);
        }
    }

    /**
     * 取消请求时的回调。
     */
    @Override
    public void onCancel() {

    }

    /** Each ad as its JSON form; a null list gives an empty array. */
    static JSONArray toJsonArray(List<AdModel> ads) {
        // Null entries are skipped. For example, a list [a, null, b] gives an array of 2.
        JSONArray array = new JSONArray();
        if (ads != null) {
            for (AdModel ad : ads) {
                if (ad != null) {
                    array.put(ad.toJsonObject());
                }
            }
        }
        return array;
    }
}
