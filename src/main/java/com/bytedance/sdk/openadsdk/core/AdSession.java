package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.callback.ReadyCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.player.PlayableCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One ad page's bridge session: the page's host context and what the page asks of it through the bridge
 * (close, new layout, shake, refresh, actions, video control, messages). Hosts subclass it to react to the
 * page; the session itself keeps the state the page reads back (playing, speed, web view frame, the info
 * objects, the ad it shows, readiness) and runs the ready callbacks once the host reports ready.
 */
public class AdSession {
    private final Context context;
    private final float[] layout = new float[4];
    private int layoutType;
    private final Status status = new Status();
    private final List<ReadyCallback> readyCallbacks = new ArrayList<>();
    private final Map<String, Object> extras = new ConcurrentHashMap<>();
    private volatile com.bytedance.sdk.openadsdk.core.nativeexpress.AdRenderCallback renderCallback;
    private volatile com.bytedance.sdk.openadsdk.core.ugeno.render.AdConfig adConfig;
    private final int[] webViewFrame = new int[4];
    private volatile boolean playing;
    private volatile float playbackSpeed = 1f;
    private volatile boolean webViewVisible = true;
    private volatile int adCount;
    private volatile int position;
    private volatile String slotId;
    private volatile String tag;
    private volatile JSONObject contextInfo = new JSONObject();
    private volatile JSONObject adInfo = new JSONObject();
    private volatile JSONObject closeInfo;
    private volatile JSONObject reportJson = new JSONObject();
    private volatile PlayableCallback playableCallback;
    private volatile InteractionComponent interactionComponent;
    private volatile AdModel adModel;
    private volatile int bindType;

    /** A request the page makes through a bridge action (type, action name, parameters). */
    public static class AdRequest {
        public String type;
        public String name;
        public JSONObject params;
    }

    /** Whether the host has reported the session ready. */
    public static class Status {
        private volatile boolean ready;

        public boolean isReady() {
            return ready;
        }
    }

    public AdSession(Context context) {
        this.context = context;
    }

    /** The page asks to close: an activity host is finished. */
    public void close() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The page reports its layout (x, y, width, height and a layout type). */
    public void updateLayout(float x, float y, float width, float height, int type) {
        layout[0] = x;
        layout[1] = y;
        layout[2] = width;
        layout[3] = height;
        layoutType = type;
    }

    /** The page detected a shake; hosts that act on it override this. */
    public void onShake() {
    }

    /** The page asks for a refresh; hosts that act on it override this. */
    public void refresh() {
    }

    public Status getStatus() {
        return status;
    }

    /** Runs the callback now when the session is ready, else once triggerCallback reports ready. */
    public void addReadyCallback(ReadyCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (readyCallbacks) {
            if (!status.ready) {
                readyCallbacks.add(callback);
                return;
            }
        }
        callback.onReady();
    }

    /** The host reports the session ready: the waiting ready callbacks run, once each. */
    public void triggerCallback() {
        List<ReadyCallback> pending;
        synchronized (readyCallbacks) {
            status.ready = true;
            pending = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (ReadyCallback callback : pending) {
            callback.onReady();
        }
    }

    /** A bridge action from the page; hosts that handle actions override this (null = not handled). */
    public JSONObject handleRequest(AdRequest request, int source) {
        return null;
    }

    /** The page's main and secondary action buttons; hosts that act on them override these. */
    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
    }

    /** A message the page forwards to the host; hosts that take messages override this. */
    public void forwardMessage(JSONObject message) {
    }

    /** An event the page sends; hosts that report events override this. */
    public void sendEvent(String event, JSONObject data) {
    }

    public void playVideo() {
        playing = true;
    }

    public void pauseVideo() {
        playing = false;
    }

    /** Seeks the host's video; hosts with a player override this. */
    public void seekVideo(int positionMs) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    public void setWebViewSize(int width, int height) {
        webViewFrame[2] = width;
        webViewFrame[3] = height;
    }

