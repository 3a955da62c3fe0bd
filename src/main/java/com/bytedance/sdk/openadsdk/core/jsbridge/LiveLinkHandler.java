/*
 * Lets the bridge ask AdReporter to open a target and answers with a status code. register
 * installs a factory, so each call gets a fresh handler. onExecute checks the weakly held session
 * and the parameters. requestLive then either launches at once when AdReporter reports status 2,
 * or calls prepare and waits for its callback. Each launch and each failure calls complete with a
 * result object holding a code, and every failure code is logged and shown as a long toast.
 * onCancel clears the session reference, so a later onExecute returns without completing or
 * aborting.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.widget.Toast;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLinkHandler extends CallbackTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> controllerRef;

    public LiveLinkHandler(AdSession adSession) {
        controllerRef = new WeakReference<>(adSession);
    }

    public static void register(NetworkClient netClient, final AdSession adSession) {
        TaskFactory liveLink = new TaskFactory() {
            @Override
            public CallbackTask create() {
                return new LiveLinkHandler(adSession);
            }
        };
        final String methodName = decrypt_string.decrypt(new int[]{7723, 70, 74, 71, 71, 127, 68, 91, 73, 74, 89, 104, 71, 66, 72, 64});
        netClient.addHandlerFactory(methodName, liveLink);
    }

    @Override
    protected void onExecute(JSONObject params, RequestContext ctx) throws Exception {
        if (SdkSettings.getInstance().isDebugEnabled()) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{40555, 38, 10, 7, 7, 63, 4, 27, 41, 10, 25, 40, 7, 2, 8, 0, 38, 14, 31, 3, 4, 15}),
                    decrypt_string.decrypt(new int[]{43751, 188, 173, 180, 165, 202, 181, 162, 182, 186, 199, 138, 134, 139, 139, 179, 136, 151, 133, 134, 149, 164, 139, 142, 132, 140, 221, 199, 131, 134, 147, 134, 218}) + (params != null ? params.toString() : decrypt_string.decrypt(new int[]{43753})));
        }
        // This is only null after onCancel; returning here neither completes nor aborts the task.
        if (controllerRef == null) {
            return;
        }

        AdSession controller = controllerRef.get();
        // A collected session or missing parameters abort the call.
        if (controller == null || params == null) {
            abort();
            return;
        }

        String target = params.optString(decrypt_string.decrypt(new int[]{8616, 219, 203, 192, 205, 197, 201}));
        // optString returns an empty string for a missing key, so a missing target is rejected
        // here as well.
        if(target.isEmpty()) {
            abort();
            return;
        }
        // The flag defaults to false and is only passed to prepare; it has no effect on the
        // immediate launch path.
        boolean flag = params.optBoolean(decrypt_string.decrypt(new int[]{2023, 148, 158, 137, 132, 184, 134, 146, 147, 143}), false);
        requestLive(target, flag);
    }

    /**
     * Launches the target right away when the reporter is ready, otherwise prepares it first
     * and launches from the callback.
     */
    private void requestLive(final String target, boolean flag) throws JSONException {
        final String failureMessage = decrypt_string.decrypt(new int[]{52880, 109848, 109011, 104353, 82869});
        final String statusKey = decrypt_string.decrypt(new int[]{41384, 203, 199, 204, 205});
        final JSONObject result = new JSONObject();
        // Status 2 is treated as ready: the target launches at once and prepare is skipped.
        if(2 == AdReporter.getInstance().getStatus()) {
            applyLiveType(target, result);
            return;
        }
        // prepare returns its own code, which is recorded below. Only 1 leaves completion to the
        // callback; any other value fails right away.
        int r = AdReporter.getInstance().prepare(new LiveCallback() {
            @Override
            public void onResult(Object object) {
                // The callback result must be a Map whose status entry is a numeric String.
                // Anything else, including a parse failure, falls through to the -1 failure below.
                if(object instanceof Map && ((Map) object).containsKey(statusKey)) {
                    Object o = ((Map) object).get(statusKey);
                    if(o instanceof String) {
                        try {
                            int status = Integer.parseInt((String) o);
                            // Status 1 means the target is prepared, so it launches and
                            // applyLiveType completes the call.
                            if(status == 1) {
                                applyLiveType(target, result);
                            } else {
                                try {
                                    result.putOpt(statusKey, status);
                                } catch (JSONException e) {
                                }
                                showStatusToast(status, failureMessage);
                                // Qualified so that the handler's complete is reached from inside
                                // the anonymous callback.
                                LiveLinkHandler.this.complete(result);
                            }
                            return;
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                try {
                    // This is the fallback for a malformed callback result: code -1 is recorded,
                    // logged and toasted.
                    result.putOpt(statusKey, -1);
                } catch (JSONException e) {
                }
                showStatusToast(-1, failureMessage);
                LiveLinkHandler.this.complete(result);
            }
        }, flag);
        // The prepare return code is recorded here; when it is 1, the same result object is later
        // completed by the callback.
        result.putOpt(decrypt_string.decrypt(new int[]{57776, 211, 223, 212, 213}), r);
        if (r != 1) {
            showStatusToast(r, decrypt_string.decrypt(new int[]{10022, 83265, 110442, 83118, 82021, 97815, 109059}));
            complete(result);
        }
    }

    private void applyLiveType(String target, JSONObject result) {
        // Only code 1 counts as success. Any other code is also stored, logged and toasted, and
        // the call is completed either way.
        int code = AdReporter.getInstance().launch(target);
        final String statusKey = decrypt_string.decrypt(new int[]{59813, 198, 202, 193, 192});
        try {
            result.putOpt(statusKey, code);
        } catch (JSONException e) {
        }
        if (code != 1) {
            showStatusToast(code, decrypt_string.decrypt(new int[]{69, 54, 38, 45, 32, 40, 36, 101, 100774, 92117, 88436, 101728}));
        }
        complete(result);
    }

    private void showStatusToast(int code, String info) {
        // The log line carries the numeric code and the detail text, while the toast shows only a
        // fixed message, so the code is never shown to the user.
        String message = decrypt_string.decrypt(new int[]{49940, 119, 123, 112, 113, 52, 41, 52}) + code + decrypt_string.decrypt(new int[]{9123, 143, 131, 206, 208, 196, 131, 158, 131}) + info;
        final String tag = decrypt_string.decrypt(new int[]{48029, 208, 252, 241, 241, 201, 242, 237, 223, 252, 239, 222, 241, 244, 254, 246, 208, 248, 233, 245, 242, 249});
        LogUtils.error(tag, message);
        Toast.makeText(AppContext.getContext(), decrypt_string.decrypt(new int[]{7943, 85421, 85404, 85415, 102522, 86314, 122891, 103664, 91402, 84745, 85642, 103634}), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onCancel() {
        controllerRef = null;
    }
}
