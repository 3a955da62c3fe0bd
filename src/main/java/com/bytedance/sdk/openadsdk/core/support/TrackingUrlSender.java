package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventReporter2;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends a native ad's bidding results: the price it won at, or the loss with its reason and the winning slot. */
public class TrackingUrlSender {
    public static void sendTrack(AdModel adModel, Double price) {
        send(adModel, "win", price, null, null);
    }

    public static void sendTrackWithParams(AdModel adModel, Double price, String reason, String winnerSlotId) {
        send(adModel, "loss", price, reason, winnerSlotId);
    }

    private static void send(AdModel adModel, String result, Double price, String reason, String winnerSlotId) {
        if (adModel == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.putOpt("price", price);
            extras.putOpt("reason", reason);
            extras.putOpt("winner_slot_id", winnerSlotId);
        } catch (JSONException ignored) {
        }
        AdEventReporter2.sendReportWithExtras(adModel, "bidding", result, extras, null);
    }
}
