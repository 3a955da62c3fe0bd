/*
 * Runs a check on a renderer config and tells the bridge caller whether it ran. `register` builds
 * one handler holding the session and a weak reference to the `AdConfig`. Each call logs, then
 * resolves the reference. When the config is still alive, `check` runs and the reply holds one
 * boolean key set to true. When the reference is null or its target has been collected, nothing
 * runs and the same key is false.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ugeno.render.AdConfig;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UgenoCheckHandler extends SyncTask<JSONObject, JSONObject> {

    public UgenoCheckHandler(AdSession adSession, WeakReference<AdConfig> ugenoRef) {
        this.adSession = adSession;
        this.ugenoRef = ugenoRef;
    }

    private AdSession adSession;

    /**
     * May be null, or its target may be collected at any time; `handle` checks both.
     */
    private WeakReference<AdConfig> ugenoRef;

    public static void register(NetworkClient networkClient, AdSession adSession,
            WeakReference<AdConfig> ugenoRef) {

        UgenoCheckHandler handler = new UgenoCheckHandler(adSession, ugenoRef);
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{32663, 229, 242, 228, 226, 250, 242, 197, 242, 224, 246, 229, 243, 212,
                        248, 226, 249, 227, 211, 248, 224, 249}), handler);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{10587, 50, 53, 47, 62, 41, 58, 56, 47}),
                decrypt_string.decrypt(new int[]{1701, 204, 203, 211, 202, 206, 192, 159, 133, 215,
                        192, 214, 208, 200, 192, 247, 192, 210, 196, 215, 193, 230, 202, 208, 203,
                        209, 225, 202, 210, 203}));
        JSONObject result = new JSONObject();
        // Resolved once into a local, so the check and the true reply refer to the same live
        // object.
        AdConfig config = ugenoRef != null ? ugenoRef.get() : null;
        if (config != null) {
            // `check` runs before the put, so if it throws, the exception leaves `handle` and no
            // reply object is returned.
            config.check();
            result.put(decrypt_string.decrypt(new int[]{44690, 225, 231, 241, 241, 247, 225, 225}),
                    true);
        } else {
            // The reply cannot tell a null reference from a collected config; both give false.
            result.put(decrypt_string.decrypt(new int[]{44690, 225, 231, 241, 241, 247, 225, 225}),
                    false);
        }

        return result;
    }
}
