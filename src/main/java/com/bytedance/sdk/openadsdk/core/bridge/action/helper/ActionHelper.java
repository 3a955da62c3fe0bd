package com.bytedance.sdk.openadsdk.core.bridge.action.helper;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.xiaomi.ad.mediation.sdk.b;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the click controller keeps about its clicks and dialogs, and the host and store calls it
 * makes for them.
 */
public final class ActionHelper {
    /** Host call that answers the download mode of the ad being clicked (2 is direct). */
    static final int CALL_DOWNLOAD_MODE = 7;

    private static final Map<String, JSONObject> lastClicks = new ConcurrentHashMap<>();
    private static volatile int marketDialogState;
    private static volatile int complianceDialogState;
    private static volatile boolean renderPreloaded;
    private static volatile boolean renderIgnored;

    private ActionHelper() {
    }

    /** Keeps the click's data under its slot, replacing the slot's earlier click. */
    public static void recordClick(String slotId, String source, JSONObject click) {
        if (slotId != null && click != null) {
            lastClicks.put(slotId, click);
        }
    }

    public static void setMarketDialogState(int state) {
        marketDialogState = state;
    }

    public static void setComplianceDialogState(int state) {
        complianceDialogState = state;
    }

    /** The download mode the host gives; 0 when it gives none. */
    public static int getDownloadMode(Bridge bridge) {
        if (bridge == null) {
            return 0;
        }
        Integer mode = bridge.call(CALL_DOWNLOAD_MODE, b.a().b(), Integer.class);
        return mode == null ? 0 : mode;
    }

    /** Remembers how the ad was rendered when it was clicked in direct mode. */
    public static void updateRenderState(AdModel adModel, boolean preloaded, boolean ignored) {
        renderPreloaded = preloaded;
        renderIgnored = ignored;
    }

    /** Opens the app's page in the store; true when a store took it. */
    public static boolean openMarket(Context context, String packageName, AdModel adModel, String slotId, boolean forceOpen) {
        return AdOpenResolver.tryOpenMarket(context, packageName).getType() == 5;
    }
}
