package com.bytedance.sdk.openadsdk.core.click.guard;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;

import java.util.Map;

/**
 * One step of an ad click: the click agent binds it to the clicked view and the touch that made
 * the click, then runs it with the click's data. A guard step blocks the click, a tracking step
 * records it, a handling step acts on it; a step says true when the click stops there.
 */
public abstract class BaseClickGuard {
    /** The template an item of a template ad was rendered from. */
    public interface TemplateSource {
        String getTemplateData();
    }

    protected AdModel templateInfo;
    protected Context context;
    protected View adSlot;
    protected RewardEvent container;
    protected TemplateSource containerTemplate;

    /** The clicked view and the touch that made the click. */
    public void bindClick(View view, RewardEvent touch) {
        this.adSlot = view;
        this.container = touch;
    }

    public boolean handleClick(Map<String, Object> clickMap) {
        return track(clickMap);
    }

    public boolean track(Map<String, Object> clickMap) {
        return shouldBlock(clickMap);
    }

    public boolean shouldBlock(Map<String, Object> clickMap) {
        return false;
    }
}
