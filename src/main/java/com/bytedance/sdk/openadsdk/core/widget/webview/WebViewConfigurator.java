/*
 * Applies a fixed set of WebSettings, a layer type and JavaScript interface removals to a WebView.
 * The configurator is built fluently from create(Context), with setters for hardware acceleration
 * and zoom only. configure does the work synchronously, while configureAsync posts it to the main
 * thread for an SSWebView holder. configure does nothing once the weakly held Context is gone.
 * replaceMarker is a separate static helper that fills a placeholder in a URL and wraps the result
 * between two decrypted fragments.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class WebViewConfigurator {

    /**
     * 这里使用弱引用的 Context，这样的话 Context 如果被置为 null 了，或者 Garbage Collection 了
     * WebViewConfigurator 就不会去执行 configure
     */
    private WeakReference<Context> contextRef;
    /**
     * javaScriptEnabled, wideViewPortEnabled, domStorageEnabled, mediaPlaybackGestureFree and
     * imagesEnabled have no setters, so they stay true for every instance.
     */
    private boolean javaScriptEnabled = true;
    private boolean zoomEnabled = true;
    private boolean wideViewPortEnabled = true;
    private boolean domStorageEnabled = true;
    private boolean mediaPlaybackGestureFree = true;
    private boolean imagesEnabled = true;
    private boolean hardwareAccelerated = true;

    public static WebViewConfigurator create(Context context) {
        return new WebViewConfigurator(context);
    }

    private WebViewConfigurator(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public WebViewConfigurator setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
        return this;
    }

    public WebViewConfigurator setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public void configureAsync(final SSWebView holder) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // getWebView() is called when the runnable runs on the main thread, not when
                // configureAsync is called.
                configure(holder.getWebView());
            }
        });
    }

    public void configure(WebView webView) {
        if (webView == null || contextRef.get() == null) {
            return;
        }

        // Interfaces are removed before any setting changes, so the removal happens even if
        // settings turn out to be null below.
        removeJavascriptInterfaces(webView);

        // 基础设置
        WebSettings settings = webView.getSettings();
        // Called before the null check; a null settings object throws inside it and is caught
        // there, and configure then returns at the check below.
        configureMediaSettings(settings);

        if (settings == null) {
            return;
        }

        /*
         * 支持js
         */
        try {
            // noinspection SetJavaScriptEnabled
            settings.setJavaScriptEnabled(javaScriptEnabled);
        } catch (Exception e) { //NOSONAR
            e.printStackTrace();
        }

        try {
            // Turning zoom on enables pinch zoom and built-in controls, yet
            // setDisplayZoomControls(false) further down hides the on-screen buttons; turning zoom
            // off only disables support.
            if (zoomEnabled) {
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
            } else {
                settings.setSupportZoom(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Unlike the two guarded blocks above, these calls have no try, so an exception here ends
        // configure before the layer type is set.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(wideViewPortEnabled);
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setAllowFileAccess(false);
        // Inverted flag: imagesEnabled true means network images are not blocked.
        settings.setBlockNetworkImage(!imagesEnabled);

        settings.setDisplayZoomControls(false);

        // 硬件加速设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // 9.0以下版本，默认全部关闭
            hardwareAccelerated = false;
        }

        // Below API 28 the check above writes false into the field itself, overriding
        // setHardwareAccelerated(true) for this and any later configure call. False then gives
        // LAYER_TYPE_NONE from API 11, and true gives LAYER_TYPE_HARDWARE from API 16. So API 30
        // with the default gets a hardware layer, and API 27 always gets none.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void removeJavascriptInterfaces(WebView webview) {
        // Each removal is tried in order; a failure on the first or second returns at once and
        // leaves the later names in place, while a failure on the third is only logged.
        try {
            webview.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                37175, 68, 82, 86, 69, 84, 95, 117, 88, 79, 125, 86, 65, 86, 117, 69, 94, 83, 80, 82, 104
            }));
        } catch (Throwable e) {
            LogUtils.e(e.toString());
            return;
        }

        try {
            webview.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                24900, 37, 39, 39, 33, 55, 55, 45, 38, 45, 40, 45, 48, 61
            }));
        } catch (Throwable e) {
            LogUtils.e(e.toString());
            return;
        }

        try {
            webview.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                56855, 118, 116, 116, 114, 100, 100, 126, 117, 126, 123, 126, 99, 110, 67, 101, 118, 97, 114, 101,
                100, 118, 123
            }));
        } catch (Throwable e) {
            LogUtils.e(e.toString());
        }
    }

    private void configureMediaSettings(WebSettings settings) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // With the default mediaPlaybackGestureFree of true this passes false, so media
                // may start without a user gesture.
                settings.setMediaPlaybackRequiresUserGesture(!mediaPlaybackGestureFree);
            }
        } catch (Throwable e) {
            LogUtils.e(e.toString());
        }
    }

    public static String replaceMarker(String url, String marker) {
        // Returns null when url or marker is empty, when marker equals a decrypted constant, or
        // when url lacks the placeholder key; otherwise it returns the wrapped string.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(marker)
                && !decrypt_string.decrypt(new int[]{
                    47480, 72
                }).equals(marker)) {
            String key = decrypt_string.decrypt(new int[]{
                1878, 45, 45, 55, 50, 9, 63, 50, 43, 43
            });
            if (url.contains(key)) {
                // 替换占位符后拼接前后缀返回
                url = url.replace(key, marker);
                return decrypt_string.decrypt(new int[]{
                    53800, 66, 73, 94, 73, 91, 75, 90, 65, 88, 92, 18, 0, 78, 93, 70, 75, 92, 65, 71, 70, 8, 0, 1, 8,
                    83, 8, 8, 8, 8, 94, 73, 90, 8, 98, 123, 119, 105, 107, 124, 100, 103, 111, 119, 125, 122, 100, 8,
                    21, 8, 15
                }) + url + decrypt_string.decrypt(new int[]{
                    41977,
                    222, 194, 217, 217, 217, 217, 143, 152, 139, 217, 145, 156, 152, 157, 217, 196, 217, 157, 150,
                    154, 140, 148, 156, 151, 141, 215, 158, 156, 141, 188, 149, 156, 148, 156, 151, 141, 138, 187,
                    128, 173, 152, 158, 183, 152, 148, 156, 209, 222, 145, 156, 152, 157, 222, 208, 162, 201, 164,
                    194, 217, 217, 217, 217, 143, 152, 139, 217, 138, 154, 139, 144, 137, 141, 217, 196, 217, 157,
                    150, 154, 140, 148, 156, 151, 141, 215, 154, 139, 156, 152, 141, 156, 188, 149, 156, 148, 156,
                    151, 141, 209, 222, 138, 154, 139, 144, 137, 141, 222, 208, 194, 217, 217, 217, 217, 138, 154,
                    139, 144, 137, 141, 215, 141, 128, 137, 156, 217, 196, 217, 222, 141, 156, 129, 141, 214, 147,
                    152, 143, 152, 138, 154, 139, 144, 137, 141, 222, 194, 217, 217, 217, 217, 138, 154, 139, 144,
                    137, 141, 215, 138, 139, 154, 217, 196, 217, 179, 170, 166, 184, 186, 173, 181, 182, 190, 166,
                    172, 171, 181, 194, 217, 217, 217, 217, 145, 156, 152, 157, 215, 152, 137, 137, 156, 151, 157,
                    186, 145, 144, 149, 157, 209, 138, 154, 139, 144, 137, 141, 208, 194, 132, 208, 209, 208, 194
                });
            }
        }
        return null;
    }

}
