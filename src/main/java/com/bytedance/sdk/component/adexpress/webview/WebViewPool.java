/*
 * Keeps two lists of SSWebView instances, a reusable pool and a temporary pool, each with its own
 * size cap that the first getInstance call may replace with values from ExpressSettings.
 * recycleWebView and destroyWebView reset a view's settings, detach its callback bridge and pass
 * it to cacheWebView or cacheTempWebView; obtainWebView and obtainTempWebView take views back out,
 * oldest first. Callback and JavaScript interface bridges are kept in maps keyed by the view's
 * hashCode, so the same bridge object is reused and only its target is swapped. clear and
 * clearPools release every pooled view; only clear also drops the bridge maps, and only clear
 * takes the lock.
 */
package com.bytedance.sdk.component.adexpress.webview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.config.settings.ExpressSettings;
import com.bytedance.sdk.component.adexpress.config.settings.SettingsProvider;
import com.bytedance.sdk.component.bridge.WebViewBridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebView池,主要功能：
 * 1、缓存可复用的WebView实例
 * 2、缓存暂存的WebView实例
 * 3、管理WebView生命周期
 */
public class WebViewPool {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built pool.
     */
    private static volatile WebViewPool instance;
    
    // 池大小，可由配置覆盖
    private static int maxPoolSize = 10;
    /**
     * Both caps are static, so the constructor's override applies to the whole process; the
     * default of 10 stays only when the settings are null.
     */
    private static int maxTempPoolSize = 10;
    
    /**
     * Zero-length array used purely as a monitor; only clear synchronizes on it.
     */
    private static final byte[] lock = new byte[0];
    

    private final AtomicBoolean released = new AtomicBoolean(false);
    
    // WebView实例缓存池，可复用的WebView
    private List<SSWebView> cachedWebViews = new ArrayList<>();
    // 暂存的WebView实例缓存池
    private List<SSWebView> tempWebViews = new ArrayList<>();

    /**
     * Keyed by the view's hashCode; setWebViewCallback adds entries and only clear removes them,
     * so a view that comes back to the pool keeps the same JsBridge.
     */
    private Map<Integer, JsBridge> jsBridges = new HashMap<>();
    /**
     * Same key scheme, holding the JsInterfaceBridge wrappers that addJsInterface creates.
     */
    private Map<Integer, JsInterfaceBridge> jsInterfaces = new HashMap<>();

    /**
     * Runs once, from getInstance; when settings exist, both caps are overwritten with the
     * configured sizes.
     */
    private WebViewPool() {
        ExpressSettings config = SettingsProvider.getInstance().getSettings();
        if (config != null) {
            maxPoolSize = config.getWebViewPoolSize();
            maxTempPoolSize = config.getTempWebViewPoolSize();
        }
    }
    
    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from building two pools.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * 获取暂存的WebView实例
     */
    public SSWebView obtainTempWebView(Context context, String slotId) {
        // Returning null on an empty pool avoids the IndexOutOfBoundsException that remove(0)
        // would throw.
        if (getTempWebViewCount() <= 0) {
            return null;
        }
        
        // Taking index 0 makes the pool first in, first out: if views A then B were cached, A
        // comes out first.
        SSWebView webView = tempWebViews.remove(0);
        if (webView == null) {
            return null;
        }

        // Logs how many temporary views remain after this removal.
        String str = decrypt_string.decrypt(new int[]{3856, 119, 117, 100, 48, 71, 117, 114, 70, 121, 117, 103, 48, 118, 98, 127, 125, 48, 96, 127, 127, 124, 43, 48, 115, 101, 98, 98, 117, 126, 100, 48, 113, 102, 113, 121, 124, 113, 114, 124, 117, 48, 115, 127, 101, 126, 100, 42, 48}) + tempWebViews.size();
        LogUtils.log(decrypt_string.decrypt(new int[]{52284, 107, 89, 94, 106, 85, 89, 75, 108, 83, 83, 80}), str);
        return webView;
    }
    
