/*
 * Binds an ad model sent over the bridge to a weakly held ad session. Registration installs a
 * factory, so each call gets a new task. onExecute logs the request when debug logging is on, then
 * parses the JSON into an AdModel. When the model has no raw data, it builds a cache entry from
 * the template JSON. It then calls bindAdModel with a bind type from the request and completes the
 * task with a code of 200.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdCacheEntry;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * PlayableStatusHandler 是一个用于处理可播放广告的任务类。
 * 它继承自 CallbackTask 类，负责处理与广告播放相关的请求
 * 和响应。
 */
public class PlayableStatusHandler extends CallbackTask<JSONObject, JSONObject> {
    /**
     * Weak, so a pending task does not keep a finished session alive.
     */
    private WeakReference<AdSession> adRef;

    /**
     * 注册 PlayableStatusHandler 到指定的 JsBridge。
     *
     * @param jsBridge JsBridge 实例，提供与前端交互的接口。
     * @param adSession AdSession 实例，表示当前的广告会话。
     */
    public static void register(
            NetworkClient jsBridge,
            final AdSession adSession
    ) {
        // The factory captures adSession, so every task created for this key points at the same
        // session.
        TaskFactory taskFactory = new TaskFactory() {
            @Override
            public CallbackTask create() {
                return new PlayableStatusHandler(adSession);
            }
        };
        jsBridge.addHandlerFactory(decrypt_string.decrypt(new int[]{
                60386,129,141,143,143,141,140,161,141,140,148,135,144,150}
        ), taskFactory);
    }

    /**
     * 构造函数，初始化 PlayableStatusHandler 类的实例。
     *
     * @param adSession AdSession 实例，表示当前的广告会话。
     */
    public PlayableStatusHandler(AdSession adSession) {
        this.adRef = new WeakReference<>(adSession);
    }

    /**
     * 执行任务的方法，用于处理广告请求并返回结果。
     *
     * @param jsonObject 请求的 JSON 对象。
     * @param requestContext 请求上下文，包含请求相关的信息。
     * @throws Exception 如果执行过程中出现异常，则抛出异常。
     */
    @Override
    protected void onExecute(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        // The request is logged before any check, so even calls that end early leave a trace. A
        // null request logs a fixed placeholder in place of its JSON.
        if (SdkSettings.getInstance().isDebugLogEnabled()) {
            // 输出调试日志信息
            String message = decrypt_string.decrypt(new int[]{
                    21509,94,79,86,71,40,87,64,84,88,37,115,96,119,118,108,106,107,63,37,54,37,97,100,113,100,56}
            ) + (jsonObject != null ? jsonObject.toString() : decrypt_string.decrypt(new int[]{
                    20116}
            ));
            final String tag = decrypt_string.decrypt(new int[]{
                    29060,215,225,234,224,199,235,233,233,225,246,231,225,200,229,234,224,237,234,227,212,229,227,225,201,225,240,229}
            );
            LogUtils.info(tag, message);
        }
        // 检查弱引用的广告会话是否存在
        if (adRef == null) {
            // adRef is set in the constructor, so this guard only matters if it is ever cleared.
            return;
        }
        AdSession adSession = adRef.get();
        // A collected session aborts the task, which is the only path here that calls abort.
        if (adSession == null) {
            // 如果广告会话不存在，则中止操作
            abort();

            return;
        }
        if (jsonObject == null) {
            // This early return, and the ones for a null model below, call neither complete nor
            // abort.
            return; // 如果请求的 JSON 对象为空，直接返回
        }
        // 解析 JSON 对象，获取广告模型
        AdModel adModel = AdModelParser.parse(jsonObject);
        // 读取绑定参数，默认为 -1
        int bindType = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                33248,138,191,140,137,150,133,191,147,129,129,147,191,144,129,146,129,141,191,137,142,148,133,146,129,131,148,137,143,142,191,148,153,144,133}
        ), -1);
        // bindType is read before this check, but it is only used once a model exists. A missing
        // or non-numeric key gives -1.
        if (adModel == null) {
            return;
        }
        // The cache entry is filled only when raw data is absent. Any null along the style-info to
        // JSON chain skips it, and the model is still bound.
        if (adModel.getRawData() == null) {
            TemplateInfo templateInfo = adModel.getStyleInfo();
            if (templateInfo != null) {
                JSONObject templateData = templateInfo.getJson();
                if (templateData != null) {
                    AdCacheEntry cacheEntry = AdCacheEntry.fromJson(templateData);
                    adModel.setCacheEntry(cacheEntry);
                }
            }
        }
        // Binding happens before the response is built, so a failure while building the response
        // does not undo the bind.
        adSession.bindAdModel(adModel, bindType);
        try {
            // 构建响应结果
            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{
                    15323,184,180,191,190}
            ), 200);
            // If put or complete throws, the error is only logged and the task is left
            // uncompleted.
            complete(result); // 完成请求并返回结果
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            // 记录错误日志
            LogUtils.error(decrypt_string.decrypt(new int[]{
                    24994,218,199,195,209,219}
            ), errorMessage);
        }
    }

    /**
     * Nothing is released on cancel; any bind already done stays in place.
     */
    @Override
    public void onCancel() {

    }
}
