/*
 * Abstract base for live-ad handlers that gives subclasses shared helpers: checking a creative id
 * and ad type, reading an ad id that may come from a deep-link query parameter, merging
 * entry-specific JSON into an extra string, testing whether an ad's deep link can be opened, and
 * reporting events. Subclasses supply only isFallbackEnabled, which sendEvent passes on with each
 * report. setBridge keeps a BridgeProxy around the given bridge, while release, onAdEvent and
 * setSourceTag do nothing here.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.bridge.BridgeProxy;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.UrlUtils;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.check.LiveLinkCheck;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ExtraFieldConfig;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseLiveHandler implements LiveHandler {
    /**
     * Stays null until setBridge gets a non-null argument, so subclasses must check it before use.
     */
    protected Bridge bridge = null;
    protected JSONObject extras;
    protected String sourceTag;

    // Default no-op; subclasses may override.
    public void setSourceTag(String sourceTag) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onAdEvent(String type, AdModel adRequest, long duration) {
    }

    @Override
    public void setBridge(Bridge bridge) {
        // A null argument is ignored, so a bridge set earlier is kept rather than cleared.
        if (bridge == null) {
            return;
        }
        this.bridge = new BridgeProxy(bridge);
    }

    protected abstract boolean isFallbackEnabled();

    @Override
    public boolean isSupportedAdType(String creativeId, int adType) {
        // The creative id must parse as a long above zero, and null, blank or non-numeric text
        // throws and gives false. For example ("123", 5) gives true, while ("123", 1) and ("0", 3)
        // give false.
        try {
            long id = Long.parseLong(creativeId);
            if (id <= 0) {
                return false;
            }
            // Only types 2 through 8 inclusive pass.
            switch (adType) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 0 for a null request or an id that cannot be parsed.
     */
    protected long parseAdId(AdModel adRequest) {
        if (adRequest == null) {
            return 0L;
        }
        String creativeId = adRequest.getCreativeId();
        // With no creative id, the value is read from the deep-link URL instead; if that gives
        // null, parseLong throws and the result is 0.
        if (TextUtils.isEmpty(creativeId)) {
            creativeId = extractTargetUrl(adRequest.getAdDeepLink());
        }
        try {
            return Long.parseLong(creativeId);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** An ad the plug-in can take: a positive creative id and a live ad type. */
    protected boolean isSupportedAd(AdModel adRequest) {
        return adRequest != null && isSupportedAdType(adRequest.getCreativeId(), adRequest.getAdType());
    }

    /**
     * Gives the same result as isSupportedAd for every input.
     */
    protected boolean isValidRequest(AdModel adRequest) {
        if (adRequest == null) {
            return false;
        }
        return isSupportedAdType(adRequest.getCreativeId(), adRequest.getAdType());
    }

    protected String extractTargetUrl(AdDeepLink deepLink) {
        String targetUrl;
        String prefix = decrypt_string.decrypt(new int[]{15392, 83, 78, 83, 83, 68, 75, 18, 19, 18, 25});
        String altPrefix = decrypt_string.decrypt(new int[]{56066, 113, 108, 113, 113, 102, 105, 51, 51, 48, 58});
        // Only URLs that start with one of the two decrypted prefixes are searched; any other URL,
        // or a missing link, gives null.
        if (deepLink != null && !TextUtils.isEmpty(targetUrl = deepLink.getUrl()) && (targetUrl.startsWith(prefix) || targetUrl.startsWith(altPrefix))) {
            Map<String, String> params = UrlUtils.parseUrlParams(targetUrl);
            String paramKey = decrypt_string.decrypt(new int[]{18689, 115, 110, 110, 108, 94, 104, 101});
            // Returns the value of one decrypted parameter key, or null when the key is absent or
            // the URL yields no map.
            if (params != null) {
                return params.get(paramKey);
            }
            return null;
        }
        return null;
    }

    /**
     * Copies every top-level key of the entry JSON onto the extra JSON, overwriting keys they
     * share. For example, extra {"a":1,"b":2} with entry {"b":3} gives {"a":1,"b":3}. The extra
     * string comes back unchanged when the format map is null or the entry name or entry string is
     * empty.
     */
    protected String mergeExtras(AdModel adRequest, String extra, Map extrasFormat) {
        if (extrasFormat == null) {
            return extra;
        }
        String entryKey = decrypt_string.decrypt(new int[]{7128, 188, 168, 185, 135, 172, 185, 191});
        try {
            // A value that is not a String throws ClassCastException, which the catch below
            // handles.
            String entryName = (String) extrasFormat.get(entryKey);
            if (TextUtils.isEmpty(entryName)) {
                return extra;
            }
            String entryExtraUrl = ExtraFieldConfig.getEntryUrl(adRequest, entryName);
            if (TextUtils.isEmpty(entryExtraUrl)) {
                return extra;
            }
            JSONObject extraJsonObject = new JSONObject(extra);
            JSONObject entryExtraJsonObject = new JSONObject(entryExtraUrl);
            Iterator<String> keys = entryExtraJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extraJsonObject.putOpt(key, entryExtraJsonObject.opt(key));
            }
            return extraJsonObject.toString();
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{65414, 210, 210, 202, 239, 240, 227, 213, 194, 237, 196, 244, 239, 226, 225, 227}), e);
            EventReporter.getInstance().reportError(decrypt_string.decrypt(new int[]{21904, 247, 245, 228, 213, 243, 255, 253, 220, 249, 230, 245, 192, 241, 226, 241, 253, 227}), e);
            return extra;
        }
    }

    protected boolean isDownloadAd(AdModel adRequest, int resultCode) {
        // adRequest must not be null here, or getAdType throws.
        return adRequest.getAdType() == 7 || resultCode == 103;
    }

    // Returns 0 when the link can be opened or was not checked, otherwise an error code.
    protected int resolveOpenResult(AdModel adRequest) {
        // Checks run in order: 2 when live mode is not 1, then 3 when the link check fails, then 4
        // when no app resolves the intent. Resolution is only tried when the request is non-null,
        // the permission is granted and the URL is non-empty; otherwise the result is 0.
        if (1 != AdReporter.getInstance().getLiveMode()) {
            return 2;
        }
        if (!LiveLinkCheck.hasValidLink(adRequest)) {
            return 3;
        }
        if (adRequest != null && AppUtils.isPermissionGranted(AppContext.getContext())) {
            AdDeepLink deepLink = adRequest.getAdDeepLink();
            if (deepLink != null) {
                String urlText = deepLink.getUrl();
                if (!TextUtils.isEmpty(urlText)) {
                    Uri uri = Uri.parse(urlText);
                    // The intent carries a decrypted action with the deep-link URL as its data,
                    // and resolution goes through the cached lookup.
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{13880, 89, 86, 92, 74, 87, 81, 92, 22, 81, 86, 76, 93, 86, 76, 22, 89, 91, 76, 81, 87, 86, 22, 110, 113, 125, 111}));
                    intent.setData(uri);
                    boolean canOpen = AppUtils.resolveIntentCached(AppContext.getContext(), intent, true);
                    return canOpen ? 0 : 4;
                }
            }
        }
        return 0;
    }

    /**
     * Duration arrives as an int and is handed on unchanged.
     */
    protected void sendEvent(AdModel adRequest, String tag, int openResult, int resultCode, int duration) {
        AdEventSender.reportFlags(adRequest, tag, openResult, resultCode, duration, isFallbackEnabled());
    }
}
