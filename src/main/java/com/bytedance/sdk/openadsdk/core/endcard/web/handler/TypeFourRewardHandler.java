/*
 * Runs an ad end-card web page inside an injected WebView. When handle runs with a nonzero
 * actionType, it only reveals the page. Otherwise it registers a one-shot layout listener, then
 * builds the event reporter, session tracker, page URL and EndCardSession, and then installs the
 * WebView client and settings. The main-thread Handler maps message codes 1 to 14 onto the public
 * lifecycle and reporting methods, so other code can drive this object by posting messages. Play
 * data that arrives before the page has loaded is held in fields, and the load listener sends it
 * once loading succeeds.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web.handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfo;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardSession;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.callback.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.callback.LifecycleCallback;
import com.bytedance.sdk.openadsdk.core.callback.SizeProvider;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TypeFiveRewardHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.util.TextFilter;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.endcard.web.param.EndCardParam;
import com.bytedance.sdk.openadsdk.core.jsbridge.HandlerRegistrar;
import com.bytedance.sdk.openadsdk.core.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.SessionTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.WebUtils;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.WebViewConfigurator;
import com.bytedance.sdk.openadsdk.listener.CloseCallback;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action handler whose fields are filled by name through injection before handle is called. Every
 * method below reads these injected values instead of taking them as parameters.
 */
@com.bytedance.sdk.component.inject.annotation.Injectable
public class TypeFourRewardHandler implements com.bytedance.sdk.component.inject.runtime.handler.ActionHandler {

    /**
     * Host activity. It is checked with isFinishing before any event goes to the page, and it
     * supplies screen sizes and the close action.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "activity")
    protected TTBaseVideoActivity activity;
    /**
     * Held weakly. Nearly every method calls get and returns early on null, so once destroy clears
     * the reference, later calls and messages do nothing.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "web_view")
    private WeakReference<SSWebView> webViewRef;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "material_meta")
    private AdModel materialMeta;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "download_listener")
    private DownloadListener downloadListener;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "close_button")
    private View closeButton;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "event_tag")
    private String eventTag;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "extra_map")
    private Map<String,Object> extraMap;
    /**
     * Picks interaction type 7 (reward) or 5 for the session, and one of the three track tags.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "is_reward")
    private boolean isReward;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "end_card_param")
    private EndCardParam endCardParam;
    /**
     * endCardHeight and endCardWidth are appended to the page URL as query values, with height
     * first.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "end_card_width")
    private int endCardWidth;
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "end_card_height")
    private int endCardHeight;
    /**
     * 1 shows the page at alpha 0 until showWebView raises it to 1; 2 slides the page in from the
     * bottom; any other value just makes it visible.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "show_type")
    private int showType;
    /**
     * Any nonzero value makes handle only show the page, skipping all setup.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "action_type")
    private int actionType;
    /**
     * When it is 1, buildPageUrl appends one extra query parameter before the size values.
     */
    @com.bytedance.sdk.component.inject.annotation.InjectField(name = "orientation")
    private int orientation;

    /* 图片缓存 */
    private final Map<String,Bitmap> bitmapCache = new HashMap<>();

    /* 事件埋点 */
    protected AdEventReporter eventReporter;
    /* WebView 广告 控制器 */
    protected EndCardSession adSession;
    /* 网页 追踪 */
    SessionTracker sessionTracker;
    /* webviewClient */
    protected AdWebViewClient webViewClient;

