/*
 * Opens an ad's target outside the normal landing flow: first a special URL configured in
 * ExtraFieldConfig, then the ad's deep link, and otherwise a chained fallback AdActionHandler.
 * openDeepLink prepares the link with appendParams, wraps it in an intent and passes it to
 * launchIntent, or records a failure. launchIntent reports events, starts the activity through
 * ActivityUtils and calls handleIntent to register a lifecycle listener. If the user comes back
 * within three seconds, that listener calls openFallbackPage. The setters for trackEvents,
 * directOpen, stopped, callback and url should be called before start, because every step reads
 * these fields.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdDataStore;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ExtraFieldConfig;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.support.UrlUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Because it implements AdActionHandler, handlers can be chained. The handler held in fallback
 * receives start(params) when no deep link URL exists or, in direct-open mode, when the link did
 * not open.
 */
public class DeepLinkHandler implements AdActionHandler {

    private Context context;
    private AdModel adModel;
    private AdDeepLink adInfo;
    private String eventTag;
    private String url;
    private boolean trackEvents = false;
    private boolean directOpen = false;
    private AdActionHandler fallback;
    private boolean stopped;
    /**
     * Read only by start, in the branch for a deep link whose code is 2 that did not open while
     * directOpen is off.
     */
    private AdStatusHandler callback;
    /**
     * Set once the mediation bridge declines a failure notice in direct-open mode. Later failures
     * on this instance then skip both the bridge call and the local report.
     */
    private boolean fallbackTried;
    private Bridge bridge;

    public DeepLinkHandler(AdActionHandler handler, AdModel adModel, String tag, AdDeepLink adInfo, Context context) {
        this.fallback = handler;
        this.adModel = adModel;
        this.eventTag = tag;
        this.context = context;
        this.adInfo = adInfo;
        // The bridge is read once here and may be null, in which case notifyMediation returns
        // false.
        bridge = SdkSettings.getInstance().getBridge();
    }

    public void setTrackEvents(boolean value) {
        this.trackEvents = value;
    }

    public void setDirectOpen(boolean directOpen) {
        this.directOpen = directOpen;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setCallback(AdStatusHandler callback) {
        this.callback = callback;
    }

    /**
     * Key looked up in ExtraFieldConfig by tryOpenUrl. A null or empty value skips the special-URL
     * path.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private AdDeepLink getAdInfo() {
        // Never returns null: with no info a fresh empty AdDeepLink is used.
        return this.adInfo == null ? new AdDeepLink() : this.adInfo;
    }

    /**
     * Returns null when the link is empty after appendParams, or when the permission check passes
     * but AppUtils.startIntent fails. Otherwise it returns launchIntent's result. Callers treat
     * null as not handled.
     */
    public Boolean openDeepLink(Map<String, Object> params, String deepLink) {
        String finalLink = appendParams(deepLink);
        if (TextUtils.isEmpty(finalLink)) {
            return null;
        }
        AdDeepLink.setDefaultBaseUrl(null);
        Uri uri = Uri.parse(finalLink);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{56440,25,22,28,10,23,17,28,86,17,22,12,29,22,12,86,25,27,12,17,23,22,86,46,49,61,47}));
        intent.setData(uri);

        // With tracking on, the lower-cased scheme of the final link is sent as the value of the
        // report.
        if (trackEvents) {
            AdModel model = adModel;
            String tag = eventTag;
            String event = decrypt_string.decrypt(new int[]{9958,138,150,185,137,150,131,136,185,130,150,138});
            String scheme = getScheme(finalLink);
            AdEventSender.sendReportWithValue(model, tag, event, scheme);
        }

        // If the permission check fails, the startIntent probe is skipped and the intent still
        // goes to launchIntent, with appLaunched set to false.
        boolean isAllowed = AppUtils.isPermissionGranted(context);

