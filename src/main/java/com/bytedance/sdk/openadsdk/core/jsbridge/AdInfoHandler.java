/*
 * Answers a bridge request with a JSON summary of one ad. Extra info and deep-link data sent in
 * the request take precedence; anything missing falls back to the AdModel given at construction.
 * The summary holds visibility and link-allowed flags, two flags from the AdReporter singleton,
 * and a nested object with the extra info's URL and deep link. Any failure is logged and the
 * partly filled result is still returned.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.check.LiveLinkCheck;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * AdInfoHandler 类用于处理与广告信息相关的 JavaScript 消息。
 * 它继承自 SyncTask 类，并负责从 JavaScript 中接收信息并返回广告的详细信息。
 */
public class AdInfoHandler extends SyncTask<JSONObject, JSONObject> {
    // 存储广告信息的对象
    private AdModel adInfo;

    /**
     * 构造函数，初始化 AdInfoHandler 的实例。
     *
     * @param adInfo 广告信息对象
     */
    public AdInfoHandler(AdModel adInfo) {
        // May be null; every later read of adInfo checks it and falls back to null.
        this.adInfo = adInfo;
    }

    /**
     * 注册 AdInfoHandler 到指定的 JsBridge。
     *
     * @param jsBridge JsBridge 实例
     * @param adInfo 广告信息对象
     */
    public static void register(NetworkClient jsBridge, final AdModel adInfo) {
        AdInfoHandler handler = new AdInfoHandler(adInfo);

        // One handler instance is shared by every call under this key, so handle keeps no per-call
        // state.
        jsBridge.addHandler(decrypt_string.decrypt(new int[]{
                15959,48,50,35,27,62,33,50,4,54,54,36,22,34,35,63,4,35,54,35,34,36}
        ), handler);
    }

    /**
     * 执行处理方法，从 JavaScript 中接收请求并返回广告信息。
     *
     * @param jsonObject 请求参数
     * @param requestContext 请求上下文
     * @return JSONObject，包含广告详细信息
     * @throws Exception 可能抛出的异常
     */
    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        JSONObject result = new JSONObject();
        final String tag = decrypt_string.decrypt(new int[]{
                10203,188,183,168,186,168}
        );

        // Catching Throwable means handle never throws; keys already put before a failure stay in
        // the returned result.
        try {
            // 从传入的 JSON 对象中解析额外信息
            AdExtraInfo extraInfo = null;
            AdDeepLink deepLink = null;
            if (jsonObject != null) {
                extraInfo = AdExtraInfo.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{
                        37626,150,147,140,159,165,147,148,156,149}
                )));

                // An AdDeepLink is built only when the request carries that object.
                JSONObject reportInfoJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{
                        12569,125,124,124,105,70,117,112,119,114}
                ));
                // Without that object, deepLink stays null here and the fallback below takes the
                // AdModel's link.
                if (reportInfoJson != null) {
                    deepLink = new AdDeepLink(reportInfoJson);
                }
            }
            // Request data wins and the AdModel only fills gaps. For example, a request with only
            // the deep-link object gets its link from the request and its extra info from adInfo.
            if (deepLink == null) {
                deepLink = adInfo != null ? adInfo.getAdDeepLink() : null;
            }
            // This also covers the case where the key was present but fromJson produced null.
            if (extraInfo == null) {
                // 如果额外信息为空，使用广告对象中的信息
                extraInfo = adInfo != null ? adInfo.getExtraInfo() : null;
            }

            // 设置广告信息的可见性
            result.put(decrypt_string.decrypt(new int[]{
                    2361,81,88,74,102,85,80,79,92,102,74,80,85,92,87,77,102,88,76,77,81}
            ), extraInfo != null && extraInfo.isVisible());
            // 设置链接允许状态
            result.put(decrypt_string.decrypt(new int[]{
                    56249,209,216,202,230,208,215,202,205,216,213,213,230,221,214,204,192,208,215}
            ), LiveLinkCheck.isAllowedLink(deepLink));

            // 设置上报器状态
            result.put(decrypt_string.decrypt(new int[]{
                    37928,64,73,91,119,68,65,94,77,119,73,93,92,64,77,76}
            ), AdReporter.getInstance().getState() == 2);

            // 判断广告是否可交互
            boolean isClickable = extraInfo != null && extraInfo.isInteractive();
            // The flag needs both checks. For example, isInteractive() true with reporter mode 1
            // gives false, and only mode 2 keeps it true.
            if (isClickable) {
                // 根据 AdReporter 的模式判断是否可交互
                isClickable = AdReporter.getInstance().getMode() == 2;
            }
            result.put(decrypt_string.decrypt(new int[]{
                    32718,166,175,189,145,190,162,175,183,175,172,162,171,145,175,187,186,166,145,189,185,167,186,173,166}
            ), isClickable);

            // The nested object is always added, even when it is empty because extraInfo is null.
            JSONObject info = new JSONObject();
            if (extraInfo != null) {
                // 设置额外信息的 URL 和 Deep Link
                info.put(decrypt_string.decrypt(new int[]{
                        55119,46,56,42,34,42,16,46,40,61,42,42,34,42,33,59,60}
                ), extraInfo.getUrl());
                info.put(decrypt_string.decrypt(new int[]{
                        52868,229,243,225,233,225,219,244,246,237,242,229,231,253}
                ), extraInfo.getDeepLink());
            }
            // 将额外信息对象添加到广告信息中
            result.put(decrypt_string.decrypt(new int[]{
                    58096,145,135,149,157,149,175,145,133,132,152,175,128,130,159,132,159,147,159,156}
            ), info);

            // 记录广告信息的日志
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{
                    46543,167,191,174,188,245,239,239}) + isClickable);
        } catch (Throwable e) {
            // 捕获异常并记录警告日志
            LogUtils.warn(tag, decrypt_string.decrypt(new int[]{
                    41338,23,31,14,18,21,30,64}) + e.getMessage());
        }

        // The result is never null, because even a null request gets the flag keys (false or
        // computed) and an empty nested object.
        return result; // 返回广告信息
    }
}
