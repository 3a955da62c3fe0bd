/*
 * Keeps a static set of registered event names and sends two kinds of stats reports through the
 * stats-channel EventReporter singleton's submit. Each report is wrapped in an ApiCall whose
 * call() builds the ReportBuilder. reportEvent reports an ad, with its extra data as the user
 * agent, and does not touch the set. unregisterEvent reports a name only when that name leaves the
 * set, so registerEvent must run first for that report to happen.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.HashSet;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Shared by every caller for the life of the process; only registerEvent adds to it and only
     * unregisterEvent removes from it.
     */
    static HashSet<String> registeredEvents = new HashSet<>();

    public static void registerEvent(String eventName) {
        // TextUtils.isEmpty covers both null and "", so neither is ever stored; adding a name that
        // is already present leaves the set unchanged.
        if (!TextUtils.isEmpty(eventName)) {
            registeredEvents.add(eventName);
        }
    }

    /**
     * The report is built inside call() when the stats channel runs it, so ad is read at that moment.
     * The position payload is always an empty JSON object.
     */
    public static void reportEvent(final AdModel ad) {
        com.bytedance.sdk.openadsdk.core.stats.EventReporter.getInstance().submit(new ApiCall() {
            @Override
            public ApiResponse call() throws Exception {
                JSONObject reportContent = new JSONObject();
                return ReportBuilder.create()
                    .setType(decrypt_string.decrypt(new int[]{
                        26670, 66, 71, 93, 90, 75, 64, 75, 92, 113, 94, 92, 65, 77, 75, 93, 93, 113, 76, 91, 90, 113,
                        64, 65, 113, 79, 74, 79, 94, 90, 75, 92
                    }))
                    .setUserAgent(ad.getExtra())
                    .setPosition(reportContent.toString());
            }
        }, decrypt_string.decrypt(new int[]{
            47275, 199, 194, 216, 223, 206, 197, 206, 217, 244, 219, 217, 196, 200, 206, 216, 216, 244, 201, 222, 223,
            244, 197, 196, 244, 202, 207, 202, 219, 223, 206, 217
        }));
    }

    public static void unregisterEvent(final String eventName) {
        // The name is removed before the report is queued, so a second unregister of the same name
        // finds it absent and sends nothing: at most one report per registration.
        if (!TextUtils.isEmpty(eventName) && registeredEvents.contains(eventName)) {
            registeredEvents.remove(eventName);
            com.bytedance.sdk.openadsdk.core.stats.EventReporter.getInstance().submit(new ApiCall() {
                @Override
                public ApiResponse call() throws Exception {
                    JSONObject reportContent = new JSONObject();
                    // eventName is captured as final and put under a decrypted key; unlike
                    // reportEvent, this report sets no user agent.
                    reportContent.put(decrypt_string.decrypt(new int[]{
                            1201, 196, 223, 216, 222, 223, 238, 218, 212, 200
                    }), eventName);
                    return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[]{
                            2853, 73, 76, 86, 81, 64, 75, 64, 87, 122, 85, 87, 74, 70, 64, 86, 86, 122, 71, 80, 81,
                            122, 75, 74, 81, 122, 87, 64, 66, 76, 86, 81, 64, 87
                        }))
                        .setPosition(reportContent.toString());
                }
            }, decrypt_string.decrypt(new int[]{
                49538, 238, 235, 241, 246, 231, 236, 231, 240, 221, 242, 240, 237, 225, 231, 241, 241, 221, 224, 247,
                246, 221, 236, 237, 246, 221, 240, 231, 229, 235, 241, 246, 231, 240
            }));
        }
    }
}