    /**
     * Becomes true on the first successful load result and is never reset. It decides whether
     * reportPlayData sends at once or buffers.
     */
    protected boolean pageLoaded;
    /**
     * True while buffered play values are waiting for the page to load.
     */
    private boolean pendingParams;
    /**
     * Most recent play values received before the page loaded; each buffered call overwrites the
     * previous one.
     */
    private double playTime,duration,currentTime,totalTime;
    private String trackTag;
    /**
     * Counts intercepted requests that reach the resource-key branch of shouldInterceptRequest.
     */
    int requestCount = 0;
    int retryCount = 0;
    int errorCode = 0;
    /**
     * Last load error, overwritten by each received error callback.
     */
    String errorDescription = decrypt_string.decrypt(new int[]{20740});
    protected String pageUrl;
    protected boolean urlLoaded = false;
    /**
     * Starts true and is cleared by main-frame load errors or a failing HTTP status on the page
     * URL.
     */
    protected final AtomicBoolean loadSuccess = new AtomicBoolean(true);
    /**
     * Bound to the looper of the thread that builds this object, so every posted code runs there.
     * Codes outside 1 to 14 are ignored.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:{
                    destroy();
                }break;
                case 2:{
                    loadUrl();
                }break;
                case 3:{
                    updateTrackerTime();
                }break;
                case 4:{
                    onHide();
                }break;
                case 5:{
                    clearReporter();
                }break;
                case 6:{
                    onResume();
                }break;
                case 7:{
                    onPause();
                }break;
                case 8:{
                    startTracking();
                }break;
                case 9:{
                    showWebView();
                }break;
                case 10:{
                    onVideoComplete();
                }break;
                case 11:{
                    onClickList();
                }break;
                case 12:{
                    onViewList();
                }break;
                case 13:{
                    onClose();
                }break;
                case 14:{
                    evaluateScript();
                }break;
                default:break;
            }
        }
    };

    /**
     * setupWebView must run before setupWebViewClient, because the client and chrome client are
     * built with adSession and sessionTracker, which setupWebView creates; in the other order they
     * would get null. Both parameter maps and the context are unused, and true is returned on
     * either path.
     */
    @Override
    public boolean handle(Map<String, Object> objectMap, Map<String, Object> objectMap1, com.bytedance.sdk.component.inject.runtime.ActionContext context) {
        if(actionType != 0){
            showPage();
            return true;
        }
        registerLayoutListener();
        setupWebView();
        setupWebViewClient();
        setupEndCardParam();
        return true;
    }

    /**
     * 终端卡参数
     */
    private void setupEndCardParam() {
        // Does nothing when no EndCardParam was injected.
        if(endCardParam == null)return;
        endCardParam.setCallback(new EndCardParam(){

        });
    }

    /**
     * Sends a landing report on success, or an error report with the code and message on failure.
     * It becomes a no-op once clearReporter has nulled the reporter.
     */
    public void reportLoadResult(boolean success, int code, String msg){
        if (eventReporter == null) {
            return;
        }
        if (success) {
            eventReporter.reportLanding();
        } else {
            eventReporter.reportError(code, msg);
        }
    }

    /**
     * 注册 布局监听
     */
    protected void registerLayoutListener(){
        if (webViewRef == null) return;
        SSWebView webView = webViewRef.get();
        if(webView == null)return;
        // The listener removes itself on its first layout pass, so the size is sent at most once;
        // it is sent only if the WebView is visible at that moment.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (webView == null || webView.getViewTreeObserver() == null) {
                            return;
                        }
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int width = webView.getMeasuredWidth();
                        int height = webView.getMeasuredHeight();

