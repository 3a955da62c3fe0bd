package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * A handler of live-stream ads over the live plug-in's bridge. Each handler answers the calls of
 * its own kind; the others answer that the plug-in did not take the request.
 */
public interface LiveHandler {
    int NOT_HANDLED = 2;

    void setBridge(Bridge bridge);

    void setSourceTag(String sourceTag);

    void release();

    void onAdEvent(String type, AdModel model, long duration);

    boolean isSupportedAdType(String creativeId, int adType);

    default String getSourceTag() {
        return null;
    }

    /** Hands the ad to the plug-in to load its room; 0 when the plug-in took it. */
    default int loadAd(Context context, AdModel model, Map<String, Object> params) {
        return NOT_HANDLED;
    }

    /** Hands the ad to the plug-in to show; 0 when the plug-in took it. */
    default int showAd(Context context, AdModel model, Map<String, Object> params) {
        return NOT_HANDLED;
    }

    default int openLiveRoom(Context context, AdModel model, Map<String, Object> params) {
        return NOT_HANDLED;
    }

    default int openLiveFallback(Context context, AdModel model, Map<String, Object> params) {
        return NOT_HANDLED;
    }

    default int openDeepLink(String url) {
        return NOT_HANDLED;
    }

    default boolean isReady() {
        return false;
    }

    default boolean isReady(AdModel model) {
        return false;
    }

    /** The plug-in's state: 0 none, 1 loaded, 2 ready. */
    default int getStatus() {
        return 0;
    }

    default int checkState() {
        return 0;
    }

    default void notifyReady() {
    }

    default void notifyStateChanged(String id, boolean stop) {
    }

    default JSONObject getExtra() {
        return null;
    }

    default int getFailureCode(AdModel model) {
        return -1;
    }

    @Deprecated
    default int getLegacyCode(AdModel model) {
        return NOT_HANDLED;
    }

    default int getPreloadStatus(LiveCallback callback, boolean reload) {
        return NOT_HANDLED;
    }

    default void onResult(String method, boolean success) {
    }

    default int getRoomStatus() {
        return 0;
    }

    default boolean isRoomLive() {
        return false;
    }

    default String getRoomId() {
        return null;
    }

    /** The kind of live plug-in: 0 none. */
    default int getLiveType() {
        return 0;
    }

    default int sendPlayDuration(AdModel model) {
        return NOT_HANDLED;
    }

    default int sendChannelInfo(AdModel model) {
        return NOT_HANDLED;
    }

    default int sendEventResult(String result) {
        return NOT_HANDLED;
    }

    default int checkQuality(LiveCallback callback, boolean consistent) {
        return NOT_HANDLED;
    }

    default void release2() {
    }
}
