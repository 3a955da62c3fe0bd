/*
 * Tries to open an ad's URL with a launch intent and, if that cannot happen, hands the request
 * down a chain of AdActionHandler objects. start checks the ReportItem's URL, tryOpen decides
 * whether a launch is attempted, and openIntent builds and starts the intent. After a successful
 * open, start records it through the SDK bridge, or through AdEventSender when there is no bridge.
 * The diagnostic events and the ReportQueue submission are sent only after setLogEnabled(true),
 * and the adInfo supplied by setAdInfo is the ad attached to every event.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.common.decrypt_string;

import java.util.Map;

public class OpenHandler implements AdActionHandler {
    private Context context;
    private ReportItem adData;
    private String tag;
    /**
     * Next link of the chain; when it is null, every delegation in start returns false.
     */
    private AdActionHandler nextHandler;
    private AdModel adInfo;
    /**
     * Read once from SdkSettings at construction; when it is null, callBridge returns false and
     * start reports through AdEventSender instead.
     */
    private Bridge bridge;
    private boolean logEnabled;

    public OpenHandler(ReportItem data, Context context, String tag) {
        this.adData = data;
        this.context = context;
        this.tag = tag;
        this.bridge = SdkSettings.getInstance().getBridge();
    }

    /**
     * Same as the three-argument constructor, except that a missing URL or a failed open is handed
     * to nextHandler.
     */
    public OpenHandler(AdActionHandler nextHandler, ReportItem data, Context context, String tag) {
        this.nextHandler = nextHandler;
        this.adData = data;
        this.context = context;
        this.tag = tag;
        this.bridge = SdkSettings.getInstance().getBridge();
    }

    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    public void setLogEnabled(boolean value) {
        this.logEnabled = value;
    }

    @Override
    public boolean start(Map<String, Object> data) {
        // With no item or an empty URL there is nothing to open, so the next handler decides, or
        // the result is false at the end of the chain.
        if (adData == null) {
            return nextHandler != null && nextHandler.start(data);
        }

        final String url = adData.getUrl();
        if (TextUtils.isEmpty(url)) {
            return nextHandler != null && nextHandler.start(data);
        }

        // After a successful launch, the event is reported through the bridge. AdEventSender is
        // used only when the bridge is absent or returns false.
        if (tryOpen(url)) {
            if (!callBridge(tag, decrypt_string.decrypt(new int[]{38963, 80, 95, 90, 80, 88, 108, 92, 67, 86, 93}), adInfo)) {
                String desc = AppUtils.getDisplayLabel(adInfo);
                AdEventSender.reportWithParams(adInfo, tag, desc, null);
            }
            return true;
        }

        // The open failed, so the next handler receives the same data map.
        return nextHandler != null && nextHandler.start(data);
    }

    /**
     * Sends three parameters, the tag, the given label and adInfo serialised to JSON, and returns
     * the bridge's Boolean answer; adInfo is dereferenced here, so it must be set whenever a
     * bridge exists.
     */
    private boolean callBridge(String tag, String label, AdModel data) {
        if (bridge == null) {
            return false;
        }

        ParamBuilder builder = new ParamBuilder<>()
                .put(decrypt_string.decrypt(new int[]{3087, 123, 110, 104, 70, 97, 123, 106, 125, 108, 106, 127, 123}), tag)
                .put(decrypt_string.decrypt(new int[]{18378, 166, 171, 168, 175, 166}), label)
                .put(decrypt_string.decrypt(new int[]{54702, 195, 203, 218, 207}), data.toJsonObject().toString());

        return (boolean) bridge.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, builder).b(), Boolean.class);
    }

    public boolean tryOpen(String url) {
        if ((context == null) || TextUtils.isEmpty(url)) {
            return false;
        }

        if (logEnabled) {
            AdEventSender.sendReportWithValue(adInfo, tag, decrypt_string.decrypt(new int[]{57077, 153, 133, 170, 154, 133, 144, 155, 170, 145, 133, 153}), url);
        }

        // Without the permission checked by AppUtils, the installed-package test is skipped and
        // the launch is attempted directly; with it, the launch happens only when
        // isPackageInstalled reports the URL's target present.
        if (!AppUtils.isPermissionGranted(context)) {
            return openIntent(url);
        }

        // Any Throwable from the package check or the launch is swallowed, and the method falls
        // through to false.
        try {
            if (AppUtils.isPackageInstalled(context, url)) {
                return openIntent(url);
            } else {
                if (logEnabled) {
                    AdEventSender.sendBasicEvent(adInfo, tag, decrypt_string.decrypt(new int[]{28352, 172, 176, 159, 175, 176, 165, 174, 181, 178, 172, 159, 166, 161, 169, 172, 165, 164}));
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Returns true only after startActivity returns; a null intent from AppUtils.getLaunchIntent,
     * or an exception from it or from startActivity, yields false, and the exception case logs a
     * failure event when logging is enabled.
     */
    private boolean openIntent(String url) {
        try {
            final Intent intent = AppUtils.getLaunchIntent(context, url);
            if (intent == null) {
                return false;
            }
            // Marks the intent with a boolean extra set to true before launching it.
            intent.putExtra(decrypt_string.decrypt(new int[]{6937, 74, 77, 88, 75, 77, 70, 86, 87, 85, 64, 70, 95, 86, 75, 70, 88, 87, 93, 75, 86, 80, 93}), true);
            context.startActivity(intent);
            if (logEnabled) {
                AdEventSender.sendBasicEvent(adInfo, tag, decrypt_string.decrypt(new int[]{40972, 96, 124, 83, 99, 124, 105, 98, 121, 126, 96}));
            }
            if (this.logEnabled) {
                // Queues the open for later reporting, but only when logging is enabled.
                ReportQueue.getInstance().submit(adInfo, tag, true);
            }
            return true;
        } catch (Exception e) {
            if (logEnabled) {
                AdEventSender.sendBasicEvent(adInfo, tag, decrypt_string.decrypt(new int[]{21958, 170, 182, 153, 169, 182, 163, 168, 179, 180, 170, 153, 160, 167, 175, 170, 163, 162}));
            }
        }
        return false;
    }

}
