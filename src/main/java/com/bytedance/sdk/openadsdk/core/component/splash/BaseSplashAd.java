package com.bytedance.sdk.openadsdk.core.component.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationSplashManager;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.Map;

/**
 * A splash ad as its host sees it: the views it shows (the splash, its card after the splash), the listeners the host
 * gives it, its bid calls and its end. values() describes it to the host; this base has no values of its own.
 */
public abstract class BaseSplashAd {
    public ValueSet values() {
        return b.a;
    }

    /** Whether the ad can still be shown; its presenter may say otherwise. */
    public boolean isAvailable() {
        return true;
    }

    /** Shows the splash in the host's container. */
    public abstract void setContainer(ViewGroup container);

    public abstract View getSplashView();

    public abstract View getCardView();

    public abstract View getSmallCardView();

    /** Shows the card that follows the splash in the host's container. */
    public abstract void showCardView(ViewGroup container);

    public abstract void showCardView(ViewGroup container, Activity activity);

    /** Shows the card that follows the splash now. */
    public abstract void showCard();

    public abstract void hideSkipButton();

    public abstract int getInteractionType();

    public abstract void setSplashListener(SplashListener listener);

    public abstract void setDownloadListener(AdEvent listener);

    public abstract void setImageCardListener(SplashCardListener listener);

    public abstract void setVideoCardListener(SplashCardListener listener);

    public abstract void setAdStatusListener(AdStatusListener listener);

    public abstract MediationSplashManager getMediationManager();

    public abstract Map<String, Object> getMediaExtraInfo();

    /** The splash image's width and height. */
    public abstract int[] getSplashImageSize();

    public abstract void sendPrice(Double price);

    public abstract void sendBidResult(Double price, String reason, String bidder);

    public abstract void setPrice(Double price);

    public abstract void destroy();
}
