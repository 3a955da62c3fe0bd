/*
 * Connects the SDK to an optional security plug-in that is reached through bridge component 10003.
 * init() starts the plug-in with call 1001, passing a configuration JSON, the context, the store
 * listener built by createStoreListener() and an av subclass that receives the start result. On
 * success the service becomes ready and subscribes to app visibility changes, which onForeground()
 * and onBackground() then forward as call 1008. call() and request() pass requests straight to the
 * bridge as calls 1003 and 1004. The two atomic flags are the shared state: initStarted lets only
 * the first start request go out, and initSucceeded backs isReady().
 */
package com.bytedance.sdk.openadsdk.core.u;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ats.ATS;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.bridge2.AdService;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@ATS(value = "pitaya", single = true)
public class SecurityPluginService implements ActivityTracker.VisibilityListener, AdService {
    // Set once initialization has been started.
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    // Set from the result of initialization.
    private AtomicBoolean initSucceeded = new AtomicBoolean(false);
    /**
     * Created lazily by createStoreListener() and kept for the life of the instance.
     */
    private EventListener storeListener;

    /**
     * Every check must pass: the build carries the plug-in, the SDK version code is at least 5003, and the OS is API 28 (P) or
     * newer. Devices matching isExcludedBrand() are excluded on API 29 (Q) only.
     */
    @Override
    @ATSMethod(value = 2)
    public boolean isEnabled() {
        if (!SdkConstants.isSecurityPluginBuilt()) {
            return false;
        }
        if (SdkConstants.VERSION_CODE < 5003) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (isExcludedBrand() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return false;
        }
        // The last gate is the runtime settings switch, which onForeground() and onBackground()
        // also check on every call.
        return AppContext.getSettings().isSecurityPluginEnabled();
    }

    /**
     * True when the lower-cased manufacturer string contains either of two fixed substrings. A
     * null or empty manufacturer never counts as excluded, because TextUtils.isEmpty covers both.
     */
    public boolean isExcludedBrand() {
        String deviceBrand = Build.MANUFACTURER;
        return !TextUtils.isEmpty(deviceBrand) && (deviceBrand.toLowerCase().contains(decrypt_string.decrypt(new int[]{3270, 169, 182, 182, 169})) || deviceBrand.toLowerCase().contains(decrypt_string.decrypt(new int[]{61031, 21, 2, 6, 11, 10, 2})));
    }

