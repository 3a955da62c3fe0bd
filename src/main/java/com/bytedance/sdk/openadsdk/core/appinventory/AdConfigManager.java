/*
 * Schedules, sends and applies the SDK's remote settings request. requestConfig throttles calls
 * against the shared lastRequestTime, then recordRequestTime stamps that time and runs this
 * runnable on TaskExecutor. run builds a JSON payload with buildRequestJson and sends it, and its
 * callback either applies the returned settings or falls back to the stored copy through
 * dataHandler. In multi-process mode every process registers TimeSyncReceiver. Type-1 broadcasts
 * share the last request time so each process throttles against the same clock, and type-2
 * broadcasts make the other processes reload their stored settings after one of them applies a new
 * response.
 */
package com.bytedance.sdk.openadsdk.core.appinventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.bridge.BridgeService;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkRuntime;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.report.PreloadManager;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.info.AdDataLoader;
import com.bytedance.sdk.openadsdk.core.update.ConfigUpdateNotifier;
import com.bytedance.sdk.openadsdk.core.support.AdResponseHandler;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.bridge2.EventRouter;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.diagnostics.ReportHelper;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理配置项的加载和分发
 */
public class AdConfigManager extends NamedRunnable {

    /**
     * Application context taken once at construction; used for the network check, the request
     * payload and receiver registration.
     */
    private final Context context;
    /**
     * Receives the parsed settings (applyConfig) and reloads stored settings (loadLocal); it is
     * never null once the constructor has run.
     */
    private final ConfigHandler dataHandler;
    private static volatile AdConfigManager sInstance;
    /**
     * Epoch milliseconds of the last recorded request, where 0 means none yet. It is static, so
     * every instance and TimeSyncReceiver share it, and it feeds both the 10-minute throttle and
     * the 1-minute delay in requestConfig.
     */
    private static final AtomicLong lastRequestTime = new AtomicLong(0L);
    private static final String TAG = decrypt_string.decrypt(new int[]{36825, 138, 189, 178, 138, 188, 173, 173, 176, 183, 190, 170, 145, 188, 181, 169, 188, 171});
    /**
     * Non-null only while a delayed immediate request is posted, so a second immediate call made
     * in that window is dropped instead of being queued twice.
     */
    private volatile Runnable pendingRequest;
    private static boolean enabled = true;
    /**
     * Turns true after the first response whose settings applied without an exception, and never
     * turns back to false.
     */
    private static volatile boolean configLoaded = false;

