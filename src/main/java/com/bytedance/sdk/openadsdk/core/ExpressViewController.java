package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The views a publisher registers for a native ad that is not rendered by a template: a tap on
 * any of them is the ad's click, and the container's first attach is its show. Both go to the
 * publisher's listener (and to the mediation listener, when one is set); a click first goes through
 * the ad's click agent, which opens its landing page or hands it to the ad's download controller
 * (deep link or download).
 */
public class ExpressViewController {
    private final Context context;
    private BaseAdView ad;
    private final AdModel adModel;
    private final String tag;
    private final List<View> registered = new ArrayList<>();
    private int adType;
    private Activity activity;
    private AdEventReporter eventReporter;
    private InteractionHelper.EventSender eventSender;
    private Double price;
    private AdStatusHandler statusHandler;
    private AdInteractionListener listener;
    private AdInteractionListener mediaListener;
    private boolean shown;
    private ComponentManager clickAgent;
    private ViewGroup attachContainer;
    private View.OnAttachStateChangeListener attachListener;

    public ExpressViewController(Context context, BaseAdView ad, AdModel adModel, String tag) {
        this.context = context;
        this.ad = ad;
        this.adModel = adModel;
        this.tag = tag;
    }

    /** The ad the publisher holds (a wrapper of this view's ad), as the listeners hear of it. */
    public void setAd(BaseAdView ad) {
        this.ad = ad;
    }

    /** One more view whose tap is the ad's click. */
    public void addClickView(View view) {
        List<View> one = new ArrayList<>(1);
        one.add(view);
        register(one);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEventReporter(AdEventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void setEventSender(InteractionHelper.EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice() {
        return price;
    }

    /** The ad's download controller, which a click hands a download or deep link to (null before one). */
    public AdStatusHandler getStatusHandler() {
        return statusHandler;
    }

    public void registerViews(ViewGroup container, List<View> clickable, List<View> realInteract, List<View> creative,
                              List<View> other, View cta, AdInteractionListener listener, AdInteractionListener mediaListener) {
        this.listener = listener;
        this.mediaListener = mediaListener;
        register(clickable);
        register(realInteract);
        register(creative);
        if (cta != null) {
            List<View> one = new ArrayList<>(1);
            one.add(cta);
            register(one);
        }
        if (container != null) {
            if (container.isAttachedToWindow()) {
                onShow();
            } else {
                attachContainer = container;
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        onShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                };
                container.addOnAttachStateChangeListener(attachListener);
            }
        }
    }

    private void register(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null || registered.contains(view)) {
                continue;
            }
            registered.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked(v, null);
                }
            });
        }
    }

    private void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        if (eventSender != null) {
            eventSender.onShow();
        }
        if (listener != null) {
            listener.onAdShow(ad);
        }
        if (mediaListener != null) {
            mediaListener.onAdShow(ad);
        }
    }

    /**
     * A click on the ad (a tap in its template, or on a view of it, with its touch when known) acts; false when its
     * click agent dropped it.
     */
    public boolean performClick(View view, RewardEvent touch) {
        if (clickAgent == null) {
            statusHandler = AdDownloadHelper.createLoader(context, adModel, tag);
            clickAgent = new ComponentManager(context, adModel, tag, adType);
            clickAgent.getComponent(AdClickHandler.class).setListener(statusHandler);
        }
        return clickAgent.click(view, touch);
    }

    /** The publisher's listeners hear of a click only when the click agent acted on it. */
    private void onClicked(View view, RewardEvent touch) {
        if (!performClick(view, touch)) {
            return;
        }
        if (listener != null) {
            listener.onAdClicked(view, ad);
        }
        if (mediaListener != null) {
            mediaListener.onAdClicked(view, ad);
        }
    }

    /**
     * A click on the ad's creative of that type (1: the video) is a click on the ad; the listeners hear of it as a
     * creative click only when the click agent acted on it.
     */
    public void onCreativeClick(View view, int type) {
        if (!performClick(view, null)) {
            return;
        }
        if (listener != null) {
            listener.onAdCreativeClick(view, ad);
        }
        if (mediaListener != null) {
            mediaListener.onAdCreativeClick(view, ad);
        }
    }

    /** An interaction in the ad's interactive area counts as a click on the view, with its touch. */
    public void onInteract(View view, RewardEvent touch) {
        onClicked(view, touch);
    }

    public void destroy() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
        if (attachContainer != null) {
            attachContainer.removeOnAttachStateChangeListener(attachListener);
            attachContainer = null;
            attachListener = null;
        }
        listener = null;
        mediaListener = null;
    }
}
