/*
 * Looks up a download status by package name for a synchronous bridge call. `handle` delegates to
 * the static `parseJson`, which holds no instance state and can also be called directly.
 * `parseJson` returns the status object from the download status store when the request names a
 * non-empty package. Otherwise it returns a new object that `putResult` fills with status code 1,
 * a message and two counts of 1. Any throwable during the lookup is swallowed, and the caller then
 * gets an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.pm.AdDownloadManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonParseHandler extends SyncTask<JSONObject, JSONObject> {

    public static void register(NetworkClient networkClient) {
        JsonParseHandler jsonParseHandler = new JsonParseHandler();
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{34738, 213, 215, 198, 246, 221, 197, 220, 222, 221, 211, 214, 225, 198,
                        211, 198, 199, 193}), jsonParseHandler);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {
        return parseJson(jsonObject);
    }

    public static JSONObject parseJson(JSONObject jsonObject) {
        String tag = decrypt_string.decrypt(
                new int[]{22938, 221, 255, 238, 222, 245, 237, 244, 246, 245, 251, 254, 201, 238,
                        251, 238, 239, 233, 215, 255, 238, 242, 245, 254});
        JSONObject result = new JSONObject();
        // A null request gives the error shape: code 1, a message, and both counts 1.
        if (jsonObject == null) {
            putResult(result, 1, decrypt_string.decrypt(
                    new int[]{21064, 56, 41, 58, 41, 37, 59, 104, 33, 59, 104, 38, 61, 36, 36}), 1,
                    1);
        } else {
            try {
                // `optString` returns an empty string for a missing key, so the check below treats
                // a missing name and an empty name alike.
                String packageName = jsonObject.optString(
                        decrypt_string.decrypt(new int[]{62761, 72, 77, 118, 77, 70, 94, 71, 118,
                                69, 70, 72, 77, 118, 64, 77}));
                if (!TextUtils.isEmpty(packageName)) {
                    LogUtils.d(tag, new StringBuilder(
                            decrypt_string.decrypt(new int[]{20183, 144, 178, 163, 147, 184, 160,
                                    185, 187, 184, 182, 179, 132, 163, 182, 163, 162, 164, 154,
                                    178, 163, 191, 184, 179, 247, 182, 185, 182, 187, 174, 164,
                                    190, 164, 157, 164, 184, 185, 247, 179, 184, 160, 185, 187,
                                    184, 182, 179, 158, 179, 247})).append(packageName).toString());
                    // The store's object is returned as it is, not copied into `result`. Its
                    // `toString` on the next line means a null status throws; the catch then
                    // swallows it and the method returns the still-empty `result`.
                    JSONObject status = AdDownloadManager.DownloadStatusStore.getStatus(packageName);
                    LogUtils.d(tag, new StringBuilder(
                            decrypt_string.decrypt(new int[]{54480, 151, 181, 164, 148, 191, 167,
                                    190, 188, 191, 177, 180, 131, 164, 177, 164, 165, 163, 157,
                                    181, 164, 184, 191, 180, 240, 177, 190, 177, 188, 169, 163,
                                    185, 163, 154, 163, 191, 190, 240, 180, 191, 167, 190, 188,
                                    191, 177, 180, 154, 163, 191, 190, 240}))
                            .append(status.toString()).toString());
                    return status;
                }
                // Reached only when the package name is missing or empty; it fills the same error
                // shape as a null request.
                putResult(result, 1, decrypt_string.decrypt(new int[]{14962, 19, 22, 45, 22, 29, 5,
                        28, 45, 30, 29, 19, 22, 45, 27, 22, 82, 27, 1, 82, 28, 7, 30, 30}), 1, 1);
            } catch (Throwable th) {
            }
        }
        // Three outcomes reach here: the error object for a null request or an empty name, or an
        // empty object when the lookup threw.
        return result;
    }

    /**
     * Writes four keys in a fixed order: code, message, package count, installed count. A null
     * target is ignored.
     */
    private static void putResult(JSONObject jsonObject, int statusCode, String message,
            int packageCount, int installedCount) {
        if (jsonObject == null) {
            return;
        }
        // If one `put` fails, the failure is logged with the message, and keys already written
        // stay in the object.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{60086, 213, 217, 210, 211}),
                    statusCode);
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{13683, 16, 28, 23, 22, 62, 0, 20}), message);
            jsonObject.put(decrypt_string.decrypt(
                    new int[]{21291, 79, 68, 92, 69, 71, 68, 74, 79, 120, 95, 74, 95, 94, 88}),
                    packageCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{54724, 160, 171, 179, 170, 168, 171,
                    165, 160, 148, 182, 171, 167, 161, 183, 183, 150, 165, 176, 161}),
                    installedCount);
        } catch (Exception e) {
            LogUtils.d(decrypt_string.decrypt(
                    new int[]{63055, 8, 42, 59, 11, 32, 56, 33, 35, 32, 46, 43, 28, 59, 46, 59, 58,
                            60, 2, 42, 59, 39, 32, 43}), message);
        }
    }
}
