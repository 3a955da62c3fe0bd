package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;

import java.util.Map;

/**
 * The core's front door to the live-stream plug-in: whether an ad is a live ad, the plug-in's state,
 * and the calls that hand a click, a report or a room to open to it. The plug-in is a separate
 * download this build does not carry; a host may hand one in as the live bridge (LiveManager).
 * A click or a report of a live ad goes to that plug-in's controller; with none handed in every
 * call answers that the plug-in did not take the request (a non-zero code), and the caller takes
 * its own non-live path.
 */
public class AdReporter {
    /** Code of a request the plug-in did not take because none is loaded. */
    public static final int NOT_LOADED = 2;

    private static final AdReporter INSTANCE = new AdReporter();

    /** The plug-in's state: 0 until a plug-in reports itself ready (2). */
    private volatile int state;

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public static AdReporter get() {
        return INSTANCE;
    }

    /** The loaded plug-in's type, null while none is loaded. */
    public String getValue() {
        return null;
    }

    public boolean isLiveAd(AdModel model) {
        return model != null && model.isLive();
    }

    public int getStatus() {
        return Math.max(state, LiveManager.getInstance().getState());
    }

    public int getState() {
        return getStatus();
    }

    /** 1 would make a caller drop the ad's click for the plug-in; with no plug-in it is 0. */
    public int getStatus(AdModel model) {
        return 0;
    }

    public int checkState(AdModel model) {
        return 0;
    }

    /** The plug-in's mode: 1 and 2 are the plug-in's own; 0 means no plug-in. */
    public int getLiveMode() {
        return 0;
    }

    public int getMode() {
        return 0;
    }

    public boolean shouldReport(AdModel model) {
        return getStatus() == 2 && isLiveAd(model);
    }

    /** The plug-in's report host, null while none is loaded. */
    public String getBaseUrl() {
        return null;
    }

    public void reportEvent(String event, AdModel model, int type) {
    }

    public void onShowReported() {
    }

    public void onClick(AdModel model) {
    }

    public void fillParams(View view, AdDeepLink deepLink, Map<String, Object> params, Map<String, Object> extras) {
    }

    public void report(View view, String tag, Map<String, Object> params, Map<String, Object> extras) {
    }

    /** Hands the ad to the plug-in to load its room: the controller's code (low byte) and type. */
    public int report(Context context, AdModel model, Map<String, Object> params) {
        LiveAdController controller = LiveManager.getInstance().getController();
        return controller == null ? NOT_LOADED : controller.loadAd(context, model, params);
    }

    public int handle(Context context, AdModel model, Map<String, Object> params) {
        return NOT_LOADED;
    }

    public int handleAd(Context context, AdModel model, Map<String, Object> params) {
        return NOT_LOADED;
    }

    /** A click on a live ad: the plug-in loads its room, as for report. */
    public int handleClick(Context context, AdModel model, Map<String, Object> params) {
        return report(context, model, params);
    }

    /** Whether the plug-in can play the live room at the link (of that live type); not without a ready plug-in. */
    public boolean isRoomPlayable(String url, int liveType) {
        com.bytedance.sdk.openadsdk.core.live.base.LiveAdController controller = LiveManager.getInstance().getController();
        return controller != null && controller.isReady() && url != null && !url.isEmpty();
    }

    /** Asks the plug-in to get ready (flag: the page's own flag for it); with none loaded the callback is not called. */
    public int prepare(LiveCallback callback, boolean flag) {
        return NOT_LOADED;
    }

    /** Opens a live room by its link. */
    public int launch(String target) {
        return NOT_LOADED;
    }
}
