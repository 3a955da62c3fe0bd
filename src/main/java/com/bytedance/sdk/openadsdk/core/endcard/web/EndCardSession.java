/*
 * Keeps what a web end card hands over and the page state it reports, for one end card. The
 * chained setters each return this, and the web view, container and close view are held only
 * weakly. Events reach the page only through a bridge client attached with setBridge, and only
 * until destroy runs. A close from the page goes to the close callback when one is set, and to
 * AdSession's close otherwise. destroy is meant to come last: it stops events, tears down the
 * bridge and drops the view references.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.callback.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.callback.LifecycleCallback;
import com.bytedance.sdk.openadsdk.core.callback.SizeProvider;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.listener.CloseCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * The bridge session of a web end card: what the end card hands it (its web view, ad, times,
 * interaction type, size, names, reporter, callbacks) and the page state it keeps (visible,
 * resumed, scroll progress, app-name flag). Events go to the page through the bridge client once
 * one is attached (setBridge); a close from the page goes to the close callback when one is set.
 */
public class EndCardSession extends AdSession {
    /**
     * Weak references so this session does not keep the views alive; a collected view simply reads
     * back as null.
     */
    private WeakReference<SSWebView> webViewRef;
    private WeakReference<View> containerRef;
    private WeakReference<View> closeViewRef;
    private String skipTime;
    private String shakeThreshold;
    private int interactionType;
    private SizeProvider sizeProvider;
    private String appName;
    private int clickType;
    private AdEventReporter eventReporter;
    private String eventTag;
    private Map<String, Object> extraMap;
    private LifecycleCallback lifecycleCallback;
    private CloseCallback closeCallback;
    private AdLoadListener loadListener;
    /**
     * Volatile so that destroy clearing it on one thread is seen by sendEvent on another.
     */
    private volatile NetworkClient bridge;
    private volatile boolean visible;
    private volatile boolean resumed;
    private volatile boolean destroyed;
    private volatile int scrollProgress;
    private volatile boolean appNameFlag;

    public EndCardSession(Context context) {
        super(context);
    }

    /**
     * Each call replaces the previous reference; setScrollChangeListener reads the web view back
     * through getWebView.
     */
    public EndCardSession setWebView(SSWebView webView) {
        this.webViewRef = new WeakReference<>(webView);
        return this;
    }

    /**
     * Null before setWebView, after destroy, or once the view has been collected.
     */
    public SSWebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    /**
     * The ad goes into AdSession's own model field, not a field of this class.
     */
    public EndCardSession setMaterialMeta(AdModel adModel) {
        setAdModel(adModel);
        return this;
    }

    public EndCardSession setSkipTime(String skipTime) {
        this.skipTime = skipTime;
        return this;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public EndCardSession setShakeThreshold(String shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
        return this;
    }

    public String getShakeThreshold() {
        return shakeThreshold;
    }

    public EndCardSession setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public EndCardSession setSizeProvider(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        return this;
    }

    public EndCardSession setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public EndCardSession setContainer(View container) {
        this.containerRef = new WeakReference<>(container);
        return this;
    }

    public EndCardSession setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public int getClickType() {
        return clickType;
    }

    public EndCardSession setEventReporter(AdEventReporter eventReporter) {
        this.eventReporter = eventReporter;
        return this;
    }

    public AdEventReporter getEventReporter() {
        return eventReporter;
    }

    public EndCardSession setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public String getEventTag() {
        return eventTag;
    }

    public EndCardSession setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
        return this;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public EndCardSession setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
        return this;
    }

    public EndCardSession setCloseView(View closeView) {
        this.closeViewRef = new WeakReference<>(closeView);
        return this;
    }

    public EndCardSession setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** The end card's load ended; the load listener hears it. */
    public void onLoadResult(boolean success, int code, String message) {
        // Read once into a local so the null check and the call use the same listener even if
        // setLoadListener runs in between.
        AdLoadListener listener = loadListener;
        if (listener != null) {
            listener.onLoadResult(success, code, message);
        }
    }

    /** The bridge client the page's events go through (the handler registrar's client). */
    public void setBridge(NetworkClient bridge) {
        this.bridge = bridge;
    }

    @Override
    public void sendEvent(String event, JSONObject data) {
        // A local copy of the volatile field, so destroy nulling it between the check and the call
        // cannot cause a NullPointerException.
        NetworkClient client = bridge;
        // Events are dropped silently before setBridge, after destroy, or when the name is null;
        // null data is passed on as it is.
        if (client != null && !destroyed && event != null) {
            client.reportEvent(event, data);
        }
    }

    @Override
    public void close() {
        // With a callback set, the close goes only to it; AdSession's close runs only when none is
        // set.
        CloseCallback callback = closeCallback;
        if (callback != null) {
            callback.onClose();
        } else {
            super.close();
        }
    }

    /** The app name is shown (flag true) or not on the page. */
    public void setAppNameFlag(String appName, boolean flag) {
        // A null name keeps the current one, while the flag is updated either way.
        if (appName != null) {
            this.appName = appName;
        }
        this.appNameFlag = flag;
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
        // The flag is stored here and also passed to the inherited setWebViewVisible.
        setWebViewVisible(visible);
    }

    public boolean isVisible() {
        return visible;
    }

    public void resume() {
        // resume and pause only toggle this flag; nothing else is started or stopped.
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    /** Drops the bridge and the views; later events are not sent. */
    public void destroy() {
        // Set first so a concurrent sendEvent stops sending before the bridge is torn down.
        destroyed = true;
        resumed = false;
        NetworkClient client = bridge;
        // The field is cleared before the client is destroyed, so no new event can reach a client
        // that is shutting down.
        bridge = null;
        if (client != null) {
            client.destroy();
        }
        // With the references gone, getWebView returns null and setScrollChangeListener does
        // nothing.
        webViewRef = null;
        containerRef = null;
        closeViewRef = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setScrollProgress(int progress) {
        // Stored as given, with no range check.
        this.scrollProgress = progress;
    }

    /** The listener hears the end card web view's scrolls. */
    public void setScrollChangeListener(SSWebView.ScrollListener listener) {
        // Without a live web view the listener is not attached, and no error is raised.
        SSWebView webView = getWebView();
        if (webView != null) {
            webView.setScrollListener(listener);
        }
    }
}
