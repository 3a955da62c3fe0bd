package com.uniadsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor ad SDK's front door. It has no ads of its own: a scene's ad is asked of the
 * ad SDK it carries (com.bytedance.sdk.openadsdk's scene adapter) by kind, as a publisher asks it: the
 * scene its splash page asks is a splash, a scene the config ({@link YDUniAdMgr#getSceneType}) marks
 * reward or full-screen goes to the reward loader, any other to the component loader. An ad it delivers
 * is shown by that SDK, and the listener hears it loaded, shown, clicked, rewarded and closed; without
 * an ad the scene answers "no fill" through onFailed, unless a test's own call to
 * {@link #setFill(boolean)} makes it deliver an ad (loaded, shown, a reward, closed). What it is asked to
 * show is kept in {@link #getShownScenes()} and logged under the tag "YDUniAdSDK". When the game hands it
 * the app's context ({@link #setContext}), or at its first ask if that comes first (the splash), it hands
 * the ad SDK it carries its remote-logging service ({@link HostLogService}), starts it
 * (com.bytedance.sdk.openadsdk.core.AdSdkInit), hands it the live-stream plug-in (the stand-in
 * com.bykv.vk.openvk.live.LiveRoomPlugin) and starts its security token with the host's token config (all
 * allowed) and the host's app id (none here).
 */
public class YDUniAdSDK {
    private static final String TAG = "YDUniAdSDK";
    public static final int CODE_NO_FILL = -1;
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();
    /** The start of the ad SDK (com.bytedance.sdk.openadsdk) this vendor SDK hosts. */
    private static final String AD_SDK_INIT = "com.bytedance.sdk.openadsdk.core.AdSdkInit";
    /** Where that ad SDK takes the bridges its host hands in. */
    private static final String AD_SDK_SETTINGS = "com.bytedance.sdk.openadsdk.core.SdkSettings";
    /** The live-stream plug-in this host carries (one for the app's life). */
    private static final com.bykv.vk.openvk.live.LiveRoomPlugin LIVE_PLUGIN = new com.bykv.vk.openvk.live.LiveRoomPlugin();
    /** Where that ad SDK takes a scene's ad request. */
    private static final String AD_SDK_LOADER = "com.bytedance.sdk.openadsdk.core.component.load.SceneAdAdapter";
    /** Where that ad SDK takes the services its host hands in (remote logging). */
    private static final String AD_SDK_SERVICES = "com.bytedance.sdk.openadsdk.core.SdkServices";
    /** That ad SDK's security token, started with the host's app id and token config. */
    private static final String AD_SDK_TOKEN = "com.bytedance.sdk.openadsdk.token.TokenManager";
    private static final String AD_SDK_TOKEN_CONFIG = "com.bytedance.sdk.openadsdk.api.plugin.model.InitConfig";
    /** The host's remote-logging service (one for the app's life). */
    private static final HostLogService LOG_SERVICE = new HostLogService();

    private Context context;
    private boolean fill;
    private boolean blackListUser;
    private int touchEvents;
    private final List<String> shownScenes = new ArrayList<>();
    private final List<String> networkAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    /** A test's own call: deliver an ad and its reward (true) or answer "no fill" (false). */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    /** A test's own call: what the ad server would say about this user. */
    public void setBlackListUser(boolean blackListUser) {
        this.blackListUser = blackListUser;
    }

    public List<String> getShownScenes() {
        return shownScenes;
    }

    public int getTouchEvents() {
        return touchEvents;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
        Log.d(TAG, "onDestory");
    }

    public void setContext(Activity activity) {
        this.context = activity;
        Log.d(TAG, "setContext " + activity);
        startAdNetworks(activity);
    }

    /**
     * Starts the ad networks this SDK carries with the app's context (a network starts once), as the
     * vendor SDK does when the game hands it one. Like a mediation SDK's network adapters, the network
     * is found by class name, so a network that is not packed in is skipped.
     */
    private static void startAdNetworks(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The host's remote-logging service, in place before the SDK's start looks for it.
            Object services = Class.forName(AD_SDK_SERVICES).getMethod("getInstance").invoke(null);
            services.getClass().getMethod("setLogService", com.xiaomi.ad.mediation.sdk.LogService.class)
                    .invoke(services, LOG_SERVICE);
            Class.forName(AD_SDK_INIT).getMethod("init", Context.class).invoke(null, context);
            // The live-stream plug-in the host carries, handed in as the SDK's bridge 2.
            Object settings = Class.forName(AD_SDK_SETTINGS).getMethod("getInstance").invoke(null);
            settings.getClass().getMethod("setBridge", int.class, com.bykv.vk.openvk.api.proto.Bridge.class)
                    .invoke(settings, 2, LIVE_PLUGIN);
            // The security token, with the host's app id (it has none here) and its token config.
            Class<?> tokenConfig = Class.forName(AD_SDK_TOKEN_CONFIG);
            Class.forName(AD_SDK_TOKEN).getMethod("getInstance", String.class, tokenConfig)
                    .invoke(null, null, tokenConfig.getConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "ad network not packed: " + AD_SDK_INIT);
        } catch (Throwable e) {
            Log.w(TAG, "ad network start failed: " + AD_SDK_INIT, e);
        }
    }

    public Context getContext() {
        return context;
    }

    public void showFloatingView(Activity activity) {
        Log.d(TAG, "showFloatingView " + activity);
    }

    public void onScreenTouchEvent() {
        touchEvents++;
    }

    public void onScreenTouchEventXY(MotionEvent event) {
        touchEvents++;
    }

    public boolean isBlackListUser() {
        return blackListUser;
    }

    public void showAdByScene(Context context, String scene, final IAdListener listener) {
        shownScenes.add(scene);
        if (!fill) {
            askAdNetworks(context, scene, listener);
            return;
        }
        Log.d(TAG, "showAdByScene " + scene + ": shown with reward");
        listener.onLoaded();
        listener.onLoaded(new LoadAdData());
        listener.onShow();
        listener.onReward("stand-in", 1);
        listener.onClosed();
    }

    /**
     * No ad of its own: the scene's ad is asked of the ad SDK it carries (found by class name, as
     * for the start), by its kind. Its answer is kept in {@link #getNetworkAnswers()}; without an ad
     * from it (or without the network) the listener hears "no fill".
     */
    private void askAdNetworks(Context context, final String scene, final IAdListener listener) {
        startAdNetworks(context);
        int type = YDUniAdMgr.getInstance().getSceneType(scene);
        final String kind = context instanceof com.uniadsdk.ui.BaseActivity ? "splash"
                : type == YDUniAdMgr.SCENE_REWARD ? "reward" : type == YDUniAdMgr.SCENE_FULL_SCREEN ? "full-screen" : "component";
        java.util.function.BiConsumer<Integer, String> failed = new java.util.function.BiConsumer<Integer, String>() {
            @Override
            public void accept(Integer code, String message) {
                networkAnswers.add(scene + ": error " + code + " (" + kind + ")");
                Log.d(TAG, "showAdByScene " + scene + ": no fill (" + code + " " + message + ")");
                listener.onFailed(CODE_NO_FILL, "no fill");
            }
        };
        java.util.function.Consumer<Integer> loaded = new java.util.function.Consumer<Integer>() {
            @Override
            public void accept(Integer count) {
                networkAnswers.add(scene + ": " + count + " ads (" + kind + ")");
                if (count == null || count == 0) {
                    listener.onFailed(CODE_NO_FILL, "no fill");
                    return;
                }
                listener.onLoaded();
                listener.onLoaded(new LoadAdData());
            }
        };
        // A shown ad's news: loaded, shown, clicked, rewarded, closed.
        java.util.function.Consumer<String> shown = new java.util.function.Consumer<String>() {
            @Override
            public void accept(String event) {
                Log.d(TAG, "showAdByScene " + scene + ": " + event);
                if ("loaded".equals(event)) {
                    networkAnswers.add(scene + ": 1 ads (" + kind + ")");
                    listener.onLoaded();
                    listener.onLoaded(new LoadAdData());
                } else if ("show".equals(event)) {
                    listener.onShow();
                } else if ("click".equals(event)) {
                    listener.onClicked();
                } else if ("reward".equals(event)) {
                    listener.onReward(kind, 1);
                } else if ("close".equals(event)) {
                    listener.onClosed();
                }
            }
        };
        try {
            Class<?> adapter = Class.forName(AD_SDK_LOADER);
            if ("component".equals(kind)) {
                adapter.getMethod("loadScene", Context.class, String.class, java.util.function.Consumer.class,
                        java.util.function.BiConsumer.class).invoke(null, context, scene, loaded, failed);
            } else if ("splash".equals(kind)) {
                adapter.getMethod("loadSplash", Activity.class, String.class, java.util.function.Consumer.class,
                        java.util.function.BiConsumer.class).invoke(null, context, scene, shown, failed);
            } else {
                adapter.getMethod("loadReward", Activity.class, String.class, boolean.class,
                        java.util.function.Consumer.class, java.util.function.BiConsumer.class)
                        .invoke(null, context, scene, "full-screen".equals(kind), shown, failed);
            }
        } catch (Throwable e) {
            Log.d(TAG, "ad network not packed: " + AD_SDK_LOADER, e);
            failed.accept(CODE_NO_FILL, "no network");
        }
    }

    /** What the carried ad SDK answered for each scene asked of it ("scene: error CODE (kind)" or "scene: N ads (kind)"). */
    public List<String> getNetworkAnswers() {
        return networkAnswers;
    }

    public void delayShowAdByScene(final Context context, final String scene, long delayTime, final IAdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdByScene(context, scene, listener);
            }
        }, delayTime);
    }
}
