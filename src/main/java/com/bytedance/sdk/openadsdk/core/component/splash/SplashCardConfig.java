package com.bytedance.sdk.openadsdk.core.component.splash;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ItemCardInfo;

import java.util.List;

/**
 * Whether and how a splash is followed by its card, read from the ad's product card: an image card needs the card's
 * image, a video card needs the splash's video info unless the ad has no video; a skip leaves without a card when
 * the ad has none; the card lasts its duration (0: no card rule).
 */
public class SplashCardConfig {
    private SplashCardConfig() {
    }

    private static ItemCardInfo card(AdModel ad) {
        return ad == null ? null : ad.getItemCardInfo();
    }

    public static boolean hasImageCard(AdModel ad) {
        ItemCardInfo card = card(ad);
        return card != null && !TextUtils.isEmpty(card.getImageUrl());
    }

    public static boolean hasCard(AdModel ad) {
        return card(ad) != null;
    }

    /** A card of an ad without video shows without the splash's video info. */
    public static boolean isWithoutVideo(AdModel ad) {
        return card(ad) != null && !AdModel.hasVideo(ad);
    }

    public static int getDuration(AdModel ad) {
        ItemCardInfo card = card(ad);
        return card == null ? 0 : card.getDuration();
    }

    public static boolean isSkipWithoutCard(AdModel ad) {
        return card(ad) == null;
    }

    /** The width and height of the ad's first image ({0, 0} without one). */
    public static int[] getImageSize(AdModel ad) {
        List<AdExtraMeta> images = ad == null ? null : ad.getImageList();
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return new int[]{0, 0};
        }
        return new int[]{images.get(0).getWidth(), images.get(0).getHeight()};
    }
}
