/*
 * Handles an ad click by looking up the link key from linkInfo among the ad model's extra-field
 * entries, then either launching the entry's URL with an Intent or passing it to AdPlayer.open.
 * The setters must be called before handleClick, because resolveAction and both launch paths read
 * those fields. When no entry applies, the click is not taken. When a launch succeeds,
 * BaseClickEvent from the component manager tracks the click, and ClickEventReporter tracks it
 * only if BaseClickEvent reports that it did not handle it.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ExtraFieldConfig;
import com.bytedance.sdk.openadsdk.core.config.shouldReport;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

public class DeeplinkClickHandler extends BaseClickGuard {

    /**
     * Supplies the deepLink key; a null holder or an empty key makes resolveAction return null, so
     * handleClick returns false.
     */
    private shouldReport linkInfo;
    /**
     * Passed unchanged to AdPlayer.open in tryOpenInApp and not read anywhere else.
     */
    private int actionMode;
    /**
     * Tag sent with each report in openDeepLink and passed to AdPlayer.open; it stays null until
     * setAdId is called.
     */
    private String adId;
    /**
     * Used after a successful launch to fetch BaseClickEvent and ClickEventReporter; only the
     * three-argument constructor sets it.
     */
    private ComponentManager clickCallback;
    private Map<String, Object> extraParams;

    /**
     * Leaves templateInfo, context and clickCallback unset.
     */
    public DeeplinkClickHandler() {
    }

    public DeeplinkClickHandler(AdModel adInfo, Context context, ComponentManager callback) {
        this.clickCallback = callback;
        this.templateInfo = adInfo;
        this.context = context;
    }

    @Override
    public boolean handleClick(Map<String, Object> clickMap) {
        // resolveAction has three outcomes: null means no entry applies, false means the launch
        // failed, and true means it succeeded; only true leads to tracking.
        Boolean linkType = resolveAction();
        if (linkType == null) {
            return false;
        } else if (linkType) {
            BaseClickEvent baseClickEvent = clickCallback.getComponent(BaseClickEvent.class);
            // The result decides whether the reporter runs, so the reporter acts only as a
            // fallback when BaseClickEvent did not handle the click.
            boolean handled = baseClickEvent.track(clickMap);
            if (!handled) {
                ClickEventReporter eventReporter = clickCallback.getComponent(ClickEventReporter.class);
                eventReporter.track(clickMap);
            }
        }
        return linkType;
    }

    /**
     * The key must be non-empty and have an entry in the model. Entry type 1 goes to AdPlayer, and
     * every other type opens the URL directly; for example, type 2 leads to openDeepLink.
     */
    private Boolean resolveAction() {
        if (linkInfo == null || TextUtils.isEmpty(linkInfo.deepLink)) {
            return null;
        }
        if (!ExtraFieldConfig.hasEntry(templateInfo, linkInfo.deepLink)) {
            return null;
        }
        final int entryType = ExtraFieldConfig.getEntryType(templateInfo, linkInfo.deepLink);
        if (entryType != 1) {
            return openDeepLink();
        }
        return tryOpenInApp();
    }

    public void setLinkInfo(shouldReport downloadInfo) {
        this.linkInfo = downloadInfo;
    }

    private boolean openDeepLink() {
        final String url = ExtraFieldConfig.getEntryValue(templateInfo, linkInfo.deepLink);
        if (TextUtils.isEmpty(url)) return false;
        // The model-dependent suffix is added before parsing, so the Intent carries the final URL.
        final String resolvedUrl = AppUtils.appendSuffix(templateInfo, url);
        final Uri uri = Uri.parse(resolvedUrl);
        final String intentAction = decrypt_string.decrypt(new int[] { 52989, 156, 147, 153, 143, 146, 148, 153, 211, 148, 147, 137, 152, 147, 137, 211, 156, 158, 137, 148, 146, 147, 211, 171, 180, 184, 170 });
        final Intent intent = new Intent(intentAction);
        intent.setData(uri);
        AppUtils.addLaunchFlags(intent);
        // There are two launch paths. With the permission, startIntent is checked first and
        // ActivityUtils then starts the activity with success and failure reports; without it,
        // context.startActivity is called directly and any throw makes the result false.
        boolean hasPerm = AppUtils.isPermissionGranted(context);
        final String eventLabel = decrypt_string.decrypt(new int[] { 32912, 255, 224, 245, 254, 207, 229, 226, 252, 207, 241, 224, 224 });
        if (hasPerm) {
            boolean startSuccess = AppUtils.startIntent(context, intent);
            // Returns here before any report or queue submission.
            if (!startSuccess) return false;
            ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
                @Override
                public void onSuccess() {
                    AdEventSender.sendTaggedReport(templateInfo, adId, decrypt_string.decrypt(
                            new int[] { 60456, 76, 77, 77, 88, 68, 65, 70, 67, 119, 91, 93, 75, 75, 77, 91, 91, 119, 90, 77, 73, 68, 92, 65, 69, 77 }));
                }

                @Override
                public void onFailure(Throwable t) {
                    AdEventSender.sendTaggedReport(templateInfo, adId, decrypt_string.decrypt(
                            new int[] { 17741, 41, 40, 40, 61, 33, 36, 35, 38, 18, 43, 44, 36, 33, 18, 63, 40, 44, 33, 57, 36, 32, 40 }));
                }
            });
            // These run once startActivity returns, whichever callback fires.
            AdEventSender.reportWithDeviceInfo(templateInfo, adId, eventLabel, null);
            ReportQueue.getInstance().submit(templateInfo, adId, false);
            return true;
        }
        boolean result;
        try {
            // Sent before the launch, so it goes out even if startActivity throws; the success
            // report and the queue submission are skipped on a throw.
            AdEventSender.reportWithDeviceInfo(templateInfo, adId, eventLabel, null);
            context.startActivity(intent);
            AdEventSender.sendTaggedReport(templateInfo, adId, decrypt_string.decrypt(
                    new int[] { 26204, 56, 57, 57, 44, 48, 53, 50, 55, 3, 47, 41, 63, 63, 57, 47, 47, 3, 46, 57, 61, 48, 40, 53, 49, 57 }));
            ReportQueue.getInstance().submit(templateInfo, adId, false);
            result = true;
        } catch (Throwable ignored) {
            result = false;
        }
        return result;
    }

    /**
     * The raw entry value, without the suffix openDeepLink appends, goes to AdPlayer.open, and the
     * player's answer becomes the click's result.
     */
    private boolean tryOpenInApp() {
        String deepLink = ExtraFieldConfig.getEntryValue(templateInfo, linkInfo.deepLink);
        return AdPlayer.open(context, deepLink, templateInfo, actionMode, adId, extraParams);
    }

    public void setAdId(String trackTag) {
        this.adId = trackTag;
    }

    public void setMode(int skipAll) {
        this.actionMode = skipAll;
    }

    public void setExtraParams(Map<String, Object> extraMap) {
        this.extraParams = extraMap;
    }
}
