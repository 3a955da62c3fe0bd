/*
 * Returns two pieces of session state, ad info and close info, to a synchronous bridge call.
 * `register` builds one handler that holds the config and a strong reference to the session. Each
 * call reads both values fresh from the session. A null session passed to `register` makes every
 * call throw a `NullPointerException` out of `handle`.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

public class SessionInfoHandler extends SyncTask<JSONObject, JSONObject> {

    public static void register(NetworkClient networkClient, AdModel config, AdSession adSession) {
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{42807, 86, 83, 97, 94, 82, 64, 126, 89, 81, 88}), new SessionInfoHandler(config, adSession));
    }

    private AdModel config;
    /**
     * Strong reference: the session stays reachable as long as the network client holds this
     * handler.
     */
    private AdSession adSession;

    public SessionInfoHandler(AdModel config, AdSession adSession) {
        this.config = config;
        this.adSession = adSession;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {

        JSONObject result = new JSONObject();
        // With org.json, putting a null value removes the key, so a null ad info or close info
        // leaves that key out of the reply.
        result.put(decrypt_string.decrypt(new int[]{28866, 161, 173, 172, 182, 163, 171, 172, 167,
                176}), adSession.getAdInfo());

        result.put(decrypt_string.decrypt(
                new int[]{17568, 195, 210, 197, 193, 212, 201, 214, 197}),
                adSession.getCloseInfo());

        return result;
    }
}