    /**
     * Double-checked lazy singleton. The handler argument only matters on the very first call;
     * later calls get the existing instance whatever they pass.
     */
    public static AdConfigManager getInstance(ConfigHandler dataHandler) {
        if (sInstance == null) {
            synchronized (AdConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new AdConfigManager(dataHandler);
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears two named key-value stores in order. If clearing the first throws, the method returns
     * and the second store is left untouched.
     */
    public static void clearLocalCache() {
        String firstStoreName = decrypt_string.decrypt(new int[]{54747, 175, 175, 132, 168, 191, 176, 132, 168, 190, 175, 175, 178, 181, 188, 168, 132, 180, 175, 179, 190, 169});
        try {
            clearStore(firstStoreName);
        } catch (Throwable ignored) {
            return;
        }
        String secondStoreName = decrypt_string.decrypt(new int[]{46144, 52, 52, 31, 51, 36, 43, 31, 51, 37, 52, 52, 41, 46, 39, 51, 31, 51, 44, 47, 52});
        try {
            clearStore(secondStoreName);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Private so that instances come only from getInstance. A null handler falls back to the
     * shared ConfigHandler instance.
     */
    private AdConfigManager(ConfigHandler dataHandler) {
        super(TAG);
        this.dataHandler = dataHandler != null ? dataHandler : ConfigHandler.getInstance();
        context = AppContext.getContext();
        // The receiver is registered only in multi-process mode, because the broadcasts it listens
        // for are also sent only in that mode. It is registered with the package-derived
        // permission and delivered on the handler from HandlerUtils; a failed registration is
        // ignored, and that process then stops syncing.
        if (MultiProcessUtils.isMultiProcess()) {
            String action = decrypt_string.decrypt(new int[]{48502, 21, 25, 27, 88, 20, 15, 2, 19, 18, 23, 24, 21, 19, 88, 25, 6, 19, 24, 23, 18, 5, 18, 29, 88, 5, 19, 2, 2, 31, 24, 17, 36, 19, 21, 19, 31, 0, 19, 4});
            try {
                IntentFilter intentFilter = new IntentFilter(action);
                context.registerReceiver(new TimeSyncReceiver(), intentFilter, getReceiverPermission(), HandlerUtils.getHandler());
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Inner, non-static class so that a type-2 message can reload through the outer instance's
     * dataHandler.
     */
    public class TimeSyncReceiver extends BroadcastReceiver {
        private TimeSyncReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String logTag = decrypt_string.decrypt(new int[]{55699, 192, 247, 248, 192, 246, 231, 231, 250, 253, 244, 224, 219, 246, 255, 227, 246, 225});
            String logMessage = decrypt_string.decrypt(new int[]{19278, 33, 32, 28, 43, 45, 43, 39, 56, 43, 116, 110});
            LogUtils.debug(logTag, logMessage);
            // A missing type extra reads as -1 and matches neither branch, so such intents are
            // ignored.
            int type = intent.getIntExtra(decrypt_string.decrypt(new int[]{32582, 36, 25, 43, 53, 33, 25, 47, 34}), -1);
            if (type == 1) {
                String timeKey = decrypt_string.decrypt(new int[]{13919, 61, 0, 50, 44, 56, 0, 43, 54, 50, 58});
                long timeStamp = intent.getLongExtra(timeKey, -1L);
                // Non-positive or missing timestamps are skipped, so a broken message cannot reset
                // the throttle clock to zero or a negative value.
                if (timeStamp > 0) {
                    lastRequestTime.set(timeStamp);
                }
            } else if (type == 2) {
                // Type 2 is the message sendRefreshBroadcast sends after another process applied
                // fresh settings; this process reloads them from local storage instead of making
                // its own request.
                try {
                    if (dataHandler != null) {
                        dataHandler.loadLocal();
                    }
                } catch (Throwable ignored) {

                }
            }
        }
    }

    /**
     * Sends the type-2 refresh message to the other processes. The intent is limited to this
     * package, and receivers must hold the permission built from the package name plus the same
     * suffix getReceiverPermission uses.
     */
    public static void sendRefreshBroadcast() {
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            String action = decrypt_string.decrypt(new int[]{52694, 181, 185, 187, 248, 180, 175, 162, 179, 178, 183, 184, 181, 179, 248, 185, 166, 179, 184, 183, 178, 165, 178, 189, 248, 165, 179, 162, 162, 191, 184, 177, 132, 179, 181, 179, 191, 160, 179, 164});
            intent.setAction(action);
            String typeKey = decrypt_string.decrypt(new int[]{60031, 29, 32, 18, 12, 24, 32, 22, 27});
            intent.putExtra(typeKey, 2);
            String permissionSuffix = decrypt_string.decrypt(new int[]{37803, 133, 196, 219, 206, 197, 202, 207, 216, 207, 192, 133, 219, 206, 217, 198, 194, 216, 216, 194, 196, 197, 133, 255, 255, 244, 251, 234, 229, 236, 228, 231, 226, 229});
            AppContext.getContext().sendBroadcast(intent, getPackageName() + permissionSuffix);
        } catch (Throwable ignored) {

        }
    }

    public static void sendRequestTimeBroadcast(long time) {
        // Only positive times are sent, the same rule the receiver applies before storing one.
        if (time <= 0L) {
            return;
        }
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            String action = decrypt_string.decrypt(new int[]{53407, 252, 240, 242, 177, 253, 230, 235, 250, 251, 254, 241, 252, 250, 177, 240, 239, 250, 241, 254, 251, 236, 251, 244, 177, 236, 250, 235, 235, 246, 241, 248, 205, 250, 252, 250, 246, 233, 250, 237});
            intent.setAction(action);
            String typeKey = decrypt_string.decrypt(new int[]{56030, 188, 129, 179, 173, 185, 129, 183, 186});
            intent.putExtra(typeKey, 1);
            String timeKey = decrypt_string.decrypt(new int[]{50354, 208, 237, 223, 193, 213, 237, 198, 219, 223, 215});
            intent.putExtra(timeKey, time);
            // Type 1 carries the time just recorded, so the other processes' throttle windows
            // start from the same moment.
            AppContext.getContext().sendBroadcast(intent, getReceiverPermission());
        } catch (Throwable ignored) {

        }
    }

    /**
     * Convenience entry point for the throttled, non-immediate path.
     */
    public void requestSync() {
        requestConfig(false);
    }

    /**
     * Decides whether a request may go out and when. Non-immediate calls are dropped within 10
     * minutes of the last request. Immediate calls wait until at least 1 minute after the last
     * one. Any exception is logged and swallowed.
     */
    public void requestConfig(boolean immediate) {
        String tag = decrypt_string.decrypt(new int[]{33985, 146, 165, 170, 146, 164, 181, 181, 168, 175, 166, 178, 137, 164, 173, 177, 164, 179});
        try {
            // Without an app id there is nothing to request, and run would return anyway.
            if (hasNoUserId()) {
                return;
            }

            long current = System.currentTimeMillis();
            if (!immediate) {
                // Example: last = 1,000,000 and current = 1,500,000 gives a gap of 500,000 ms,
                // which is under 600,000, so the call is dropped. At current = 1,700,000 the gap
                // is 700,000, so the request is recorded and started at once.
                if (current - lastRequestTime.get() < 600000L) {
                    return;
                }
                recordRequestTime(current);
                return;
            }

            // An immediate request is already scheduled and will start soon, so this call is
            // dropped.
            if (pendingRequest != null) {
                LogUtils.i(tag, decrypt_string.decrypt(new int[]{31935, 220, 202, 205, 205, 218, 209, 203, 159, 203, 222, 204, 212, 159, 214, 204, 159, 209, 208, 203, 159, 209, 202, 211, 211, 159, 158}));
                return;
            }

            // Immediate requests are delayed until at least one minute after the last one
            long delay = lastRequestTime.get() + 60000L - current;
            // Example: last = 1,000,000 and current = 1,030,000 gives a delay of 30,000 ms, so the
            // request is posted to start 30 seconds later. On the very first call last is 0, the
            // delay is negative, and the request starts at once.
            if (delay > 0) {
                pendingRequest = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so a call made while this runnable is running can
                        // schedule again.
                        pendingRequest = null;
                        recordRequestTime(System.currentTimeMillis());
                    }
                };
                HandlerUtils.getHandler().postDelayed(pendingRequest, delay);
            } else {
                // Nothing is pending on this path; the request is recorded and started at once.
                pendingRequest = null;
                recordRequestTime(current);
            }
        } catch (Throwable th) {
            LogUtils.e(tag, decrypt_string.decrypt(new int[]{6226, 62, 61, 51, 54, 114, 33, 54, 57, 114, 33, 55, 38, 38, 59, 60, 53, 33, 114, 55, 32, 32, 61, 32, 104, 114}), th);
        }
    }

    /**
     * The time is stored before the network task runs, so the throttle counts from the attempt
     * itself and a failed attempt still blocks retries for the throttle window.
     */
    private void recordRequestTime(long time) {
        lastRequestTime.set(time);

        if (MultiProcessUtils.isMultiProcess()) {
            sendRequestTimeBroadcast(time);
        }

        // Queues this object on TaskExecutor, so run executes off the caller's thread.
        TaskExecutor.execute(this, 10);
    }

    private boolean hasNoUserId() {
        String id = SdkSettings.getInstance().getAppId();
        return TextUtils.isEmpty(id);
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    @Override
    public void run() {
        // When offline, the stored settings are loaded instead, so callers still get the last
        // known values.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            try {
                dataHandler.loadLocal();
            } catch (Throwable ignored) {}
            return;
        }

        if (hasNoUserId()) {
            return;
        }

        // The request waits until the SDK has finished initializing; run returns early until then.
        if (!AdSdkInit.isInitialized()) {
            return;
        }

        JSONObject params = buildRequestJson();

        // Builds the request from the shared HTTP client: the path gets default parameters
        // appended, BridgeService resolves the full URL, and a header carries the SDK user agent.
        AdResponseHandler builder = new AdResponseHandler(DownloadRepository.getInstance().getHttpClient().getClient());
        String apiPath = AppUtils.appendDefaultParams(decrypt_string.decrypt(new int[]{16950, 25, 87, 70, 95, 25, 87, 82, 25, 67, 88, 95, 89, 88, 25, 69, 82, 93, 25, 69, 83, 66, 66, 95, 88, 81, 69, 25}));
        builder.setUrl(BridgeService.resolveUrl(builder, apiPath));
        String headerValue = SdkInfo.getUserAgent(false);
        String headerKey = decrypt_string.decrypt(new int[]{43442, 231, 193, 215, 192, 159, 243, 213, 215, 220, 198});
        builder.addHeader(headerKey, headerValue);
        String jsonName = decrypt_string.decrypt(new int[]{18035, 0, 22, 7, 7, 26, 29, 20, 0});
        // The body goes through the request body modes (AdDataLoader): plain JSON here.
        builder.handleResponse(params, jsonName);
        // The callback reaches each outcome by a separate route. A successful response applies new
        // settings, a response that is not a success falls back to stored settings, and a
        // transport failure reports each known setting entry before falling back.
        builder.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                if (response != null && response.isSuccess()) {
                    String dataKey = decrypt_string.decrypt(new int[]{42064, 35, 53, 36, 36, 57, 62, 55, 35});
                    Pair pair;
                    try {
                        // A parse error is reported and ends handling. This path does not reload
                        // the stored settings.
                        pair = AdDataLoader.parseAdData(response, dataKey, false);
                    } catch (Throwable e) {
                        EventReporter.getInstance().reportError(
                                decrypt_string.decrypt(new int[]{54547, 96, 118, 103, 103, 122, 125, 116, 76, 99, 114, 97, 96, 118}), e);
                        return;
                    }
                    JSONObject data;
                    try {
                        data = (JSONObject) pair.second;
                    } catch (Throwable e) {
                        LogUtils.e(decrypt_string.decrypt(new int[]{30676, 135, 176, 191, 135, 177, 160, 160, 189, 186, 179, 167, 156, 177, 184, 164, 177, 166}),
                                decrypt_string.decrypt(new int[]{5806, 221, 203, 218, 218, 199, 192, 201, 142, 202, 207, 218, 207, 142, 203, 220, 220, 193, 220, 156, 148, 142}), e);
                        String errorKey = decrypt_string.decrypt(new int[]{5078, 165, 179, 162, 162, 191, 184, 177, 137, 178, 179, 181, 164, 175, 166, 162});
                        EventReporter.getInstance().reportError(errorKey, e);
                        return;
                    }

                    // A null payload ends handling silently.
                    if (data == null) {
                        return;
                    }

                    // Header validation runs before the config is applied and sets ConfigHandler's
                    // response code. Its own failures are ignored so they never block applying the
                    // config.
                    try {
                        Map<String, String> headers = response.getHeaders();
                        applyHeaderResult(data.toString(), headers);
                    } catch (Throwable ignored) {
                    }

                    // Order matters here: the handler stores the data first, the shared handler
                    // then gets onLoaded, and the switch config and update listeners run only
                    // after that, so they read the new values.
                    try {
                        dataHandler.applyConfig(data);
                        ConfigHandler.getInstance().onLoaded();
                        if (!configLoaded) {
                            configLoaded = true;
                        }

                        SdkSettings.getInstance().getSwitchConfig().applyConfig();
                        ConfigUpdateNotifier.onConfigUpdated();
                    } catch (Throwable th) {
                        String errorKey = decrypt_string.decrypt(new int[]{19887, 220, 202, 219, 219, 198, 193, 200, 240, 220, 206, 217, 202, 235, 206, 219, 206, 240, 201, 206, 198, 195, 202, 203});
                        EventReporter.getInstance().reportError(errorKey, th);
                    }

                    // Flushed on both success and apply failure so the errors reported above go
                    // out.
                    EventReporter.getInstance().flush();

                    // Other processes are told to reload from storage only after this process has
                    // applied and stored the new data.
                    if (MultiProcessUtils.isMultiProcess()) {
                        sendRefreshBroadcast();
                    }
                } else {
                    // A response that is not a success falls back to the stored settings, tells
                    // the handler the load failed and tells the SDK init code the same.
                    try {
                        dataHandler.loadLocal();
                        ConfigHandler.getInstance().notifyLoadFailed();
                    } catch (Throwable ignored) {

                    }
                    AdSdkInit.onSettingsFailed();
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                try {
                    JSONObject cache = SdkSettings.getInstance().getSettingEntries();
                    // Reports event code 1007 once per key in the settings entries. If the entries
                    // are null the loop throws, the throw is swallowed, and the fallback below
                    // still runs.
                    for (Iterator<String> it = cache.keys(); it.hasNext(); ) {
                        PreloadManager.getInstance().reportEvent(it.next(), 1007);
                    }
                } catch (Throwable ignored) {

                }

                try {
                    dataHandler.loadLocal();
                    ConfigHandler.getInstance().notifyLoadFailed();
                } catch (Throwable ignored) {}
                AdSdkInit.onSettingsFailed();
            }
        });
    }

