/*
 * Hosts an ad's rendering WebView, obtained from WebViewPool, and reports the outcome through a
 * LoadCallback. The constructor takes a pooled view or builds a fresh SSWebView. loadUrl checks
 * the url and jsonData for the current mode, then loads the page. onAdSizeReady later moves to the
 * main thread, sizes the view and reports success or an error. The callback, the visible flag and
 * the destroyed flag tie these steps together. recycle, which also runs when the bound Activity is
 * destroyed, returns the view to the pool, destroys it or discards it, depending on the temp-view
 * flag and on visibility.
 */
package com.bytedance.sdk.component.adexpress.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.AdRenderer;
import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.adexpress.theme.ThemeChangeListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.core.ActivityLifecycleListener;
import com.bytedance.sdk.component.adexpress.model.AdModel;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.ClickListener;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.component.adexpress.core.SizeListener;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.WebViewUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * <p>
 * 描述：WebView 容器渲染抽象基类。
 * 封装了 WebViewPool 的 obtain/recycle 流程。
 * </p>
 */
public abstract class AdWebViewContainer implements AdRenderer, ThemeChangeListener, SizeListener, ActivityLifecycleListener {

    /** WebView 是否来自复用池 */
    private boolean webViewReused = false;

    /** 传给 onVisibilityChanged 的可见性，默认 GONE */
    protected int visibility = View.GONE;