        if (isAllowed) {
            boolean started = AppUtils.startIntent(context, intent);
            if (started) {
                return launchIntent(params, intent, true);
            } else {
                // A rejected startIntent counts as a failure with appLaunched true and result code
                // 1.
                handleFailure(true);
                reportResult(1);
                return null;
            }
        } else {
            return launchIntent(params, intent, false);
        }
    }

    /**
     * Returns null when url is empty or has no ExtraFieldConfig entry, so start falls through to
     * the ad's own deep link. For entry type 1 the entry value opens in an in-app landing page.
     * Any other type treats the value as a deep link with empty params.
     */
    private Boolean tryOpenUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!ExtraFieldConfig.hasEntry(adModel, url)) {
            return null;
        }

        // 处理特殊Url
        Boolean specialResult = null;
        if (ExtraFieldConfig.getEntryType(adModel, url) != 1) {
            String value = ExtraFieldConfig.getEntryValue(adModel, url);
            Map<String, Object> empty = new HashMap<String, Object>();
            specialResult = openDeepLink(empty, value);
        } else {
            specialResult = openInApp();
        }
        return specialResult;
    }

    /**
     * The LandingPageLauncher gets tracking enabled, the entry value as its URL, and a code
     * derived from eventTag through AppUtils.mapNameToCode.
     */
    private boolean openInApp() {
        String finalUrl = ExtraFieldConfig.getEntryValue(adModel, url);
        LandingPageLauncher launcher = new LandingPageLauncher(adModel, context, eventTag,AppUtils.mapNameToCode(eventTag));
        launcher.setTrackingEnabled(true);
        launcher.setLandingUrl(finalUrl);
        return launcher.start(new HashMap<String, Object>());
    }

    /**
     * result starts false and only the StartCallback changes it. The returned value reflects the
     * launch only if ActivityUtils runs the callback before startActivity returns; otherwise false
     * is returned.
     */
    private Boolean launchIntent(Map<String, Object> params, Intent intent, boolean appLaunched) {
        AppUtils.addLaunchFlags(intent);
        // Registering the lifecycle listener before the launch means it is already in place when
        // the user leaves the app and returns.
        handleIntent(intent);

        // In direct-open mode the mediation bridge gets the first chance. The local report goes
        // out only when the bridge is absent or returns false.
        if (directOpen) {
            boolean flag = notifyMediation(eventTag, decrypt_string.decrypt(new int[]{55788,131,156,137,130,179,138,141,128,128,142,141,143,135,179,153,158,128}), adModel);
            if (!flag) {
                AdEventSender.reportWithDeviceInfo(adModel, eventTag,decrypt_string.decrypt(new int[]{27386,149,138,159,148,165,143,136,150,165,155,138,138}), null);
            }
        } else {
            AdEventSender.reportWithDeviceInfo(adModel, eventTag,decrypt_string.decrypt(new int[]{27386,149,138,159,148,165,143,136,150,165,155,138,138}), null);
        }

        final AtomicBoolean result = new AtomicBoolean(false);
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                result.set(true);
                if (trackEvents) {
                    AdEventSender.sendTaggedReport(adModel, eventTag,decrypt_string.decrypt(new int[]{28138,134,154,181,133,154,143,132,159,152,134}));
                    AdEventSender.sendTaggedReport(adModel, eventTag,decrypt_string.decrypt(new int[]{41685,185,165,138,177,176,176,165,185,188,187,190,138,166,160,182,182,176,166,166,138,167,176,180,185,161,188,184,176}));
                } else {
                    AdEventSender.sendTaggedReport(adModel, eventTag,decrypt_string.decrypt(new int[]{29144,188,189,189,168,180,177,182,179,135,171,173,187,187,189,171,171,135,170,189,185,180,172,177,181,189}));
                }
                // On success the ad is queued in ReportQueue, with trackEvents passed along, and
                // result code 0 is reported.
                ReportQueue.getInstance().submit(adModel, eventTag, trackEvents);
                reportResult(0);
            }
            @Override
            public void onFailure(Throwable source) {
                result.set(false);
                handleFailure(appLaunched);
                reportResult(3);
            }
        });

        return result.get();
    }

    /**
     * Sends the flag report only for ads whose request type is 1. In this class type is 0 when the
     * activity started, 1 when startIntent rejected the intent, and 3 when the activity failed to
     * start.
     */
    private void reportResult(int type) {
        if (adModel != null && adModel.getAdRequestType() == 1) {
            AdEventSender.reportFlags(adModel, eventTag, 1, 1, type, SdkConstants.isTrackingEnabled());
        }
    }

    /**
     * Failure events depend on the mode. The extra first event fires only when directOpen is on
     * and the app was not launched. When stopped is set, the method returns before the final
     * tagged report.
     */
    private void handleFailure(boolean appLaunched) {
        if (directOpen && !appLaunched) {
            AdEventSender.sendBasicEvent(adModel, eventTag,decrypt_string.decrypt(new int[]{36366,97,126,107,96,81,104,111,98,98,108,111,109,101,81,106,97,121,96,98,97,111,106}));
        }

        if (directOpen) {
            AdEventSender.sendBasicEvent(adModel, eventTag,decrypt_string.decrypt(new int[]{39545,21,9,38,22,9,28,23,12,11,21,38,31,24,16,21,28,29}));
            // Until the bridge has declined once, each failure is offered to the bridge. A decline
            // reports the action locally and sets fallbackTried. Acceptances leave the flag unset,
            // so the next failure asks the bridge again.
            if (!fallbackTried) {
                String action = decrypt_string.decrypt(new int[]{28780,3,28,9,2,51,10,13,0,0,14,13,15,7,51,25,30,0});
                boolean flag = notifyMediation(eventTag, action, adModel);
                if (!flag) {
                    fallbackTried = true;
                    AdEventSender.reportWithDeviceInfo(adModel, eventTag, action, null);
                }
            }
        } else {
            AdEventSender.reportWithDeviceInfo(adModel, eventTag, decrypt_string.decrypt(new int[]{28780,3,28,9,2,51,10,13,0,0,14,13,15,7,51,25,30,0}), null);
        }

        if (stopped) {
            return;
        }
        String terminalTag;
        // The second tag is used only when directOpen and trackEvents are both true. For example,
        // directOpen true with trackEvents false still uses the first tag.
        if (!directOpen || !trackEvents) {
            terminalTag = decrypt_string.decrypt(new int[]{4639,123,122,122,111,115,118,113,116,64,121,126,118,115,64,109,122,126,115,107,118,114,122});
        } else {
            terminalTag = decrypt_string.decrypt(new int[]{12820,120,100,75,112,113,113,100,120,125,122,127,75,114,117,125,120,75,102,113,117,120,96,125,121,113});
        }
        AdEventSender.sendTaggedReport(adModel, eventTag, terminalTag);
    }

    /**
     * Packs the event name, the tag and the ad model's JSON into a ParamBuilder and calls the
     * bridge with code 2, expecting a Boolean. Callers pass eventTag as the first argument and an
     * action string as the second. adParams must not be null, because toJsonObject is called on it
     * without a check.
     */
    private boolean notifyMediation(String event, String tag, AdModel adParams) {
        if (bridge == null) {
            return false;
        }

        ParamBuilder builder = new ParamBuilder<String, Object>().
                add(decrypt_string.decrypt(new int[]{7395,151,130,132,170,141,151,134,145,128,134,147,151}), event).
                add(decrypt_string.decrypt(new int[]{36900,72,69,70,65,72}), tag);
        String model = adParams.toJsonObject().toString();
        builder = builder.add(decrypt_string.decrypt(new int[]{32024,117,125,108,121}), model);
        return bridge.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, builder).b(), Boolean.class);
    }

    protected String getScheme(String uri) {
        String tag = decrypt_string.decrypt(new int[]{15164});
        if (TextUtils.isEmpty(uri)) {
            return tag;
        }
        Uri parsed = Uri.parse(uri);
        if (parsed == null) {
            return tag;
        }
        if (TextUtils.isEmpty(parsed.getScheme())) {
            return tag;
        }
        return parsed.getScheme().toLowerCase(Locale.US);
    }

    /**
     * The launch time is captured before any check, so the window in onResume is measured from
     * this call. Nothing is registered when the model, intent or context is null, when tracking is
     * disabled for the ad, or when no ActivityTracker exists.
     */
    public void handleIntent(Intent intent) {
        final long start = System.currentTimeMillis();
        if (adModel == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (!adModel.isTrackEnabled()) {
            return;
        }

        ActivityTracker tracker = SdkSettings.getInstance().getActivityTracker();
        if (tracker == null) {
            return;
        }

        tracker.setLifecycleListener(new ActivityTracker.LifecycleListener() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                // Coming back within 3 seconds of the launch offers the fallback dialog.
                long now = System.currentTimeMillis();
                // Example: a launch at 10000 ms and a resume at 12500 ms gives 2500, which is at
                // most 3000, so the fallback page opens. A resume at 14000 ms does nothing. Either
                // way the listener is cleared, so only the first resume is checked.
                if (now - start <= 3000) {
                    openFallbackPage(intent);
                }

                if (tracker != null) {
                    tracker.clearLifecycleListener();
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });
    }

    /**
     * The title uses a fixed text when the landing info's name is empty, or a prefix followed by
     * the name otherwise. DelegateLauncher gets the package name, app name, title and two fixed
     * strings. Its onSuccess starts the same intent again and reports start or failure separately;
     * onFail and onCancel do nothing.
     */
    private void openFallbackPage(final Intent intent) {
        if (adModel == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        String appName;
        if (adModel.getLandingInfo() != null) {
            appName = adModel.getLandingInfo().getName();
        } else {
            appName = decrypt_string.decrypt(new int[]{55979});
        }
        String title;
        if (TextUtils.isEmpty(appName)) {
            title = decrypt_string.decrypt(new int[]{22244,78027,66242,76847,66967,79031,68068,67696,74700});
        } else {
            title = decrypt_string.decrypt(new int[]{40010,129637,116844,124545,118585,130585,115530}) + appName;
        }
        String apkName = adModel.getPackageName();
        DelegateLauncher.LaunchCallback callback = new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                AdEventSender.reportWithDeviceInfo(adModel, eventTag, decrypt_string.decrypt(new int[]{64578,45,50,39,44,29,55,48,46,29,35,50,50}), null);
                ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
                    @Override
                    public void onSuccess() {
                        ReportQueue.getInstance().submit(adModel, eventTag, false);
                        AdEventSender.sendTaggedReport(adModel, eventTag,decrypt_string.decrypt(new int[]{4923,95,94,94,75,87,82,85,80,100,72,78,88,88,94,72,72,100,73,94,90,87,79,82,86,94}));
                    }

                    @Override
                    public void onFailure(Throwable source) {
                        AdEventSender.sendTaggedReport(adModel, eventTag,decrypt_string.decrypt(new int[]{42503,99,98,98,119,107,110,105,108,88,97,102,110,107,88,117,98,102,107,115,110,106,98}));
                    }
                });
            }
            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        };
        DelegateLauncher.launch(context, apkName, appName, title, decrypt_string.decrypt(new int[]{787,96728,86112,90432,89107}), decrypt_string.decrypt(new int[]{28618,131018,81456}), callback);
    }

    /**
     * Returns uri unchanged when it is empty, the model is null, InteractionConfig is disabled for
     * the ad, or the model has no data store. Otherwise the tracking id and token are added under
     * two fixed keys, replacing any same-named parameters, and the URL is rebuilt.
     */
    private String appendParams(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }

        if (adModel == null) {
            return uri;
        }

        if (!InteractionConfig.isEnabled(adModel)) {
            return uri;
        }

        AdDataStore store = adModel.getDataStore();
        if (store == null) {
            return uri;
        }

        try {
            String trackingField = store.getTrackingId();
            String tokenField = store.getTrackingToken();
            Map<String, String> params = UrlUtils.parseUrlParams(uri);
            params.put(decrypt_string.decrypt(new int[]{3544,180,177,174,189,135,171,176,183,170,172,135,172,183,173,187,176,135,168,185,170,185,181,171}), trackingField);
            params.put(decrypt_string.decrypt(new int[]{13197,232,245,249,255,236,210,253,236,227,234,225,232,210,254,238,229,232,224,232,210,253,236,255,236,224,254}), tokenField);
            String result = UrlUtils.buildUrl(uri, params);
            // The AppSettings flag is written only after the URL was rebuilt without an exception.
            AppSettings.getInstance().putBoolean(decrypt_string.decrypt(new int[]{18525,52,46,2,47,56,42,60,47,57,2,57,56,56,45,2,49,52,51,54,2,41,50,2,49,52,43,56}), true);
            return result;
        } catch (Exception e) {
            // Any failure keeps the original link.
        }
        return uri;
    }

    /**
     * The order is the special URL, then the deep link, then the fallback handler. Only a true
     * result from tryOpenUrl ends the method early; null or false continue to the deep link.
     */
    @Override
    public boolean start(Map<String, Object> params) {
        Boolean result = tryOpenUrl();
        if (result != null && result) {
            return true;
        }

        AdDeepLink info = getAdInfo();
        if (info == null) {
            info = adModel.getAdDeepLink();
        }

        // With no deep link URL, the method returns the fallback handler's result, or false when
        // there is none.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return fallback != null && fallback.start(params);
        }

        Boolean deeplinkResult = openDeepLink(params, info.getUrl());
        // The else branch runs only when the code is 2, a callback is set, directOpen is off and
        // the link did not open. Inside the if branch, direct-open mode returns true when the link
        // opened and uses the fallback otherwise. Without direct-open, a null result gives false
        // and any other result is returned as is.
        if (info.getCode() != 2 || callback == null || directOpen || (deeplinkResult != null && deeplinkResult)) {
            if (deeplinkResult != null && !directOpen) {
                return deeplinkResult;
            } else {
                if (directOpen) {
                    if (deeplinkResult == null || !deeplinkResult) {
                        return fallback != null && fallback.start(params);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            // Example: code 2, callback set, directOpen false and openDeepLink returning false.
            // The callback's fallback is disabled, it receives the model's status code, and start
            // returns true.
            callback.setFallbackEnabled(false);
            callback.handleStatus(adModel, AdModel.getStatusCode(adModel));
            return true;
        }
    }
}
