/*
 * Runs one of five load strategies for a splash ad over two sources, SplashAdFetcher and a
 * SplashAdLoader built with the config, and runStep's number picks the strategy. Steps 0 and 4 use
 * one source only, and step 1 tries the loader and falls back to the fetcher. Steps 2 and 3 may
 * start both sources at once and merge their results. For those two steps, three synchronized flag
 * methods deliver at most one success, and a failure only once every source that was started has
 * failed; the loader's failure info is also copied onto the fetcher's ad. The flags are never
 * reset, so one instance serves one such race.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load.chain;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashRequestParams;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashAdFetcher;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashAdLoader;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.log.RemoteLogger;

/**
 * 描述：开屏广告链式加载器
 */
public class SplashChainLoader {

    /**
     * The request handed to every source; in step 1 its ad id and expire time are rewritten before
     * the fallback request.
     */
    private SplashRequestParams params;
    /**
     * Handed to each SplashAdLoader as it is created; nothing here checks it for null.
     */
    private SplashConfig config;
    /**
     * The caller's callback. Steps 0 and 1 pass it straight to the fetcher, so those results reach
     * the caller unfiltered.
     */
    private SplashLoadCallback<SplashAd, SplashAdInfo> callback;

    /** runStep 2 and 3 (steps 3 and 4). Set by the first success, so only that one reaches the callback. */
    volatile boolean isLoaded;
    /**
     * The fetcher's ad in steps 2 and 3, kept so that a loader failure arriving later can still
     * copy its id and expire time onto it.
     */
    private SplashAd currentAd;

    /**
     * runStep 2 and 3. Set when the SplashAdLoader path fails. The fetcher's failure handler reads it.
     */
    volatile boolean isNetworkReady;
    /**
     * The loader's failure info in steps 2 and 3; a fetcher success that arrives after it copies
     * this id and expire time onto its ad.
     */
    private SplashAdInfo cachedInfo;

    /**
     * runStep 2 and 3. Set when the SplashAdFetcher path fails. The loader's failure handler reads it.
     */
    volatile boolean isCachedReady;

    /**
     * 初始化链式加载器
     * @param params 请求参数
     * @param callback 回调
     * @param config 配置
     */
    public SplashChainLoader(SplashRequestParams params, SplashLoadCallback<SplashAd, SplashAdInfo> callback, SplashConfig config) {
        if (params == null || callback == null) {
            return;
        }
        this.params = params;
        this.callback = callback;
        this.config = config;
    }

