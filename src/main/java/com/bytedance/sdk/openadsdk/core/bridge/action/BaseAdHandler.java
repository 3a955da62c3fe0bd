/*
 * Gives every interface method a body by forwarding it down a chain of the class's own methods to
 * one end step. The end steps do nothing here or answer false, 0, null or an empty map, so a
 * subclass overrides only the end steps it needs. Because each forwarder calls an overridable
 * method, it reaches the subclass's version; overriding a middle link without calling super cuts
 * off the steps after it. Besides the flags and the state listener it stores, the class holds no
 * state.
 */
package com.bytedance.sdk.openadsdk.core.bridge.action;

import android.app.Activity;
import android.os.Message;

import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdLoader;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The download controller of one ad, as loaders, views and click handlers drive it. Its two kinds
 * name their steps differently: the click controller (AdBridgeController) handles a click, the
 * download bridge (AdDownloadBridge) handles a download event. Each operation that a caller asks
 * for under one name runs the step the controller implements under the other, so either kind
 * answers every caller.
 */
public abstract class BaseAdHandler implements AdStatusHandler, AdLoader, ITTDownloadAdapter, HandlerUtils.MessageCallback {
    private boolean enabled = true;
    private boolean button;
    private boolean matched;
    private boolean active;
    private boolean fallbackEnabled = true;
    private AdLoader.StateListener stateListener;

    // The click: the ad and its extras reach the step that acts on them.

    public void handleClick(AdModel adModel, JSONObject extras) {
        // Each click entry (bind, download, bindAd, bindAdData, handleStatus) funnels through here
        // into handleAdEvent.
        handleAdEvent(adModel, extras);
    }

    /**
     * End of the click chain; it is empty, so a click does nothing until a subclass overrides
     * this.
     */
    public void handleAdEvent(AdModel adModel, JSONObject extras) {
    }

    @Override
    public void bind(AdModel adModel, JSONObject extras) {
        handleClick(adModel, extras);
    }

    @Override
    public void download(AdModel adModel, JSONObject extras) {
        handleClick(adModel, extras);
    }

    @Override
    public void bindAd(AdModel adModel, JSONObject extras) {
        handleClick(adModel, extras);
    }

    @Override
    public void bindAdData(AdModel adModel, JSONObject extras) {
        handleClick(adModel, extras);
    }

    /** A status the click could not settle is handed back as a click on the ad. */
    @Override
    public void handleStatus(AdModel adModel, int status) {
        // The status itself is dropped and no extras are passed: for example, handleStatus(ad, 3)
        // runs handleAdEvent(ad, null).
        handleClick(adModel, null);
    }

    @Override
    public void bindExtra(JSONObject extras) {
        // Extras go to fillEventParams, which is empty here.
        fillEventParams(extras);
    }

    public void fillEventParams(JSONObject extras) {
    }

    public void startDownload(JSONObject extras) {
    }

    public boolean handleDownloadClick(JSONObject extras) {
        // Returns false until overridden, as do openWithFallback and shouldInterceptJson.
        return false;
    }

    public boolean openWithFallback(boolean showInterstitial) {
        return false;
    }

    public boolean shouldInterceptJson(JSONObject extras) {
        return false;
    }

    // The page it lives on.

    @Override
    public void bindActivity(Activity activity) {
        // The page goes to setActivity, which keeps nothing here.
        setActivity(activity);
    }

    public void setActivity(Activity activity) {
    }

    @Override
    public void resume() {
        // onResume and resume both end in attach via onStart; an override of resume that skips
        // super leaves attach unreached from onResume.
        onStart();
    }

    @Override
    public void onResume() {
        resume();
    }

    public void onStart() {
        attach();
    }

    public void attach() {
    }

    public void init() {
    }

    @Override
    public void pause() {
        // onPause and pause both end in onDetach via onPreDestroy, so this detach step runs on
        // every pause, not only on destruction.
        onPreDestroy();
    }

    @Override
    public void onPause() {
        pause();
    }

    public void onPreDestroy() {
        onDetach();
    }

    public void onDetach() {
    }

    @Override
    public void onRefresh() {
        // A refresh re-runs init.
        refresh();
    }

    public void refresh() {
        init();
    }

    @Override
    public void destroy() {
        // destroy only forwards to release, whose body is empty.
        release();
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
        // A cancel ends in restartDownload through resetState.
        resetState();
    }

