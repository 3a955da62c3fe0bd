/*
 * Handles a bridge call that asks the SDK to open another app: two string fields are read from the
 * page's params and passed, together with the stored Context, to TTDelegateActivity.openApp. The
 * page gets nothing back in any case, and errors are logged rather than thrown.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

public class OpenAppHandler extends SyncTask<JSONObject, JSONObject> {
    private AdModel adModel;
    /**
     * Context handed to openApp. register passes it straight through from its caller, and it is
     * kept for the life of the handler.
     */
    private Context context;

    public OpenAppHandler(Context context, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    public static void register(NetworkClient networkClient, Context context, AdModel adModel) {
        networkClient.addHandler(decrypt_string.decrypt(new int[]{23447, 248, 231, 242, 249, 217, 242, 224, 212, 248, 250, 250, 248, 249, 192, 242, 245, 199, 246, 240, 242}), new OpenAppHandler(context, adModel));
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        try {
            // optString returns an empty string rather than null when a key is absent, so the
            // TextUtils checks below cover missing fields. A null params object throws here and
            // ends in the catch.
            String firstValue = params.optString(decrypt_string.decrypt(new int[]{52618, 253, 239, 232, 213, 255, 248, 230}));
            String secondValue = params.optString(decrypt_string.decrypt(new int[]{25705, 30, 12, 11, 54, 29, 0, 29, 5, 12}));
            if (!TextUtils.isEmpty(firstValue)) {
                // The second field is optional: when it is empty, a fixed default value replaces
                // it before the call.
                if (TextUtils.isEmpty(secondValue)) {
                    secondValue = decrypt_string.decrypt(new int[]{29627});
                }
                TTDelegateActivity.openApp(context, firstValue, secondValue);
            }
        } catch (Throwable t) {
            LogUtils.error(decrypt_string.decrypt(new int[]{52723, 188, 131, 150, 157, 189, 150, 132, 164, 150, 145, 163, 146, 148, 150, 190, 150, 135, 155, 156, 151}), decrypt_string.decrypt(new int[]{15786, 199, 207, 222, 194, 197, 206, 144}) + t.getMessage());
        }
        // The result is null on success and on failure alike, so the page cannot tell whether the
        // open went through.
        return null;
    }
}
