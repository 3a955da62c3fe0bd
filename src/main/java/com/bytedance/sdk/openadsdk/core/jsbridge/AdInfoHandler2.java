package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Bridge handler that replies with the session's ad info and close info under two fixed keys. The
 * request body is never read.
 */
public class AdInfoHandler2 extends SyncTask<JSONObject, JSONObject> {

    /**
     * Registers one shared instance under a fixed method name, so every call reads the same
     * session.
     */
    public static void register(NetworkClient networkClient, AdModel config, AdSession adSession) {
        AdInfoHandler2 handler = new AdInfoHandler2(config, adSession);
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{42807, 86, 83, 97, 94, 82, 64, 126, 89, 81, 88}), handler);
    }

    private AdModel config;
    private AdSession adSession;

    public AdInfoHandler2(AdModel config, AdSession adSession) {
        this.config = config;
        this.adSession = adSession;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {

        JSONObject result = new JSONObject();
        JSONObject adInfo = adSession.getAdInfo();
        result.put(decrypt_string.decrypt(new int[]{28866, 161, 173, 172, 182, 163, 171, 172, 167,
                176}), adInfo);

        // org.json's put removes the key when the value is null, so a null close info leaves its
        // key absent from the reply.
        JSONObject closeInfo = adSession.getCloseInfo();
        result.put(decrypt_string.decrypt(
                new int[]{17568, 195, 210, 197, 193, 212, 201, 214, 197}),
                closeInfo);

        return result;
    }
}
