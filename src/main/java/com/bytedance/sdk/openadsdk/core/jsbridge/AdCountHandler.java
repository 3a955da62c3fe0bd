/*
 * Answers a synchronous bridge call with the ad count of one ad session. `register` builds a
 * single handler around the given session and adds it to the network client under a fixed name.
 * Each call then reads the session through a weak reference, so the handler never keeps the
 * session alive. Once the session is collected, the reply is an empty JSON object with no count
 * entry, rather than an entry holding zero.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdCountHandler extends SyncTask<JSONObject, JSONObject> {

    public static void register(NetworkClient networkClient, AdSession adSession) {
        AdCountHandler handler = new AdCountHandler(adSession);
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{26553, 222, 220, 205, 233, 213, 216, 192, 237, 208, 212, 220, 250, 204,
                        203, 203, 220, 215, 205}), handler);
    }

    /**
     * Weak, so the session can be collected while the client still holds this handler; every call
     * must check for that.
     */
    private WeakReference<AdSession> adRef;

    public AdCountHandler(AdSession adSession) {
        adRef = new WeakReference<>(adSession);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {
        JSONObject result = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return result;
        }
        // The reference is read a second time here, so it can be cleared between the two reads. In
        // that case `count` stays 0 and the reply holds 0 instead of being empty.
        AdSession session = adRef.get();
        int count = 0;
        if (session != null) {
            count = session.getAdCount();
        }
        result.put(decrypt_string.decrypt(
                new int[]{5762, 225, 247, 240, 240, 231, 236, 246, 214, 235, 239, 231}), count);
        return result;
    }
}
