/*
 * Lets the bridge change the playback speed of the weakly held ad session. handle reads a speed
 * from the parameters and applies it only when it lies in (0, 3]; otherwise, or when the session
 * is gone, nothing happens. Every call answers with an empty JSON object, so callers get no
 * confirmation.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PlaybackSpeedHandler extends SyncTask<JSONObject, JSONObject> {
    private WeakReference<AdSession> controllerRef;

    public static void register(NetworkClient netClient, AdSession adSession) {
        PlaybackSpeedHandler speedHandler = new PlaybackSpeedHandler(adSession);
        final String methodName = decrypt_string.decrypt(new int[]{9428, 183, 188, 181, 186, 179, 177, 132, 184, 181, 173, 135, 164, 177, 177, 176, 134, 181, 160, 189, 187});
        netClient.addHandler(methodName, speedHandler);
    }

    public PlaybackSpeedHandler(AdSession session) {
        this.controllerRef = new WeakReference<>(session);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext ctx) throws Exception {
        if(controllerRef == null || controllerRef.get() == null) {
            return new JSONObject();
        }
        // optDouble gives NaN for a missing or non-numeric value, and NaN fails both comparisons
        // below, so it is ignored. For example, 2.5 is applied, while 3.5 and 0 are dropped.
        float speed = (float) params.optDouble(decrypt_string.decrypt(new int[]{57098, 120, 107, 126, 99, 101}));
        boolean speedValid = speed > 0.0f && speed <= 3.0f;
        if(speedValid) {
            controllerRef.get().setPlaybackSpeed(speed);
        }
        return new JSONObject();
    }
}
