package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.VideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.tracking.CachingTrackListener;
import com.bytedance.sdk.openadsdk.core.component.reward.tracking.TrackListener;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

/**
 * Loads reward video ads (ad type 7) for a slot through the ad-server client, keeps the request under the ad's URL
 * for the next load, hands the first ad to the listener as a RewardAd, keeps it in the reward disk cache, and
 * preloads its video (the listener hears onCached once it is in the cache).
 */
public class RewardAdManager {
    public static final int AD_TYPE_REWARD = 7;
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    /** The SDK's client of the ad server, as the component loader keeps it. */
    private final AdRequestCallbacks requester = AppContext.getRequester();
    /** How a loaded ad is kept in the reward disk cache (RewardCacheManager's primary store). */
    private final TrackListener cache = new CachingTrackListener(true);

    public void loadAd(final AdEvent event, final String url, int retryCount, final RewardAdListener listener) {
        if (event == null) {
            listener.onError(ErrorCode.NO_AD, ErrorCode.getMessage(ErrorCode.NO_AD));
            return;
        }
        ReportSession session = new ReportSession();
        session.retryCount = retryCount;
        requester.request(event, session, AD_TYPE_REWARD, new AdRequestCallbacks.LoadCallback() {
            @Override
            public void onSuccess(AdItemGroup ads, LoadReport info) {
                AdModel model = ads.getAds().isEmpty() ? null : ads.getAds().get(0);
                if (model == null) {
                    listener.onError(ErrorCode.NO_AD, ErrorCode.getMessage(ErrorCode.NO_AD));
                    return;
                }
                RewardCacheManager.getInstance().storeAdInfoIfValid(event, url);
                cache.cacheAd(event, model);
                final RewardAd ad = new RewardAd(AppContext.getContext(), model, event);
                listener.onSuccess(ad);
                // The ad's video is downloaded into the reward cache; the listener hears when it is there.
                if (VideoInfo.getOrCreateModel(model) == null) {
                    return;
                }
                VideoPreloader.preload(true, model, new VideoPreloader.PreloadCallback<Object>() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        if (success) {
                            listener.onCached(ad);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message, LoadReport info) {
                listener.onError(code, message);
            }
        });
    }
}
