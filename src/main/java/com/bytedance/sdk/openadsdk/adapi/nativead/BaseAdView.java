/*
 * Declares, with no implementation or state, everything a native ad offers. Subclasses supply its
 * creative data (title, description, icon, images, video model, app score and size), click
 * registration, render and destroy, dislike handling, listeners and the bidding calls. Nothing
 * here fixes the order of calls or what happens on null; each subclass decides that.
 */
package com.bytedance.sdk.openadsdk.adapi.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeAction;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.PlayCallback;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.TrackInfo;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.VideoModel;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdVideoListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.binder.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.MediationNativeManager;

import java.util.List;
import java.util.Map;

/**
 * A native ad as the publisher holds it: its texts and images, the views it registers for clicks,
 * its render (express ads), dislike, video and bidding calls.
 */
public abstract class BaseAdView {
    /**
     * The getters return whatever the subclass holds; none of them is promised non-null here.
     */
    public abstract VideoModel getVideoModel();

    /**
     * Five overloads take the container plus a growing set of view lists and single views. Each is
     * abstract, so the subclass decides how the shorter forms map onto the longer ones.
     */
    public abstract void registerViewForInteraction(ViewGroup adContainerView, View view, AdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup adContainerView, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup containerView, List<View> clickable, List<View> realListeners, View interaction, AdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup containerView, List<View> clickableViews, List<View> realInteractListen, List<View> creativeViews, View ctaViews, AdInteractionListener interaction);

    public abstract void registerViewForInteraction(ViewGroup containerView, List<View> clickableViews, List<View> realInteractListen, List<View> creativeViews, List<View> otherViews, View ctaViews, AdInteractionListener interaction);

    public abstract void setAdEventListener(AdEventListener listener);

    public abstract TrackInfo getVideoCoverImage();

    public abstract Bitmap getAdLogo();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();

    public abstract int getAppScore();

    public abstract int getAppCommentNum();

    public abstract int getAppSize();

    public abstract String getSource();

    public abstract TrackInfo getIcon();

    public abstract List<TrackInfo> getImageList();

    public abstract int getImageMode();

    public abstract int getInteractionType();

    public abstract DislikeInfo getDislikeInfo();

    /**
     * Two ways to get the dislike action: built for an activity, or bound from a host dialog with
     * its type array. These are the same shapes that AdRenderHandler's getDislikeDialog and
     * setDislikeDialog accept.
     */
    public abstract DislikeAction getDislikeDialog(Activity activity);

    public abstract DislikeAction getDislikeDialog(Dialog dialog, int[] types);

    public abstract PlayCallback getVideoPlayCallback();

    public abstract void setActivity(Activity activity);

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void render();

    public abstract void destroy();

    public abstract MediationNativeManager getMediationManager();

    public abstract void setExpressRenderListener(ExpressRenderListener listener);

    public abstract void setVideoAdListener(AdVideoListener listener);

    public abstract void setDislikeCallback(Activity activity, DislikeCallback dislikeInfo);

    public abstract View getAdView();

    public abstract void reportEvent(String url);

    public abstract void setDislikeDialog(Dialog dialog, int[] types);

    public abstract void attachActivity(Activity activity);

    /**
     * Prices are boxed Doubles, so callers can pass null here, in sendBidResult and in setPrice;
     * what a null price means is left to the subclass.
     */
    public abstract void sendPrice(Double price);

    public abstract void sendBidResult(Double price, String reason, String adNetworkSlotIdC);

    public abstract void setPrice(Double price);

    public abstract void setAdStatusListener(AdStatusListener listener);

    public abstract void setAdStatusListenerNoop();

    /**
     * Takes a host activity, a container, three view lists, the interaction callback and a
     * mediation view binder; apart from the activity and binder it has the shape of a
     * registerViewForInteraction overload.
     */
    public abstract void bindMediationView(Activity hostActivity, ViewGroup interaction, List<View> clickables, List<View> realListeners, List<View> creatives, AdInteractionListener callback, MediationViewBinder mediaCallback);
}
