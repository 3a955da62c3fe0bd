/*
 * Event report whose name and timestamp are fixed at construction. fillJson writes the name, then
 * the timestamp, then a long read from the player's extra JSON, and last the shared player fields
 * from BaseReport.
 */
package com.bytedance.sdk.openadsdk.report;

import com.bykv.vk.openvk.component.video.api.model.VideoPlayInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class EventReport extends BaseReport {

    private String eventName;
    private long timestamp;

    public EventReport(String eventName, long timestamp) {
        this.eventName = eventName;
        this.timestamp = timestamp;
    }

    @Override
    public void fillJson(JSONObject object) {
        // Decoded before the null check; it is used both as the lookup key in the player's extra
        // JSON and as the output key.
        String extraKey = decrypt_string.decrypt(new int[]{47950, 60, 59, 32, 17, 58, 47, 61, 37, 17, 35, 39, 34, 34, 61});
        if (object == null) return;

        String eventNameKey = decrypt_string.decrypt(new int[]{56891, 75, 73, 94, 87, 84, 90, 95, 100, 78, 73, 87});
        try {
            object.put(eventNameKey, eventName);
        } catch (Throwable t) {
            t.printStackTrace();
            // A failed name put ends the method, so no later field is written.
            return;
        }
        String timestampKey = decrypt_string.decrypt(new int[]{62851, 243, 241, 230, 239, 236, 226, 231, 220, 240, 234, 249, 230});
        try {
            object.put(timestampKey, timestamp);

            VideoPlayInfo player = getPlayer();
            if (player != null) {
                JSONObject netInfo = player.getExtraJson();
                // optLong yields 0 when the key is absent.
                object.put(extraKey, netInfo.optLong(extraKey));
            }

            // Runs inside the same try, so any exception above skips the shared player fields.
            fillPlayerInfo(object);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
