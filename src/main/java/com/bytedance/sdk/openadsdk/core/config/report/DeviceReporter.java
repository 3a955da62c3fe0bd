/*
 * Reports device, app and SDK details plus the locally held settings to a remote endpoint, then
 * passes the server's settings answer to SettingsReportHandler. submit() checks connectivity and
 * queues the single shared instance on TaskExecutor. run() then builds an encrypted POST body from
 * buildDeviceInfo(), which nests buildSettingsInfo(). The response callback decrypts a successful
 * reply into SettingsReportHandler.onResult, while a transport failure reports error 1007 for
 * every settings key.
 */
package com.bytedance.sdk.openadsdk.core.config.report;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.utils.CryptoUtils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.util.digest.DigestUtils;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.UserAgentCache;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReporter extends NamedRunnable {

    /**
     * Private so that InstanceHolder.INSTANCE is the only instance; the decoded string becomes the
     * NamedRunnable's name.
     */
    private DeviceReporter() {
        super(decrypt_string.decrypt(new int[]{28279, 39, 27, 2, 16, 30, 25, 36, 18, 3, 3, 30, 25, 16, 4, 49, 18, 3, 20, 31, 35, 22, 4, 28}));
    }

    public static DeviceReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance() first touches this class, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    public static class InstanceHolder {
        private static final DeviceReporter INSTANCE = new DeviceReporter();
    }

    /**
     * With no active network nothing is queued and nothing is reported, so no onFailure error
     * codes are sent either. Each call queues the same object again.
     */
    public void submit() {
        if (!DeviceUtils.isNetworkActive(AppContext.getContext())) {
            return;
        }
        TaskExecutor.execute(this);
    }

    @Override
    public void run() {
        // The URL gets the common query parameters added by AppUtils.appendDefaultParams before
        // the request is sent.
        PostRequest postBody = DownloadRepository.getInstance().getHttpClient().newPostRequest();
        postBody.setUrl(AppUtils.appendDefaultParams(decrypt_string.decrypt(new int[]{62136, 151, 217, 200, 209, 151, 217, 220, 151, 205, 214, 209, 215, 214, 151, 203, 220, 211, 151, 203, 221, 204, 204, 209, 214, 223, 203, 151, 200, 212, 205, 223, 209, 214, 203})));
        String userAgent = AppUtils.getUserAgent();
        postBody.addHeader(decrypt_string.decrypt(new int[]{24596, 65, 103, 113, 102, 57, 85, 115, 113, 122, 96}), userAgent);
        JSONObject deviceInfo = buildDeviceInfo();
        // The body is the CryptoUtils-encrypted form of the device JSON, not the plain JSON.
        postBody.setJsonBody(CryptoUtils.encrypt(deviceInfo));
        postBody.enqueue(new RequestCallback() {

            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                JSONObject responseJson;
                // A null response, a non-success status or an empty body ends the callback without
                // calling SettingsReportHandler.
                if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
                    try {
                        responseJson = new JSONObject(response.getBody());
                        int code = responseJson.optInt(decrypt_string.decrypt(new int[]{61589, 246, 236, 229, 253, 240, 231}));
                        // Only a result code of 3 goes on to parse the payload; any other code,
                        // including 0 for a missing field, returns silently.
                        if (code != 3) {
                            return;
                        }
                        String data = responseJson.optString(decrypt_string.decrypt(new int[]{1236, 185, 177, 167, 167, 181, 179, 177}));
                        // The payload field is itself encrypted. An empty decrypt result stops
                        // here, before JSONObject would throw on it.
                        String dataJson = CryptoUtils.decrypt(data);
                        if (TextUtils.isEmpty(dataJson)) {
                            return;
                        }
                        JSONObject dataObject = new JSONObject(dataJson);
                        // If the array field is absent, optJSONArray yields null and that null is
                        // what onResult receives. JSON errors anywhere in this block end the
                        // callback with no report.
                        SettingsReportHandler.getInstance().onResult(dataObject.optJSONArray(decrypt_string.decrypt(new int[]{21209, 169, 181, 172, 190, 176, 183, 170})));
                    } catch (JSONException e) {
                    }
                }

            }

            @Override
            public void onFailure(BaseRequest request, IOException error) {
                try {
                    // Marks every locally known setting key with error 1007. If
                    // getSettingEntries() returns null, the keys() call throws and the catch below
                    // ends the loop quietly.
                    Iterator<String> sets = SdkSettings.getInstance().getSettingEntries().keys();
                    while (sets.hasNext()) {
                        String key = sets.next();
                        SettingsReportHandler.getInstance().onError(key, 1007);
                    }
                } catch (Throwable e) {
                    // just do nothing.
                }
            }
        });
    }

    /**
     * Fields are added in order inside one try. If any step throws, the fields put so far stay and
     * the partly filled object is still returned.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            String agent = UserAgentCache.get();
            deviceInfo.put(decrypt_string.decrypt(new int[]{45032, 135, 137, 129, 140}), agent);
            String networkType = String.valueOf(DeviceUtils.getNetworkType(AppContext.getContext()));
            deviceInfo.put(decrypt_string.decrypt(new int[]{5077, 182, 186, 187, 187, 138, 161, 172, 165, 176}), networkType);
            deviceInfo.put(decrypt_string.decrypt(new int[]{41753, 118, 106}), 1);
            deviceInfo.put(decrypt_string.decrypt(new int[]{32373, 26, 6, 42, 20, 5, 28}), Build.VERSION.SDK_INT);
            deviceInfo.put(decrypt_string.decrypt(new int[]{17129, 154, 141, 130, 182, 159, 140, 155, 154, 128, 134, 135}), SdkConstants.SDK_VERSION);
            deviceInfo.put(decrypt_string.decrypt(new int[]{37260, 252, 224, 249, 235, 229, 226, 211, 250, 233, 254, 255, 229, 227, 226}), decrypt_string.decrypt(new int[]{26111, 201, 209, 203, 209, 204, 209, 207}));
            deviceInfo.put(decrypt_string.decrypt(new int[]{38249, 25, 8, 10, 2, 8, 14, 12, 54, 7, 8, 4, 12}), AppUtils.getPackageName2());
            deviceInfo.put(decrypt_string.decrypt(new int[]{40469, 116, 101, 101, 74, 99, 112, 103, 102, 124, 122, 123}), AppUtils.getVersionName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{6994, 51, 34, 34, 13, 49, 61, 54, 55}), AppUtils.getVersionCode());
            deviceInfo.put(decrypt_string.decrypt(new int[]{31379, 229, 246, 253, 247, 252, 225}), Build.MANUFACTURER);
            // Milliseconds are turned into whole seconds, e.g. 1700000000123 becomes 1700000000.
            // The same value fills the timestamp field and the signature, so the two always match.
            long mCurTimestamp = System.currentTimeMillis() / 1000;
            long t = mCurTimestamp;
            String appKey = SdkSettings.getInstance().getAppKey();
            deviceInfo.put(decrypt_string.decrypt(new int[]{47847, 147, 148}), mCurTimestamp);
            deviceInfo.put(decrypt_string.decrypt(new int[]{951, 214, 199, 199, 232, 222, 211}), appKey);
            // Signature input is appKey + seconds + SDK_VERSION. For example, appKey "k", t 100
            // and version "v" give "k100v". When appKey is null, the fixed decoded string is
            // digested instead.
            String signString = decrypt_string.decrypt(new int[]{55906});
            if (appKey != null) {
                signString = appKey.concat(String.valueOf(t)).concat(SdkConstants.SDK_VERSION);
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{46962, 0, 23, 3, 45, 1, 27, 21, 28}), DigestUtils.digestToHex(signString));
            deviceInfo.put(decrypt_string.decrypt(new int[]{53857, 2, 9, 0, 15, 15, 4, 13}), SdkConstants.SDK_CHANNEL);
            deviceInfo.put(decrypt_string.decrypt(new int[]{52869, 228, 245, 245, 233, 234, 226, 218, 225, 236, 225}), AdConfigManager.getInstance().getConfigValue());
            deviceInfo.put(decrypt_string.decrypt(new int[]{6278, 239, 235, 227, 239}), SdkInfo.getInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{55282, 129, 157, 135, 128, 145, 151}), 1);
            // Build.SUPPORTED_ABIS exists only from API 21. Only its first, preferred entry is
            // sent, and older devices omit the field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{48905, 109, 108, 127, 96, 106, 108, 86, 104, 107, 96}), Build.SUPPORTED_ABIS[0]);
            }
            // A JSONException from buildSettingsInfo is caught by the outer catch, which leaves
            // this field and the one after it unset.
            deviceInfo.put(decrypt_string.decrypt(new int[]{17412, 116, 104, 113, 99, 109, 106, 119}), buildSettingsInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{54661, 230, 246, 239, 218, 241, 252, 245, 224}), SdkSettings.getInstance().isFeatureEnabled() ? 1 : 0);
        } catch (Throwable e) {
            // just do nothing.
        }
        return deviceInfo;
    }

    /**
     * Copies each settings entry under its key and writes its current switch status into it.
     * Because optJSONObject returns the object held by sets, the status put changes that object in
     * place.
     */
    private JSONObject buildSettingsInfo() throws JSONException {
        JSONObject settingsInfo = new JSONObject();
        JSONObject sets = SdkSettings.getInstance().getSettingEntries();

        // When true, one specific key is written under SettingsReportHandler.getAliasKey() instead
        // of its own name.
        boolean pu = AppContext.getSettings().useAliasKey();

        if (sets != null) {
            Iterator<String> keys = sets.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                JSONObject set = sets.optJSONObject(key);
                // Entries whose value is not a JSON object give null here. putOpt ignores a null
                // value, so such keys are left out of the result.
                if (set != null) {
                    int status = SdkSettings.getInstance().getSwitchConfig().getStatusByName(key);
                    set.put(decrypt_string.decrypt(new int[]{59662, 126, 98, 123, 105, 103, 96, 81, 123, 126, 106, 111, 122, 107, 81, 96, 107, 122, 121, 97, 124, 101}), status);
                }
                if (pu && key.equals(decrypt_string.decrypt(new int[]{53875, 16, 28, 30, 93, 17, 10, 7, 22, 23, 93, 31, 26, 5, 22, 93, 31, 26, 7, 22}))) {
                    settingsInfo.putOpt(SettingsReportHandler.getAliasKey(), set);
                } else {
                    settingsInfo.putOpt(key, set);
                }

            }

        }

        return settingsInfo;
    }

}
