/*
 * Allows WebView resource interception only on API level 21 or higher and only when an ad's SDK
 * extra JSON holds two non-empty fields. When both conditions hold, it wraps a JsBridge cache that
 * receives intercepted requests, page-start events and load triggers. Every public entry point
 * rechecks the API level and the bridge, so on older devices or without a bridge, requests pass
 * through unchanged.
 */
package com.bytedance.sdk.openadsdk.nb;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 资源请求拦截器
 */

public class WebInterceptor implements InterceptorListener {
    /**
     * Set only by the constructor and only on API 21 or higher; null otherwise.
     */
    private WebResourceCache bridge;

    /**
     * 需要 API 21 及以上
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns null unless the device is supported, the ad has non-empty SDK extra text that parses
     * as JSON, and both looked-up fields are non-empty; a parse error is printed and also yields
     * null.
     */
    public static WebInterceptor create(AdModel adModel, String wapData) {
        if (isSupported()) {
            if (adModel != null) {
                String sdkExtra = adModel.getSdkExtra();
                if (!TextUtils.isEmpty(sdkExtra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(sdkExtra);
                        String primaryValue = jsonObject.optString(decrypt_string.decrypt(new int[]{15274, 201, 195, 206}));
                        if (!TextUtils.isEmpty(primaryValue)) {
                            String secondaryValue = jsonObject.optString(decrypt_string.decrypt(new int[]{324, 54, 33, 53, 27, 45, 32}));
                            if (!TextUtils.isEmpty(secondaryValue)) {
                                return new WebInterceptor(primaryValue, secondaryValue, sdkExtra, wapData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    private WebInterceptor(String primaryValue, String secondaryValue, String sdkExtra, String wapData) {
        if (isSupported()) {
            // The first field becomes the cache key and the second the URL, following JsBridge's
            // constructor order, and onStart runs at once after construction.
            bridge = new JsBridge(this, primaryValue, secondaryValue, sdkExtra, wapData);
            bridge.onStart();
        }
    }

    /**
     * 交给资源缓存处理请求；不支持或未创建缓存时返回原响应
     */
    public WebResourceResponse intercept(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // Returning the given response unchanged keeps the WebView's normal handling whenever
        // interception is unavailable.
        if (isSupported() && bridge != null) {
            return bridge.shouldIntercept(view, request, response);
        }
        return response;
    }
    /**
     * 缓存模式为 1 时开始加载
     */
    public void onLoad() {
        if (isSupported()) {
            LogUtils.i(decrypt_string.decrypt(new int[]{13200, 231, 245, 242, 252, 224}), decrypt_string.decrypt(new int[]{21137, 245, 244, 226, 229, 227, 254, 232, 191}));
            // Loading starts only when the app-wide cache mode equals 1; in any other mode the
            // call only logs.
            if (AppContext.getInstance().getCacheMode() == 1 && bridge != null) {
                bridge.startLoad();
            }
        }
    }

    /**
     * 在 WebView 页面开始加载时调用
     *
     * @param view
     * @param str
     */
    public void onPageStarted(WebView view, String url) {
        // Forwarded only when a bridge exists; otherwise the event is ignored.
        if (isSupported() && bridge != null) {
            bridge.onPageStarted(view, url);
        }
    }

}
