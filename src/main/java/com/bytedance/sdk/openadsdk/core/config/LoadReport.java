/*
 * Collects the details of one load event: name, type, state, extra text, an extras object,
 * priority, ids and timing values. A caller fills an instance through the setters or public fields
 * and passes it to the static report method. report filters by event type and material, then hands
 * EventReporter an ApiCall. When call() runs, that ApiCall builds the payload from the instance's
 * values at that moment and wraps it in a ReportBuilder request tagged with the material's code.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;

public class LoadReport {
    public String eventName;
    public AdEvent material;
    private int state;
    public String extra;
    private JSONObject extras;
    /**
     * Starts at 1, so a report sent without setPriority carries 1.
     */
    public int priority = 1;
    public int eventType;
    private long startTime;
    private long duration;
    private long endTime;
    private long timestamp;
    public ArrayList<Integer> ids;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public AdEvent getMaterial() {
        return material;
    }

    public void setMaterial(AdEvent material) {
        this.material = material;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Does nothing for a null info or a null material. Only negative event types other than -8 go
     * on: for example, -1 is reported, while 0, 5 and -8 are not.
     */
    public static void report(final LoadReport info) {
        if (info != null && info.getMaterial() != null) {
            int eventType = info.getEventType();
            if (eventType >= 0) {
                return;
            }
            if (eventType == -8) {
                return;
            }
            // The second argument is a label string passed with the call. The payload is built
            // inside call(), so it reflects info as it stands when call() runs, not when report
            // was invoked.
            EventReporter.getInstance().report(new ApiCall() {
                @Override
                public ApiResponse call() throws Exception {
                    JSONObject extra = info.getExtras();
                    // When no extras object was set, a new one is used, so the payload still
                    // carries the standard keys written below.
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    extra.put(decrypt_string.decrypt(new int[]{44969, 207, 219, 198, 196}), info.getPriority());
                    extra.put(decrypt_string.decrypt(new int[]{34391, 50, 37, 37, 8, 52, 56, 51, 50}), info.getEventType());
                    extra.put(decrypt_string.decrypt(new int[]{87, 50, 37, 37, 8, 58, 36, 48}), info.getExtra());
                    extra.put(decrypt_string.decrypt(new int[]{64548, 87, 65, 86, 82, 65, 86, 123, 86, 65, 87, 123, 87, 80, 86}), info.getEventName());
                    // ids are added only when the list is non-empty, as the text of a JSON array;
                    // for example, a list of 3 and 7 becomes the string [3,7]. A JSONException
                    // from any put here propagates out of call(), which is declared to throw.
                    if (info.getIds() != null && info.getIds().size() > 0) {
                        String ids = new JSONArray(info.getIds()).toString();
                        extra.put(decrypt_string.decrypt(new int[]{23729, 220, 208, 197, 212, 238, 196, 223, 208, 199, 208, 216, 221, 208, 211, 221, 212, 238, 210, 222, 213, 212, 238, 221, 216, 194, 197}), ids);
                    }
                    LogUtils.debug(decrypt_string.decrypt(new int[]{10786, 99, 70, 110, 77, 69, 107, 76, 68, 77, 111, 77, 70, 71, 78}), decrypt_string.decrypt(new int[]{10767, 125, 107, 80, 108, 99, 102, 106, 97, 123, 80, 108, 122, 124, 123, 96, 98, 80, 106, 125, 125, 96, 125, 47, 50, 47}), extra);
                    // The request's slot type comes from the material's code, and the extras
                    // travel as their JSON text.
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{6556, 238, 248, 195, 255, 240, 245, 249, 242, 232, 195, 255, 233, 239, 232, 243, 241, 195, 249, 238, 238, 243, 238})).setSlotType(info.getMaterial().getCode()).setExtra(extra.toString());
                }
            }, decrypt_string.decrypt(new int[]{16576, 178, 164, 159, 163, 172, 169, 165, 174, 180, 159, 163, 181, 179, 180, 175, 173, 159, 165, 178, 178, 175, 178}));
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