    /**
     * 执行指定步骤
     * @param step 步骤编号（0-4）
     */
    public void runStep(int step) {
        if (params == null || callback == null) {
            return;
        }

        String tag = com.common.decrypt_string.decrypt(new int[]{35592, 91, 120, 100, 105, 123, 96, 87, 78, 125, 100, 100, 68, 97, 102, 99});
        String message = com.common.decrypt_string.decrypt(new int[]{34963, 255, 252, 242, 247, 210, 247, 179, 199, 234, 227, 246, 179});
        // Each call that passes the guard is logged through LogUtils and RemoteLogger with the
        // step number appended. This includes a number outside 0 to 4, which matches no case and
        // starts nothing.
        LogUtils.log(tag, message + step);
        RemoteLogger.debug(tag, message + step);

        switch (step) {
            case 0:
                // Step1：仅通过 SplashAdFetcher 请求
                SplashAdFetcher fetcher0 = new SplashAdFetcher();
                fetcher0.requestAd(params, callback);
                break;

            case 1:
                // Step2：先通过 SplashAdLoader 请求，失败后回退到 SplashAdFetcher
                SplashAdLoader loader1 = new SplashAdLoader(config);
                // On failure, the loader's cache info, if there is any, replaces the request's ad
                // id and expire time, so the fallback fetcher request carries those values. The
                // fallback reports through the caller's own callback.
                loader1.loadAd(params, new SplashLoadCallback() {
                    @Override
                    public void onFailure(Object cache) {
                        handleFailure((SplashAdInfo) cache);
                    }

                    @Override
                    public void onSuccess(Object ad) {
                        handleSuccess((SplashAd) ad);
                    }

                    public void handleSuccess(SplashAd ad) {
                        callback.onSuccess(ad);
                    }

                    public void handleFailure(SplashAdInfo cache) {
                        if (cache != null && params != null) {
                            params.setAdId(cache.getAdId());
                            params.setExpireTime(cache.getExpireTime());
                        }
                        SplashAdFetcher fetcher = new SplashAdFetcher();
                        fetcher.requestAd(params, callback);
                    }
                });
                break;

            case 2:
                // Step3：通过 SplashAdFetcher 请求；canUseBidWithConfig 不成立时再通过 SplashAdLoader 请求
                SplashAdFetcher fetcher2 = new SplashAdFetcher();
                AdEvent adEvent = params != null ? params.getAdEvent() : null;
                ReportSession reportSession = params != null ? params.getReportSession() : null;
                // The caller hears once, as in step 4: the first success, or a failure once every
                // path that runs has failed.
                final boolean withLoader = !canUseBidWithConfig(adEvent, reportSession);
                fetcher2.requestAd(params, new SplashLoadCallback() {
                    @Override
                    public void onFailure(Object cache) {
                        handleFailure((SplashAdInfo) cache);
                    }

                    @Override
                    public void onSuccess(Object ad) {
                        handleSuccess((SplashAd) ad);
                    }

                    public void handleSuccess(SplashAd ad) {
                        currentAd = ad;
                        // Example: if the loader already failed with ad id 7, the fetcher's ad
                        // goes out with ad id 7 and the cache's expire time. This copy happens
                        // before the loaded check.
                        if (cachedInfo != null && ad != null) {
                            ad.setAdId(cachedInfo.getAdId());
                            ad.setExpireTime(cachedInfo.getExpireTime());
                        }
                        if (!tryMarkLoaded()) {
                            return;
                        }
                        RemoteLogger.debug(com.common.decrypt_string.decrypt(new int[]{15816, 155, 184, 164, 169, 187, 160, 151, 142, 189, 164, 164, 132, 161, 166, 163}), com.common.decrypt_string.decrypt(new int[]{2539, 86645, 93213, 97154, 93298, 88907, 99990, 93179, 88948, 203, 130, 152, 168, 138, 136, 131, 142, 203}) + ad.getLogInfo());
                        callback.onSuccess(ad);
                    }

                    public void handleFailure(SplashAdInfo cache) {
                        RemoteLogger.debug(com.common.decrypt_string.decrypt(new int[]{6720, 19, 48, 44, 33, 51, 40, 31, 6, 53, 44, 44, 12, 41, 46, 43}), com.common.decrypt_string.decrypt(new int[]{52660, 103978, 108610, 114653, 108589, 106260, 82633, 103557, 82065, 148}));
                        // The fetcher's failure is reported when the loader has already failed, so
                        // markCachedReady returns true, or when no loader was started. If the
                        // loader is still running, its own failure handler reports instead.
                        if (markCachedReady() || !withLoader) {
                            callback.onFailure(cache);
                        }
                    }
                });

                if (withLoader) {
                    SplashAdLoader loader2 = new SplashAdLoader(config);
                    loader2.loadAd(params, new SplashLoadCallback() {
                        @Override
                        public void onFailure(Object cache) {
                            handleFailure((SplashAdInfo) cache);
                        }

                        @Override
                        public void onSuccess(Object ad) {
                            handleSuccess((SplashAd) ad);
                        }

                        public void handleSuccess(SplashAd ad) {
                            if (!tryMarkLoaded()) {
                                return;
                            }
                            RemoteLogger.debug(com.common.decrypt_string.decrypt(new int[]{28109, 158, 189, 161, 172, 190, 165, 146, 139, 184, 161, 161, 129, 164, 163, 166}), com.common.decrypt_string.decrypt(new int[]{38886, 125173, 117950, 124303, 127615, 116038, 71835, 128502, 116089, 198, 143, 149, 165, 135, 133, 142, 131, 198}) + ad.getLogInfo());
                            callback.onSuccess(ad);
                        }

                        public void handleFailure(SplashAdInfo cache) {
                            // Stored first so that a fetcher success arriving later can still read
                            // it.
                            cachedInfo = cache;
                            RemoteLogger.debug(com.common.decrypt_string.decrypt(new int[]{37811, 224, 195, 223, 210, 192, 219, 236, 245, 198, 223, 223, 255, 218, 221, 216}), com.common.decrypt_string.decrypt(new int[]{29590, 68741, 75982, 66047, 71183, 74038, 130283, 76455, 130739, 182, 182}));
                            // Covers the other order, where the fetcher's ad arrived before this
                            // failure.
                            if (currentAd != null && cache != null) {
                                currentAd.setAdId(cache.getAdId());
                                currentAd.setExpireTime(cache.getExpireTime());
                            }
                            // Reports only if the fetcher has failed too; a fetcher that succeeded
                            // never sets isCachedReady, so nothing is reported here.
                            if (markNetworkReady()) {
                                callback.onFailure(cache);
                            }
                        }
                    });
                }

                break;

            case 3:
                // Step4：两路并发请求，先成功者回调；两路都失败才回调失败
                SplashAdFetcher fetcher3 = new SplashAdFetcher();
                fetcher3.requestAd(params, new SplashLoadCallback() {
                    @Override
                    public void onFailure(Object cache) {
                        handleFailure((SplashAdInfo) cache);
                    }

                    @Override
                    public void onSuccess(Object ad) {
                        handleSuccess((SplashAd) ad);
                    }

                    public void handleSuccess(SplashAd ad) {
                        currentAd = ad;
                        if (!tryMarkLoaded()) {
                            return;
                        }
                        if (cachedInfo != null && ad != null) {
                            ad.setAdId(cachedInfo.getAdId());
                            ad.setExpireTime(cachedInfo.getExpireTime());
                        }
                        callback.onSuccess(ad);
                    }

                    public void handleFailure(SplashAdInfo cache) {
                        // While the loader is still pending this returns false, and the loader's
                        // failure handler reports instead.
                        if (markCachedReady()) {
                            callback.onFailure(cache);
                        }
                    }
                });

                SplashAdLoader loader3 = new SplashAdLoader(config);
                loader3.loadAd(params, new SplashLoadCallback() {
                    @Override
                    public void onFailure(Object cache) {
                        handleFailure((SplashAdInfo) cache);
                    }
                    @Override
                    public void onSuccess(Object ad) {
                        handleSuccess((SplashAd) ad);
                    }
                    public void handleSuccess(SplashAd ad) {
                        if (!tryMarkLoaded()) {
                            return;
                        }
                        callback.onSuccess(ad);
                    }
                    public void handleFailure(SplashAdInfo cache) {
                        // Same order as step 2: the info is stored first, then applied to any ad
                        // the fetcher already delivered.
                        cachedInfo = cache;
                        if (currentAd != null && cache != null) {
                            currentAd.setAdId(cache.getAdId());
                            currentAd.setExpireTime(cache.getExpireTime());
                        }
                        if (markNetworkReady()) {
                            callback.onFailure(cache);
                        }
                    }
                });
                break;

            case 4:
                // Step5：仅通过 SplashAdLoader 请求
                SplashAdLoader loader4 = new SplashAdLoader(config);
                loader4.loadAd(params, new SplashLoadCallback() {
                    @Override
                    public void onFailure(Object cache) {
                        handleFailure((SplashAdInfo) cache);
                    }

                    @Override
                    public void onSuccess(Object ad) {
                        handleSuccess((SplashAd) ad);
                    }

                    public void handleSuccess(SplashAd ad) {
                        callback.onSuccess(ad);
                    }

                    public void handleFailure(SplashAdInfo cache) {
                        callback.onFailure(cache);
                    }
                });
                break;
        }
    }

