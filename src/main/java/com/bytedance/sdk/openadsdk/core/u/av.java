/*
 * Base listener for bridge events; it answers some plug-in queries itself and hands the rest to
 * overridable hooks. onEvent() routes by event code: 1, 4 and 3 return the device id, the app
 * version code and the init config. Code 10 turns the payload into a dispatched resource. Codes 6,
 * 8 and 9 go to the p overloads, which return null unless a subclass overrides them.
 */
package com.bytedance.sdk.openadsdk.core.u;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.bridge2.EventWrapper;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.UUID;

import org.json.JSONObject;

public abstract class av implements EventListener {

    // Routes a bridge event to the handler for its code.
    @Override
    public ValueSet onEvent(int eventType, Result result) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{3875, 83, 74, 87, 66, 90, 66, 124, 70, 91, 87, 124, 83, 79, 86, 68, 74, 77}), decrypt_string.decrypt(new int[]{55171, 239, 234, 240, 247, 230, 237, 230, 241, 215, 250, 243, 230, 185}) + eventType);
        // Codes 8 and 6 wrap the result in EventWrapper and PluginStartResult before dispatch, and code 9 passes it
        // through unchanged. Unlisted codes return null.
        switch (eventType) {
            default:
                break;
            case 8:
                return this.p(eventType, new EventWrapper(result, eventType));
            case 9:
                // The raw result is passed here, so Java picks the p(int, Result) overload by its
                // static type.
                return this.p(eventType, result);
            case 10:
                p(result);
                return null;
            case 6:
                return this.p(eventType, new PluginStartResult(result, eventType));
            case 4:
                return this.yp(eventType);
            case 3:
                return this.yp(eventType, result);
            case 1:
                return this.p(eventType);
        }

        return null;
    }


    /**
     * Copies the string at key 6 into the JSON body at key 7 under a fixed name, wraps the body in
     * a ResourceInfo with a random UUID, type 0 and level 2, and dispatches it. Any exception,
     * including one from a missing body, is printed and swallowed, so event 10 never throws to the
     * bridge.
     */
    private void p(Result result) {
        if (result != null) {
            try {
                ValueSet valueSet = result.values();
                if (valueSet == null) {
                    return;
                }
                String item = valueSet.stringValue(6);
                JSONObject body = valueSet.objectValue(7, JSONObject.class);
                body.put(decrypt_string.decrypt(new int[]{42233, 149, 152, 155, 156, 149}), item);
                ResourceInfo resourceInfo = new ResourceInfo(UUID.randomUUID().toString(), body);
                resourceInfo.setType((byte) 0);
                resourceInfo.setLevel((byte) 2);
                ActionDispatcher.dispatch(resourceInfo, decrypt_string.decrypt(new int[]{44969, 202, 218, 195}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event type is ignored; the reply carries the device id under key 31.
     */
    public ValueSet p(int type) {
        return b.a()
                .a(31, SdkInfo.getDeviceId())
                .b();
    }

    /**
     * The version code is sent as a string under key 32.
     */
    public ValueSet yp(int type){
        return b.a()
                .a(32, String.valueOf(AppUtils.getVersionCode()))
                .b();
    }

    /**
     * Returns null when no init config exists, so the bridge then receives no value. The result
     * argument is not read.
     */
    public ValueSet yp(int type, Result result) {
        JSONObject appConfig = SdkSettings.getInstance().getInitConfig();
        if (appConfig != null) {
            return b.a()
                    .a(33, appConfig)
                    .b();
        }
        return null;
    }

    protected ValueSet p(int eventType, Result result) {
        return null;
    }

    protected ValueSet p(int eventType, EventWrapper event) {
        return null;
    }

    protected ValueSet p(int eventType, PluginStartResult loadResult) {
        return null;
    }
}