    // Takes the code from the response headers only when their signature matches the body
    private void applyHeaderResult(String data, Map<String, String> headers) {
        int result = 1;
        try {
            if (!TextUtils.isEmpty(data) && headers != null) {
                Map<String, String> lower = new HashMap<>();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (key == null) {
                        continue;
                    }
                    lower.put(key.toLowerCase(Locale.US), entry.getValue());
                }

                String keyCode = decrypt_string.decrypt(new int[]{7081, 200, 202, 221, 192, 223, 204, 132, 202, 198, 199, 221, 219, 198, 197});
                int respCode = Integer.valueOf(lower.get(keyCode));
                String keyTime = decrypt_string.decrypt(new int[]{50712, 108, 107});
                long respTime = Long.valueOf(lower.get(keyTime));
                String keySign = decrypt_string.decrypt(new int[]{40377, 201, 202, 205});
                String signStr = lower.get(keySign);
                String str = data + respCode + respTime;
                String encrypt = DigestUtil.hashString(str);

                if (encrypt != null && encrypt.equalsIgnoreCase(signStr)) {
                    result = respCode;
                }
            }
        } catch (Throwable ignored) {
        }
        ConfigHandler.getInstance().setResponseCode(result);
    }

    /**
     * Collects device, app and SDK details into the request body. Any exception ends filling early
     * and returns the object as built so far, so the request can still go out with part of the
     * fields.
     */
    public JSONObject buildRequestJson() {
        String settingKey = decrypt_string.decrypt(new int[]{25633, 69, 68, 87, 72, 66, 68, 126, 82, 66, 78, 83, 68});
        JSONObject jsonObject = new JSONObject();
        String modelInfoKey = decrypt_string.decrypt(new int[]{59158, 127, 102});
        try {
            jsonObject.put(modelInfoKey, SdkInfo.getModel());
            String systemInfoKey = decrypt_string.decrypt(new int[]{60884, 189, 164, 162, 226});
            jsonObject.put(systemInfoKey, SdkInfo.getOsVersion());
            String appInfoKey = decrypt_string.decrypt(new int[]{60527, 0, 14, 6, 11});
            jsonObject.put(appInfoKey, AppInfoUtils.getPackageInfo(context));
            String sdkCodeKey = decrypt_string.decrypt(new int[]{37065, 164, 166, 173, 172, 165});
            jsonObject.put(sdkCodeKey, SdkInfo.getSdkCode());
            String networkTypeKey = decrypt_string.decrypt(new int[]{56712, 235, 231, 230, 230, 215, 252, 241, 248, 237});
            jsonObject.put(networkTypeKey, NetworkUtils.getNetworkType(context));
            String fixedOneKey = decrypt_string.decrypt(new int[]{30825, 6, 26});
            jsonObject.put(fixedOneKey, 1);
            String fixedZeroKey = decrypt_string.decrypt(new int[]{45558, 153, 128, 147, 132, 133, 147, 151, 169, 128, 147, 132, 133, 159, 153, 152, 169, 130, 143, 134, 147});
            jsonObject.put(fixedZeroKey, 0);
            String sdkIntKey = decrypt_string.decrypt(new int[]{18434, 109, 113, 93, 99, 114, 107});
            jsonObject.put(sdkIntKey, Build.VERSION.SDK_INT);
            String releaseKey = decrypt_string.decrypt(new int[]{12640, 15, 19, 63, 22, 5, 18, 19, 9, 15, 14});
            jsonObject.put(releaseKey, String.valueOf(Build.VERSION.RELEASE));
            String sdkVersionKey = decrypt_string.decrypt(new int[]{18242, 49, 38, 41, 29, 52, 39, 48, 49, 43, 45, 44});
            jsonObject.put(sdkVersionKey, SdkConstants.VERSION_NAME);
            String fixedStringKey = decrypt_string.decrypt(new int[]{11599, 63, 35, 58, 40, 38, 33, 16, 57, 42, 61, 60, 38, 32, 33});
            String fixedStringValue = decrypt_string.decrypt(new int[]{60450, 20, 12, 22, 12, 17, 12, 18});
            jsonObject.put(fixedStringKey, fixedStringValue);
            String appStatusEnabledKey = decrypt_string.decrypt(new int[]{55855, 70, 92, 112, 95, 67, 90, 72, 70, 65});
            jsonObject.put(appStatusEnabledKey, SdkConstants.isTrackingEnabled());
            String fixedFalseKey = decrypt_string.decrypt(new int[]{53839, 38, 60, 16, 45, 32, 32, 60, 59});
            jsonObject.put(fixedFalseKey, false);
            String downloadStatusKey = decrypt_string.decrypt(new int[]{25617, 117, 126, 102, 127, 125, 126, 112, 117, 78, 98, 117, 122, 78, 103, 116, 99, 98, 120, 126, 127});
            jsonObject.put(downloadStatusKey, getDownloadStatus());
            String packageNameKey = decrypt_string.decrypt(new int[]{8236, 92, 77, 79, 71, 77, 75, 73, 115, 66, 77, 65, 73});
            jsonObject.put(packageNameKey, getPackageName());
            boolean res = SdkSettings.getInstance().isTrackingEnabled();
            String optionKey = decrypt_string.decrypt(new int[]{24017, 161, 190, 162, 184, 165, 184, 190, 191});
            // Tracking enabled maps to 1 and disabled to 2; no other value is sent.
            jsonObject.put(optionKey, (res? 1:2));
            String appVersionKey = decrypt_string.decrypt(new int[]{19641, 216, 201, 201, 230, 207, 220, 203, 202, 208, 214, 215});
            jsonObject.put(appVersionKey, SdkInfo.getAppVersion());
            String appVersionCodeKey = decrypt_string.decrypt(new int[]{3966, 31, 14, 14, 33, 29, 17, 26, 27});
            jsonObject.put(appVersionCodeKey, AppUtils.getVersionCode());
            String manufacturerKey = decrypt_string.decrypt(new int[]{27241, 31, 12, 7, 13, 6, 27});
            jsonObject.put(manufacturerKey, Build.MANUFACTURER);
            String appIdKey = decrypt_string.decrypt(new int[]{43790, 111, 126, 126, 81, 103, 106});
            jsonObject.put(appIdKey, SdkSettings.getInstance().getAppId());
            // Seconds, not milliseconds. The same value goes both into the body and into the
            // signature source below.
            long timestamp = System.currentTimeMillis() / 1000;
            String timestampKey = decrypt_string.decrypt(new int[]{26541, 217, 222});
            jsonObject.put(timestampKey, timestamp);
            String signSource = decrypt_string.decrypt(new int[]{54624});
            // The signature source is app id + timestamp + SDK version name, joined with no
            // separator. Example: id "5001", time 1234 and version "v" give "50011234v", which is
            // then hashed.
            if (SdkSettings.getInstance().getAppId() != null) {
                signSource = SdkSettings.getInstance().getAppId().concat(String.valueOf(timestamp)).concat(SdkConstants.VERSION_NAME);
            }
            String signKey = decrypt_string.decrypt(new int[]{49305, 235, 252, 232, 198, 234, 240, 254, 247});
            jsonObject.put(signKey, DigestUtil.hashString(signSource));
            String logTag = decrypt_string.decrypt(new int[]{35753, 192, 218, 232, 217, 217, 197, 192, 202, 200, 221, 192, 198, 199, 239, 198, 219, 204, 206, 219, 198, 220, 199, 205});
            String logPrefix = decrypt_string.decrypt(new int[]{62955, 138, 155, 155, 180, 157, 142, 153, 152, 130, 132, 133, 209});
            String logSeparator = decrypt_string.decrypt(new int[]{45726, 85394, 232, 251, 240, 250, 241, 236, 164});
            LogUtils.debug(logTag, logPrefix + SdkInfo.getAppVersion() + logSeparator + Build.MANUFACTURER);
            String localeInfoKey = decrypt_string.decrypt(new int[]{33885, 49, 50, 62, 60, 49, 56, 2, 49, 60, 51, 58, 40, 60, 58, 56});
            jsonObject.put(localeInfoKey, DeviceInfo.getLanguageTag());
            String channelKey = decrypt_string.decrypt(new int[]{24003, 160, 171, 162, 173, 173, 166, 175});
            jsonObject.put(channelKey, com.bytedance.sdk.openadsdk.core.AdConfigManager.getInstance().getChannel());
            String runtimeStateKey = decrypt_string.decrypt(new int[]{17395, 146, 131, 131, 159, 156, 148, 172, 151, 154, 151});
            jsonObject.put(runtimeStateKey, SdkRuntime.getInfo());
            String customDataKey = decrypt_string.decrypt(new int[]{62368, 195, 193, 206, 255, 213, 211, 197, 255, 211, 197, 206, 211, 207, 210});
            jsonObject.put(customDataKey, com.bytedance.sdk.openadsdk.core.AdConfigManager.getInstance().getConfigValue());
            ReportHelper.fillExtra(context, jsonObject);
            ReportHelper.putDeviceId(context, jsonObject);
            String buildFlagsKey = decrypt_string.decrypt(new int[]{59997, 46, 36, 46, 41, 56, 48, 2, 60, 45, 45});
            jsonObject.put(buildFlagsKey, SdkConstants.getBuildFlags());
            // The settings-entry snapshot from buildCacheJson is added only when SdkConstants
            // reports tracking enabled.
            if (SdkConstants.isTrackingEnabled()) {
                String appStatusKey = decrypt_string.decrypt(new int[]{30893, 221, 193, 216, 202, 196, 195, 222});
                jsonObject.put(appStatusKey, buildCacheJson());
            }
            String adapterInfoKey = decrypt_string.decrypt(new int[]{31128, 241, 245, 253, 241});
            jsonObject.put(adapterInfoKey, SdkInfo.getAdapterInfo());
            String secondFixedOneKey = decrypt_string.decrypt(new int[]{10648, 235, 247, 237, 234, 251, 253});
            jsonObject.put(secondFixedOneKey, 1);
            // SUPPORTED_ABIS exists only from API 21, and its first entry is sent as the preferred
            // ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String abiKey = decrypt_string.decrypt(new int[]{10300, 88, 89, 74, 85, 95, 89, 99, 93, 94, 85});
                jsonObject.put(abiKey, Build.SUPPORTED_ABIS[0]);
            }
            // Optional fields are sent only when set: a non-empty device extra string, a positive
            // last update time and a non-null extra JSON object.
            String localValue = SdkSettings.getInstance().getDeviceExtra();
            if (!TextUtils.isEmpty(localValue)) {
                String extraInfoKey = decrypt_string.decrypt(new int[]{63357, 15, 20, 9, 34, 17, 20, 14, 9});
                jsonObject.put(extraInfoKey, localValue);
            }
            long updateTime = ConfigHandler.getInstance().getLastUpdateTime();
            if (updateTime > 0) {
                String updateTimeKey = decrypt_string.decrypt(new int[]{63172, 160, 165, 176, 165, 155, 176, 173, 169, 161});
                jsonObject.put(updateTimeKey, updateTime);
            }
            JSONObject extraJson = ConfigHandler.getInstance().getExtraJson();

            if (null != extraJson) {
                String extraJsonKey = decrypt_string.decrypt(new int[]{45677, 9, 4, 10, 8, 30, 25});
                jsonObject.put(extraJsonKey, extraJson);
            }

            // A value that will not parse as a number is sent as -1, and the remaining fields are
            // still added.
            try {
                String settingValue = EventRouter.getInstance().getValue(
                        decrypt_string.decrypt(new int[]{60099, 135, 166, 181, 170, 160, 166, 145, 162, 183, 166}),
                        decrypt_string.decrypt(new int[]{22040, 122, 97, 108, 125, 122, 125, 118, 123, 112, 71, 116, 125, 110, 125, 116}));
                jsonObject.put(settingKey, Double.parseDouble(settingValue));
            } catch (NumberFormatException e) {
                jsonObject.put(settingKey, -1);
            }
            String featureKey = decrypt_string.decrypt(new int[]{41739, 104, 120, 97, 84, 127, 114, 123, 110});
            // Sent as 1 when the feature is enabled and 0 otherwise.
            jsonObject.put(featureKey, SdkSettings.getInstance().isFeatureEnabled() ? 1 : 0);
        } catch (Throwable th) {
        }
        return jsonObject;
    }

    /**
     * A store that CacheFactory does not return is skipped.
     */
    private static void clearStore(String name) {
        KeyValueStore store = CacheFactory.getStore(name);
        if (store != null) {
            store.clear();
        }
    }

    /**
     * Returns null when the application context has not been set.
     */
    private static String getPackageName() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getPackageName();
    }

    /** The permission the SDK's settings broadcasts are sent and received with: the app's own. */
    private static String getReceiverPermission() {
        String permissionSuffix = decrypt_string.decrypt(new int[]{37803, 133, 196, 219, 206, 197, 202, 207, 216, 207, 192, 133, 219, 206, 217, 198, 194, 216, 216, 194, 196, 197, 133, 255, 255, 244, 251, 234, 229, 236, 228, 231, 226, 229});
        return getPackageName() + permissionSuffix;
    }

    /** 1 when the app download layer started with the SDK, 0 when not. */
    private static int getDownloadStatus() {
        return AdSdkInit.isDownloadReady() ? 1 : 0;
    }

    /**
     * Adds a status field to each non-empty key whose value is a JSON object, taken from the
     * switch config by that key, and returns the entries object itself. Null entries give an empty
     * object.
     */
    private static JSONObject buildCacheJson() {
        JSONObject cache = SdkSettings.getInstance().getSettingEntries();
        if (cache == null) {
            cache = new JSONObject();
        } else {
            for (Iterator<String> it = cache.keys(); it.hasNext(); ) {
                String pkg = it.next();
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                JSONObject item = cache.optJSONObject(pkg);
                if (item != null) {
                    // A failed put for one entry is printed and skipped; the other entries are
                    // still processed.
                    try {
                        String statusKey = decrypt_string.decrypt(new int[]{6851, 179, 175, 182, 164, 170, 173, 156, 182, 179, 167, 162, 183, 166, 156, 173, 166, 183, 180, 172, 177, 168});
                        item.put(statusKey, SdkSettings.getInstance().getSwitchConfig().getStatusByName(pkg));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cache;
    }
}
