/*
 * Both dialogs come from one builder that stacks parts vertically in a white rounded card;
 * closable decides only whether a close label comes first. The negative, positive and confirm
 * buttons are all added to every dialog tree. The draw reward page borrows the header of a
 * portrait video page from LayoutFactory and lays it over a full-size list container.
 */
package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * Layouts of the reward dialogs and of the draw reward page, built in code. The dialog parts carry tags (TAG_*)
 * that RewardDialog binds its texts, icon and buttons to.
 */
public class RewardLayoutFactory {
    public static final String TAG_ICON = "icon";
    public static final String TAG_TITLE = "title";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_POSITIVE = "positive";
    public static final String TAG_NEGATIVE = "negative";
    public static final String TAG_CONFIRM = "confirm";
    public static final String TAG_CLOSE = "close";
    public static final String TAG_LIST = "list";

    /** The reward dialog: close, icon, title, message, then the negative and positive buttons (or one confirm). */
    public static View createRewardLayout(Context context) {
        return dialog(context, true);
    }

    /** The confirm dialog: the reward dialog's parts without the close button. */
    public static View createConfirmLayout(Context context) {
        return dialog(context, false);
    }

    /** The draw reward page: a full-screen list of videos. */
    public static View createDrawRewardView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout list = new FrameLayout(context);
        list.setTag(TAG_LIST);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A whole video page is built only to take its header, and the rest of that tree is
        // dropped.
        View page = LayoutFactory.createPortraitVideoView(context);
        View header = page.findViewWithTag(LayoutFactory.TAG_HEADER);
        ((ViewGroup) page).removeView(header);
        // Added after the list, so it draws above the list content.
        root.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    private static View dialog(Context context, boolean closable) {
        int pad = DisplayUtils.dpToPxInt(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtils.dpToPx(context, 8));
        box.setBackground(bg);
        if (closable) {
            // Zero weight keeps the close label at its own size, and the box's centre-horizontal
            // gravity centres it above the icon.
            box.addView(text(context, TAG_CLOSE, "Close", Color.GRAY, Color.TRANSPARENT),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        }
        ImageView icon = new ImageView(context);
        icon.setTag(TAG_ICON);
        // Converts 48 dp to pixels once and uses it for both the icon's width and height.
        int iconSize = DisplayUtils.dpToPxInt(context, 48);
        box.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        // Title and message get null text, so they start blank until the dialog sets their
        // contents.
        box.addView(text(context, TAG_TITLE, null, Color.BLACK, Color.TRANSPARENT));
        box.addView(text(context, TAG_MESSAGE, null, Color.DKGRAY, Color.TRANSPARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // All three buttons sit in one centred row in this order; positive and confirm both read
        // OK on the same blue.
        buttons.addView(text(context, TAG_NEGATIVE, "Cancel", Color.BLACK, 0xFFE0E0E0));
        buttons.addView(text(context, TAG_POSITIVE, "OK", Color.WHITE, 0xFF1E88E5));
        buttons.addView(text(context, TAG_CONFIRM, "OK", Color.WHITE, 0xFF1E88E5));
        box.addView(buttons);
        return box;
    }

    /**
     * Centres the text and pads it 8 dp on each side; text colour and background come from the
     * caller.
     */
    private static TextView text(Context context, String tag, String text, int color, int background) {
        TextView view = new TextView(context);
        view.setTag(tag);
        view.setText(text);
        view.setTextColor(color);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        int pad = DisplayUtils.dpToPxInt(context, 8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
