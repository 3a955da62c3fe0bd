package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.click.intercept.RewardContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens what an ad click leads to inside the SDK: a URL in the ad's web page, or the ad's own
 * landing page (with its video when the click asks for it).
 */
public final class AdPlayer {
    private static volatile boolean allowShow;

    private AdPlayer() {
    }

    /**
     * Opens the URL in the SDK's web page for the ad; the mode, source and extras travel with the
     * page. False when there is nothing to open or the page could not start.
     */
    public static boolean open(Context context, String url, AdModel ad, int mode, String source, Map<String, Object> extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(context, TTWebPageActivity.class);
        intent.putExtra(TTWebPageActivity.EXTRA_URL, url);
        // The source and mode go under the keys the landing page launcher gives them to the page.
        intent.putExtra(decrypt_string.decrypt(new int[]{33190,195,208,195,200,210,249,210,199,193}), source);
        intent.putExtra(decrypt_string.decrypt(new int[]{35529,186,166,188,187,170,172}), String.valueOf(mode));
        AppUtils.putAdExtra(intent, ad);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                if (entry.getValue() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        final boolean[] started = {false};
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                started[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        return started[0];
    }

    /** Whether the ad plays what the key names: a key is given and the ad has a video. */
    public static boolean checkPlayKey(AdModel ad, String playKey) {
        return ad != null && !TextUtils.isEmpty(playKey) && AdModel.hasVideo(ad);
    }

    /** Whether the next play may show the page over the current one. */
    public static void prepare(boolean allow) {
        allowShow = allow;
    }

    /**
     * Opens the clicked ad's landing page, with its video page when inline; success asks the page to
     * carry the tracking extras.
     */
    public static boolean play(RewardContext click, String source, boolean inline, boolean success) {
        if (click == null || click.getAdModel() == null || click.getContext() == null) {
            return false;
        }
        LandingPageLauncher launcher = new LandingPageLauncher(click.getAdModel(), click.getContext(), source, click.getActionType());
        launcher.setUseActivity(inline);
        launcher.setTrackingEnabled(success);
        launcher.setForceVideo(allowShow);
        allowShow = false;
        return launcher.start(new HashMap<String, Object>(click.getParams()));
    }
}
