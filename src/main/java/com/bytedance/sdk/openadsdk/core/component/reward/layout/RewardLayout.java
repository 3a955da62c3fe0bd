/*
 * Looks up each part of a reward page by its tag in the activity's content view, once, in the
 * constructor. It also builds the top bar from that same view and writes the ad's title.
 * Subclasses add their own parts through the protected fields. The visibility setters only forward
 * to the views.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.res.LayoutFactory;

/**
 * The parts of a reward page's content view (built by LayoutFactory): its video container, overlay, top bar (header)
 * and bottom bar (footer, with the ad's title), shown and hidden as the page goes.
 */
public class RewardLayout {
    protected final TTBaseVideoActivity activity;
    protected final AdModel adModel;
    protected final boolean landscape;
    protected final View content;
    protected final View header;
    protected final View footer;
    protected final View overlay;
    protected final FrameLayout videoContainer;
    protected final RewardTopBar topBar;

    public RewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        this.activity = activity;
        this.adModel = adModel;
        this.landscape = landscape;
        // The activity's content view has to exist by this point, because every tagged part is
        // looked up inside it here.
        this.content = activity.getContentView();
        header = content.findViewWithTag(LayoutFactory.TAG_HEADER);
        footer = content.findViewWithTag(LayoutFactory.TAG_FOOTER);
        overlay = content.findViewWithTag(LayoutFactory.TAG_OVERLAY);
        // Any part can be null when no view carries its tag. The static setVisibility skips null
        // views, so callers do not have to check.
        videoContainer = content.findViewWithTag(LayoutFactory.TAG_VIDEO);
        topBar = new RewardTopBar(content);
        TextView title = content.findViewWithTag(LayoutFactory.TAG_TITLE);
        // The title is written only once, here, so a later change to the ad model does not update
        // it.
        if (title != null && adModel != null) {
            title.setText(adModel.getTitle());
        }
    }

    public RewardTopBar getTopBar() {
        return topBar;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public View getContent() {
        return content;
    }

    public void setHeaderVisibility(int visibility) {
        setVisibility(header, visibility);
    }

    public void setFooterVisibility(int visibility) {
        setVisibility(footer, visibility);
    }

    public void setOverlayVisibility(int visibility) {
        setVisibility(overlay, visibility);
    }

    public void setContentVisible(boolean visible) {
        // INVISIBLE keeps the content's space in the layout while hiding it, unlike GONE.
        setVisibility(content, visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
