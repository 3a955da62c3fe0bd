/*
 * Issues a network ad request through the app-wide ad manager and reports the outcome to a
 * callback. A response that has an ad list becomes a SplashAd, stamped with timing values taken
 * from both the AdResult and the request parameters. An empty response or an error instead fills
 * the shared SplashAdInfo with a code and message and reports failure. When the ad manager or the
 * request parameters are null, nothing is requested and no callback fires.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashRequestParams;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.model.AdResult;
import com.common.decrypt_string;

/**
 * Requests splash ad data from the network and reports the result to the callback.
 */
public class SplashAdFetcher {
    /**
     * One failure object is reused by every request on this fetcher, so each failure overwrites
     * the previous code, status and message.
     */
    private SplashAdInfo response;
    private int retryCount;
    private final AdRequestCallbacks adManager;

    public SplashAdFetcher() {
        response = new SplashAdInfo();
        // Passed unchanged as the retry count argument of every request this fetcher makes.
        retryCount = 3;
        adManager = AppContext.getAdManager();
    }

    public void requestAd(final SplashRequestParams requestParams, final SplashLoadCallback<SplashAd, SplashAdInfo> callback) {
        // With a null manager or null parameters the method returns silently and the callback is
        // never invoked.
        if (adManager != null && requestParams != null) {
            response.setFromCache(false);
            adManager.request(requestParams.getAdEvent(), requestParams.getTimeout(), retryCount, new AdRequestCallbacks.Callback() {

                @Override
                public void onSuccess(final AdItemGroup adModel, final AdResult adResult) {
                    // The end time is stamped before the empty-result check, so it is recorded on
                    // both paths; the success path reads it back through getRequestEnd.
                    requestParams.setRequestEnd(System.currentTimeMillis());
                    // A missing group or missing list is reported as failure code 1 without
                    // touching the status code, which keeps any value from an earlier error.
                    if (adModel == null || adModel.getAdList() == null) {
                        response.setErrorCode(1);
                        response.setErrorMessage(decrypt_string.decrypt(new int[]{32968, 166, 167, 232, 169, 172, 232, 167, 186, 232, 165, 169, 188, 173, 186, 161, 169, 164}));
                        callback.onFailure(response);
                        return;
                    }
                    final SplashAd rttAdModel = new SplashAd(adModel, false);
                    rttAdModel.setSendTime(adResult.getSendTime());
                    rttAdModel.setReceiveTime(adResult.getReceiveTime());
                    rttAdModel.setParseStartTime(adResult.getParseStartTime());
                    rttAdModel.setParseEndTime(adResult.getParseEndTime());
                    rttAdModel.setRequestTime(requestParams.getRequestStart());
                    rttAdModel.setRequestEndTime(requestParams.getRequestEnd());
                    callback.onSuccess(rttAdModel);
                }

                @Override
                public void onError(int code, String message, AdResult adResult) {
                    response.setErrorCode(code);
                    // The status code falls back to 0 when the error arrives without an AdResult.
                    response.setStatusCode(adResult != null ? adResult.getStatusCode() : 0);
                    // A null or empty message is replaced by ERR_DISPLAY_NAME, so failures from
                    // this path always carry a non-empty message.
                    if (TextUtils.isEmpty(message)) {
                        message = ERR_DISPLAY_NAME;
                    }
                    response.setErrorMessage(message);
                    callback.onFailure(response);
                }
            });
        }
    }

    private static final String ERR_DISPLAY_NAME = decrypt_string.decrypt(new int[]{30216, 100, 103, 105, 108, 40, 105, 108, 40, 109, 122, 122, 103, 122});
}
