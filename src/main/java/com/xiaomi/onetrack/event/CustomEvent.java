/*
 * Builds one analytics event from caller-supplied identifiers and a JSON parameter string,
 * stamping it with the current time and a level read from the per-app, per-event config store. Any
 * failure while building, such as malformed params, is logged and the event keeps whatever fields
 * were already set.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigDbManager;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

public class CustomEvent extends BaseEvent {
    private static final String TAG = "CustomEvent";

    public CustomEvent(String appId, String instanceId, String eventName, String params) {
        try {
            setAppId(appId);
            setEventName(eventName);
            setInstanceId(instanceId);
            setTimestamp(System.currentTimeMillis());
            // The params string must be valid JSON text; otherwise JSONObject throws, the level is
            // never set, and the catch below logs the error.
            setParams(new JSONObject(params));
            ConfigDbManager configDbManager = ConfigDbManager.getInstance();
            // The level is looked up by appId, eventName and a decoded key name, falling back to 1
            // when the config has no value.
            setLevel(configDbManager.getInt(appId, eventName, com.common.decrypt_string.decrypt(new int[]{55583, 115, 122, 105, 122, 115}), 1));
        } catch (Exception e) {
            String sb = com.common.decrypt_string.decrypt(new int[]{12506, 153, 175, 169, 174, 181, 183, 159, 172, 191, 180, 174, 250,
                    191, 168, 168, 181, 168, 224}) + e.toString();
            Logger.error(com.common.decrypt_string.decrypt(new int[]{64040, 107, 93, 91, 92, 71, 69, 109, 94, 77, 70, 92}), sb);
        }
    }
}
