/*
 * Concrete ReflectBridge whose static helpers look up the shared bridge through BridgeRegistry and
 * call it with fixed codes. resolveUrl() sends code 1 with the URL and applies the returned
 * replacement URL and headers to the request. reportEvent() and reportJson() encode a payload into
 * a one-entry map and send it with codes 2 and 3. With no bridge bound, each helper falls back to
 * leaving the URL alone or doing nothing.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.network.AdResponse;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class BridgeService extends ReflectBridge {

    /**
     * Written by BridgeRegistry.bindTarget() and cleared by BridgeRegistry.unregisterByName(). It
     * stays null until a debug-mode bind.
     */
    public static ServiceBridge instance;

    public static String resolveUrl(BaseRequest baseRequest, String url) {
        String serviceName = decrypt_string.decrypt(new int[]{56043, 133, 142, 159});
        ServiceBridge bridge = BridgeRegistry.findBridge(serviceName);
        String resultUrl = url;
        if (bridge == null) {
            return resultUrl;
        }
        // The URL is the single reflective argument, and the result must be a Map. A null result
        // leaves the URL unchanged.
        Map map = (Map) bridge.call(1, resultUrl);
        if (map == null) {
            return resultUrl;
        }
        String newUrl = (String) map.get(decrypt_string.decrypt(new int[]{7916, 153, 158, 128}));
        // A missing or empty replacement keeps the original URL.
        if (!TextUtils.isEmpty(newUrl)) {
            resultUrl = newUrl;
        }
        Map headers = (Map) map.get(decrypt_string.decrypt(new int[]{65079, 95, 82, 86, 83, 82, 69}));
        if (headers != null) {
            // Each header's value is cast to String. Unlike the report methods, nothing here
            // catches a ClassCastException, which would reach the caller.
            for (String name : (Set<String>) headers.keySet()) {
                baseRequest.addHeader(name, (String) headers.get(name));
            }
        }
        return resultUrl;
    }

    public static void reportEvent(AdResponse adResponse) {
        String serviceName = decrypt_string.decrypt(new int[]{10810, 84, 95, 78});
        // Everything, including a null adResponse or a failing bridge call, is swallowed silently.
        try {
            ServiceBridge bridge = BridgeRegistry.findBridge(serviceName);
            if (bridge == null) {
                return;
            }
            // The response data's string form is encoded, and the encoded result's toString()
            // becomes the map value.
            String content = StringUtils.encode(adResponse.getData().toString()).toString();
            Map params = new HashMap();
            params.put(decrypt_string.decrypt(new int[]{3284, 182, 187, 176, 173}), content);
            bridge.call(2, params);
        } catch (Throwable ignored) {
        }

    }

    public static void reportJson(JSONObject jsonObject) {
        String serviceName = decrypt_string.decrypt(new int[]{804, 74, 65, 80});
        try {
            ServiceBridge bridge = BridgeRegistry.findBridge(serviceName);
            // A null JSON object is skipped the same way as a missing bridge.
            if (bridge == null || jsonObject == null) {
                return;
            }
            String content = StringUtils.encode(jsonObject.toString()).toString();
            Map params = new HashMap();
            params.put(decrypt_string.decrypt(new int[]{55510, 180, 185, 178, 175}), content);
            bridge.call(3, params);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String getServiceName() {
        // Used by ReflectBridge as the log tag for failed or unknown calls.
        return decrypt_string.decrypt(new int[]{36951, 57, 50, 35});
    }
}
