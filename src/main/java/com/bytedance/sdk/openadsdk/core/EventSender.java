/*
 * Turns a dislike choice into one JSON object, made of the chosen entries as id/name pairs plus
 * the config's options, selection and report URL. It then hands the object to the event reporter
 * under the name "dislike".
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.api.model.common.DislikeNode;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the user's dislike choice: the chosen entries with the menu they were chosen from, through
 * the stats channel.
 */
public class EventSender {
    public void sendDislike(DislikeConfigParser config, List<DislikeNode> chosen) {
        JSONObject json = new JSONObject();
        try {
            JSONArray nodes = new JSONArray();
            // A null list, or null entries in it, still gives a "chosen" key, holding an empty or
            // shorter array.
            if (chosen != null) {
                for (DislikeNode node : chosen) {
                    if (node != null) {
                        nodes.put(new JSONObject().put("id", node.getDislikeId()).put("name", node.getDislikeName()));
                    }
                }
            }
            json.put("chosen", nodes);
            // Without a config the event carries only "chosen".
            if (config != null) {
                json.put("options", config.buildOptionsArray());
                json.put("selection", config.getUserSelection());
                json.put("report_url", config.getReportUrl());
            }
        } catch (JSONException ignored) {
        }
        // Sent even if a put failed, with whatever keys had been added before the exception.
        EventReporter.getInstance().report("dislike", json);
    }
}
