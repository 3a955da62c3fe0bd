package com.bytedance.sdk.openadsdk.core.component.load;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.bridge.EventBridge;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.component.splash.BaseSplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashListener;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashImageModel;
import com.bytedance.sdk.openadsdk.core.component.splash.express.SplashExpressController;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.callback.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashChainLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashRequestParams;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashNetLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashVideoLoader;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.service.ad.load.callback.AdCallback;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * What a host ad SDK (a mediation layer) calls to ask this SDK for a scene's ad, as a publisher asks it by kind: a
 * component scene goes to the component loader (the answer: the ads' count), the splash scene to the splash chain
 * and its material loader, then shows over the activity through the express splash, and a reward or full-screen scene
 * to RewardAdManager, then shows through RewardAd.showAd (the video page). A shown ad's news comes back as events
 * ("loaded", "show", "click", "reward", "close"); a failure as the loader's code and message. Answers come on the main
 * thread. Its types are the platform's only, so a host can find it by class name as mediation adapters do.
 */
public final class SceneAdAdapter {
    /** The splash's ad type: its load steps and material loaders take it as the slot type. */
    private static final int SPLASH_TYPE = 3;

    private SceneAdAdapter() {
    }

    /** A component scene: the component loader's answer, through the main-thread bridge of the host's listener. */
    public static void loadScene(Context context, String scene, final Consumer<Integer> onLoaded,
            final BiConsumer<Integer, String> onFailed) {
        AdEvent slot = new AdEvent(scene).setId(scene);
        // The host's listener as the bridge it would hand in: call 1 an error (code, message), call 2 the ads.
        Bridge host = new Bridge() {
            @Override
            public <T> T call(int code, ValueSet values, Class<T> type) {
                if (code == 1) {
                    onFailed.accept(values.intValue(0), values.stringValue(1));
                } else if (code == 2) {
                    List<?> ads = values.objectValue(0, List.class);
                    onLoaded.accept(ads == null ? 0 : ads.size());
                }
                return null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        ComponentLoader.getInstance().loadComponentAd(context, slot, new EventBridge(host));
    }

    /** The splash scene: loaded through the splash chain, then shown over the activity's content. */
    public static void loadSplash(final Activity activity, final String scene, final Consumer<String> onEvent,
            final BiConsumer<Integer, String> onFailed) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AdEvent slot = new AdEvent(scene).setId(scene);
        final SplashLoadCallback<SplashAdResult, SplashAdInfo> failed = failure(main, onFailed);
        SplashRequestParams params = new SplashRequestParams(slot, scene, new ReportSession(), 3000);
        // Step 1 of the chain: the cache, then the network.
        new SplashChainLoader(params, new SplashLoadCallback<SplashAd, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAd ad) {
                loadSplashMaterial(activity, slot, scene, ad, main, onEvent, failed);
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                failed.onFailure(info);
            }
        }, new SplashConfig()).runStep(1);
    }

    /** The splash ad's material: its video (SplashVideoLoader) or its image (SplashNetLoader). */
    static void loadSplashMaterial(final Activity activity, final AdEvent slot, final String scene,
            final SplashAd ad, final Handler main, final Consumer<String> onEvent,
            final SplashLoadCallback<SplashAdResult, SplashAdInfo> failed) {
        AdModel model = ad.getAdModel();
        SplashInfo info = new SplashInfo(model, SPLASH_TYPE, ad.isFromCache(), DeviceUtils.isWifiConnected(activity));
        SplashResultCallback<SplashLoadResult, SplashAdInfo> material = new SplashResultCallback<SplashLoadResult, SplashAdInfo>() {
            @Override
            public void onSuccess(final SplashLoadResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showSplash(activity, slot, scene, ad, result, onEvent, failed);
                    }
                });
            }

            @Override
            public void onEarlySuccess(SplashLoadResult result) {
            }

            @Override
            public void onFailure(SplashAdInfo failure) {
                failed.onFailure(failure);
            }
        };
        if (VideoInfo.getOrCreateModel(model) != null) {
            new SplashVideoLoader().load(info, material);
        } else {
            new SplashNetLoader().load(info, material);
        }
    }

    /** The express splash over the activity's content; it ends on skip or when its countdown runs out. */
    private static void showSplash(Activity activity, AdEvent slot, String scene, SplashAd ad, SplashLoadResult result,
            final Consumer<String> onEvent, final SplashLoadCallback<SplashAdResult, SplashAdInfo> failed) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        SplashImageModel model = new SplashImageModel(activity, scene, ad, result, slot, true);
        final SplashExpressController[] splash = new SplashExpressController[1];
        SplashLoadCallback<SplashAdResult, SplashAdInfo> rendered = new SplashLoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult shown) {
                onEvent.accept("loaded");
                splash[0].setContainer(content);
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                failed.onFailure(info);
            }
        };
        splash[0] = new SplashExpressController(activity, slot, scene, SPLASH_TYPE, model, rendered);
        splash[0].setSplashListener(new SplashListener() {
            @Override
            public void onAdShow(BaseSplashAd shown) {
                onEvent.accept("show");
            }

            @Override
            public void onAdClicked(BaseSplashAd shown) {
                onEvent.accept("click");
            }

            @Override
            public void onAdFinished(BaseSplashAd shown, int reason) {
                onEvent.accept("close");
            }
        });
        splash[0].showAd(model, rendered);
    }

    /** A reward (or full-screen) scene: loaded by RewardAdManager, shown at once on its video page. */
    public static void loadReward(final Activity activity, String scene, final boolean fullScreen,
            final Consumer<String> onEvent, final BiConsumer<Integer, String> onFailed) {
        AdEvent slot = new AdEvent(scene).setId(scene);
        RewardAdManager.getInstance().loadAd(slot, null, 0, new RewardAdListener(new AdCallback(null) {
            @Override
            public void onSuccess(AdResponse response) {
                RewardAd ad = (RewardAd) response;
                ad.setRewardEnabled(!fullScreen);
                ad.setInteractionListener(new RewardAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        onEvent.accept("show");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        if (verified) {
                            onEvent.accept("reward");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        onEvent.accept("close");
                    }
                });
                onEvent.accept("loaded");
                ad.showAd(activity);
            }

            @Override
            public void onError(int code, String message) {
                onFailed.accept(code, message);
            }

            @Override
            public void onCached() {
            }

            @Override
            public void onCached(AdResponse response) {
            }
        }));
    }

    private static SplashLoadCallback<SplashAdResult, SplashAdInfo> failure(final Handler main,
            final BiConsumer<Integer, String> onFailed) {
        return new SplashLoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult ad) {
            }

            @Override
            public void onFailure(final SplashAdInfo info) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed.accept(info == null ? -1 : info.getErrorCode(), info == null ? null : info.getErrorMessage());
                    }
                });
            }
        };
    }
}
