package com.bytedance.sdk.openadsdk.core.u;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Subclasses decide whether to run (yp()), supply params (yp(Context)) and receive events (p).
 */
public abstract class o {

    public void p(Context context) {
        com.bytedance.sdk.component.utils.nb.yp(decrypt_string.decrypt(new int[]{37951, 79, 86, 75, 96, 77, 90, 81, 91, 90, 77}), decrypt_string.decrypt(new int[]{44742, 182, 180, 163, 162, 175, 165, 178, 230, 164, 163, 161, 175, 168}));
        // The subclass gate is checked first, then service availability and e(). Params are built
        // only after both pass.
        if (!yp()) {
            return;
        }

        e_2 service = AutoService.p(e_2.class);
        if (service == null || !service.e()) {
            return;
        }
        final JSONObject params = yp(context);
        EventListener listener = new EventListener() {
            @Override
            public ValueSet onEvent(int eventType, Result result) {
                // Each result is reported with the same params object before the subclass sees it.
                com.bytedance.sdk.openadsdk.core.is.nb.p().p(result, params);

                t event = new t(result, eventType);
                o.this.p(eventType, event);
                return null;
            }
        };
        service.p(decrypt_string.decrypt(new int[]{42727, 132, 136, 138, 138, 136, 137}), params, listener);
    }

    public abstract void p(int eventType, t event);

    public abstract boolean yp();

    public abstract JSONObject yp(Context context);
}
