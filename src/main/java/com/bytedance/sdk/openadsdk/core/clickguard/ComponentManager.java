package com.bytedance.sdk.openadsdk.core.clickguard;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.click.intercept.NativeButtonInterceptor;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click agent of an ad view: its click steps in order (the guard that drops a fake click, the handler that acts on
 * the click: its landing page, or the ad's download controller for a download or deep link, then the click event that
 * records the touch and the reporter), each bound to the clicked view and the touch before it runs; a step that
 * answers true ends the click there. Callers reach a step through getComponent.
 */
public class ComponentManager implements View.OnClickListener {
    protected final Context context;
    protected final AdModel adModel;
    protected final String requestId;
    protected final int adType;
    private final List<BaseClickGuard> components = new ArrayList<>();
    private View dislikeView;

    public ComponentManager(Context context, AdModel adModel, String requestId, int adType) {
        this.context = context;
        this.adModel = adModel;
        this.requestId = requestId;
        this.adType = adType;
        components.add(new ViewClickChecker(adModel, context));
        AdClickHandler handler = new NativeButtonInterceptor();
        handler.setAdInfo(adModel);
        handler.setContext(context);
        components.add(handler);
        components.add(new BaseClickEvent(adModel, context));
        components.add(new ClickEventReporter(adModel, context));
    }

    /** The step of that type, or null. */
    public <T> T getComponent(Class<T> type) {
        for (BaseClickGuard component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    /** The ad's dislike button: a tap on it is not the ad's click. */
    public void setDislikeView(View dislikeView) {
        this.dislikeView = dislikeView;
    }

    /** Runs the click through the steps until one ends it. */
    public void handleClick(View view, RewardEvent event) {
        click(view, event);
    }

    /** The same; false when the click was dropped (a tap on the dislike button, or the guard refused it). */
    public boolean click(View view, RewardEvent event) {
        if (view != null && view == dislikeView) {
            return false;
        }
        Map<String, Object> clickMap = new HashMap<>();
        RewardEvent touch = event != null ? event : new RewardEvent();
        for (BaseClickGuard component : components) {
            component.bindClick(view, touch);
            if (component.handleClick(clickMap)) {
                return !(component instanceof ViewClickChecker);
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        handleClick(view, null);
    }
}
