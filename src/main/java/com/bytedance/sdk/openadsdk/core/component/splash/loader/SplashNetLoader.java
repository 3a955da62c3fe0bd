/*
 * Prepares the image material for a splash ad as one step of the splash flow. When the slot's
 * splash type is 4, success is reported at once without loading any image. Otherwise the image
 * request goes through MaterialLoader, and a SplashLoadResult carrying timing and HTTP response
 * details is reported. After that success, an optional icon is loaded into the same result object.
 * An image-listener state of 3 for ads with cache level 3 or 4 triggers onEarlySuccess before the
 * image is ready. Failures reuse one SplashAdInfo with code 2.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.callback.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.step.SplashLoader;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.core.log.RemoteLogger;
import com.bytedance.sdk.openadsdk.core.support.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.support.ParamResolver;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.upload.UploadItem;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ad image material requesting operation
 */
public class SplashNetLoader implements SplashLoader {

    @Override
    public void load(SplashInfo splashInfo, SplashResultCallback<SplashLoadResult, SplashAdInfo> callback) {
        loadAd(splashInfo, callback);
    }

    /**
     * Shared failure object; fromCache and material are copied from the SplashInfo at the start of
     * each load.
     */
    private SplashAdInfo response = new SplashAdInfo();
    private AtomicBoolean started = new AtomicBoolean(false);

    private void loadAd(final SplashInfo info, final SplashResultCallback<SplashLoadResult, SplashAdInfo> callback) {
        if (info == null || callback == null) return;
        response.setFromCache(info.isFromCache());
        response.setMaterial(info.getAdModel());

        int splashType = AppContext.getInstance().getSplashType(info.getSlotId());
        // Splash type 4 skips image loading entirely; the result carries no ImageResult.
        if (splashType == 4) {
            SplashLoadResult loadResult = new SplashLoadResult(info.getAdModel(), info.isFromCache());
            loadResult.setVideo(false);
            loadResult.setLoadStart(info.getLoadStart());
            loadResult.setLoadEnd(info.getLoadEnd());
            callback.onSuccess(loadResult);
            return;
        }

        UploadItem picRequest = info.getImageRequest();
        // Without an image request there is nothing to fetch, so failure is reported with code 2
        // and the video flag cleared.
        if (picRequest == null) {
            response.setErrorCode(2);
            response.setErrorMessage(decrypt_string.decrypt(new int[]{52547, 42, 46, 34, 36, 38, 99, 49, 38, 50, 54, 38, 48, 55, 99, 37, 34, 42, 47}));
            response.setVideo(false);
            callback.onFailure(response);
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{21225, 65609, 122260, 66583, 73902, 77769, 79289, 201}) + info.getAdModel().getAdId();
        RemoteLogger.debug(decrypt_string.decrypt(new int[]{39507, 0, 35, 63, 50, 32, 59, 12, 21, 38, 63, 63, 31, 58, 61, 56}), tag);
        // These values are copied into finals so the anonymous callbacks below can capture them;
        // picWidth is reused as both icon dimensions.
        final int picWidth = info.getImageWidth();
        final int picHeight = info.getImageHeight();
        final String apkName = info.getIconUrl();
        MaterialLoader.load(picRequest, picWidth, picHeight, new MaterialLoader.Callback() {

            @Override
            public void onSuccess(ImageResult imageResult, ImageResponse response) {
                SplashLoadResult loadResult = new SplashLoadResult(imageResult, info.getAdModel(), info.isFromCache());
                loadResult.setVideo(false);
                loadResult.setLoadStart(info.getLoadStart());
                loadResult.setLoadEnd(info.getLoadEnd());
                // Headers, the status code and the ParamResolver value are copied only when an
                // ImageResponse exists; network timings additionally require non-null net stats.
                // Otherwise they keep their defaults.
                if (response != null) {
                    loadResult.setHeaders(response.getHeaders());
                    loadResult.setStatusCode(response.getStatusCode());
                    loadResult.setResolvedValue(ParamResolver.findValue(response.getHeaders()));
                    if (response.getNetStats() != null) {
                        loadResult.setRequestTime(response.getNetStats().getRequestTime());
                        loadResult.setResponseTime(response.getNetStats().getResponseTime());
                        loadResult.setDecodeTime(response.getNetStats().getDecodeTime());
                    }
                }
                // Success is delivered before the icon load starts, so the icon may be set on
                // loadResult after the consumer has already received it, or not at all.
                callback.onSuccess(loadResult);
                loadIcon(apkName, picWidth, loadResult);
            }

            @Override
            public void onFailure() {
                // No parameter shadows it here, so response is the SplashAdInfo field.
                response.setErrorCode(2);
                response.setErrorMessage(decrypt_string.decrypt(new int[]{57534, 210, 209, 223, 218, 158, 215, 211, 223, 217, 219, 158, 216, 223, 215, 210}));
                response.setVideo(false);
                callback.onFailure(response);
            }

            @Override
            public void onComplete() {}
        }, CacheDirManager.getImageCache(), 4, new ImageListener() {

            @Override
            @ATSMethod(1)
            public void onStateChanged(int what, Object msg) {
                // Only state 3 combined with cache level 3 or 4 sends an early result. It is
                // flagged as early and as not image-loaded, which distinguishes it from the result
                // built in onSuccess.
                if (what == 3 && isCacheLevelMatched(info)) {
                    SplashLoadResult loadResult = new SplashLoadResult(info.getAdModel(), info.isFromCache());
                    loadResult.setVideo(false);
                    loadResult.setLoadStart(info.getLoadStart());
                    loadResult.setLoadEnd(info.getLoadEnd());
                    loadResult.setEarlyCallback(true);
                    loadResult.setImageLoaded(false);
                    callback.onEarlySuccess(loadResult);
                }
            }
        }, true);
    }

    /**
     * A null info or null model counts as no match; otherwise only cache levels 3 and 4 match.
     */
    private boolean isCacheLevelMatched(SplashInfo adInfo) {
        if (adInfo == null) return false;
        AdModel model = adInfo.getAdModel();
        if (model == null) return false;
        int cacheLevel = model.getCacheLevel();
        return cacheLevel == 3 || cacheLevel == 4;
    }

    /**
     * Loads the icon at the URL passed as appName, square at widthPixel on each side, and returns
     * at once when that string is empty. Failures are ignored, and the icon is stored only when
     * the ImageResult reports success.
     */
    private void loadIcon(String appName, int widthPixel, final SplashLoadResult loadResult) {
        if (TextUtils.isEmpty(appName)) return;
        UploadItem request = new UploadItem(appName, decrypt_string.decrypt(new int[] { 10417 }));
        MaterialLoader.load(request, widthPixel, widthPixel, new MaterialLoader.Callback() {

            @Override
            public void onSuccess(ImageResult imageResult, ImageResponse m) {
                if (imageResult.isSuccess()) loadResult.setIconImage(imageResult);
            }

            @Override
            public void onFailure() {}

            @Override
            public void onComplete() {}
        }, CacheDirManager.getImageCache());
    }
}
