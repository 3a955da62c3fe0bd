/*
 * Asks the ad session to refresh when called over the bridge. register adds a factory that builds
 * a fresh handler, each holding a weak reference to the session. onExecute logs the request in
 * debug mode and logs an info line on every call. It then calls refresh, or calls abort when the
 * session is gone.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RefreshHandler extends CallbackTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public static void register(NetworkClient client, AdSession adSession) {
        CallbackTask.TaskFactory factory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new RefreshHandler(adSession);
            }
        };
        client.addHandlerFactory(decrypt_string.decrypt(new int[]{42017, 72, 79, 85, 68, 83, 82, 85, 72, 85, 72, 64, 77, 126, 86, 68, 67, 87, 72, 68, 86, 126, 66, 77, 78, 82, 68}), factory);
    }

    public RefreshHandler(AdSession adSession) {
        hostRef = new WeakReference<>(adSession);
    }

    @Override
    protected void onExecute(JSONObject data, RequestContext context) throws Exception {
        // TAG is shared by the debug log and both info logs below, so all of this handler's
        // messages carry the same tag.
        boolean debug = SdkSettings.getInstance().isDebug();
        final String TAG = decrypt_string.decrypt(new int[]{12914, 54, 29, 59, 28, 6, 23, 0, 1, 6, 27, 6, 27, 19, 30, 37, 23, 16, 36, 27, 23, 5, 49, 30, 29, 1, 23, 63, 23, 6, 26, 29, 22});
        if (debug) {
            String message = decrypt_string.decrypt(new int[]{46706, 41, 56, 33, 48, 95, 32, 55, 35, 47, 82, 4, 23, 0, 1, 27, 29, 28, 72, 82, 65, 82, 22, 19, 6, 19, 79}) + (data == null ? decrypt_string.decrypt(new int[]{21128}) : data.toString());
            LogUtils.debug(TAG, message);
        }
        // Logged unconditionally, unlike the debug message above, so each call leaves a trace even
        // when debug mode is off.
        LogUtils.info(TAG, decrypt_string.decrypt(new int[]{39792, 52, 31, 57, 30, 4, 21, 2, 3, 4, 25, 4, 25, 17, 28, 39, 21, 18, 38, 25, 21, 7, 51, 28, 31, 3, 21, 61, 21, 4, 24, 31, 20, 80, 25, 30, 6, 31, 27, 21, 80}));
        AdSession session = hostRef.get();
        // A collected session calls abort() before returning, while a successful refresh returns
        // without any further call on the task; a maintainer changing this path should keep that
        // distinction.
        if (session == null) {
            LogUtils.info(TAG, decrypt_string.decrypt(new int[]{61181, 148, 147, 139, 146, 150, 152, 221, 152, 143, 143, 146, 143}));
            abort();
            return;
        }
        session.refresh();
    }
    
    @Override
    public void onCancel() {

    }
}
