/*
 * Picks which landing-page activity to open for an ad and starts it, passing the ad's tracking
 * data as string intent extras. start checks that an ad model exists, then resolveActivityClass
 * chooses the activity. The choice depends on the playable flag, a native-page check, the target's
 * type, whether the ad has video, and a one-shot useActivity flag. For video landing ads,
 * resolveScrollActivity may swap in the scrolling video page based on playback progress.
 * launchActivity either opens the landing URL externally (open type 2) or copies extraParams into
 * the intent. addTrackingParams, resolveProcessState and resolveScrollActivity all write into
 * extraParams, so the setters must be called before start.
 */
package com.bytedance.sdk.openadsdk.core.ad.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.api.model.web.PlainWebAd;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LandingPageLauncher implements AdActionHandler {
    /** The intent extra the landing page reads its URL from. */
    public static final String URL_KEY = decrypt_string.decrypt(new int[]{39421,136,143,145});
    /**
     * Consumed once: resolveActivityClass resets it to false on every call, so it has to be set
     * again before each launch.
     */
    private boolean useActivity;
    private boolean playable;
    /**
     * Shared accumulator for intent extras, created lazily by whichever of launchActivity,
     * addTrackingParams or resolveScrollActivity touches it first; every non-null value is later
     * sent as its toString().
     */
    private Map<String, Object> extraParams;
    /**
     * Integer.MIN_VALUE until resolveScrollActivity computes a percentage, for example 100 when
     * there is no state but forceVideo is set.
     */
    private int playPercent;
    private String landingUrl;
    private boolean trackingEnabled;
    private AdModel adModel;
    private Context context;
    private String source;
    private int mode;
    private boolean forceVideo;
    /**
     * Object the ad was shown in; its type is checked against PlainWebAd, ProcessState.StateSource
     * and NativeExpressVideoView to pick the page and to read playback state.
     */
    private Object target;

    {
        useActivity = false;
        playable = false;
        playPercent = Integer.MIN_VALUE;
        trackingEnabled = false;
    }

    public LandingPageLauncher(AdModel adModel, Context context, String source, int mode) {
        this.adModel = adModel;
        this.context = context;
        this.source = source;
        this.mode = mode;
    }

    public void setUseActivity(boolean useActivity) {
        this.useActivity = useActivity;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setForceVideo(boolean forceVideo) {
        this.forceVideo = forceVideo;
    }

    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    /** The request event the ad was loaded for; null without an ad. */
    public AdEvent getAdInfo() {
        return adModel == null ? null : adModel.getAdEvent();
    }

    public int getPlayPercent() {
        return playPercent;
    }

    /**
     * Tests run in order and the first match wins. Playable beats native page, and a PlainWebAd
     * target, a non-video ad, an unset useActivity flag, an available state source or a
     * non-landing-page-type ad each fall back to TTWebPageActivity. Only a video landing ad with
     * useActivity set reaches resolveScrollActivity.
     */
    public Class<?> resolveActivityClass() {
        boolean useActivity = this.useActivity;
        // Reset before any return, so the flag never carries over to the next call.
        this.useActivity = false;
        if (playable) {
            return TTPlayableWebPageActivity.class;
        }
        if (PlayableHelper.isNativePage(adModel)) {
            return TTNativePageActivity.class;
        }
        if (target instanceof PlainWebAd) {
            return TTWebPageActivity.class;
        }
        if (!AdModel.hasVideo(adModel)) {
            return TTWebPageActivity.class;
        }
        if (!useActivity) {
            return TTWebPageActivity.class;
        }
        // An available StateSource keeps the plain web page; isStateAvailable turns a null target,
        // a non-StateSource or a throwing isAvailable() into false.
        if (isStateAvailable(target)) {
            return TTWebPageActivity.class;
        }
        if (!AppUtils.isLandingPageType(adModel)) {
            return TTWebPageActivity.class;
        }
        return resolveScrollActivity(TTVideoWebPageActivity.class);
    }

    private static boolean isStateAvailable(Object target) {
        if (target == null) {
            return false;
        }
        if (!(target instanceof ProcessState.StateSource)) {
            return false;
        }
        try {
            return ((ProcessState.StateSource) target).isAvailable();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public void setExtraParams(Map<String, Object> params) {
        this.extraParams = params;
    }

    /**
     * Returns false only on the open-type-2 path when the URL is invalid or unparsable. The
     * activity path returns true once the start is requested, since its callback ignores both
     * success and failure.
     */
    public boolean launchActivity(Class c) {
        // Open type 2 skips the activities and opens the ad's landing URL in an external viewer.
        if (adModel.getOpenType() == 2) {
            return openUrlIntent(AppUtils.getLandingUrl(adModel));
        } else {
            Intent intent = new Intent(context, c);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(decrypt_string.decrypt(new int[]{16334,167,189,145,161,187,186,171,188,145,173,162,167,173,165}), true);
            // Tracking params are merged into extraParams before the copy loop so they reach the
            // intent; a caller-set value under the same key is overwritten.
            addTrackingParams();
            if (extraParams == null) extraParams = new HashMap<>();
            Iterator<Map.Entry<String, Object>> iterator = extraParams.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                Object value = next.getValue();
                // Null entries, such as appName when the ad has no app info, are dropped;
                // everything else becomes a string, so Boolean true arrives as "true".
                if (value == null) continue;
                intent.putExtra(next.getKey(), value.toString());
            }

            ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });

            return true;
        }
    }

    // Opens the URL in an external viewer
    private boolean openUrlIntent(String adWebUrl) {
        if (!DeviceUtils.isValidUrl(adWebUrl)) return false;
        // Implicit intent with a decoded action string and the URL as its data, so the system
        // resolves which app handles it.
        final Intent web = new Intent(decrypt_string.decrypt(new int[]{58978,3,12,6,16,13,11,6,76,11,12,22,7,12,22,76,3,1,22,11,13,12,76,52,43,39,53}));
        try {
            web.setData(Uri.parse(adWebUrl));
        } catch (Exception e) {
            // A URL that Uri.parse rejects makes the launch report false.
            return false;
        }
        if (!(context instanceof Activity)) {
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, web, null);
        return true;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * Does nothing unless setTrackingEnabled(true) was called and an ad model exists; otherwise
     * the intent carries only the fixed flag and any caller-set params.
     */
    private void addTrackingParams() {
        if (!trackingEnabled) return;
        if (adModel == null) return;
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        if (TextUtils.isEmpty(landingUrl)) {
            // The ad's own landing URL becomes the fallback and stays in landingUrl for later calls.
            landingUrl = AppUtils.getLandingUrl(adModel);
        }

        extraParams.put(URL_KEY, landingUrl);
        extraParams.put(decrypt_string.decrypt(new int[]{59217,54,52,50,58,62,14,56,53}), adModel.getAdId());
        extraParams.put(decrypt_string.decrypt(new int[]{27379,132,150,145,172,135,154,135,159,150}), adModel.getLogExtra());
        extraParams.put(decrypt_string.decrypt(new int[]{24017,162,181,186,142,167,180,163,162,184,190,191}), SdkConstants.sdkVersionCode);
        extraParams.put(decrypt_string.decrypt(new int[]{38867,178,183,186,183}), adModel.getExtraInfo());
        extraParams.put(decrypt_string.decrypt(new int[]{5932,64,67,75,115,73,84,88,94,77}), adModel.getPackageName());
        String appName = adModel.getAppInfo() == null ? null : adModel.getAppInfo().getAppName();
        extraParams.put(decrypt_string.decrypt(new int[]{15103,150,156,144,145,160,138,141,147}), appName);
        extraParams.put(decrypt_string.decrypt(new int[]{33190,195,208,195,200,210,249,210,199,193}), source);
        extraParams.put(decrypt_string.decrypt(new int[]{35529,186,166,188,187,170,172}), mode);
        extraParams.put(decrypt_string.decrypt(new int[]{2935,30,4,40,24,2,3,18,5,40,20,27,30,20,28}), true);
        // Runs last, so any entries it writes under keys used above replace those values.
        AppUtils.putAdExtraMap(extraParams, adModel);
    }

    /**
     * Returns null for a non-video ad or a missing target. For the native express video ad, its own
     * state replaces the StateSource result even when that state is null. extraParams must already
     * be non-null whenever a state is found.
     */
    private ProcessState resolveProcessState() {
        if (!AdModel.hasVideo(adModel)) {
            return null;
        } else if (target == null) {
            return null;
        } else {
            ProcessState state = null;
            if (target instanceof ProcessState.StateSource) {
                state = ((ProcessState.StateSource) target).getState();
            }

            String stateKey = decrypt_string.decrypt(new int[]{62771,94,70,95,71,90,108,67,65,92,80,86,64,64,108,87,82,71,82});
            if (state != null) {
                // Stored as JSON text under the same key that the NativeExpressVideoView branch
                // below may overwrite.
                extraParams.put(stateKey, state.toJson().toString());
            }

            if (!(target instanceof NativeExpressVideoView)) {
                return state;
            } else {
                ProcessState stateByNative = ((NativeExpressVideoView) target).getProcessState();
                if (stateByNative != null) {
                    extraParams.put(stateKey, stateByNative.toJson().toString());
                }
                return stateByNative;
            }
        }
    }

    // Switches to the scrolling page once playback passed the configured threshold
    private Class resolveScrollActivity(Class c) {
        // resolveProcessState writes into extraParams without a null check, so the map must exist
        // first.
        if (extraParams == null) extraParams = new HashMap<>();
        ProcessState state = resolveProcessState();
        if (state != null) {
            extraParams.put(decrypt_string.decrypt(new int[]{40207,121,102,107,106,96,80,102,124,80,110,122,123,96,80,127,99,110,118}), state.uploaded);
        }
        // The upload flag is recorded before this check, so it is sent even when the class stays
        // unchanged.
        if (!TTVideoWebPageActivity.class.equals(c)) return c;
        // Without a playback state, the scroll page is only considered when forceVideo is set.
        if (state == null && !forceVideo) return c;

        try {
            int percent;
            if (state != null) {
                // Share of boot time spent active: activeTime 30 and bootTime 120 give 0.25 * 100
                // = 25. A bootTime of 0 yields infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0 rather than throwing.
                percent = (int) (((float) state.activeTime / state.bootTime) * 100.0F);
            } else {
                percent = 100;
                // With no real state, a synthetic one claiming foreground playback with activeTime
                // 100 is sent in its place, matching percent 100.
                ProcessState defaultState = new ProcessState();
                defaultState.activeTime = 100L;
                defaultState.foreground = true;
                defaultState.uploaded = AppUtils.shouldSkipOpen(adModel);
                extraParams.put(decrypt_string.decrypt(new int[]{28016,29,5,28,4,25,47,0,2,31,19,21,3,3,47,20,17,4,17}), defaultState.toJson().toString());
            }

            playPercent = percent;
            // Threshold 0 always switches to the scroll page. A positive threshold needs strictly
            // greater progress plus shouldSkipOpen, so threshold 50 switches at 51 but not at 50.
            // A negative threshold never switches.
            if (adModel.getScrollThreshold() == 0) {
                return TTVideoScrollWebPageActivity.class;
            }
            if (adModel.getScrollThreshold() > 0 && percent > adModel.getScrollThreshold() && AppUtils.shouldSkipOpen(adModel)) {
                return TTVideoScrollWebPageActivity.class;
            }
            return c;
        } catch (Throwable ignored) {
            return c;
        }
    }

    @Override
    public boolean start(Map<String, Object> params) {
        // Without an ad model nothing is launched, since launchActivity reads the open type from
        // it first.
        if (adModel == null) {
            return false;
        }
        return launchActivity(resolveActivityClass());
    }
}
