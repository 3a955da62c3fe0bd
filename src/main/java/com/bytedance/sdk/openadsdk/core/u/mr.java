/*
 * Static entry points for the security plug-in. The two no-argument flag readers take an integer
 * from the plug-in settings JSON, and e() reads a mode from the security settings; each is true
 * only for exactly 1. p(listener) checks the plug-in switch, asks the game bridge whether the
 * plug-in is ready and supported, and installs it when it is not supported. It then starts the
 * resolved AdService and relays that service's start events to the caller.
 */
package com.bytedance.sdk.openadsdk.core.u;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.bridge2.AdService;
import com.bytedance.sdk.openadsdk.core.info.AdSettings;
import com.bytedance.sdk.openadsdk.core.SecurityPluginInstaller;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import org.json.JSONObject;

public class mr {
    public static boolean p() {
        JSONObject appConfig = SdkSettings.getInstance().getPluginSettings();
        // With no plug-in settings the feature counts as off. A missing key also reads as off
        // because optInt falls back to 0, and any other value, such as 2, is off too.
        if (appConfig == null) {
            return false;
        }
        int optInt = appConfig.optInt(decrypt_string.decrypt(new int[]{43605, 35, 60, 49, 48, 58, 10, 54, 52, 54, 61, 48}), 0);
        return optInt == 1;
    }

    public static boolean yp() {
        JSONObject appConfig = SdkSettings.getInstance().getPluginSettings();
        if (appConfig == null) {
            return false;
        }
        int optInt = appConfig.optInt(decrypt_string.decrypt(new int[]{31283, 67, 65, 86, 108, 87, 65, 92, 67}), 0);
        return optInt == 1;
    }

    /**
     * True only when the security settings' mode is exactly 1.
     */
    public static boolean e() {
        int flag = AdSettings.getInstance().getModeValue();
        return flag == 1;
    }

    /**
     * Order is the plug-in switch, a readiness query (6), a support query (7), then service start.
     * Every early return leaves the listener uncalled.
     */
    public static void p(final EventListener listener) {
        // The bridge is fetched before the switch check and is then used for both queries and the
        // install.
        Bridge bridge = SdkSettings.getInstance().getGameBridge();
        if (!AppContext.getSettings().isSecurityPluginEnabled()) {
            return;
        }
        // One parameter set, a fixed string under key 0, serves both the readiness query (6) and
        // the support query (7).
        ValueSet loadParams = b.a(1)
                .a(0, decrypt_string.decrypt(new int[]{61478, 69, 73, 75, 8, 68, 95, 82, 67, 66, 8, 69, 85, 76, 8, 67, 94, 82}))
                .b();
        Boolean isReady = bridge.call(6, loadParams, Boolean.class);
        String tag = decrypt_string.decrypt(new int[]{6211, 47, 50, 46, 55});
        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{18253, 40, 53, 57, 109, 61, 33, 109, 36, 35, 62, 57, 44, 33, 33, 119, 109}) + isReady);
        if (!isReady) {
            return;
        }
        // An unsupported result is not final. SecurityPluginInstaller gets one attempt, and only its failure stops the
        // start.
        Boolean isSupported = bridge.call(7, loadParams, Boolean.class);
        if (!isSupported) {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{39439, 106, 119, 123, 47, 127, 99, 47, 99, 96, 110, 107, 47, 124, 123, 110, 125, 123}));
            boolean success = SecurityPluginInstaller.getInstance().install(bridge, false);
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{27257, 28, 1, 13, 89, 9, 21, 89, 21, 22, 24, 29, 89, 31, 16, 23, 16, 10, 17, 85, 89, 11, 28, 10, 12, 21, 13, 67, 89}) + success);
            if (!success) {
                return;
            }
        }
        // Whichever implementation AutoService resolves is started. If none is resolved, the
        // method ends and the listener is never called.
        AdService adService = AutoService.p(AdService.class);
        if (adService != null) {
            // The wrapper logs each event code and forwards the code and result unchanged; a null
            // listener is tolerated here.
            adService.init(AppContext.getContext(), new EventListener() {
                @Override
                public ValueSet onEvent(int eventType, Result result) {
                    LogUtils.debug(decrypt_string.decrypt(new int[]{17354, 166, 187, 167, 190}), decrypt_string.decrypt(new int[]{58793, 204, 209, 221, 137, 217, 197, 137, 217, 221, 208, 137, 192, 199, 192, 221, 250, 221, 200, 221, 220, 218, 137, 147, 137}) + eventType);
                    if (listener != null) {
                        listener.onEvent(eventType, result);
                    }
                    return null;
                }
            });
        }
    }
}
