/*
 * Template for one guarded service call whose results feed a subclass hook. p(context) requires
 * the subclass gate yp() and an enabled AdService, builds parameters with yp(context), and sends
 * them through AdService.call under a fixed key. Each result is reported together with those same
 * parameters, then wrapped in an EventWrapper and passed to the abstract p(int, EventWrapper).
 */
package com.bytedance.sdk.openadsdk.core.u;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.bridge2.AdService;
import com.bytedance.sdk.openadsdk.core.bridge2.EventWrapper;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class o {

    public void p(Context context) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{37951, 79, 86, 75, 96, 77, 90, 81, 91, 90, 77}), decrypt_string.decrypt(new int[]{44742, 182, 180, 163, 162, 175, 165, 178, 230, 164, 163, 161, 175, 168}));
        if (!yp()) {
            return;
        }

        AdService service = AutoService.p(AdService.class);
        if (service == null || !service.isEnabled()) {
            return;
        }
        // Captured as final so the listener reports the exact JSON object that was sent.
        final JSONObject params = yp(context);
        EventListener listener = new EventListener() {
            @Override
            public ValueSet onEvent(int eventType, Result result) {
                EventReporter.getInstance().report(result, params);

                EventWrapper event = new EventWrapper(result, eventType);
                o.this.p(eventType, event);
                return null;
            }
        };
        service.call(decrypt_string.decrypt(new int[]{42727, 132, 136, 138, 138, 136, 137}), params, listener);
    }

    public abstract void p(int eventType, EventWrapper event);

    public abstract boolean yp();

    public abstract JSONObject yp(Context context);
}