                        if (webView.getVisibility() == View.VISIBLE){
                            reportSize(width,height);
                        }
                    }
                });
    }

    /**
     * 上报 当前WebView尺寸
     */
    private void reportSize(int width,int height){
        // Returns quietly when the session was never built (setupWebView bailed out) or the
        // activity is finishing. JSON or send failures are printed and not rethrown.
        if(adSession == null){
            return;
        }
        if(activity.isFinishing()){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{48935, 80, 78, 67, 83, 79}), width);
            jsonObject.put(decrypt_string.decrypt(new int[]{3546, 178, 191, 179, 189, 178, 174}), height);
            adSession.sendEvent(decrypt_string.decrypt(new int[]{31438, 188, 171, 189, 167, 180, 171}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置 WebView
     */
    public void setupWebView() {

        /* 基础判断 */
        if (webViewRef == null) return;
        final SSWebView webView = webViewRef.get();
        if (webView == null) return;

        JSONObject jsonObject = new JSONObject();
        eventReporter = new AdEventReporter(eventTag, materialMeta, jsonObject);
        eventReporter.putValue(jsonObject, decrypt_string.decrypt(new int[]{59544, 239, 253, 250, 238, 241, 253, 239, 199, 235, 247, 237, 234, 251, 253}), 2);

        // The tracker is enabled and made active before the URL is known, then given a tag below.
        sessionTracker = new SessionTracker(materialMeta, webView).setEnabled(true);
        sessionTracker.setActive(true);

        // Must come before the track-tag choice, because hasQueryFlag parses the pageUrl built
        // here.
        buildPageUrl();

        // The query flag in the URL takes precedence. Only without it does isReward choose between
        // the other two tags.
        sessionTracker.setTrackTag( hasQueryFlag() ?
                decrypt_string.decrypt(new int[]{40637, 209, 220, 211, 217, 212, 211, 218, 205, 220, 218, 216, 226, 216, 211, 217, 222, 220, 207, 217}) :
                isReward ? decrypt_string.decrypt(new int[]{11402, 248, 239, 253, 235, 248, 238, 213, 239, 228, 238, 233, 235, 248, 238}) :
                        decrypt_string.decrypt(new int[]{38487, 49, 34, 59, 59, 36, 52, 37, 50, 50, 57, 8, 50, 57, 51, 52, 54, 37, 51}));

        // The session gets the WebView both as its web view and as its container. It receives the
        // local size provider, lifecycle callback, close button and close callback, so page events
        // can resize, pause, stop or close this ad.
        adSession = new EndCardSession(activity);
        adSession.setWebView(webView)
                .setMaterialMeta(materialMeta)
                .setSkipTime(materialMeta.getSkipTime())
                .setShakeThreshold(materialMeta.getShakeThreshold())
                .setInteractionType(isReward ? 7 : 5)
                .setSizeProvider(sizeProvider)
                .setAppName(AppUtils.getAppName(materialMeta))
                .setContainer(webView)
                .setClickType(PackageJsonUtils.getClickType(materialMeta))
                .setEventReporter(eventReporter)
                .setEventTag(eventTag)
                .setExtraMap(extraMap)
                .setLifecycleCallback(lifecycleCallback)
                .setCloseView(closeButton)
                .setCloseCallback(closeCallback);
        adSession.setLoadListener(loadListener);
        // The page's bridge calls are answered by the SDK's handlers; the session's events go
        // back through the same client.
        adSession.setBridge(HandlerRegistrar.register(activity, webView, adSession, materialMeta));
    }

    /**
     * Starts from the material's poster URL and appends the end-card height, width and material
     * ratio in that order. For example, height 1920, width 1080 and ratio 0.5625 add those three
     * numbers after their parameter names. An empty or null URL is left as is, with nothing
     * appended and no keyword filtering.
     */
    private void buildPageUrl() {
        pageUrl = VideoInfo.getPosterUrl(materialMeta);
        float ratio = materialMeta.getRatio();
        if (!TextUtils.isEmpty(pageUrl)) {
            if(orientation == 1){
                // The two branches append different strings depending on whether the URL already
                // contains a fixed substring. The same test is repeated below for the size
                // parameters.
                if(pageUrl.contains(decrypt_string.decrypt(new int[]{63656, 151}))){
                    pageUrl += decrypt_string.decrypt(new int[]{11447, 145, 216, 197, 222, 210, 217, 195, 214, 195, 222, 216, 217, 138, 199, 216, 197, 195, 197, 214, 222, 195});
                }else{
                    pageUrl += decrypt_string.decrypt(new int[]{39028, 75, 27, 6, 29, 17, 26, 0, 21, 0, 29, 27, 26, 73, 4, 27, 6, 0, 6, 21, 29, 0});
                }
            }

            if(pageUrl.contains(decrypt_string.decrypt(new int[]{63656, 151}))){
                pageUrl += decrypt_string.decrypt(new int[]{27363, 197, 139, 134, 138, 132, 139, 151, 222}) + endCardHeight + decrypt_string.decrypt(new int[]{42087, 65, 16, 14, 3, 19, 15, 90}) + endCardWidth
                        + decrypt_string.decrypt(new int[]{29529, 127, 56, 42, 41, 60, 58, 45, 6, 43, 56, 45, 48, 54, 100}) + ratio;
            }else{
                pageUrl += decrypt_string.decrypt(new int[]{25096, 55, 96, 109, 97, 111, 96, 124, 53}) + endCardHeight + decrypt_string.decrypt(new int[]{42087, 65, 16, 14, 3, 19, 15, 90}) + endCardWidth
                        + decrypt_string.decrypt(new int[]{29529, 127, 56, 42, 41, 60, 58, 45, 6, 43, 56, 45, 48, 54, 100}) + ratio;
            }
            // Runs after every parameter has been appended, so the keywords end up after the size
            // values.
            pageUrl = TextFilter.appendKeywords(pageUrl);
        }
    }

    /**
     * 设置WebViewClient
     */
    public void setupWebViewClient() {
        if (webViewRef == null)return;
        SSWebView webView = webViewRef.get();
        if (webView == null)return;

        // Subclasses the SDK client so cached bitmaps can be served and load errors recorded in
        // this handler before the base client runs.
        webViewClient = new AdWebViewClient(activity,adSession,materialMeta.getSkipTime(),sessionTracker){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older string-URL overload: it only checks the bitmap cache, then defers to the
                // base client.
                WebResourceResponse response = interceptBitmapRequest(url);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Checks in order: no material meta goes to the base client; a cached bitmap is
                // returned; an empty resource key goes to the base client; otherwise the request
                // is counted and still handed to the base client. Any throwable falls back to the
                // base request-object overload.
                try {
                    String url = webResourceRequest.getUrl().toString();
                    if (materialMeta == null) {
                        return super.shouldInterceptRequest(webView, url);
                    }

                    WebResourceResponse response = interceptBitmapRequest(url);
                    if (response != null) {
                        return response;
                    }

                    if (TextUtils.isEmpty(materialMeta.getResourceKey())) {
                        return super.shouldInterceptRequest(webView, url);
                    }

                    requestCount += 1;
                    return super.shouldInterceptRequest(webView, url);
                } catch (Throwable ignored) {
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload has no main-frame flag, so any error here marks the load as failed
                // and records the code and description.
                loadSuccess.set(false);
                TypeFourRewardHandler.this.errorCode = errorCode;
                TypeFourRewardHandler.this.errorDescription = description;
                if (eventReporter != null) {
                    try {
                        JSONObject extraInfo = new JSONObject();
                        // Below API 23 the extra object stays empty but is still reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            extraInfo.put(decrypt_string.decrypt(new int[]{14115, 64, 76, 71, 70}), errorCode);
                            extraInfo.put(decrypt_string.decrypt(new int[]{36156, 81, 79, 91}), description);
                        }
                        eventReporter.reportWithExtra(extraInfo);
                    } catch (JSONException ignored) {
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame error marks the load as failed. Subresource errors are still
                // reported and still overwrite the stored code and description below.
                if (request.isForMainFrame()) {
                    loadSuccess.set(false);
                }
                if (eventReporter != null) {
                    try {
                        JSONObject extraInfo = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            extraInfo.put(decrypt_string.decrypt(new int[]{22112, 3, 15, 4, 5}), error.getErrorCode());
                            extraInfo.put(decrypt_string.decrypt(new int[]{27722, 39, 57, 45}), error.getDescription());
                        }
                        eventReporter.reportWithExtra(extraInfo);
                    } catch (JSONException ignored) {
                    }
                }
                errorCode = error.getErrorCode();
                errorDescription = String.valueOf(error.getDescription());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                if (eventReporter != null) {
                    try {
                        JSONObject extraInfo = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            extraInfo.put(decrypt_string.decrypt(new int[]{27481, 58, 54, 61, 60}), webResourceResponse.getStatusCode());
                            extraInfo.put(decrypt_string.decrypt(new int[]{49636, 137, 151, 131}), webResourceResponse.getReasonPhrase());
                        }
                        eventReporter.reportWithExtra(extraInfo);
                    } catch (JSONException ignored) {
                    }
                }

                // loadSuccess is cleared only when the failing URL equals pageUrl exactly and the
                // request is for the main frame. HTTP errors on other resources are reported but
                // do not change the load state.
                String failUrl = String.valueOf(webResourceRequest.getUrl());
                if (pageUrl.equals(failUrl)) {
                    if (webResourceRequest.isForMainFrame()) {
                        loadSuccess.set(false);
                    }
                    if (webResourceResponse != null) {
                        errorCode = webResourceResponse.getStatusCode();
                        errorDescription = decrypt_string.decrypt(new int[]{28176, 127, 126, 66, 117, 115, 117, 121, 102, 117, 116, 88, 100, 100, 96, 85, 98, 98, 127, 98});
                    }
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing a page triggers reportSkip, and starting one triggers reportDownload,
                // each before the base client runs.
                if (eventReporter != null) {
                    eventReporter.reportSkip();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (eventReporter != null) {
                    eventReporter.reportDownload();
                }
                super.onPageStarted(view, url, favicon);
            }
        };
        // The client is installed before configureWebView, so settings changes apply to a WebView
        // that already has its client. A background color of -1 is opaque white as an ARGB int.
        webView.setWebViewClient(webViewClient);
        configureWebView(webView);
        webView.setBackgroundColor(-1);
        webView.setDisplayZoomControls(false);
        // The progress override only delegates, so progress handling is entirely in
        // AdWebChromeClient.
        webView.setWebChromeClient(new AdWebChromeClient(adSession,sessionTracker){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        webView.setDownloadListener(downloadListener);
    }

    /**
     * 配置WebView
     * @param webView WebView
     */
    protected void configureWebView(SSWebView webView) {
        // Turns off hardware acceleration and zoom, appends the SDK tag and material suffix to the
        // user agent, and resets text zoom. It allows mixed content in compatibility mode on API
        // 21 and above, and drops the layer type below API 24.
        if (webView == null)return;
        WebViewConfigurator.create(activity)
                .setHardwareAccelerated(false)
                .setZoomEnabled(false)
                .configure(webView.getWebView());
        WebUtils.appendUserAgent(webView, SdkConstants.USER_AGENT_TAG, AdModel.getUserAgentSuffix(materialMeta));
        DisplayUtils.resetTextZoom(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * False when there is no URL or parsing throws; for example, Uri.getQueryParameterNames throws
     * for an opaque URI, and that is caught here. Otherwise it reports whether one fixed parameter
     * name is present.
     */
    protected boolean hasQueryFlag() {
        if (pageUrl == null) {
            return false;
        }

        try {
            Set<String> queryNames = Uri.parse(pageUrl).getQueryParameterNames();
            return queryNames.contains(decrypt_string.decrypt(new int[]{61847, 228, 255, 248, 224, 200, 251, 246, 249, 243, 254, 249, 240, 231, 246, 240, 242}));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Loads the page at most once: urlLoaded is set only after loadUrl is called, so if the
     * WebView was missing, a later call can still load it.
     */
    public void loadUrl() {
        if(webViewRef == null)return;
        SSWebView webView = webViewRef.get();
        if(webView == null)return;
        if (urlLoaded)return;

        webView.loadUrl(pageUrl);
        urlLoaded = true;
    }

        /**
     * 显示页面
     */
    public void showPage(){
        if(webViewRef == null)return;
        SSWebView webView = webViewRef.get();
        if(webView == null)return;

        DisplayUtils.setVisibilityIfChanged(webView,View.VISIBLE);
        if (showType == 1) {
            DisplayUtils.setViewAlpha(webView, 0f);
        }
        if (showType == 2) {
            slideIn();
        }

        if (adSession != null) {
            adSession.setAppNameFlag(AppUtils.getAppName(materialMeta), false);
        }
        sendVisibility(true);
        setSessionVisible(true);
        sendStateChange(false,true);
    }

    /**
     * Sends visibility to the page as 1 or 0 rather than a boolean. It is skipped without a
     * session or while the activity is finishing.
     */
    public void sendVisibility(boolean isVisible) {
        if (adSession == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject delta = new JSONObject();
            delta.put(decrypt_string.decrypt(new int[]{1941, 227, 252, 240, 226, 198, 225, 244, 225, 224, 230}), isVisible ? 1 : 0);
            adSession.sendEvent(decrypt_string.decrypt(new int[]{35315, 133, 154, 150, 132, 146, 145, 159, 150, 176, 155, 146, 157, 148, 150}), delta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the paused and muted flags to the page as booleans in one event. Callers pair visible
     * with not paused and muted, and hidden with paused and not muted.
     */
    public void sendStateChange(boolean isPaused, boolean isMuted) {
        if (adSession == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject delta = new JSONObject();
            delta.put(decrypt_string.decrypt(new int[]{940, 201, 194, 200, 207, 205, 222, 200, 243, 193, 217, 216, 201}), isPaused);
            delta.put(decrypt_string.decrypt(new int[]{15569, 180, 191, 181, 178, 176, 163, 181, 142, 162, 185, 190, 166}), isMuted);
            adSession.sendEvent(decrypt_string.decrypt(new int[]{26062, 171, 160, 170, 173, 175, 188, 170, 145, 173, 161, 160, 186, 188, 161, 162, 145, 171, 184, 171, 160, 186}), delta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards as the send methods; exceptions from the session are printed and swallowed.
     */
    public void setSessionVisible(boolean visible) {
        if (adSession == null || activity.isFinishing()) {
            return;
        }
        try {
            adSession.setVisibleState(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by slideIn and slideOutAndHide: getAndSet(true) returns the previous value, so a
     * second call while an animation runs returns at once. onAnimationEnd sets it back to false.
     */
    protected AtomicBoolean animating = new AtomicBoolean(false);
    private void slideIn() {
        if (animating.getAndSet(true))
            return;
        if(webViewRef == null)return;
        SSWebView webView = webViewRef.get();
        try {
            // Animates the named float property from the full screen height down to 0 over 1000
            // ms, so the page rises from below the screen.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(webView, decrypt_string.decrypt(new int[]{39542, 2, 4, 23, 24, 5, 26, 23, 2, 31, 25, 24, 47}), DisplayUtils.getScreenHeight(activity), 0);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating.set(false);
                }
            });
            objectAnimator.start();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Only URLs starting with a fixed prefix are served from the cache, keyed by the URL with that
     * prefix replaced. On a hit, the bitmap is re-encoded as PNG at quality 100 on every request
     * and returned as an in-memory stream. A miss returns null, so callers fall through to normal
     * loading.
     */
    private WebResourceResponse interceptBitmapRequest(String url) {
        if (url.startsWith(decrypt_string.decrypt(new int[]{7479, 84, 68, 93, 84, 91, 94, 82, 89, 67, 94, 90, 80, 13, 24, 24}))) {
            String key = url.replace(decrypt_string.decrypt(new int[]{7479, 84, 68, 93, 84, 91, 94, 82, 89, 67, 94, 90, 80, 13, 24, 24}), decrypt_string.decrypt(new int[]{49099}));
            Bitmap bitmap = bitmapCache.get(key);
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bitmapBytes = bos.toByteArray();
                ByteArrayInputStream bis = new ByteArrayInputStream(bitmapBytes);
                return new WebResourceResponse(decrypt_string.decrypt(new int[]{53004, 120, 105, 116, 120, 35, 100, 120, 97, 96}), decrypt_string.decrypt(new int[]{45852, 73, 72, 90, 49, 36}), bis);
            }
        }
        return null;
    }

    /**
     * Passes the current wall-clock time in milliseconds to the tracker.
     */
    public void updateTrackerTime(){
        if(sessionTracker != null){
            sessionTracker.updateTime(System.currentTimeMillis());
        }
    }

    /**
     * 隐藏
     */
    public void onHide(){
        // When the activity's reward handler is a TypeFiveRewardHandler, the page slides out
        // before it disappears. Otherwise it is set to GONE at once.
        if(activity.getRewardHandler() instanceof TypeFiveRewardHandler){
            slideOutAndHide();
        }else{
            if(webViewRef == null){
                return;
            }
            DisplayUtils.setVisibilityIfChanged(webViewRef.get(),View.GONE);
        }
    }

    private void slideOutAndHide(){
        if (animating.getAndSet(true))
            return;
        if(webViewRef == null)return;
        SSWebView webView = webViewRef.get();
        if(webView == null)return;

        // Animates from 0 to the screen height, the reverse of slideIn. GONE is applied only when
        // the animation ends, so the page stays visible while it slides away.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(webView,decrypt_string.decrypt(new int[]{55692, 248, 254, 237, 226, 255, 224, 237, 248, 229, 227, 226, 213}),0, DisplayUtils.getScreenHeight(activity));
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DisplayUtils.setVisibilityIfChanged(webView,View.GONE);
                animating.set(false);
            }
        });
        objectAnimator.start();
    }

    /**
     * 清除事件上报
     */
    public void clearReporter(){
        // After this, every reporting method and the load listener skip reporting, and destroy has
        // nothing to flush.
        eventReporter = null;
    }

    /**
     * resume
     */
    public void onResume() {
        SSWebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();
            if (webView != null) {
                webView.onResume();
            }
        }

        if (adSession != null) {
            adSession.resume();
            if (webView != null) {
                if (webView.getVisibility() == View.VISIBLE) {
                    adSession.setVisibleState(true);
                    sendVisibility(true);
                    sendStateChange(false, true);
                } else {
                    adSession.setVisibleState(false);
                    sendVisibility(false);
                    sendStateChange(true, false);
                }
            }
        }

        if (sessionTracker != null) {
            sessionTracker.resume();
        }
        if (webViewClient != null) {
            webViewClient.updateTouchTime(false);
        }
    }

    /**
     * pause
     */
    public void onPause() {
        SSWebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();
            if (webView != null) {
                webView.onPause();
            }
        }

        if (adSession != null) {
            adSession.pause();
            adSession.setVisibleState(false);
            sendVisibility(false);
            sendStateChange(true, false);
        }

        if (webViewClient != null) {
            webViewClient.enableTracking();
        }
    }

    /**
     * Handed to the session, so the page side can pause or stop only the WebView without touching
     * the session or tracker.
     */
    protected LifecycleCallback lifecycleCallback = new LifecycleCallback(){
        @Override
        public void onPause() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            if (webView == null) {
                return;
            }
            webView.onPause();
        }

        @Override
        public void onStop() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            if (webView == null) {
                return;
            }
            webView.onStop();
        }
    };

    public void startTracking(){
        if(sessionTracker != null){
            sessionTracker.start();
        }
    }

    /**
     * Detaches, clears and destroys the WebView before clearing the weak reference. It then
     * destroys the session, re-enables and flushes the reporter so queued events are sent, and
     * releases the tracker. Any later message that needs the WebView returns early because the
     * reference is empty.
     */
    public void destroy(){
        SSWebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();
        }

        if (webView != null) {
            AdInfo.detachWebView(activity, webView);
            AdInfo.clearWebView(webView);
            webView.destroy();
        }

        //清除Reference
        if (webViewRef != null) {
            webViewRef.clear();
        }

        if (adSession != null) {
            adSession.destroy();
        }

        if (eventReporter != null) {
            eventReporter.setEnabled(true);
            eventReporter.flush();
        }

        if (sessionTracker != null) {
            sessionTracker.release();
        }

        bitmapCache.clear();
    }

    /**
     * Counterpart to showType 1: it resumes the WebView and its JavaScript timers, raises alpha to
     * 1, and starts forwarding scroll progress to the session.
     */
    public void showWebView(){
        SSWebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();
        }
        if (webView == null) {
            return;
        }
        webView.onResume();
        webView.getWebView().resumeTimers();
        DisplayUtils.setViewAlpha(webView, 1.0F);
        setScrollListener();
    }

    private void setScrollListener() {
        if (adSession == null) {
            return;
        }
        adSession.setScrollChangeListener(new SSWebView.ScrollListener() {
            @Override
            public void onScrollChanged(int i) {
                // Re-checked inside the callback because it fires later, when the session may have
                // changed.
                if (adSession != null) {
                    adSession.setScrollProgress(i);
                }
            }
        });
    }

    public void onVideoComplete(){
        if(eventReporter != null){
            eventReporter.reportVideoComplete();
        }
    }

    public void onClickList(){
        if(eventReporter != null){
            eventReporter.reportClickList();
        }
    }

    public void onViewList(){
        if(eventReporter != null){
            eventReporter.reportViewList();
        }
    }

    /**
     * Sends the close report and then the ad event, in that order, through the same reporter.
     */
    public void onClose(){
        if(eventReporter != null){
            eventReporter.reportClose();
            eventReporter.reportAdEvent();
        }
    }

    /**
     * Loads a fixed string through loadUrl into the current page. It does nothing without a
     * WebView.
     */
    public void evaluateScript(){
        if(webViewRef == null){
            return;
        }
        SSWebView webView = webViewRef.get();
        if(webView == null){
            return;
        }
        webView.loadUrl(decrypt_string.decrypt(new int[]{48558, 207, 204, 193, 219, 218, 148, 204, 194, 207, 192, 197}));
    }

    /**
     * On success it marks the page loaded and sends any buffered play data once, then clears the
     * pending flag. A failure leaves pageLoaded false, so play data keeps buffering. The load
     * result itself is reported only for auto-play material.
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onLoadResult(boolean isSuccess, int code, String errorMsg) {
            String log = decrypt_string.decrypt(new int[]{52308, 55, 59, 48, 49, 105})+code+decrypt_string.decrypt(new int[]{17646, 206, 131, 157, 137, 211})+errorMsg+decrypt_string.decrypt(new int[]{14301, 253, 180, 174, 143, 184, 179, 185, 184, 175, 142, 168, 190, 224})+isSuccess;
            LogUtils.debug(decrypt_string.decrypt(new int[]{16197, 32, 43, 33, 101, 38, 36, 55, 33, 101, 41, 42, 36, 33, 101, 35, 44, 43, 44, 54, 45, 127, 101}), log);

            if (isSuccess) {
                pageLoaded = true;
                if (pendingParams) {
                    reportPlayData(playTime, duration, currentTime, totalTime, trackTag);
                    pendingParams = false;
                }
            }

            if(VideoInfo.isAutoPlay(materialMeta)){
                reportLoadResult(isSuccess, code, errorMsg);
            }
        }
    };

    /**
     * Closing from the page side is passed to the activity with the argument 1.
     */
    private final CloseCallback closeCallback = new CloseCallback() {
        @Override
        public void onClose() {
            activity.onCloseClicked(1);
        }
    };

    /**
     * Uses the measured size, and falls back to the screen size when the WebView is gone or not
     * yet laid out. For example, a measured height of 0 before the first layout returns the screen
     * height.
     */
    protected SizeProvider sizeProvider = new SizeProvider() {
        @Override
        public int getHeight() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            int h = webView != null ? webView.getMeasuredHeight() : -1;
            if (h <= 0) {
                h = DisplayUtils.getScreenHeight(activity);
            }
            return h;
        }

        @Override
        public int getWidth() {
            SSWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            int w = webView != null ? webView.getMeasuredWidth() : -1;
            if (w <= 0) {
                w = DisplayUtils.getScreenWidth(activity);
            }
            return w;
        }
    };

    /**
     * Does nothing, not even buffering, without a session or while the activity is finishing. When
     * sent, the five values go as one JSON event; a JSON failure drops the event silently.
     */
    public void reportPlayData(double playTime, double duration, double currentTime, double totalTime, String trackTag) {
        if (adSession == null || activity.isFinishing()) return;
        // Until the page has loaded, keep the values; they are sent once loading succeeds.
        if (!pageLoaded) {
            this.playTime = playTime;
            this.duration = duration;
            this.totalTime = totalTime;
            this.currentTime = currentTime;
            this.trackTag = trackTag;
            pendingParams = true;
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{49044, 236}), playTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{5123, 122}), duration);
            jsonObject.put(decrypt_string.decrypt(new int[]{13031, 144, 142, 131, 147, 143}), currentTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{8389, 173, 160, 172, 162, 173, 177}), totalTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{23404, 26, 5, 8, 9, 3, 42, 30, 13, 1, 9, 39, 9, 21}), trackTag);
            adSession.sendEvent(decrypt_string.decrypt(new int[]{53510, 99, 104, 98, 101, 103, 116, 98, 82, 116, 103, 104, 117, 96, 105, 116, 107}), jsonObject);
        } catch (JSONException ignored) {
        }
    }
}
