/*
 * Connects a playable feed ad and its web view to an outside PlayableFeedCallback, forwarding the
 * ad's layer, view info, visibility changes and close to that callback, and logging each
 * visibility change as an ad event. Callers set the callback and web view through setters after
 * construction; without a callback, the notify methods only log. getViewInfo stores the callback's
 * answer in cachedViewInfo, which notifyVisibility later adds to its event, so view info should be
 * fetched before visibility is reported. Every method except sendAdInfo returns early when
 * SlotConfig.isSupportedVersion() is false.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SlotConfig;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.PlayableFeedWebView;
import com.bytedance.sdk.openadsdk.ui.playable.feed.callback.PlayableFeedCallback;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableFeedBridge {

    /**
     * Taken once from AppContext when the bridge is built, not from the web view.
     */
    private final Context context = AppContext.getContext();
    private AdModel adInfo;
    private PlayableFeedWebView webView;
    private PlayableFeedCallback callback;
    private JSONObject cachedViewInfo;

    public PlayableFeedBridge(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    public void setCallback(PlayableFeedCallback callback) {
        this.callback = callback;
    }

    public void setWebView(PlayableFeedWebView webView) {
        this.webView = webView;
    }

    public AdModel getAdInfo() {
        return adInfo;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 发送广告 layer 标识
     */
    public void sendAdInfo(AdModel adInfo) {
        // Reads the layer from the adInfo argument, not the field; if the put throws, the callback
        // still receives the object, which is then empty.
        if (callback != null) {
            final JSONObject ob = new JSONObject();
            try {
                String key = decrypt_string.decrypt(new int[]{
                    46367, 108, 107, 102, 115, 122, 64, 124, 126, 107, 122, 120, 112, 109, 102
                });
                ob.put(key, String.valueOf(SlotConfig.getLayer(adInfo)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onAdInfo(ob);
        }
    }

    public JSONObject getViewInfo() {
        final JSONObject viewInfo = new JSONObject();
        // A fresh empty object is returned when the version is unsupported, when no callback is
        // set, or when the callback throws.
        if (!SlotConfig.isSupportedVersion()) {
            return viewInfo;
        }
        try {
            if (callback != null) {
                // The callback's answer replaces cachedViewInfo even if it is null, while a failed
                // call leaves the previous cache in place.
                cachedViewInfo = callback.getViewInfo();
                return cachedViewInfo;
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{
                4431, 55, 42, 46, 60, 54
            }), msg);
        }
        return viewInfo;
    }

    public void notifyVisibility(boolean visible, final JSONObject viewInfo) {
        if (!SlotConfig.isSupportedVersion()) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[]{
            56697, 28, 11, 67
        }) + visible;
        String tag = decrypt_string.decrypt(new int[]{
            37147, 99, 126, 122, 104, 98
        });
        LogUtils.e(tag, msg);
        if (callback != null) {
            try {
                JSONObject logData = new JSONObject();
                logData.put(decrypt_string.decrypt(new int[]{
                    57404, 79, 73, 95, 95, 89, 79, 79
                }), visible ? 1 : 0);
                // Uses the info cached by the last getViewInfo, not the viewInfo argument, which
                // goes only to onShow or onHide.
                logData.put(decrypt_string.decrypt(new int[]{
                    56350, 123, 109, 106, 119, 115, 127, 106, 123, 122, 95, 108, 123, 127
                }), cachedViewInfo);
                logData.put(decrypt_string.decrypt(new int[]{
                    33684, 230, 241, 245, 248, 213, 230, 241, 245
                }), webView.getMaxRectJson());
                logData.put(decrypt_string.decrypt(new int[]{
                    58167, 82, 79, 84, 82, 82, 83, 118, 69, 82, 86, 101, 86, 67, 82
                }), webView.getExceedAreaRate());
                logData.put(decrypt_string.decrypt(new int[]{
                    16068, 179, 173, 160, 163, 161, 176, 133, 182, 161, 165
                }), webView.getActualRectJson());
                // Any exception while building or sending, including one from a null webView,
                // skips the event but is caught, so the onShow or onHide call below still runs.
                AdEventSender.sendEvent(adInfo, decrypt_string.decrypt(new int[]{
                    57869, 104, 108, 126, 116, 82, 125, 97, 108, 116, 82, 126, 101, 98, 122
                }), logData);
            } catch (Exception e) {
                LogUtils.e(tag, decrypt_string.decrypt(new int[]{
                    65152, 230, 225, 233, 236, 186
                }) + e.getMessage());
            }
            if (visible) {
                callback.onShow(viewInfo);
            } else {
                callback.onHide(viewInfo);
            }
        }
    }

    public void notifyClose() {
        if (!SlotConfig.isSupportedVersion()) {
            return;
        }
        LogUtils.e(decrypt_string.decrypt(new int[]{
            58238, 6, 27, 31, 13, 7
        }), decrypt_string.decrypt(new int[]{
            6220, 35, 47
        }));
        // The log above runs even without a callback; onClose is reached only when one is set.
        if (callback != null) {
            callback.onClose();
        }
    }
}
