/*
 * Wraps a security-token client behind a lazily created singleton. The constructor derives an
 * error code from the InitConfig, then initialize builds a pn.a configuration, hands it to pm.a
 * and pm.b, and fetches the pp client. Loaded tokens arrive through a PglITokenObserver, which
 * writes the static cachedToken and persists non-empty tokens to SettingsStore; getToken falls
 * back to that store. setToken and report do nothing, and signRequest returns an empty map, unless
 * initialize succeeded.
 */
package com.bytedance.sdk.openadsdk.token;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.plugin.model.InitConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.xiaomi.ad.mediation.sdk.pm;
import com.xiaomi.ad.mediation.sdk.pn;
import com.xiaomi.ad.mediation.sdk.pp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenManager {
    private static volatile TokenManager instance;
    /**
     * Static, so the observer and getToken share it across instances; the empty default makes
     * getToken consult SettingsStore.
     */
    private static volatile String cachedToken = "";

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private volatile boolean ready;
    /**
     * Kept when the config is null or passes every check, and passed into the pn.a builder during
     * initialize.
     */
    private volatile int errorCode = 99999;
    /**
     * Last token handed to the client, used to skip repeats; it starts null, so the first
     * non-empty token is always applied.
     */
    private volatile String appliedToken;
    private final String appId;
    /**
     * Created lazily by ensureTokenClient; it can stay null if pm.a returns null, which each
     * caller checks.
     */
    private pp tokenClient;

    /**
     * The checks run in order and later ones overwrite earlier codes: a config passing the first
     * three checks but failing isPermitted gets 810, yet it ends as 290 if VERSION_CODE >= 4600
     * and isSupported is false.
     */
    private TokenManager(String appId, InitConfig config) {
        if (config != null) {
            if (!config.isEnabled() || !config.isAvailable() || !config.isAllowed()) {
                this.errorCode = 290;
            } else if (!config.isPermitted()) {
                this.errorCode = 810;
            }
            if (SdkConstants.VERSION_CODE >= 4600 && !config.isSupported()) {
                this.errorCode = 290;
            }
        }
        this.appliedToken = null;
        this.appId = appId;
        // Must come last, since initialize reads appId, appliedToken and errorCode set above.
        this.ready = initialize();
    }

    /**
     * Double-checked locking on the volatile field; only the first call's appId and config take
     * effect, and later arguments are ignored.
     */
    public static TokenManager getInstance(String appId, InitConfig config) {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager(appId, config);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run, and never creates an instance.
     */
    public static TokenManager peekInstance() {
        return instance;
    }

    private boolean initialize() {
        String securityKey = decrypt_string.decrypt(new int[]{65426, 163, 161, 165, 163});
        try {
            Context context = AppContext.getContext();
            // The builder takes the key, appId, a fixed decrypted string and the error code
            // computed in the constructor.
            pn.a builder = new pn.a(securityKey, appId, decrypt_string.decrypt(new int[]{19721, 93, 65, 80, 79, 111, 97, 109, 56, 63, 62, 80, 38, 76, 125, 99, 38, 67, 79, 64, 34, 70, 80, 97, 78, 103, 72, 122, 64, 97, 74, 127, 64, 81, 66, 88, 107, 107, 66, 124, 122, 101, 111, 91, 68, 70, 63, 81, 88, 100, 74, 124, 83, 64, 100, 120, 70, 112, 101, 99, 112, 79, 63, 109, 88, 48, 57, 57, 65, 112, 49, 108, 106, 88, 115, 92, 106, 65, 124, 62, 59, 98, 122, 62, 81, 127, 127, 103, 106, 120, 125, 62, 75, 83, 99, 111, 61, 95, 90, 125, 97, 38, 70, 115, 83, 107, 67, 101, 77, 67, 120, 125, 104, 112, 112, 59, 101, 106, 107, 60, 100, 120, 74, 88, 92, 115, 76, 60, 111, 64, 127, 79, 81, 72, 83, 98, 112, 113, 101, 34, 90, 91, 115, 78, 103, 115, 92, 102, 99, 75, 106, 112, 120, 64, 93, 83, 58, 107, 78, 91, 127, 125, 108, 68, 96, 34, 120, 124, 38, 56, 60, 102, 66, 68, 58, 75, 94, 80, 57, 64, 77, 67, 48, 91, 112, 60, 79, 92, 78, 111, 115, 125, 34, 79, 112, 74, 120, 127, 83, 64, 49, 89, 79, 88, 71, 72, 115, 127, 83, 81, 106, 94, 65, 101, 67, 102, 91, 81, 112, 109, 83, 92, 99, 92, 107, 125, 76, 112, 38, 72, 79, 92, 127, 124, 122, 64, 70, 56, 65, 77, 113}), this.errorCode);
            builder.a(new PglITokenObserver() {
                @Override
                public void onTokenLoaded(String token) {
                    // cachedToken takes even an empty token, but only a non-empty one is
                    // persisted, so getToken can later recover it from SettingsStore.
                    cachedToken = token;
                    if (!TextUtils.isEmpty(token)) {
                        SettingsStore.getInstance().setBindingId(token);
                    }
                }
            });
            // The extra key/value pair is added only while SdkSettings leaves extra params
            // enabled.
            if (!SdkSettings.getInstance().isExtraParamDisabled()) {
                builder.a(decrypt_string.decrypt(new int[]{7233, 42, 18, 112}), decrypt_string.decrypt(new int[]{30789, 116}));
            }
            // appliedToken is still null here, since the constructor clears it before initialize
            // runs.
            pm.a(context, builder.a(this.appliedToken).a(1).a());
            pm.b(securityKey);
            ensureTokenClient();
            return true;
        } catch (Throwable th) {
            // Any failure leaves ready false, which turns setToken, report and signRequest into
            // no-ops.
            LogUtils.log(decrypt_string.decrypt(new int[]{48644, 73, 87, 87, 96, 111, 77, 105, 116, 104}), decrypt_string.decrypt(new int[]{43027, 114, 99, 99, 122, 119, 51, 124457, 119401, 87839, 129550, 127448, 129797, 127266, 75062, 87826}), th);
            return false;
        }
    }

    private void ensureTokenClient() {
        if (this.tokenClient == null) {
            this.tokenClient = pm.a(decrypt_string.decrypt(new int[]{40138, 251, 249, 253, 251}));
        }
    }

    public void setToken(String token) {
        if (!this.ready) {
            return;
        }
        ensureTokenClient();
        // Skips empty tokens and repeats of the last applied one; appliedToken changes only when a
        // client exists to receive it.
        if (!TextUtils.isEmpty(token) && !token.equals(this.appliedToken) && this.tokenClient != null) {
            this.appliedToken = token;
            this.tokenClient.b(token);
        }
    }

    public void report(String str) {
        if (!this.ready) {
            return;
        }
        ensureTokenClient();
        pp client = this.tokenClient;
        if (client != null) {
            client.a(str);
        }
    }

    /**
     * Static, so it works without an instance; when nothing has loaded, it returns whatever
     * SettingsStore holds.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = SettingsStore.getInstance().getBindingId();
        }
        return cachedToken;
    }

    /**
     * Returns a new empty map when not ready or when no client exists; otherwise it returns the
     * client's result unchanged.
     */
    public Map<String, String> signRequest(String str, byte[] bArr) {
        if (!this.ready) {
            return new HashMap<>();
        }
        ensureTokenClient();
        pp client = this.tokenClient;
        if (client != null) {
            return client.a(str, bArr);
        }
        return new HashMap<>();
    }
}
