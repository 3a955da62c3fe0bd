package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.jz.BidNoticeSender;

/**
 * Sends a native ad's bidding results, under the name the readable callers use: the win notice with
 * the price, or the loss notice with its reason and the winning slot. The work is core/jz/BidNoticeSender's (the
 * ad's notice URL with the values filled in, sent through the retrying URL sender).
 */
public class TrackingUrlSender {
    public static void sendTrack(AdModel adModel, Double price) {
        BidNoticeSender.send(adModel, price);
    }

    public static void sendTrackWithParams(AdModel adModel, Double price, String reason, String winnerSlotId) {
        BidNoticeSender.send(adModel, price, reason, winnerSlotId);
    }
}