    /**
     * 缓存临时WebView实例
     */
    public void cacheTempWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        
        // When the pool is full the view is released instead of kept, so the caller must not use
        // it afterwards; with a cap of 10 and 10 held, the 11th is released.
        if (tempWebViews.size() >= maxTempPoolSize) {
            LogUtils.log(decrypt_string.decrypt(new int[]{52291, 20, 38, 33, 21, 42, 38, 52, 19, 44, 44, 47}), decrypt_string.decrypt(new int[]{53376, 215, 229, 226, 214, 233, 229, 247, 160, 240, 239, 239, 236, 160, 233, 243, 160, 230, 245, 236, 236, 77708, 228, 229, 243, 244, 242, 239, 249, 160, 247, 229, 226, 246, 233, 229, 247}));
            webView.release();
            return;
        }
        
        // A view that is already pooled is not added a second time, and nothing is logged in that
        // case.
        if (!tempWebViews.contains(webView)) {
            tempWebViews.add(webView);
            String str = decrypt_string.decrypt(new int[]{13372, 78, 89, 95, 69, 95, 80, 89, 28, 107, 89, 94, 106, 85, 89, 75, 117552, 95, 73, 78, 78, 89, 82, 72, 28, 93, 74, 93, 85, 80, 93, 94, 80, 89, 28, 95, 83, 73, 82, 72, 6, 28}) + tempWebViews.size();
            LogUtils.log(decrypt_string.decrypt(new int[]{52291, 20, 38, 33, 21, 42, 38, 52, 19, 44, 44, 47}), str);
        }
    }

    /**
     * Destroys every pooled web view and forgets their bridges, for when the renderer they share
     * has gone.
     */
    public void clear() {
        // Releases the views and empties both lists and both bridge maps in one locked step.
        synchronized (lock) {
            for (SSWebView webView : cachedWebViews) {
                webView.release();
            }
            for (SSWebView webView : tempWebViews) {
                webView.release();
            }
            // The lists are emptied only after the loops, because removing entries inside a
            // for-each loop would throw ConcurrentModificationException.
            cachedWebViews.clear();
            tempWebViews.clear();
            // With the maps empty, the next setWebViewCallback or addJsInterface call builds a new
            // bridge object.
            jsBridges.clear();
            jsInterfaces.clear();
        }
    }

    /**
     * 重置WebView并放入暂存池
     */
    public void destroyWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // The reset comes before pooling so the next user gets default settings and no clients
        // from the previous page.
        resetWebView(webView);
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{60440, 75, 92, 83, 71, 81, 86, 82, 93, 91, 76, 71, 95, 84, 87, 90, 89, 84}));
        // Clears the bridge's callback, so scripts in the pooled view no longer reach the previous
        // owner.
        unbindWebViewCallback(webView);
        // Same steps as recycleWebView except that the view goes to the temporary pool, which may
        // release it if that pool is full.
        cacheTempWebView(webView);
    }

    /**
     * 获取缓存的WebView实例
     */
    public SSWebView obtainWebView(Context context, String slotId) {
        // Null on an empty pool, as in obtainTempWebView.
        if (getWebViewCount() <= 0) {
            return null;
        }
        
        // Oldest cached view first.
        SSWebView webView = cachedWebViews.remove(0);
        if (webView == null) {
            return null;
        }

        String str = decrypt_string.decrypt(new int[]{27491, 4, 6, 23, 67, 52, 6, 1, 53, 10, 6, 20, 67, 5, 17, 12, 14, 67, 19, 12, 12, 15, 88, 67, 0, 22, 17, 17, 6, 13, 23, 67, 2, 21, 2, 10, 15, 2, 1, 15, 6, 67, 0, 12, 22, 13, 23, 89, 67}) + getWebViewCount();
        LogUtils.log(decrypt_string.decrypt(new int[]{40781, 26, 40, 47, 27, 36, 40, 58, 29, 34, 34, 33}), str);
        return webView;
    }

    
    /**
     * 回收WebView
     */
    public void recycleWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        
        // 重置WebView状态
        resetWebView(webView);
        
        // 移除回调接口
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{16212, 7, 16, 31, 11, 29, 26, 30, 17, 23, 0, 11, 19, 24, 27, 22, 21, 24}));

        unbindWebViewCallback(webView);

        // The view may be released here instead of kept if the reusable pool is already full.
        cacheWebView(webView);

    }

    /**
     * 缓存WebView实例
     */
    public void cacheWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        
        // 检查缓存池大小
        if (cachedWebViews.size() >= maxPoolSize) {
            LogUtils.log(decrypt_string.decrypt(new int[]{19428, 179, 129, 134, 178, 141, 129, 147, 180, 139, 139, 136}), decrypt_string.decrypt(new int[]{36542, 233, 219, 220, 232, 215, 219, 201, 158, 206, 209, 209, 210, 158, 215, 205, 158, 216, 203, 210, 210, 94642, 218, 219, 205, 202, 204, 209, 199, 158, 201, 219, 220, 200, 215, 219, 201}));
            // The pool is full: the view is destroyed rather than cached; with maxPoolSize at 10
            // and 10 cached, the next view is released.
            webView.release();
            return;
        }
        
        // Repeat caching of the same instance is ignored, so a view cannot be handed out twice.
        if (!cachedWebViews.contains(webView)) {
            cachedWebViews.add(webView);
            String str = decrypt_string.decrypt(new int[]{62560, 18, 5, 3, 25, 3, 12, 5, 64, 55, 5, 2, 54, 9, 5, 23, 68460, 3, 21, 18, 18, 5, 14, 20, 64, 1, 22, 1, 9, 12, 1, 2, 12, 5, 64, 3, 15, 21, 14, 20, 90, 64}) + getWebViewCount();
            LogUtils.log(decrypt_string.decrypt(new int[]{19428, 179, 129, 134, 178, 141, 129, 147, 180, 139, 139, 136}), str);
        }
    }

    /**
     * 丢弃并销毁 WebView
     */
    public boolean discardWebView(SSWebView webView) {
        // Returns false only for null; any other view is released and true is returned.
        if (webView == null) {
            return false;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{59210, 29, 47, 40, 28, 35, 47, 61, 26, 37, 37, 38}), decrypt_string.decrypt(new int[]{28703, 72, 122, 125, 73, 118, 122, 104, 63, 109, 122, 113, 123, 122, 109, 63, 121, 126, 118, 115, 63, 126, 113, 123, 63, 126, 125, 126, 113, 123, 112, 113}));
        // Releases the view directly, without resetting it or touching either pool list.
        webView.release();
        return true;
    }

    /**
     * 清理WebView池
     */
    public void clearPools() {
        // 清理缓存池
        for (SSWebView webView : cachedWebViews) {
            // Null entries are skipped instead of causing a NullPointerException.
            if (webView != null) {
                webView.release();
            }
        }
        // Unlike clear, this keeps both bridge maps and takes no lock.
        cachedWebViews.clear();
        
        // 清理暂存池
        for (SSWebView webView : tempWebViews) {
            if (webView != null) {
                webView.release();
            }
        }
        tempWebViews.clear();
    }
    
    /**
     * 获取WebView池缓存大小
     */
    public int getWebViewCount() {
        return cachedWebViews.size();
    }
    
    /**
     * 获取暂存的WebView池大小
     */
    public int getTempWebViewCount() {
        return tempWebViews.size();
    }

    
    /**
     * 获取总的WebView实例数量
     */
    public int getTotalWebViewCount() {
        // Counts both pools; the two caps are separate, so this can reach maxPoolSize plus
        // maxTempPoolSize.
        return cachedWebViews.size() + getTempWebViewCount();
    }
    

    
    /**
     * 重置WebView状态
     */
    private void resetWebView(SSWebView webView) {
        // 清理WebView状态
        webView.removeAllViews();
        webView.resetState();
        
        // 重置设置
        webView.setWebChromeClient(null);
        // Clearing the clients and the download listener drops the previous owner's handlers so
        // they are not called for the next page.
        webView.setWebViewClient(null);
        webView.setDownloadListener(null);
        
        // 设置默认参数
        webView.setJavaScriptEnabled(true);
        webView.setAppCacheEnabled(false);
        webView.setSupportZoom(false);
        webView.setUseWideViewPort(true);
        webView.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setDomStorageEnabled(true);
        webView.setBuiltInZoomControls(false);
        webView.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setLoadWithOverviewMode(false);

        // User agent and default text encoding come from decoded constants and replace whatever
        // the previous user set.
        webView.setUserAgentString(decrypt_string.decrypt(new int[]{6185, 72, 71, 77, 91, 70, 64, 77, 118, 74, 69, 64, 76, 71, 93}));
        webView.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{38968, 109, 108, 126, 21, 0}));
        webView.setDefaultFontSize(16);
    }


    /**
     * Does nothing unless both arguments are non-null; reuses the view's existing JsBridge by
     * swapping its callback, otherwise creates and stores one.
     */
    public void setWebViewCallback(SSWebView webView, WebViewCallback callback) {
        if (webView != null && callback != null) {

            JsBridge bridge = jsBridges.get(webView.hashCode());

            if (bridge != null) {
                bridge.setCallback(callback);
            } else {
                bridge = new JsBridge(callback);
                jsBridges.put(webView.hashCode(), bridge);
            }
            // The interface is added on every call, even when the bridge already existed, so a
            // view that was unbound gets it back.
            webView.addJavascriptInterface(bridge, decrypt_string.decrypt(new int[]{8661, 134, 145, 158, 138, 156, 155, 159, 144, 150, 129, 138, 146, 153, 154, 151, 148, 153}));
        }
    }

    /**
     * The bridge stays in the map with a null callback, so a later setWebViewCallback reuses the
     * same object.
     */
    public void unbindWebViewCallback(SSWebView webView) {
        if (webView == null) {
            return;
        }

        JsBridge bridge = jsBridges.get(webView.hashCode());

        if (bridge != null) {
            bridge.setCallback(null);
        }
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{13908, 7, 16, 31, 11, 29, 26, 30, 17, 23, 0, 11, 19, 24, 27, 22, 21, 24}));
    }



    /**
     * Runs at once on the main looper, otherwise posts to the ThreadUtils handler, so the work may
     * finish after the caller returns.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadUtils.getHandler().post(runnable);
        }
    }

    public void addJsInterface(WebView webView, WebViewBridge bridge,String name) {
        // A null view or bridge, or a null or empty name, makes this a no-op.
        if (webView == null || bridge == null || TextUtils.isEmpty(name)) {
            return;
        }

        // An existing wrapper for this view is retargeted rather than replaced, so the object seen
        // by JavaScript stays the same.
        JsInterfaceBridge jsInterfaceBridge = jsInterfaces.get(webView.hashCode());

        if (jsInterfaceBridge != null) {
            jsInterfaceBridge.setBridge(bridge);
        } else {
            jsInterfaceBridge = new JsInterfaceBridge(bridge);
            jsInterfaces.put(webView.hashCode(), jsInterfaceBridge);
        }

        // 传递到main线程中进行
        JsInterfaceBridge finalJsInterfaceBridge = jsInterfaceBridge;
        // The wrapper is copied into an effectively final local because the anonymous Runnable can
        // only capture such variables; attaching happens on the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(finalJsInterfaceBridge, name);
            }
        });
    }

    public void removeJsInterface(WebView webView, String name) {
        if (webView == null || TextUtils.isEmpty(name)) {
            return;
        }

        JsInterfaceBridge jsInterfaceBridge = jsInterfaces.get(webView.hashCode());

        // The bridge is cleared at once on the caller's thread, while the interface removal below
        // may run later; the wrapper stays in the map for reuse.
        if (jsInterfaceBridge != null) {
            jsInterfaceBridge.setBridge(null);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.removeJavascriptInterface(name);
            }
        });
    }
    
}
