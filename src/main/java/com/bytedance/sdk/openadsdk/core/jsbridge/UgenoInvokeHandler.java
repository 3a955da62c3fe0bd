/*
 * Runs the `invoke` step of a renderer config and tells the bridge caller whether it ran.
 * `register` builds one handler holding the session and a weak reference to the `AdConfig`. Each
 * call logs, then resolves the reference. When the config is alive, `invoke` runs and the reply
 * holds a single boolean key set to true. A null reference or a collected config yields false with
 * nothing run.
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

public class UgenoInvokeHandler extends SyncTask<JSONObject, JSONObject> {



    public UgenoInvokeHandler(AdSession adSession,
            WeakReference<AdConfig> ugenoRef) {
        this.adSession = adSession;
        this.ugenoRef = ugenoRef;
    }

    private AdSession adSession;

    /**
     * Weak and possibly null; `handle` checks the reference and its target before use.
     */
    private WeakReference<AdConfig>ugenoRef;

    public static void register(NetworkClient networkClient, AdSession adSession,
            WeakReference<AdConfig> ugenoRef) {

        UgenoInvokeHandler handler = new UgenoInvokeHandler(adSession, ugenoRef);
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{29318, 246, 231, 243, 245, 227, 212, 227, 241, 231, 244, 226, 197, 233,
                        243, 232, 242, 194, 233, 241, 232}), handler);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {
        Log.d(decrypt_string.decrypt(
                new int[]{24822, 159, 152, 130, 147, 132, 151, 149, 130}),
                decrypt_string.decrypt(
                        new int[]{65131, 27, 10, 30, 24, 14, 57, 14, 28, 10, 25, 15, 40, 4, 30, 5,
                                31, 47, 4, 28, 5, 81, 75}));
        JSONObject result = new JSONObject();
        // Read once into a local, so the config cannot be collected between the null check and
        // `invoke`.
        AdConfig config = ugenoRef != null ? ugenoRef.get() : null;
        if (config != null) {
            // Called before the put: if `invoke` throws, `handle` propagates the exception and
            // returns no reply.
            config.invoke();
            result.put(decrypt_string.decrypt(new int[]{8431, 156, 154, 140, 140, 138, 156, 156}),
                    true);
        } else {
            // A null reference and a collected target give the same false reply.
            result.put(decrypt_string.decrypt(new int[]{8431, 156, 154, 140, 140, 138, 156, 156}),
                    false);
        }

        return result;
    }
}
