/*
 * Loads groups of component ads for three slot types (5, 6 and 9) and hands the playable ones to a
 * listener. Each public loader stamps a report session, sends a request through the shared
 * requester, and on success runs the matching handler through ThreadUtils.runSafely; on failure it
 * forwards the code to the listener and reports it. Each handler builds an e for every playable
 * model, queues video preloads for the models that qualify, then delivers the list or a -4 error.
 * One lazily created singleton holds the requester, so all three flows share it.
 */
package com.bytedance.sdk.openadsdk.core.component.load;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.openadsdk.api.open.ad.AltComponentAd;
import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.bridge.MainThreadBridge;
import com.bytedance.sdk.openadsdk.core.component.p.e;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.listener.ad.load.component.AltComponentAdListener;
import com.bytedance.sdk.openadsdk.listener.ad.load.component.ComponentAdListener;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentLoader {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed loader to
     * other threads.
     */
    private static volatile ComponentLoader instance;

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing callers from each building one.
     */
    public static ComponentLoader getInstance() {
        if (instance == null) {
            synchronized (ComponentLoader.class) {
                if (instance == null) {
                    instance = new ComponentLoader();
                }
            }
        }
        return instance;
    }

    private ComponentLoader() {
    }

    /**
     * Read once when the singleton is constructed; every load call after that reuses the same
     * requester.
     */
    private final AdRequestCallbacks requester = AppContext.getRequester();

    /**
     * The slot type 5 is passed both to the request and to every component ad, so the two must
     * stay in step.
     */
    public void loadComponentAd(final Context context, final AdEvent event, final ComponentAdListener callback) {
        // Taken before the request is sent, so the timing reported on success covers both the
        // request and the handling of its result.
        final long startTime = System.currentTimeMillis();
        ReportSession reportSession = new ReportSession();
        // When the listener is a MainThreadBridge, the session's lastTime becomes the bridge's
        // creation time; otherwise it keeps ReportSession's default. A null callback also fails
        // the instanceof test.
        if (callback != null && callback instanceof MainThreadBridge) {
            reportSession.lastTime = ((MainThreadBridge) callback).getCreatedAt();
        }
        requester.request(event, reportSession, 5, new AdRequestCallbacks.LoadCallback() {
            @Override
            public void onSuccess(final AdItemGroup ad, final LoadReport info) {
                // Success is handled inside ThreadUtils.runSafely, while the error path below
                // calls the listener directly.
                ThreadUtils.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        ComponentLoader.this.onComponentAdsLoaded(ad, context, event, startTime, callback, info);
                    }
                });
            }

            @Override
            public void onError(final int code, String msg, LoadReport info) {
                // The listener hears the error before the code is stored on the report and the
                // report is sent.
                callback.onError(code, msg);
                info.setEventType(code);
                LoadReport.report(info);
            }
        });
    }

    private void onComponentAdsLoaded(final AdItemGroup ad, final Context context, final AdEvent event,
                          final long startTime, ComponentAdListener callback, LoadReport info) {
        // A null or empty group ends the load with -3, reported the same way as a request error,
        // and no ads are built.
        List<AdModel> requests = ad.getAdRequests();
        if (requests == null || requests.isEmpty()) {
            callback.onError(-3, ErrorCode.getMessage(-3));
            info.setEventType(-3);
            LoadReport.report(info);
            return;
        }
        List<ComponentAd> result = new ArrayList<>(requests.size());
        Iterator<AdModel> it = requests.iterator();
        // Each model passes through two separate decisions: playability alone decides whether it
        // joins the result, and the checks after that only decide preloading. Because the add
        // comes first, a playable model that is restricted or has no video URL is still delivered.
        // Example: A is playable with a URL, B is playable but restricted and not allowed, C is
        // not playable but has a URL; the result holds A and B, and only A and C can be preloaded.
        while (it.hasNext()) {
            AdModel rawRequest = it.next();
            if (rawRequest.isPlayable()) {
                result.add(new e(context, rawRequest, 5, event));
            }
            // A restricted model is preloaded only when RewardInfoUtils allows it.
            if (AdModel.isRestricted(rawRequest) && !RewardInfoUtils.isAllowed(rawRequest)) {
                continue;
            }
            // Without a video URL there is nothing to preload, so the model is skipped.
            if (TextUtils.isEmpty(VideoInfo.getVideoUrl(rawRequest))) {
                continue;
            }
            int subType = AppUtils.getSubType(rawRequest);
            // preload the video when enabled for this sub type
            if (AppContext.getSettings().isPreloadEnabled(String.valueOf(subType)) && AppContext.getSettings().isPreloadSwitchOn()) {
                // The primary and the backup video models, each only when present, get play state
                // 1 before the preload request is built.
                if (VideoInfo.getOrCreateModel(rawRequest) != null) {
                    VideoInfo.getOrCreateModel(rawRequest).setPlayState(1);
                }
                if (VideoInfo.getBackupModel(rawRequest) != null) {
                    VideoInfo.getBackupModel(rawRequest).setPlayState(1);
                }
                // The request is built with type 4 and carries the model and the event type as
                // extras; a missing event is sent as 0. The preload starts with a null listener,
                // so its outcome is not observed here.
                VideoSourceConfig request = VideoInfo.createRequest(4, rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{42603, 6, 10, 31, 14, 25, 2, 10, 7,
                        52, 6, 14,
                        31, 10} ), rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{43081, 40, 45, 22, 58, 37, 38, 61} ), event != null ? event.getEventType() : 0);
                VideoPreloader.preload(request, null);
            }
        }
        // Success needs at least one playable model. Timing is reported against the first model in
        // the group, even when that model was not playable.
        if (!result.isEmpty()) {
            AdEventSender.reportSplashTiming(requests.get(0), AppUtils.getStatusName(event != null ? event.getEventType() : 0), startTime);
            callback.onLoaded(result);
        } else {
            // -4 marks a group that had models but none playable, unlike -3 for an empty group.
            callback.onError(-4, ErrorCode.getMessage(-4));
            info.setEventType(-4);
            LoadReport.report(info);
        }
    }

    /**
     * Same flow as loadComponentAd, but with slot type 6 for both the request and each
     * component ad.
     */
    public void loadSecondaryComponentAd(final Context context, final AdEvent event, final ComponentAdListener callback) {
        final long startTime = System.currentTimeMillis();
        ReportSession reportSession = new ReportSession();
        if (callback != null && callback instanceof MainThreadBridge) {
            reportSession.lastTime = ((MainThreadBridge) callback).getCreatedAt();
        }
        requester.request(event, reportSession, 6, new AdRequestCallbacks.LoadCallback() {
            @Override
            public void onSuccess(final AdItemGroup ad, final LoadReport info) {
                // As in the primary flow, only the success path goes through
                // ThreadUtils.runSafely; errors reach the listener directly.
                ThreadUtils.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        ComponentLoader.this.onSecondaryComponentAdsLoaded(ad, context, event, startTime, callback, info);
                    }
                });
            }

            @Override
            public void onError(final int code, String msg, LoadReport info) {
                callback.onError(code, msg);
                info.setEventType(code);
                LoadReport.report(info);
            }
        });
    }

    /**
     * Follows onComponentAdsLoaded step by step: -3 for an empty group, playable models collected,
     * restricted or URL-less models skipped only for preloading, -4 when nothing is playable.
     */
    private void onSecondaryComponentAdsLoaded(final AdItemGroup ad, final Context context, final AdEvent event,
                          final long startTime, ComponentAdListener callback, LoadReport info) {
        List<AdModel> requests = ad.getAdRequests();
        if (requests == null || requests.isEmpty()) {
            callback.onError(-3, ErrorCode.getMessage(-3));
            info.setEventType(-3);
            LoadReport.report(info);
            return;
        }
        List<ComponentAd> result = new ArrayList<>(requests.size());
        Iterator<AdModel> it = requests.iterator();
        while (it.hasNext()) {
            AdModel rawRequest = it.next();
            if (rawRequest.isPlayable()) {
                result.add(new e(context, rawRequest, 6, event));
            }
            // Like the primary handler, this check only stops the preload; a playable model was
            // already added above.
            if (AdModel.isRestricted(rawRequest) && !RewardInfoUtils.isAllowed(rawRequest)) {
                continue;
            }
            if (TextUtils.isEmpty(VideoInfo.getVideoUrl(rawRequest))) {
                continue;
            }
            int subType = AppUtils.getSubType(rawRequest);
            // preload the video when enabled for this sub type
            if (AppContext.getSettings().isPreloadEnabled(String.valueOf(subType)) && AppContext.getSettings().isPreloadSwitchOn()) {
                if (VideoInfo.getOrCreateModel(rawRequest) != null) {
                    VideoInfo.getOrCreateModel(rawRequest).setPlayState(1);
                }
                if (VideoInfo.getBackupModel(rawRequest) != null) {
                    VideoInfo.getBackupModel(rawRequest).setPlayState(1);
                }
                // Same preload request as the primary flow: type 4, the model and the event type
                // (0 without an event) as extras, null listener.
                VideoSourceConfig request = VideoInfo.createRequest(4, rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{22647, 26, 22, 3, 18, 5, 30, 22, 27,
                        40, 26, 18,
                        3, 22} ), rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{12826, 123, 126, 69, 105, 118, 117, 110} ), event != null ? event.getEventType() : 0);
                VideoPreloader.preload(request, null);
            }
        }
        // Timing again uses the first model of the group and the start time taken in
        // loadSecondaryComponentAd.
        if (!result.isEmpty()) {
            AdEventSender.reportSplashTiming(requests.get(0), AppUtils.getStatusName(event != null ? event.getEventType() : 0), startTime);
            callback.onLoaded(result);
        } else {
            callback.onError(-4, ErrorCode.getMessage(-4));
            info.setEventType(-4);
            LoadReport.report(info);
        }
    }


    /**
     * Requests slot type 9 and reports to an AltComponentAdListener; session stamping, success
     * dispatch and error forwarding match the other two loaders.
     */
    public void loadAltComponentAd(final Context context, final AdEvent event, final AltComponentAdListener callback) {
        final long startTime = System.currentTimeMillis();
        ReportSession reportSession = new ReportSession();
        if (callback != null && callback instanceof MainThreadBridge) {
            reportSession.lastTime = ((MainThreadBridge) callback).getCreatedAt();
        }
        // 9 is also the slot type given to each e in onAltComponentAdsLoaded, so the two values
        // must change together.
        requester.request(event, reportSession, 9, new AdRequestCallbacks.LoadCallback() {
            @Override
            public void onSuccess(final AdItemGroup ad, final LoadReport info) {
                ThreadUtils.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        ComponentLoader.this.onAltComponentAdsLoaded(ad, context, event, startTime, callback, info);
                    }
                });
            }

            @Override
            public void onError(final int code, String msg, LoadReport info) {
                callback.onError(code, msg);
                info.setEventType(code);
                LoadReport.report(info);
            }
        });
    }

    /**
     * Unlike the other two handlers, this one has no restricted-model check, so any model with a
     * video URL can be preloaded when its sub type and the global switch allow it.
     */
    private void onAltComponentAdsLoaded(final AdItemGroup ad, final Context context, final AdEvent event,
                          final long startTime, AltComponentAdListener callback, LoadReport info) {
        List<AdModel> requests = ad.getAdRequests();
        if (requests == null || requests.isEmpty()) {
            callback.onError(-3, ErrorCode.getMessage(-3));
            info.setEventType(-3);
            LoadReport.report(info);
            return;
        }
        // The same e type fills this list of AltComponentAd and the ComponentAd lists above, so e
        // must be assignable to both types.
        List<AltComponentAd> result = new ArrayList<>(requests.size());
        Iterator<AdModel> it = requests.iterator();
        while (it.hasNext()) {
            AdModel rawRequest = it.next();
            if (rawRequest.isPlayable()) {
                result.add(new e(context, rawRequest, 9, event));
            }
            // The URL check only gates preloading; a playable model without a URL is already in
            // the result.
            if (TextUtils.isEmpty(VideoInfo.getVideoUrl(rawRequest))) {
                continue;
            }
            int subType = AppUtils.getSubType(rawRequest);
            // preload the video when enabled for this sub type
            if (AppContext.getSettings().isPreloadEnabled(String.valueOf(subType)) && AppContext.getSettings().isPreloadSwitchOn()) {
                if (VideoInfo.getOrCreateModel(rawRequest) != null) {
                    VideoInfo.getOrCreateModel(rawRequest).setPlayState(1);
                }
                if (VideoInfo.getBackupModel(rawRequest) != null) {
                    VideoInfo.getBackupModel(rawRequest).setPlayState(1);
                }
                // Preload request as in the other handlers: type 4, model and event type as
                // extras, started with no listener.
                VideoSourceConfig request = VideoInfo.createRequest(4, rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{33040, 125, 113, 100, 117, 98, 121, 113,
                        124, 79, 125, 117,
                        100, 113} ), rawRequest);
                request.putExtra(decrypt_string.decrypt( new int[]{32884, 21, 16, 43, 7, 24, 27, 0} ), event != null ? event.getEventType() : 0);
                VideoPreloader.preload(request, null);
            }
        }
        // Same success rule as before: at least one playable model, with timing measured from
        // startTime against the first model.
        if (!result.isEmpty()) {
            AdEventSender.reportSplashTiming(requests.get(0), AppUtils.getStatusName(event != null ? event.getEventType() : 0), startTime);
            callback.onLoaded(result);
        } else {
            // -4 again marks a non-empty group with no playable model, reported on the load report
            // after the listener is told.
            callback.onError(-4, ErrorCode.getMessage(-4));
            info.setEventType(-4);
            LoadReport.report(info);
        }
    }
}
