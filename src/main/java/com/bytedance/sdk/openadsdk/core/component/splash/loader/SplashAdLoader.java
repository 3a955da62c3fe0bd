/*
 * Serves a splash ad through SplashConfig and marks every outcome as coming from cache. loadAd
 * stores the event and slot id, checks the slot and whether a load is needed, and then calls
 * SplashConfig.load. If preloading was enabled when the loader was built, the ad's video is also
 * downloaded through the ad manager before success is reported; otherwise the ad is handed over
 * directly. Every failure fills the one adInfo object with code 1, or with MATERIAL_LOAD_FAIL for
 * a failed download. adEvent and slotId are per-call fields that later callbacks read, so
 * overlapping calls on one instance share them.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashRequestParams;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

public class SplashAdLoader {
    private AdEvent adEvent;
    private String slotId;
    private SplashAdInfo adInfo = new SplashAdInfo();
    private SplashConfig splashLoader;
    /**
     * Read once in the constructor, so later changes to the preload setting do not affect an
     * existing loader.
     */
    private boolean videoCached;

    public SplashAdLoader(SplashConfig splashLoader) {
        this.splashLoader = splashLoader;
        videoCached = AppContext.getInstance().isPreloadEnabled();
    }

    public void loadAd(SplashRequestParams requestParams, SplashLoadCallback<SplashAd, SplashAdInfo> callback) {
        // A null request or null callback returns without any callback.
        if (requestParams == null || callback == null) return;
        // Set before the checks so that every failure from this loader, including the ones from
        // canLoad, reports fromCache true.
        adInfo.setFromCache(true);
        this.adEvent = requestParams.getAdEvent();
        this.slotId = requestParams.getSlotId();
        if (canLoad()) {
            requestSplash(slotId, callback);
        } else {
            callback.onFailure(adInfo);
        }
    }

    /**
     * Fills adInfo and returns false in two cases: an invalid slot id sets cache state 0, and
     * checkNeedLoad(adEvent, true) returning true sets cache state 2. Both cases use error code 1.
     */
    private boolean canLoad() {
        if (!splashLoader.isSlotIdValid(slotId)) {
            adInfo.setCacheState(0);
            adInfo.setErrorCode(1);
            adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{28882, 188, 189, 242, 177, 179, 177, 186, 183}));
            return false;
        }
        if (splashLoader.checkNeedLoad(adEvent, true)) {
            adInfo.setCacheState(2);
            adInfo.setErrorCode(1);
            adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{11704, 219, 217, 219, 208, 221, 152, 221, 192, 200, 209, 202, 221, 220}));
            return false;
        }
        return true;
    }

    private void requestSplash(String slotId, final SplashLoadCallback<SplashAd, SplashAdInfo> callback) {
        splashLoader.load(slotId, new SplashConfig.LoadListener() {

            @Override
            public void onLoaded(SplashAd splashAd) {
                // With preloading on, loadMaterial performs its own null checks; otherwise a null
                // ad and a null model are reported with separate messages, both with code 1.
                if (videoCached) loadMaterial(splashAd, callback);
                else if (splashAd == null || splashAd.getAdModel() == null) {
                    if (splashAd == null) {
                        adInfo.setErrorCode(1);
                        adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{38349, 163, 162, 237, 172, 169, 237, 160, 162, 169, 168, 161, 237, 174, 172, 174, 165, 168}));
                        callback.onFailure(adInfo);
                    } else if (splashAd.getAdModel() == null) {
                        adInfo.setErrorCode(1);
                        adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{37876, 154, 155, 212, 135, 132, 152, 149, 135, 156, 212, 153, 149, 128, 145, 134, 157, 149, 152}));
                        callback.onFailure(adInfo);
                    }
                } else {
                    callback.onSuccess(splashAd);
                }
            }

            @Override
            public void onFailed() {
                adInfo.setErrorCode(1);
                adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{38327, 199, 214, 197, 196, 210, 151, 218, 214, 195, 210, 197, 222, 214, 219, 151, 209, 214, 222, 219}));
                callback.onFailure(adInfo);
            }
        });
    }

    /**
     * Downloads the ad's video, passing the model's skip time and shake threshold to loadVideo. On
     * success it delivers the same splashAd it received; on failure it records MATERIAL_LOAD_FAIL
     * and the time spent.
     */
    private void loadMaterial(final SplashAd splashAd, final SplashLoadCallback<SplashAd, SplashAdInfo> callback) {
        if (callback == null) return;
        if (splashAd == null || splashAd.getAdModel() == null) {
            adInfo.setErrorCode(1);
            adInfo.setErrorMessage(decrypt_string.decrypt(new int[]{48219, 56, 51, 62, 56, 48, 123, 40, 62, 41, 45, 62, 41, 123, 56, 58, 56, 51, 62, 123, 62, 41, 41, 52, 41}));
            callback.onFailure(adInfo);
            return;
        }
        AdModel model = splashAd.getAdModel();
        AppContext.getAdManager().loadVideo(model.getSkipTime(), model.getShakeThreshold(), new AdRequestCallbacks.DownloadCallback() {

            @Override
            public void onResult(boolean isDownloadSuccess, long timeUsed, long videoSize) {
                // The download outcome is reported with the stored adEvent before either callback,
                // so both success and failure are logged.
                RewardCallback.reportMaterialLoad(adEvent, isDownloadSuccess, timeUsed, videoSize);
                if (isDownloadSuccess) {
                    callback.onSuccess(splashAd);
                } else {
                    adInfo.setErrorCode(MATERIAL_LOAD_FAIL);
                    adInfo.setErrorMessage(decrypt_string.decrypt(new int[] { 43106, 1, 10, 7, 1, 9, 66, 17, 7, 16, 20, 7, 16, 66, 1, 3, 1, 10, 7, 66, 23, 12, 3, 20, 3, 11, 14, 3, 0, 14, 7 }));
                    // The elapsed download time is kept on failure so the consumer can see how
                    // long the attempt took.
                    adInfo.setDuration(timeUsed);
                    callback.onFailure(adInfo);
                }
            }
        });
    }

    /**
     * Error code used only for a failed video download, distinct from code 1 used for every other
     * failure here.
     */
    static final int MATERIAL_LOAD_FAIL = 22;
}
