/*
 * Every public factory calls one builder. That builder stacks full-size FrameLayout layers over a
 * black root, then pins a header to the top and a footer to the bottom. The two booleans are the
 * only differences: landscape lays the footer out horizontally, and playable adds a layer between
 * video and overlay. Lookups such as the findViewWithTag call on TAG_HEADER in RewardLayoutFactory
 * match tags by equals.
 */
package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * The reward and full-screen pages' views, built in code: the video container, an overlay layer, a top bar (reward
 * countdown, skip, sound, dislike and close) and a bottom bar (the ad's title and its action button); playable pages
 * add a container for the playable content. Each part carries a tag (TAG_*) that the page layouts look it up by.
 */
public class LayoutFactory {
    /**
     * The first match in tree order wins a tag lookup, so reusing one of these strings inside a
     * single tree would hide the later view.
     */
    public static final String TAG_VIDEO = "video";
    public static final String TAG_OVERLAY = "overlay";
    public static final String TAG_PLAYABLE = "playable";
    public static final String TAG_HEADER = "header";
    public static final String TAG_FOOTER = "footer";
    public static final String TAG_COUNTDOWN = "countdown";
    public static final String TAG_SKIP = "skip";
    public static final String TAG_SOUND = "sound";
    public static final String TAG_DISLIKE = "dislike";
    public static final String TAG_CLOSE = "close";
    public static final String TAG_TITLE = "title";
    public static final String TAG_ACTION = "action";

    /**
     * Portrait and landscape builds differ only in the footer's orientation, and neither adds the
     * playable layer.
     */
    public static View createPortraitVideoView(Context context) {
        return build(context, false, false);
    }

    public static View createLandscapeVideoView(Context context) {
        return build(context, true, false);
    }

    public static View createPortraitPlayableView(Context context) {
        return build(context, false, true);
    }

    public static View createLandscapePlayableView(Context context) {
        return build(context, true, true);
    }

    /**
     * Passes the same arguments as createPortraitPlayableView, so it returns an identical tree;
     * the style-33 variants below do the same.
     */
    public static View createPortraitStyle3View(Context context) {
        return build(context, false, true);
    }

    public static View createLandscapeStyle3View(Context context) {
        return build(context, true, true);
    }

    public static View createPortraitStyle33View(Context context) {
        return build(context, false, true);
    }

    public static View createLandscapeStyle33View(Context context) {
        return build(context, true, true);
    }

    /**
     * Child order sets the z-order because later children draw above earlier ones. The overlay
     * therefore covers the video and playable layers, and the header and footer, added last, sit
     * above all three.
     */
    private static View build(Context context, boolean landscape, boolean playable) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(layer(context, TAG_VIDEO), matchParent());
        if (playable) {
            root.addView(layer(context, TAG_PLAYABLE), matchParent());
        }
        root.addView(layer(context, TAG_OVERLAY), matchParent());

        // Converted to whole pixels once and reused as padding for both bars.
        int pad = DisplayUtils.dpToPxInt(context, 8);
        LinearLayout header = new LinearLayout(context);
        header.setTag(TAG_HEADER);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        // Zero width with weight 1 makes the countdown take all of the row's free space, which
        // pushes the four buttons to the right end. It starts empty for the page to fill.
        header.addView(label(context, TAG_COUNTDOWN, "", 0x99000000), weighted());
        header.addView(label(context, TAG_SOUND, "Sound", 0x99000000));
        header.addView(label(context, TAG_DISLIKE, "Dislike", 0x99000000));
        header.addView(label(context, TAG_SKIP, "Skip", 0x99000000));
        header.addView(label(context, TAG_CLOSE, "Close", 0x99000000));
        root.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout footer = new LinearLayout(context);
        footer.setTag(TAG_FOOTER);
        // Portrait stacks the title above the action button; landscape puts them side by side.
        footer.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setBackgroundColor(0xCC202020);
        // The title starts empty on a transparent background, so only the footer's dark colour
        // shows behind it.
        footer.addView(label(context, TAG_TITLE, "", Color.TRANSPARENT));
        footer.addView(label(context, TAG_ACTION, "Open", 0xFF1E88E5));
        root.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static FrameLayout layer(Context context, String tag) {
        FrameLayout layer = new FrameLayout(context);
        layer.setTag(tag);
        return layer;
    }

    private static TextView label(Context context, String tag, String text, int background) {
        TextView view = new TextView(context);
        view.setTag(tag);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        int pad = DisplayUtils.dpToPxInt(context, 6);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