    /**
     * False when the event or session is missing, when the event's payload is null or empty, or
     * when the session has retried at least once. Example: a payload with retryCount 0 gives true,
     * and retryCount 1 gives false.
     */
    public static boolean canUseBid(AdEvent adEvent, ReportSession config) {
        if (adEvent == null) {
            return false;
        } else if (config == null) {
            return false;
        } else if (TextUtils.isEmpty(adEvent.getPayload())) {
            return false;
        } else if (config.retryCount > 0) {
            return false;
        }
        return true;
    }

    // 在 canUseBid 基础上要求开关位 8 已开启
    public static boolean canUseBidWithConfig(AdEvent adEvent, ReportSession config) {
        // The bit with value 8 in the stored display count must be set: a count of 12 (8 + 4)
        // passes, and 5 fails.
        return canUseBid(adEvent, config) 
            && (SettingsStore.getInstance().getDisplayCount() & 8) == 8;
    }

    /**
     * Test-and-set under the instance lock. Only the first caller gets true, so of two racing
     * successes only one reaches the callback.
     */
    private synchronized boolean tryMarkLoaded() {
        if (isLoaded) {
            return false;
        }
        isLoaded = true;
        return true;
    }

    /**
     * Marks the fetcher side as failed and returns whether the loader side failed earlier. This
     * and markNetworkReady share the lock, so when both sources fail, exactly one of the two calls
     * returns true.
     */
    private synchronized boolean markCachedReady() {
        isCachedReady = true;
        return isNetworkReady;
    }

    /**
     * The loader-side counterpart of markCachedReady, returning the fetcher side's flag.
     */
    private synchronized boolean markNetworkReady() {
        isNetworkReady = true;
        return isCachedReady;
    }
}
