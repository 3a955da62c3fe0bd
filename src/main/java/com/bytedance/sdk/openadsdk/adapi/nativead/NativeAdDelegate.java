/*
 * Passes a native ad's calls straight through to one NativeExpressVideoView held for the object's
 * whole life. Every overridden BaseAdView method calls the same-named method on that view with the
 * same arguments and returns its result unchanged, so this class keeps no state besides that
 * reference. Its own logic is limited to isAvailable, which counts a non-null ad model from the
 * view as an ad still to show. setCountdownListener is left for each concrete subclass to supply.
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

import com.bytedance.sdk.openadsdk.adapi.nativead.listener.VideoCountdownListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressVideoView;

/**
 * A native ad that hands its calls to the express ad view it wraps; an ad built on it (the component ad) adds its
 * own video view and overrides the calls that concern it.
 */
public abstract class NativeAdDelegate extends BaseAdView {
    /**
     * Set once in the constructor and never reassigned. The constructor does not check it, so with
     * a null view every forwarding call throws NullPointerException, getAdModel and isAvailable
     * included.
     */
    private final NativeExpressVideoView delegate;

    /**
     * Protected, so only a subclass or a class in this package builds one, passing the express
     * view that will receive every forwarded call.
     */
    protected NativeAdDelegate(NativeExpressVideoView delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped view itself, so a caller can reach view methods this class does not
     * forward. Anything done through that reference is seen by the calls forwarded here.
     */
    public NativeExpressVideoView getDelegate() {
        return delegate;
    }

    /**
     * Asked of the wrapped view on every call and not cached, so it reflects whichever ad model
     * the view holds at that moment.
     */
    public AdModel getAdModel() {
        return delegate.getAdModel();
    }

    /** Whether the ad still has an ad to show. */
    public boolean isAvailable() {
        // Example: while the view's getAdModel() returns null this answers false, and once it
        // returns a model it answers true. Nothing else about that model is checked.
        return delegate.getAdModel() != null;
    }

    /** Tells the listener the seconds left of the ad's video countdown. */
    public abstract void setCountdownListener(VideoCountdownListener listener);

    @Override
    public VideoModel getVideoModel() {
        return delegate.getVideoModel();
    }

    @Override
    public void registerViewForInteraction(ViewGroup adContainerView, View view, AdInteractionListener listener) {
        // The five registerViewForInteraction overloads each call the view's overload with the
        // same parameter list, passing the container, view lists and listener unchanged, so the
        // view settles what each list means.
        delegate.registerViewForInteraction(adContainerView, view, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup adContainerView, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        delegate.registerViewForInteraction(adContainerView, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup containerView, List<View> clickable, List<View> realListeners, View interaction, AdInteractionListener listener) {
        delegate.registerViewForInteraction(containerView, clickable, realListeners, interaction, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup containerView, List<View> clickableViews, List<View> realInteractListen, List<View> creativeViews, View ctaViews, AdInteractionListener interaction) {
        delegate.registerViewForInteraction(containerView, clickableViews, realInteractListen, creativeViews, ctaViews, interaction);
    }

    @Override
    public void registerViewForInteraction(ViewGroup containerView, List<View> clickableViews, List<View> realInteractListen, List<View> creativeViews, List<View> otherViews, View ctaViews, AdInteractionListener interaction) {
        delegate.registerViewForInteraction(containerView, clickableViews, realInteractListen, creativeViews, otherViews, ctaViews, interaction);
    }

    @Override
    public void setAdEventListener(AdEventListener listener) {
        // No listener is kept here; it is only handed on, and the same holds for every setter
        // below.
        delegate.setAdEventListener(listener);
    }

    @Override
    public TrackInfo getVideoCoverImage() {
        return delegate.getVideoCoverImage();
    }

    @Override
    public Bitmap getAdLogo() {
        return delegate.getAdLogo();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public String getButtonText() {
        return delegate.getButtonText();
    }

    @Override
    public int getAppScore() {
        return delegate.getAppScore();
    }

    @Override
    public int getAppCommentNum() {
        return delegate.getAppCommentNum();
    }

    @Override
    public int getAppSize() {
        return delegate.getAppSize();
    }

    @Override
    public String getSource() {
        return delegate.getSource();
    }

    @Override
    public TrackInfo getIcon() {
        return delegate.getIcon();
    }

    @Override
    public List<TrackInfo> getImageList() {
        return delegate.getImageList();
    }

    @Override
    public int getImageMode() {
        return delegate.getImageMode();
    }

    @Override
    public int getInteractionType() {
        return delegate.getInteractionType();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return delegate.getDislikeInfo();
    }

    @Override
    public DislikeAction getDislikeDialog(Activity activity) {
        // Both getDislikeDialog overloads return the view's DislikeAction as is, null included, so
        // the caller works with the very object the view returned.
        return delegate.getDislikeDialog(activity);
    }

    @Override
    public DislikeAction getDislikeDialog(Dialog dialog, int[] types) {
        return delegate.getDislikeDialog(dialog, types);
    }

    @Override
    public PlayCallback getVideoPlayCallback() {
        return delegate.getVideoPlayCallback();
    }

    @Override
    public void setActivity(Activity activity) {
        delegate.setActivity(activity);
    }

    @Override
    public void render() {
        // Only the wrapped view is told to render; nothing here waits for or checks the outcome.
        delegate.render();
    }

    @Override
    public void destroy() {
        // Only the wrapped view is destroyed. The delegate field stays set, so a later call on
        // this object still reaches that destroyed view.
        delegate.destroy();
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return delegate.getMediationManager();
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        delegate.setExpressRenderListener(listener);
    }

    @Override
    public void setVideoAdListener(AdVideoListener listener) {
        delegate.setVideoAdListener(listener);
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeCallback dislikeInfo) {
        delegate.setDislikeCallback(activity, dislikeInfo);
    }

    @Override
    public View getAdView() {
        return delegate.getAdView();
    }

    @Override
    public void reportEvent(String url) {
        delegate.reportEvent(url);
    }

    @Override
    public void setDislikeDialog(Dialog dialog, int[] types) {
        delegate.setDislikeDialog(dialog, types);
    }

    @Override
    public void attachActivity(Activity activity) {
        delegate.attachActivity(activity);
    }

    @Override
    public void sendPrice(Double price) {
        // sendPrice, sendBidResult and setPrice pass the boxed Double on as given, null included,
        // so any check of the price is left to the wrapped view.
        delegate.sendPrice(price);
    }

    @Override
    public void sendBidResult(Double price, String reason, String adNetworkSlotIdC) {
        delegate.sendBidResult(price, reason, adNetworkSlotIdC);
    }

    @Override
    public void setPrice(Double price) {
        delegate.setPrice(price);
    }

    @Override
    public void setAdStatusListener(AdStatusListener listener) {
        delegate.setAdStatusListener(listener);
    }

    @Override
    public void setAdStatusListenerNoop() {
        delegate.setAdStatusListenerNoop();
    }

    @Override
    public void bindMediationView(Activity hostActivity, ViewGroup interaction, List<View> clickables, List<View> realListeners, List<View> creatives, AdInteractionListener callback, MediationViewBinder mediaCallback) {
        // All seven arguments go on in the order received: the host activity, the container, the
        // three view lists, the listener and the binder.
        delegate.bindMediationView(hostActivity, interaction, clickables, realListeners, creatives, callback, mediaCallback);
    }
}
