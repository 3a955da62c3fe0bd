package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.LayoutFactory;

/**
 * The reward page's top bar: the reward countdown or skip text, and the skip, sound, dislike and close buttons. The
 * page's controllers show and hide its parts and write the countdown into it; its buttons go to the listener.
 */
public class RewardTopBar {
    private final View bar;
    private final TextView countdown;
    private final View skip;
    private final View sound;
    private final View dislike;
    private final View close;
    private boolean skipEnabled;
    private boolean closeEnabled = true;
    private Object skipConfig;

    public interface Listener {
        void onSkip();

        void onClose();

        void onSoundToggle();

        void onDislike();
    }

    public RewardTopBar(View content) {
        bar = content.findViewWithTag(LayoutFactory.TAG_HEADER);
        countdown = content.findViewWithTag(LayoutFactory.TAG_COUNTDOWN);
        skip = content.findViewWithTag(LayoutFactory.TAG_SKIP);
        sound = content.findViewWithTag(LayoutFactory.TAG_SOUND);
        dislike = content.findViewWithTag(LayoutFactory.TAG_DISLIKE);
        close = content.findViewWithTag(LayoutFactory.TAG_CLOSE);
        show(skip, false);
    }

    public void setListener(final Listener listener) {
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (skipEnabled) {
                        listener.onSkip();
                    }
                }
            });
        }
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeEnabled) {
                        listener.onClose();
                    }
                }
            });
        }
        if (sound != null) {
            sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSoundToggle();
                }
            });
        }
        if (dislike != null) {
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDislike();
                }
            });
        }
    }

    public void setVisible(boolean visible) {
        show(bar, visible);
    }

    public void setCloseVisible(boolean visible) {
        show(close, visible);
    }

    public void setDislikeVisible(boolean visible) {
        show(dislike, visible);
    }

    public void setSoundVisible(boolean visible) {
        show(sound, visible);
    }

    public void setSkipConfig(Object skipConfig) {
        this.skipConfig = skipConfig;
    }

    /**
     * Writes the countdown or skip text, and whether skip and close may be tapped; the skip button shows while it
     * may be tapped.
     */
    public void setSkipText(boolean downloadMode, String text, String extra, boolean skipEnabled, boolean closeEnabled) {
        if (countdown != null && text != null) {
            countdown.setText(extra == null ? text : text + " " + extra);
        }
        this.skipEnabled = skipEnabled;
        this.closeEnabled = closeEnabled;
        show(skip, skipEnabled);
    }

    /** The draw page's form of setSkipText: optional reward, its hint, an extra note, and whether skip is open. */
    public void updateSkipState(boolean optional, String info, String extra, boolean preferVideo, boolean maxReached) {
        setSkipText(optional, info, extra, maxReached, true);
    }

    public CharSequence getCountdownText() {
        return countdown == null ? null : countdown.getText();
    }

    public boolean isSkipShowing() {
        return skip != null && skip.getVisibility() == View.VISIBLE;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
