/*
 * Builds a full-screen FrameLayout whose children stack in the order they are added: the express
 * container at the bottom, then the title, the playable layer, the countdown, the labels and the
 * sound button, with any click bar from bindClickArea on top. The presenter fills it through
 * setters: setExpressView swaps in a rendered view and hides the title, and onBackupShown brings
 * the title back. Skip, sound and click listeners are wired onto the child views. Every touch
 * passes first through an optional slide-up listener in dispatchTouchEvent before any child sees
 * it.
 */
package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ClickAreaConfig;

/**
 * The splash ad's view: the ad (its express view, or its title over the background), the countdown with skip at the
 * top right, the ad logo, the sound button and the dislike button; a layer for playable content and a compliance
 * bar. It tells its listener when it is attached to a window.
 */
public class TsView extends FrameLayout {
    public interface AttachedListener {
        void onAttached();
    }

    private final String codeId;
    private final CountdownView countdownView;
    private final TextView titleView;
    private final TextView adLogo;
    private final ImageView voiceView;
    private final TextView dislikeView;
    private final FrameLayout expressContainer;
    private final FrameLayout playableLayout;
    private final TextView complianceBar;
    private AttachedListener attachedListener;
    private OnTouchListener slideUpTouchListener;
    private boolean showSuccess;
    private AdModel adModel;

    public TsView(Context context, String codeId, AdModel adModel) {
        super(context);
        this.codeId = codeId;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xFF101820);
        expressContainer = new FrameLayout(context);
        // Added first so it draws beneath every other child, and a rendered express view never
        // covers the countdown or labels.
        addView(expressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Sits above the title and the express view but below the countdown and labels, so
        // playable content cannot hide the skip control.
        playableLayout = new FrameLayout(context);
        addView(playableLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countdownView = new CountdownView(context);
        // Added with FrameLayout params; setCountDownViewPosition casts these params back, so the
        // view must stay a direct child laid out this way.
        addView(countdownView.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        adLogo = label(context, "AD", Gravity.BOTTOM | Gravity.START);
        dislikeView = label(context, "Dislike", Gravity.TOP | Gravity.START);
        complianceBar = label(context, "", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        voiceView = new ImageView(context);
        // Starts hidden until the presenter turns it on through setVideoViewVisibility.
        voiceView.setVisibility(GONE);
        addView(voiceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        // Called last so that titleView already exists when the title is set.
        bindAd(adModel);
    }

    private TextView label(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x66000000);
        // Each label is added to this view when it is created, so the order of the label calls in
        // the constructor decides its place in the stack.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Shows the ad's title over the background. */
    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {
            titleView.setText(adModel.getTitle());
        }
    }

    public void setAttachedToWindowListener(AttachedListener listener) {
        this.attachedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachedListener != null) {
            attachedListener.onAttached();
        }
    }

    public CountdownView getCountDownView() {
        return countdownView;
    }

    /** The countdown sits at the top end, or at the bottom end for an ad whose countdown style is 1. */
    public void setCountDownViewPosition(AdModel adModel) {
        LayoutParams params = (LayoutParams) countdownView.getView().getLayoutParams();
        // Example: countdown style 1 moves the countdown to the bottom end; any other style, or a
        // null ad, puts it at the top end.
        params.gravity = adModel != null && adModel.getCountdownStyle() == 1 ? Gravity.BOTTOM | Gravity.END
                : Gravity.TOP | Gravity.END;
        countdownView.getView().setLayoutParams(params);
    }

    /**
     * The ad's click areas go to its click agent: the whole view unless the config takes every edge away, and the
     * click bar with the ad's button text when the config has a button area.
     */
    public void bindClickArea(ClickAreaConfig config, ComponentManager clickAgent) {
        // A null config is replaced by a default ClickAreaConfig, whose flags then decide the
        // result the same way.
        ClickAreaConfig areas = config != null ? config : new ClickAreaConfig();
        // Any one edge flag makes the whole view clickable; the view itself gets no click agent
        // only when all four are false.
        if (areas.topArea || areas.bottomArea || areas.leftArea || areas.rightArea) {
            setOnClickListener(clickAgent);
        }
        // Each call with buttonArea set adds one more bar, placed last and so drawn on top of the
        // other children.
        if (areas.buttonArea) {
            // Reads adModel at call time, so bindAd must run first for the bar to show the ad's
            // button text.
            SplashClickBarBtn bar = new SplashClickBarBtn(getContext(),
                    adModel == null ? null : adModel.getButtonText());
            bar.setOnClickListener(clickAgent);
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setCountDownTime(int seconds) {
        countdownView.setCountDownTime(seconds);
    }

    public void setSkipListener(OnClickListener listener) {
        countdownView.getView().setOnClickListener(listener);
    }

    public void setSkipIconVisibility(int visibility) {
        countdownView.getView().setVisibility(visibility);
    }

    public void setAdlogoViewVisibility(int visibility) {
        adLogo.setVisibility(visibility);
    }

    public void setVideoViewVisibility(int visibility) {
        voiceView.setVisibility(visibility);
    }

    public void setVoiceViewListener(OnClickListener listener) {
        voiceView.setOnClickListener(listener);
    }

    public void setVoiceViewImageDrawable(Drawable drawable) {
        voiceView.setImageDrawable(drawable);
    }

    public View getDislikeView() {
        return dislikeView;
    }

    /** The whole view takes the ad's clicks. */
    public void setClickListener(OnClickListener listener) {
        // Replaces any click listener that bindClickArea set on the view itself, because a view
        // holds a single click listener.
        setOnClickListener(listener);
    }

    public void setSlideUpTouchListener(OnTouchListener listener) {
        this.slideUpTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the slide-up listener returns true, the event is consumed here and no child, not
        // even the skip button, receives it; when it returns false, normal dispatch goes on.
        if (slideUpTouchListener != null && slideUpTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setIsShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    /** Shows the rendered express view in place of the title. */
    public void setExpressView(View expressView) {
        // Clears any earlier express view first, so only one is shown; a null argument leaves the
        // container empty and the title's visibility unchanged.
        expressContainer.removeAllViews();
        if (expressView != null) {
            // A View can have only one parent, and addView throws if it still has one, so the view
            // is detached first.
            if (expressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            expressContainer.addView(expressView);
            titleView.setVisibility(GONE);
        }
    }

    /** The express view could not render: the plain view shows instead. */
    public void onBackupShown() {
        // Only makes the title visible; the express container keeps whatever it already holds.
        titleView.setVisibility(VISIBLE);
    }

    public ViewGroup getEasyPlayableLayout() {
        return playableLayout;
    }

    public void setComplianceBarVisibility(int visibility) {
        complianceBar.setVisibility(visibility);
    }
}