    public void resetState() {
        restartDownload();
    }

    public void restartDownload() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    // Listeners.

    @Override
    public void setEventListener(AdEvent listener) {
        // setStatusListener and setEventListener both reach dispatchEvent with sync true, dropping
        // a null listener on the way.
        trackEvent(listener);
    }

    @Override
    public void setStatusListener(AdEvent listener) {
        setEventListener(listener);
    }

    public void trackEvent(AdEvent listener) {
        trackEventAndSync(listener, true);
    }

    public void trackEventAndSync(AdEvent listener, boolean sync) {
        // Null listeners stop here; onEvent has no such check and passes its event, null or not,
        // straight to dispatchEvent.
        if (listener != null) {
            dispatchEvent(listener, sync);
        }
    }

    public void onEvent(AdEvent event) {
        dispatchEvent(event, true);
    }

    public void dispatchEvent(AdEvent event, boolean cache) {
    }

    @Override
    public void setStateListener(AdLoader.StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void addEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler) {
        addEventHandler(id, handler);
    }

    @Override
    public void setEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler) {
        // Both log-handler setters end in addEventHandler, which is empty here, so the id and
        // handler are dropped by default.
        addEventLogHandler(id, handler);
    }

    public void addEventHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler) {
    }

    // Settings of the click and the download.

    @Override
    public void setClickType(int clickType) {
        // A click type ends in setAdType via setListenerType.
        setListenerType(clickType);
    }

    public void setListenerType(int type) {
        setAdType(type);
    }

    public void setAdType(int type) {
    }

    public int getClickType() {
        // Answers 0 through getState and getRenderState unless one of them is overridden.
        return getState();
    }

    public int getState() {
        return getRenderState();
    }

    public int getRenderState() {
        return 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before setCanDownload runs, so an override of that hook already sees
        // the new value from isEnabled; setDownloadEnabled comes through here too.
        this.enabled = enabled;
        setCanDownload(enabled);
    }

    @Override
    public void setDownloadEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setCanDownload(boolean canDownload) {
    }

    @Override
    public void setPaused(boolean paused) {
        setFrozen(paused);
    }

    public void setFrozen(boolean frozen) {
    }

    public void setDirectDownload(boolean directDownload) {
        // setDirectDownload, setPrepared and setAutoDownload each hand their flag to an empty
        // setter and store nothing.
        setPreloaded(directDownload);
    }

    public void setPreloaded(boolean preloaded) {
    }

    public void setPrepared(boolean prepared) {
        setAvailable(prepared);
    }

    public void setAvailable(boolean available) {
    }

    /** The download settings: here the controller itself. */
    public BaseAdHandler getDownloadConfig() {
        // Returns the controller itself, so the download settings and the controller are one
        // object.
        return this;
    }

    public void setAutoDownload(boolean autoDownload) {
        setAutoOpen(autoDownload);
    }

    public void setAutoOpen(boolean autoOpen) {
    }

    public void setForceOpen(boolean force) {
    }

    public void setRealtime(boolean realtime) {
    }

    public void updateDialogState(boolean ignore) {
    }

    @Override
    public void setButton(boolean button) {
        this.button = button;
    }

    @Override
    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setFallbackEnabled(boolean enabled) {
        this.fallbackEnabled = enabled;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    // What the controller answers.

    /** The click handler that asks for consent and acts on the download click. */
    public ClickEventHandler getStatusController() {
        // Null through getDialogManager and getController unless a subclass overrides one of the
        // three.
        return getDialogManager();
    }

    public ClickEventHandler getDialogManager() {
        return getController();
    }

    public ClickEventHandler getController() {
        return null;
    }

    @Override
    public Map<String, Object> getExtras() {
        return getParams();
    }

    public Map<String, Object> getParams() {
        // A new map on each call, so changes a caller makes to it are not kept.
        return new HashMap<>();
    }

    public boolean isDirectMode() {
        return isDirectDownload();
    }

    public boolean isDirectDownload() {
        return false;
    }

    public boolean isInterstitialAvailable() {
        return false;
    }

    public boolean isIntercepted() {
        return false;
    }

    /**
     * The argument is not read; the answer is false.
     */
    public boolean checkAllowed(boolean allowed) {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isAdClosed() {
        return false;
    }
}