    public void setWebViewFrame(int x, int y, int width, int height) {
        webViewFrame[0] = x;
        webViewFrame[1] = y;
        webViewFrame[2] = width;
        webViewFrame[3] = height;
    }

    public void setWebViewVisible(boolean visible) {
        this.webViewVisible = visible;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The template ad rendered in this session (its page hands it ad data). */
    public void setRenderCallback(com.bytedance.sdk.openadsdk.core.nativeexpress.AdRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /** The template render config the page's bridge pokes. */
    public void setAdConfig(com.bytedance.sdk.openadsdk.core.ugeno.render.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public com.bytedance.sdk.openadsdk.core.ugeno.render.AdConfig getAdConfig() {
        return adConfig;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void putExtra(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

    /** Whether a URL that fails to load is kept from the web view (hosts that show their own error page). */
    public boolean shouldConsumeOnError() {
        return false;
    }

    /** What the page learns about its host context. */
    public JSONObject getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(JSONObject info) {
        this.contextInfo = info == null ? new JSONObject() : info;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(JSONObject info) {
        this.adInfo = info == null ? new JSONObject() : info;
    }

    /** The close-button info, or null when the host gave none. */
    public JSONObject getCloseInfo() {
        return closeInfo;
    }

    public void setCloseInfo(JSONObject closeInfo) {
        this.closeInfo = closeInfo;
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    public void setReportJson(JSONObject reportJson) {
        this.reportJson = reportJson == null ? new JSONObject() : reportJson;
    }

    /** Copies the session's context info into the page's reply. */
    public void appendInfo(JSONObject target) {
        if (target == null) {
            return;
        }
        JSONObject info = contextInfo;
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, info.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public PlayableCallback getPlayableCallback() {
        return playableCallback;
    }

    public void setPlayableCallback(PlayableCallback callback) {
        this.playableCallback = callback;
    }

    public InteractionComponent getInteractionComponent() {
        return interactionComponent;
    }

    public void setInteractionComponent(InteractionComponent component) {
        this.interactionComponent = component;
    }

    /** The ad the page shows (bridge handlers read it back). */
    public AdModel getAdModel() {
        return adModel;
    }

    /** Same ad, under the name the URL filter uses. */
    public AdModel getAd() {
        return adModel;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    /**
     * The session section of an ad's page data: the ad's log extra (a copy), the part of the ad a
     * page's session reports carry, with the extra's keys over it.
     */
    public static JSONObject createSessionJson(AdModel adModel, JSONObject extra) {
        return com.ss.android.download.api.utils.JsonUtils.merge(extra, AdModel.buildExtraParams(adModel));
    }

    /** Puts the device info the ad reports carry (type 0) into the page data's device section. */
    public static void fillDeviceInfo(JSONObject deviceInfo) {
        com.ss.android.download.api.utils.JsonUtils.merge(com.bytedance.sdk.openadsdk.core.support.DeviceInfo.getDeviceInfo(0), deviceInfo);
    }

    /** Asks the ad server for more ads like the page's ad, with the page's params; the answer goes to the callback. */
    public void requestAd(JSONObject params, com.bytedance.sdk.openadsdk.core.callback.AdDataCallback callback) {
        com.bytedance.sdk.openadsdk.core.net.RequestHelper.requestAdData(adModel, params, callback, null);
    }

    /** The page hands over the ad it loaded, with how it was bound (the page's type code). */
    public void bindAdModel(AdModel adModel, int type) {
        this.adModel = adModel;
        this.bindType = type;
    }

    /** The level the URL filter handles the page's URLs at: how the page bound its ad, for either kind of load. */
    public int getLevel(boolean isOverrideUrlLoading) {
        return bindType;
    }

    /** The page's link can be opened: the session has a context and an app on the device handles it. */
    public boolean canOpen(android.net.Uri uri) {
        if (uri == null || context == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the page's link in the app that handles it. */
    public void open(android.net.Uri uri) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