    @Override
    @ATSMethod(value = 1)
    public void init(Context context, EventListener callback) {
        // Start time for the duration that reportInit() records when the plug-in answers, so the
        // figure covers the whole asynchronous start.
        long startMills = System.currentTimeMillis();
        Bridge bridge = AppContext.getComponent(10003);
        String TAG = decrypt_string.decrypt(new int[]{64716, 188, 165, 184, 173, 181, 173, 147, 169, 180, 184, 147, 188, 160, 185, 171, 165, 162});
        // Without the bridge the callback hears -1 at once and neither flag is touched, so a later
        // call can still start the plug-in.
        if (bridge == null) {
            LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{38802, 247, 234, 230, 208, 224, 251, 246, 245, 247, 193, 247, 224, 228, 251, 241, 247, 178, 251, 225, 178, 252, 231, 254, 254}));
            if (callback != null) {
                callback.onEvent(-1, null);
            }
            return;
        }
        // An already successful start returns 0 at once, and no second call 1001 is made.
        if (isReady()) {
            LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{45777, 161, 184, 165, 241, 185, 176, 162, 241, 184, 191, 184, 165, 241, 162, 164, 178, 178, 180, 162, 162}));
            if (callback != null) {
                callback.onEvent(0, null);
            }
            return;
        }
        try {
            // Only the first caller to flip the flag sends the start request. The flag also stays
            // set after a failed start, so every later call lands in the else branch, where its
            // callback is not invoked.
            if (initStarted.compareAndSet(false, true)) {
                // Start configuration for the plug-in, sent under key 21. It mixes the SDK channel
                // and version values with fixed flags and numbers.
                JSONObject dataBuf = new JSONObject();
                dataBuf.put(decrypt_string.decrypt(new int[]{45169, 16, 24, 21}), decrypt_string.decrypt(new int[]{19627, 154, 152, 156, 154}));
                dataBuf.put(decrypt_string.decrypt(new int[]{42660, 199, 204, 197, 202, 202, 193, 200}), SdkConstants.getChannel());
                dataBuf.put(decrypt_string.decrypt(new int[]{64841, 42, 38, 59, 44, 22, 40, 57, 32, 22, 63, 44, 59, 58, 32, 38, 39}), SdkConstants.VERSION_NAME);
                dataBuf.put(decrypt_string.decrypt(new int[]{9614, 237, 225, 252, 235, 209, 254, 226, 251, 233, 231, 224, 209, 248, 235, 252, 253, 231, 225, 224}), decrypt_string.decrypt(new int[]{51795, 101, 125, 103, 125, 96, 125, 99}));
                dataBuf.put(decrypt_string.decrypt(new int[]{54991, 171, 170, 173, 186, 168}), false);
                dataBuf.put(decrypt_string.decrypt(new int[]{21915, 238, 235, 255, 250, 239, 254}), true);
                dataBuf.put(decrypt_string.decrypt(new int[]{53441, 165, 174, 182, 175, 173, 174, 160, 165, 158, 162, 174, 175, 162, 180, 179, 179, 164, 175, 162, 184}), 2);
                dataBuf.put(decrypt_string.decrypt(new int[]{26317, 189, 180, 146, 174, 162, 163, 174, 184, 191, 191, 168, 163, 174, 180}), 2);
                dataBuf.put(decrypt_string.decrypt(new int[]{8046, 30, 28, 1, 24, 7, 10, 11, 49, 15, 30, 30, 2, 1, 9}), true);
                dataBuf.put(decrypt_string.decrypt(new int[]{65512, 155, 140, 131, 183, 155, 141, 155, 155, 129, 135, 134, 183, 129, 140}), ActionDispatcher.sdkVersion);
                // Must run before the params are built so that storeListener is non-null when passed under key
                // 38.
                createStoreListener();
                // Parameter keys as sent: 21 is the configuration, 22 the context, 38 the store
                // listener, 1 the start-result listener and 13 the task executor. The start-result
                // listener is an av subclass, so besides the start result (event 6, routed to the
                // overridden p) it also answers av's own queries for device id, app version code
                // and init config.
                bridge.call(1001, b.a().a(21, dataBuf).a(22, context).a(38, this.storeListener).a(1, new av() {
                    @Override
                    protected ValueSet p(int eventType, PluginStartResult loadResult) {
                        // Set before any callback runs, so isReady() already reflects this outcome
                        // inside the callback.
                        initSucceeded.set(loadResult.isSuccess());
                        if (!loadResult.isSuccess()) {
                            if (loadResult.getMessage() != null) {
                                LogUtils.e(decrypt_string.decrypt(new int[]{60537, 9, 16, 13, 24, 0, 24, 38, 28, 1, 13, 38, 9, 21, 12, 30, 16, 23}), decrypt_string.decrypt(new int[]{8739, 83, 74, 87, 3, 70, 81, 81, 76, 81, 25}) + loadResult.getMessage().toString());
                            }
                            if (callback != null) {
                                callback.onEvent(-1, null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onEvent(0, null);
                            }
                            // Visibility forwarding is wanted only once the plug-in runs;
                            // onForeground() and onBackground() additionally require isReady(),
                            // which is already true at this point.
                            SecurityPluginService.this.registerVisibilityListener();
                            LogUtils.debug(decrypt_string.decrypt(new int[]{60537, 9, 16, 13, 24, 0, 24, 38, 28, 1, 13, 38, 9, 21, 12, 30, 16, 23}), decrypt_string.decrypt(new int[]{14519, 154, 154, 154, 154, 154, 137, 151, 199, 222, 195, 151, 222, 217, 222, 195, 151, 196, 194, 212, 151, 139, 154, 154, 154, 154, 154, 154}));
                        }
                        // Reported for both outcomes, after the caller's callback has run.
                        SecurityPluginService.this.reportInit(System.currentTimeMillis() - startMills, loadResult);
                        // The base implementation returns null, so the bridge gets no value back
                        // for event 6.
                        return super.p(eventType, loadResult);
                    }
                }).a(13, TaskExecutor.getExecutor()).b(), null);
            } else {
                // Reached while a start is in flight or after one has failed or thrown; this
                // caller's callback hears nothing.
                LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{2071, 126, 100, 55, 126, 121, 126, 99, 126, 121, 112}));
            }
        } catch (Throwable e) {
            // Any throwable during setup reports -1. The started flag initStarted is not reset here, so
            // later calls take the already-initializing branch.
            LogUtils.e(TAG, decrypt_string.decrypt(new int[]{59622, 150, 143, 146, 197, 143, 136, 143, 146, 182, 143, 146, 220}) + e.getMessage());
            if (callback != null) {
                callback.onEvent(-1, null);
            }
        }
    }

    // Listener that serves the bridge's value writes (1) and reads (2) through StoreRegistry.
    private void createStoreListener() {
        // Built only when missing, so the field keeps a single instance.
        if (storeListener == null) {
            // This subclasses av but overrides onEvent itself, so event 1 is handled here and
            // never reaches av's device-id reply. All codes other than 1 and 2 fall through to
            // av.onEvent via super.
            storeListener = new av() {

                @Override
                public ValueSet onEvent(int eventType, Result result) {
                    try {
                        if (eventType == 1) {
                            // Both branches read a JSON request under key 10 and pick out a class
                            // key and a field key by name. optString yields an empty string for a
                            // missing name rather than failing.
                            JSONObject loadJson = result.values().objectValue(10, JSONObject.class);
                            String classKey = loadJson.optString(decrypt_string.decrypt(new int[]{8547, 14, 12, 7, 22, 15, 6}));
                            String fieldKey = loadJson.optString(decrypt_string.decrypt(new int[]{60577, 202, 196, 216}));
                            String valueKey = loadJson.optString(decrypt_string.decrypt(new int[]{2818, 116, 99, 110, 119, 103}));
                            // A write request stores the value under the class/field pair, then
                            // answers with a JSON object holding one true flag under key 37.
                            StoreRegistry.getInstance().putString(classKey, fieldKey, valueKey);
                            loadJson = new JSONObject();
                            loadJson.put(decrypt_string.decrypt(new int[]{53250, 113, 119, 97, 97, 103, 113, 113}), true);
                            return b.a().a(37, loadJson).b();
                        } else if (eventType == 2) {
                            JSONObject loadJson = result.values().objectValue(10, JSONObject.class);
                            String classKey = loadJson.optString(decrypt_string.decrypt(new int[]{8547, 14, 12, 7, 22, 15, 6}));
                            String fieldKey = loadJson.optString(decrypt_string.decrypt(new int[]{60577, 202, 196, 216}));
                            // A read request is answered with a reply whose name is the requested
                            // field key itself, e.g. a request for field "x" answers {"x": value}.
                            // If the lookup yields null, JSONObject.put removes the name, leaving
                            // the reply empty.
                            String value = StoreRegistry.getInstance().getString(classKey, fieldKey);
                            loadJson = new JSONObject();
                            loadJson.put(fieldKey, value);
                            return b.a().a(37, loadJson).b();
                        }
                        return super.onEvent(eventType, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSONException in either branch still gets an answer: an empty JSON object
                    // under key 37.
                    JSONObject loadJson = new JSONObject();
                    return b.a().a(37, loadJson).b();
                }
            };
        }
    }

    private void reportInit(long duration, PluginStartResult loadResult) {
        // The duration is in milliseconds since init() began, and the plug-in's message is sent
        // along with the success flag.
        EventReporter.getInstance().reportPluginInit(duration, loadResult.isSuccess(), loadResult.getMessage());
    }

    private void registerVisibilityListener() {
        // With no tracker there is no foreground/background forwarding, and no error is raised.
        ActivityTracker activityTracker = SdkSettings.getInstance().getActivityTracker();
        if (activityTracker != null) {
            activityTracker.addVisibilityListener(this);
        }
    }

    /**
     * Sends state 0 through call 1008. It is skipped while the plug-in switch is off or initialization
     * has not succeeded, and errors are printed and swallowed.
     */
    @Override
    public void onForeground() {
        try {
            if (!AppContext.getSettings().isSecurityPluginEnabled()) {
                return;
            }
            Bridge bridge = getReadyBridge();
            if (bridge != null) {
                bridge.call(1008, b.a().a(36, 0).b(), null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onForeground(), but sends state 1.
     */
    @Override
    public void onBackground() {
        try {
            if (!AppContext.getSettings().isSecurityPluginEnabled()) {
                return;
            }
            Bridge bridge = getReadyBridge();
            if (bridge != null) {
                bridge.call(1008, b.a().a(36, 1).b(), null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    @ATSMethod(value = 3)
    public boolean isReady() {
        // Reflects the latest result written by the start-result listener. It is false while the
        // start is in flight and after a failed or thrown start.
        return initSucceeded.get();
    }

    @Override
    @ATSMethod(value = 4)
    public void call(final String key, JSONObject params, final EventListener listener) {
        // This path does not check isReady(). Without the bridge, the listener gets a failed result
        // with code -6 as event 8, carrying the key under 5.
        Bridge bridge = AppContext.getComponent(10003);
        if (bridge == null) {
            if (listener != null) {
                listener.onEvent(8, new Result() {
                    @Override
                    public ValueSet values() {
                        b builder = b.a();
                        builder.a(5, key);
                        return builder.b();
                    }

                    @Override
                    public int code() {
                        return -6;
                    }

                    @Override
                    public String message() {
                        return decrypt_string.decrypt(new int[]{59566, 222, 220, 203, 202, 199, 205, 218, 142, 204, 220, 199, 202, 201, 203, 142, 199, 221, 142, 192, 219, 194, 194});
                    }

                    @Override
                    public boolean isSuccess() {
                        return false;
                    }
                });
            }
            return;
        }
        // The only extra parameter is a JSON object under key 37 holding the current wall-clock
        // time in milliseconds. If building it throws, the call still goes out with an empty
        // object.
        JSONObject loadJson = new JSONObject();
        try {
            loadJson.put(decrypt_string.decrypt(new int[]{54336, 50, 53, 46, 31, 48, 33, 35, 43, 33, 39, 37, 31, 51, 52, 33, 50, 52}), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller's listener is passed unchanged under key 1, so the bridge's results reach it
        // directly, without av routing.
        bridge.call(1003, b.a().a(25, key).a(26, params).a(1, listener).a(37, loadJson).b(), null);
    }


    @Override
    @ATSMethod(value = 6)
    public void request(String adCode, EventListener listener) {
        // Unlike call(), a missing bridge here is silent, and the listener is never invoked.
        Bridge bridge = AppContext.getComponent(10003);
        if (bridge != null) {
            b builder = b.a();
            builder.a(1, listener);
            builder.a(25, adCode);
            bridge.call(1004, builder.b(), null);
        }
    }

    @Override
    @ATSMethod(value = 5)
    public void submit(String key, CacheItem source) {

    }

    // The bridge, only once initialization has succeeded.
    private Bridge getReadyBridge() {
        // Both the component and the success flag are checked on each use rather than cached.
        Bridge bridge = AppContext.getComponent(10003);
        if (bridge == null) {
            return null;
        }

        if (!isReady()) {
            return null;
        }
        return bridge;
    }
}
