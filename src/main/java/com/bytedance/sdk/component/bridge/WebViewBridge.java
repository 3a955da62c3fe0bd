/*
 * Connects a RequestHandler to a web view. onInit takes the host and namespace from the config
 * and, on API 17+ without useWebView, exposes this object to page scripts under that namespace.
 * Calls arrive through invokeMethod. Results go back as scripts built in onResponse or onInvoke,
 * which dispatchScript runs on the main thread, using evaluateJavascript on API 19+ and loadUrl
 * below. destroy detaches the interface, and the destroyed flag stops any script still queued.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.webview.WebViewHost;
import com.common.decrypt_string;

public class WebViewBridge extends RequestHandler {
    protected WebViewHost webView;
    /**
     * The bridge name.
     */
    protected String bridgeName;

    @Override
    protected Context getContext(BridgeConfig config) {
        // The context is taken, in order, from an explicit context, the host's view, then its web
        // view. If none is available the bridge cannot start, so it throws IllegalStateException.
        if (config.context != null) {
            return config.context;
        }
        if (config.nativeBridge != null) {
            View view = config.nativeBridge.getView();
            if (view != null) {
                return view.getContext();
            }
            view = config.nativeBridge.getWebView();
            if (view != null) {
                return view.getContext();
            }
        }
        throw new IllegalStateException(decrypt_string.decrypt(new int[]{44305, 70, 116, 115, 71, 120, 116, 102, 49, 114, 112, 127, 127, 126, 101, 49, 115, 116, 49, 127, 100, 125, 125, 48}));
    }

    @Override
    protected String getRequestKey() {
        // The host's current page URL serves as the request key.
        return webView.getUrl();
    }

    @Override
    protected void onInit(BridgeConfig config) {
        webView = config.nativeBridge;
        bridgeName = config.namespace;
        // Only @JavascriptInterface methods are exposed from API 17 on. Below that, or when
        // useWebView is set, nothing is attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !config.useWebView) {
            attachBridge();
        }
    }

    private void runOnMainThread(Runnable r) {
        // Runs inline when already on the main looper, which keeps ordering with other main-thread
        // work. Otherwise it posts to the inherited mainHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    protected void attachBridge() {
        assert webView != null;
        if (webView != null) {
            webView.addJavascriptInterface(this, bridgeName);
        }
    }

    /**
     * This is the entry point page scripts call, and the annotation is what makes it visible to
     * them on API 17+.
     */
    @JavascriptInterface
    @Override
    public void invokeMethod(String result) {
        super.invokeMethod(result);
    }

    @Override
    protected void destroy() {
        // The parent's cleanup runs first, then the interface name is removed from the web view.
        super.destroy();
        detachBridge();
    }

    protected void detachBridge() {
        if (webView != null) {
            webView.removeJavascriptInterface(bridgeName);
        }
    }

    @Override
    protected void onResponse(final String result, RequestInfo request) {
        // When a callback name is present, the name and a string formatted from it are Base64
        // encoded with NO_WRAP, so they contain no line breaks. Both are placed, along with the
        // result, into a script template. Without a callback, the parent handles the response.
        if (request != null && !TextUtils.isEmpty(request.callback)) {
            String callback = request.callback;
            String encodedCallback = Base64.encodeToString(callback.getBytes(), Base64.NO_WRAP);
            String success = Base64.encodeToString(String.format(decrypt_string.decrypt(new int[]{59101, 180, 187, 175, 188, 176, 184, 134, 174, 175, 190, 224, 255, 248, 174, 255}), callback).getBytes(), Base64.NO_WRAP);

            String script = String.format(decrypt_string.decrypt(new int[]{55791, 133, 142, 153, 142, 156, 140, 157, 134, 159, 155, 213, 199, 137, 154, 129, 140, 155, 134, 128, 129, 199, 198, 148, 207, 207, 207, 140, 128, 129, 156, 155, 207, 134, 137, 157, 142, 130, 138, 207, 210, 207, 139, 128, 140, 154, 130, 138, 129, 155, 193, 158, 154, 138, 157, 150, 188, 138, 131, 138, 140, 155, 128, 157, 199, 142, 155, 128, 141, 199, 200, 202, 156, 200, 198, 198, 212, 207, 207, 207, 134, 137, 207, 199, 134, 137, 157, 142, 130, 138, 207, 201, 201, 207, 134, 137, 157, 142, 130, 138, 193, 140, 128, 129, 155, 138, 129, 155, 184, 134, 129, 139, 128, 152, 198, 207, 148, 207, 207, 207, 207, 207, 207, 207, 207, 134, 137, 157, 142, 130, 138, 193, 140, 128, 129, 155, 138, 129, 155, 184, 134, 129, 139, 128, 152, 193, 159, 128, 156, 155, 162, 138, 156, 156, 142, 136, 138, 199, 202, 156, 195, 207, 142, 155, 128, 141, 199, 200, 202, 156, 200, 198, 198, 212, 207, 207, 207, 146, 146, 198, 199, 198}), success, result, encodedCallback);
            dispatchScript(result, script);
        } else {
            super.onResponse(result, request);
        }
    }

    @Override
    protected void onInvoke(String json) {
        // The script is built from bridgeName and the raw json, then dispatched the same way as a
        // response.
        String script = decrypt_string.decrypt(new int[]{61792, 10, 1, 22, 1, 19, 3, 18, 9, 16, 20, 90}) + bridgeName + decrypt_string.decrypt(new int[]{10101, 91, 42, 29, 20, 27, 17, 25, 16, 56, 16, 6, 6, 20, 18, 16, 51, 7, 26, 24, 33, 26, 0, 1, 28, 20, 26, 93}) + json + decrypt_string.decrypt(new int[]{58667, 2});
        dispatchScript(json, script);
    }

    private void dispatchScript(final String result, final String script) {
        // destroyed is checked here and again inside run, because destroy may happen while the
        // runnable waits in the queue.
        if (destroyed) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        DebugLog.logInfo(decrypt_string.decrypt(new int[]{62068, 61, 26, 2, 27, 31, 29, 26, 19, 84, 62, 7, 22, 84, 1, 7, 29, 26, 19, 84, 17, 2, 21, 24, 1, 21, 0, 17, 62, 21, 2, 21, 7, 23, 6, 29, 4, 0, 78, 84}) + script);
                        webView.evaluateJavascript(script, null);
                    } else {
                        DebugLog.logInfo(decrypt_string.decrypt(new int[]{28112, 153, 190, 166, 191, 187, 185, 190, 183, 240, 154, 163, 178, 240, 165, 163, 185, 190, 183, 240, 188, 191, 177, 180, 133, 162, 188, 234, 240}) + script);
                        webView.loadUrl(script);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

}