    /** 销毁标记，防止重复回收 */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);

    /** 是否为动态渲染 */
    private boolean isDynamic = false;

    /** 模板数据 */
    protected JSONObject jsonData;

    /** WebView 实例 */
    protected SSWebView webView;

    /** 加载url */
    private String url;

    /** 模板信息 */
    protected CachedTemplate templateInfo;

    /** 当前可见性，用于判断是否在layout发生时候是否展示 */
    protected boolean visible;

    /** 加载回调（volatile 保证多线程可见性） */
    private volatile LoadCallback callback;

    /** 点击回调监听 */
    private ClickListener clickListener;

    /** 上下文 */
    private Context context;

    /** 广告模型 */
    private AdModel adModel;

    /** 槽 id */
    private String slotId;

    /** 标记 layout 是否已延迟 */
    private boolean layoutDeferred;

    /** 关联的 Activity HashCode */
    private int activityHash;

    /**
     * Returns the same object as getWebView, so it is null when the constructor could get neither
     * a pooled view nor a context to build one.
     */
    @Override
    public View getView() {
        return getSSWebView();
    }

    /**
     * Registers for theme changes first, then fills webView. When the pool returns null, a new
     * SSWebView is built on AdEnvironment's context and webViewReused stays false. If that context
     * is also null, webView stays null and loadUrl fails with code 102.
     */
    public AdWebViewContainer(Context context, AdModel adModel, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver) {
        this.context = context;
        this.adModel = adModel;
        this.slotId = adModel.getSlotId();
        themeStatusBroadcastReceiver.register(this);
        // The preload path returns here, so the fallback below, which passes the AdEnvironment
        // context directly, applies only when preload is off.
        if (AdEnvironment.isPreloadEnabled()){
            initWebView();
            return;
        }

        webView = createWebView();
        String tag = decrypt_string.decrypt(new int[]{23334, 113, 67, 68, 112, 79, 67, 81, 116, 67, 72, 66, 67, 84});
        if (webView == null) {
            Log.d(tag, decrypt_string.decrypt(new int[]{33643, 2, 5, 2, 31, 60, 14, 9, 61, 2, 14, 28, 81, 75, 8, 25,
                    14, 10, 31, 14, 75, 60, 14, 9, 61, 2, 14, 28}));
            if (AdEnvironment.getContext() != null) {
                webView = new SSWebView(AdEnvironment.getContext());
            }
        } else {
            // Only a view handed out by the pool sets this flag, and the flag decides which load
            // path loadUrl takes.
            webViewReused = true;
            Log.d(tag, decrypt_string.decrypt(new int[]{11668, 253, 250, 253, 224, 195, 241, 246, 194, 253, 241, 227,
                    174, 180, 230, 241, 225, 231, 241, 180, 195, 241, 246, 194, 253, 241, 227}));
        }

    }

    /**
     * Falls back to AdEnvironment's context when none was passed in. The fallback view wraps the
     * application context in a MutableContextWrapper. With no context at all, nothing is created
     * and webView keeps its previous value.
     */
    private void initWebView() {
        if(context == null){
            if(AdEnvironment.getContext() != null){
                context = AdEnvironment.getContext();
            }
        }
    
        if(context != null){
            webView = createWebView();
            String tag = decrypt_string.decrypt(new int[]{60948, 67, 113, 118, 66, 125, 113, 99, 70, 113, 122, 112, 113,
                    102});
            if(webView == null) {
                Log.d(tag, decrypt_string.decrypt(new int[]{53738, 131, 132, 131, 158, 189, 143, 136, 188, 131, 143, 157,
                        208, 202, 137, 152, 143, 139, 158, 143, 202, 189, 143, 136, 188, 131, 143, 157, 202, 136, 147,
                        202, 139, 137, 158}));
                webView = new SSWebView(new MutableContextWrapper(context.getApplicationContext()));
            } else {
                webViewReused = true;
                Log.d(tag, decrypt_string.decrypt(new int[]{65245, 180, 179, 180, 169, 138, 184, 191, 139, 180, 184, 170,
                        231, 253, 175, 184, 168, 174, 184, 253, 138, 184, 191, 139, 180, 184, 170}));
            }
        }
    
    }

    /**
     * 从复用池获取 WebView 实例
     */
    private SSWebView createWebView() {
        // The same useTempWebView flag is read again in releaseWebView, so a temp view is
        // destroyed instead of being returned for reuse.
        if (adModel.useTempWebView()) {
            return WebViewPool.getInstance().obtainTempWebView(context, slotId);
        }
        return WebViewPool.getInstance().obtainWebView(context, slotId);
    }

    /**
     * 回收 WebView 到复用池
     */
    private void releaseWebView() {
        // Must match the choice made in createWebView, so a view goes back through the pool method
        // that fits how it was obtained.
        if (adModel.useTempWebView()) {
            WebViewPool.getInstance().destroyWebView(webView);
        } else {
            WebViewPool.getInstance().recycleWebView(webView);
        }
    }

    // ==================== 公共方法 ====================

    public void setUrl(String url) {
        this.url = url;
    }

    public SSWebView getWebView() {
        return webView;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 加载网页内容
     *
     * @param callBack 回调对象
     */
    @Override
    public void loadUrl(LoadCallback callBack) {
        // The callback is stored before any check, so every failure here and every later size
        // report goes to it.
        this.callback = callBack;
        // With preload on, the SSWebView wrapper can exist while its inner WebView is null; both
        // cases count as missing. The appended boolean tells which case occurred: true means the
        // wrapper itself is null.
        boolean webViewMissing = getWebView() == null
                || (AdEnvironment.isPreloadEnabled() && getWebView().getWebView() == null);
        if (webViewMissing) {
            callback.onRenderFail(102, decrypt_string.decrypt(new int[]{61284, 55, 55, 51, 1, 6, 18, 13, 1, 19, 68, 10,
                    17, 8, 8, 68, 13, 23, 68}) + (getWebView() == null) + decrypt_string.decrypt(new int[]{29724, 60,
                    115, 110, 60, 75, 121, 126, 106, 117, 121, 107, 60, 117, 111, 60, 114, 105, 112, 112}));
        } else {
            // An empty or null url fails with 102 before any data check runs.
            if (TextUtils.isEmpty(url)) {
                callback.onRenderFail(102, decrypt_string.decrypt(new int[]{54453, 192, 199, 217, 149, 220, 198, 149,
                        208, 216, 197, 193, 204}));
                return;
            } else {
                String dataError = decrypt_string.decrypt(new int[]{38954, 78, 75, 94, 75, 10, 68, 95, 70, 70, 10, 67,
                        89, 10});
                // The data check depends on the mode. A temp view is checked only when
                // getRenderType returns 9, a non-dynamic view uses hasNonEmptyValueB, and a
                // dynamic view uses hasValidResourceList. Each rejection reports 103.
                if (adModel.useTempWebView()) {
                    if (getRenderType() == 9) {
                        if (!TemplateCacheUtils.hasNonEmptyValueA(jsonData)) {
                            // The appended value is true only when jsonData is null, so "false"
                            // means data was present but rejected.
                            callback.onRenderFail(103, dataError + (jsonData != null ? false : true));
                            return;
                        }
                    }
                } else if (!isDynamic) {
                    if (!TemplateCacheUtils.hasNonEmptyValueB(jsonData)) {
                        callback.onRenderFail(103, dataError + (jsonData != null ? false : true));
                        return;
                    }
                } else {
                    if (!TemplateCacheUtils.hasValidResourceList(jsonData)) {
                        callback.onRenderFail(103, decrypt_string.decrypt(new int[]{772, 103, 108, 107, 109, 103, 97,
                                36, 101, 96, 36, 96, 101, 112, 101, 36, 106, 113, 104, 104, 36, 109, 119, 36})
                                + (jsonData != null ? false : true));
                        return;
                    }
                }
                // The tracker records whether the view was reused before marking the load start.
                adModel.getRenderTracker().setWebViewReused(webViewReused);
                // A reused view gets a fixed payload string through WebViewUtils.load instead of
                // url. A fresh view loads url directly. Both paths call prepareLoad before
                // markLoadStart.
                if(webViewReused) {
                    final String payload = decrypt_string.decrypt(new int[]{47927, 93, 86, 65, 86, 68, 84, 69, 94, 71,
                            67, 13, 64, 94, 89, 83, 88, 64, 25, 100, 115, 124, 104, 101, 114, 100, 114, 99, 104, 101,
                            114, 121, 115, 114, 101, 31, 30, 12, 64, 94, 89, 83, 88, 64, 25, 100, 115, 124, 104, 99,
                            101, 126, 112, 112, 114, 101, 104, 101, 114, 121, 115, 114, 101, 31, 30, 12});
                    try {
                        webView.prepareLoad();
                        adModel.getRenderTracker().markLoadStart();
                        WebViewUtils.load(webView.getWebView(), payload);
                    } catch (Exception e) {
                        // On any exception the view is discarded from the pool and 102 is reported
                        // with the exception message. The webView field still refers to the
                        // discarded view.
                        LogUtils.debug(decrypt_string.decrypt(new int[]{35704, 47, 29, 26, 46, 17, 29, 15, 42, 29, 22,
                                28, 29, 10}), decrypt_string.decrypt(new int[]{63459, 145, 134, 150, 144, 134, 195, 148,
                                134, 129, 149, 138, 134, 148, 195, 143, 140, 130, 135, 195, 133, 130, 138, 143, 195}));
                            WebViewPool.getInstance().discardWebView(webView);
                            callback.onRenderFail(102, decrypt_string.decrypt(new int[]{51240, 68, 71, 73, 76, 8, 77,
                                    80, 75, 77, 88, 92, 65, 71, 70, 8, 65, 91, 8}) + e.getMessage());
                    }
                } else {
                    // Not reused, so the page itself is loaded from url.
                    SSWebView ssWebView = getWebView();
                    ssWebView.prepareLoad();
                    adModel.getRenderTracker().markLoadStart();
                    ssWebView.loadUrl(url);
                }
            }
        }
    }

    public SSWebView getSSWebView() {
        return getWebView();
    }

    /**
     * 释放资源：从父容器移除后，可见时归还复用池，否则丢弃。
     */
    public void recycle() {
        // The flag makes repeated calls no-ops. onDestroy runs on the first call even when webView
        // is null.
        if (destroyed.get()) {
            return;
        }
        destroyed.set(true);
        onDestroy();


        if (webView == null) {
            return;
        }
        // 从父容器移除
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // visible is set by the last size report that passed its checks. A view that was never
        // shown is discarded rather than recycled or destroyed.
        if (visible) {
            releaseWebView();
        } else {
            WebViewPool.getInstance().discardWebView(webView);
        }
    }

    // ==================== 生命周期 ====================

    /** 恢复 WebView 定时器 */
    public void resumeWebView() {
        // Restarts the inner WebView's timers. Any exception, such as a null inner WebView, is
        // swallowed.
        if (getWebView() == null) {
            return;
        }
        try {
            this.getWebView().getWebView().resumeTimers();
        } catch (Exception ignored) {
        }
    }

    public abstract void onDestroy();

    // ==================== SizeListener 实现 ====================

    /**
     * 设置为 true 时，尺寸就绪后不更新布局，而是回调错误
     */
    public void setLayoutDeferred(boolean deferred) {
        // When true, a visible size report goes to notifyError instead of updating the layout and
        // reporting success.
        this.layoutDeferred = deferred;
    }

    @Override
    public void onAdSizeReady(AdSizeInfo sizeInfo) {
        // A null size report fails with 105 and leaves visible unchanged.
        if (sizeInfo == null) {
            // 尺寸信息为空时回调错误
            if (callback != null) {
                callback.onRenderFail(105, decrypt_string.decrypt(new int[]{60447, 109, 122, 113, 123, 122, 109, 77,
                        122, 108, 106, 115, 107, 63, 118, 108, 63, 113, 106, 115, 115})
                );
            }
            return;
        }

        boolean currentVisible = sizeInfo.isVisible();
        final float width = (float) sizeInfo.getWidth();
        final float height = (float) sizeInfo.getHeight();

        // 渲染类型为 0 时宽高异常视为渲染失败
        if (getRenderType() == 0 && (width <= 0 || height <= 0)) {
            if (callback != null) {
                callback.onRenderFail(105, decrypt_string.decrypt(new int[]{3348, 99, 125, 112, 96, 124, 52, 125, 103,
                        52}) + width
                        + decrypt_string.decrypt(new int[]{5940, 92, 81, 93, 83, 92, 64, 20, 93, 71, 20}) + height);
            }
            return;
        }

        // visible is written on the calling thread before any posting, so recycle can read it
        // before the posted layout runs.
        this.visible = currentVisible;
        final AdSizeInfo size = sizeInfo;

        // Layout and callbacks must run on the main thread, so a report from any other thread is
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleSizeReady(size, width, height);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleSizeReady(size, width, height);
                }
            });
        }
    }

    /**
     * 处理尺寸就绪后的 layout 更新
     */
    private void handleSizeReady(AdSizeInfo sizeInfo, float width, float height) {
        // Subclasses are told about every report that passed the checks, whatever the outcome
        // below.
        onLayoutChanged(this.visible, sizeInfo.getCode());
        // There are three outcomes. Visible and not deferred: apply the size, pass the visibility
        // field (GONE unless a subclass changes it) and report success. Not visible: discard the
        // view from the pool, then report the size info's code and message. Visible but deferred:
        // report the error but keep the view.
        if (this.visible && !layoutDeferred) {
            updateLayoutParams(width, height);
            onVisibilityChanged(visibility);
            if (callback != null) {
                callback.onRenderSuccess(getWebView(), sizeInfo);
            }
        } else {
            if (!this.visible) {
                WebViewPool.getInstance().discardWebView(webView);
                notifyError(sizeInfo.getCode(), sizeInfo.getMessage());
            } else {
                notifyError(sizeInfo.getCode(), sizeInfo.getMessage());
            }
        }
    }

    @Override
    public void onViewClick(View view, int clickArea, ItemEvent itemEvent) {
        // Clicks are dropped when no listener has been set.
        if (clickListener != null) {
            clickListener.onClick(view, clickArea, itemEvent);
        }
    }

    @Override
    public void onViewClickWithType(View view, int clickArea, ItemEvent itemEvent, int type) {
        // Same as onViewClick, but also forwards the click type.
        if (clickListener != null) {
            clickListener.onClickWithType(view, clickArea, itemEvent, type);
        }
    }

    // ==================== Layout ====================

    /**
     * 更新 WebView 的布局参数为广告指定的宽高
     */
    private void updateLayoutParams(float width, float height) {
        // The layout mark is recorded before the parameters change.
        adModel.getRenderTracker().markLayout();
        // With preload on and render type 9, the WebView fills its parent (MATCH_PARENT) and
        // the reported width and height are ignored. Otherwise dp is converted to px and the cast
        // to int drops any fraction.
        if (AdEnvironment.isPreloadEnabled() && getRenderType() == 9) {
            FrameLayout.LayoutParams webViewLp = (FrameLayout.LayoutParams) getWebView().getLayoutParams();
            if (webViewLp == null) {
                webViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            webViewLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            webViewLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWebView().setLayoutParams(webViewLp);
        } else {
            // The pixel values are truncated by the int cast, so a converted 275.8 becomes 275.
            // Existing params are changed in place, and new ones are made only when the view has
            // none.
            int w = (int) DisplayUtils.dpToPx(context, width);
            int h = (int) DisplayUtils.dpToPx(context, height);
            FrameLayout.LayoutParams webViewLp = (FrameLayout.LayoutParams) getWebView().getLayoutParams();
            if (webViewLp == null) {
                webViewLp = new FrameLayout.LayoutParams(w, h);
            }
            webViewLp.width = w;
            webViewLp.height = h;
            getWebView().setLayoutParams(webViewLp);
        }
    }

    /**
     * 通知错误回调
     */
    private void notifyError(int errorCode, String errorMsg) {
        // Without a callback the error is silently dropped.
        if (callback != null) {
            callback.onRenderFail(errorCode, errorMsg);
        }
    }

    // ==================== 抽象方法（由子类实现） ====================

    /**
     * WebView 可见性变更回调
     *
     * @param visibility 可见性
     */
    public abstract void onVisibilityChanged(int visibility);

    /**
     * 供子类覆写：布局变更通知
     *
     * @param visible 是否可见
     * @param code    尺寸信息中的代码
     */
    protected void onLayoutChanged(boolean visible, int code) {
    }

    // ==================== 上下文 ====================
    private int getActivityHash(Activity activity) {
        // The Activity's hashCode serves as its identity for the match in onActivityDestroyed.
        return activity.hashCode();
    }

    /**
     * 绑定 Activity，获取其 HashCode 用于后续匹配
     */
    public void bindActivity() {
        // onPreRender runs before the lookup. If no Activity is found from webView, activityHash
        // keeps its old value; while that value is 0, onActivityDestroyed ignores every Activity.
        onPreRender();
        Activity activity = ActivityUtils.getActivity(webView);
        if (activity != null) {
            activityHash = getActivityHash(activity);
        }
    }

    /**
     * 关联的 Activity 销毁时回收 WebView
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Acts only for the Activity bound in bindActivity. A hash of 0 means none was bound.
        if (activityHash == 0 || activity == null || activity.hashCode() != activityHash) {
            return;
        }
        LogUtils.debug(decrypt_string.decrypt(new int[]{9518, 121, 75, 76, 120, 71, 75, 89, 124, 75, 64, 74, 75, 92}),
                decrypt_string.decrypt(new int[]{57805, 191, 168, 161, 168, 172, 190, 168, 237, 171, 191, 162, 160,
                        237, 172, 174, 185, 164, 187, 164, 185, 180, 237, 162, 163, 137, 168, 190, 185, 191, 162, 180}));
        // recycle comes before onViewReady. Because of the destroyed guard, a second destroy event
        // for the same hash skips recycling but still calls onViewReady.
        recycle();
        onViewReady();
    }

    /**
     * Empty hook; in this class it is called only from onActivityDestroyed, after recycle.
     */
    protected void onViewReady() {
    }

    /**
     * 提供子类覆写：在 bindActivity() 中获取 Activity 之前调用。
     */
    protected void onPreRender() {
    }

    @Override
    public int getRenderType() {
        // The base value 0 turns on the size check in onAdSizeReady. The temp-view data check and
        // the MATCH_PARENT layout need a subclass to return 9.
        return 0;
    }

    public AdModel getAdModel() {
        return adModel;
    }

}
