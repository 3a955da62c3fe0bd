/*
 * Forwards layout values sent over the bridge to the ad session's updateLayout. register installs
 * one shared instance under a fixed name, so every call reaches the same weak session reference.
 * handle returns an empty JSON object whether or not the update happens, so the caller cannot tell
 * a skipped update from a completed one.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Forwards layout values from the request to the session.
 */
public class LayoutHandler extends SyncTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public static void register(NetworkClient client, AdSession adSession) {
        LayoutHandler layoutHandler = new LayoutHandler(adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{47238, 245, 242, 231, 244, 242, 208, 239, 226, 227, 233, 210, 244, 231, 232, 245, 224, 233, 244, 235}), layoutHandler);
    }

    /**
     * Reads four float values from a nested object and an int from the request, and passes them to the session.
     *
     * @param data    json data
     * @param context request context
     */
    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        JSONObject json = new JSONObject();
        if (hostRef == null || hostRef.get() == null) {
            return json;
        }
        if (data == null) {
            return json;
        }
        AdSession session = hostRef.get();
        if (session == null) {
            return json;
        }
        // A missing value, or a value that is not an object, under this key skips the update
        // entirely rather than sending defaults.
        JSONObject obj = data.optJSONObject(decrypt_string.decrypt(new int[]{36082, 132, 155, 150, 151, 157, 187, 156, 148, 157}));
        if (obj == null) {
            return json;
        }
        // optDouble yields NaN for a missing or non-numeric key, so a partly filled object still
        // reaches updateLayout with NaN floats; optInt on the top-level key defaults to 0 when
        // absent.
        session.updateLayout((float) obj.optDouble(decrypt_string.decrypt(new int[]{25132, 88, 67, 116})),
                (float) obj.optDouble(decrypt_string.decrypt(new int[]{31666, 198, 221, 235})),
                (float) obj.optDouble(decrypt_string.decrypt(new int[]{17180, 108, 117, 106, 115, 104, 68})),
                (float) obj.optDouble(decrypt_string.decrypt(new int[]{62353, 225, 248, 231, 254, 229, 200})), data.optInt(decrypt_string.decrypt(new int[]{53177, 221, 204, 203, 216, 205, 208, 214, 215})));

        return json;
    }

    public LayoutHandler(AdSession host) {
        hostRef = new WeakReference<>(host);
    }

}
