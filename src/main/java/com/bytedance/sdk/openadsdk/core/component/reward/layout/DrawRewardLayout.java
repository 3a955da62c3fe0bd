/*
 * Shows a draw page's ads one at a time inside the content view tagged as the list. The Adapter
 * holds the DrawItems. The ListView holds the current position, is also the page's DrawPager, and
 * puts the player for that position into the list frame. Positions never run out: they wrap by the
 * number of items. Adapter.setItems has to run before any scroll, because it is the call that
 * shows position 0 and sends onInitComplete. The pause and guide texts are built the first time
 * they are used.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw page's layout: a list that shows one ad's player at a time (the items cycle), its pager, a pause icon
 * and a slide guide.
 */
public class DrawRewardLayout extends RewardLayout {
    private final ListView listView = new ListView();
    private final Adapter adapter = new Adapter();
    private final FrameLayout list;
    /**
     * Null makes each player fill the list frame. Otherwise index 0 is the width and index 1 the
     * height, both in dp, converted in show.
     */
    private float[] size;
    private TextView pauseIcon;
    private TextView slideGuide;

    public DrawRewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        super(activity, adModel, landscape);
        // If no view has this tag, list is null. show and release then skip all view work, but the
        // position still changes.
        list = content.findViewWithTag(RewardLayoutFactory.TAG_LIST);
    }

    /** The item size in dp. */
    public void setSize(float[] size) {
        this.size = size;
    }

    public ListView getListView() {
        return listView;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The pager is the same ListView object, so page listeners and scroll calls act on the player
     * shown here.
     */
    public DrawPager getPager() {
        return listView;
    }

    /** A page was selected: the guide goes. */
    public void onPageChanged() {
        if (slideGuide != null) {
            slideGuide.setVisibility(View.GONE);
        }
    }

    public void setPauseIconVisible(boolean visible) {
        // overlayText creates the view only on the first call, so the text stays the one given
        // then and later calls only change visibility.
        pauseIcon = overlayText(pauseIcon, "Paused");
        pauseIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showSlideGuide() {
        slideGuide = overlayText(slideGuide, "Slide up for the next one");
        slideGuide.setVisibility(View.VISIBLE);
    }

    private TextView overlayText(TextView view, String text) {
        if (view == null) {
            view = new TextView(activity);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            // If content is not a FrameLayout, the text view is still made and returned, but it is
            // not added to any parent.
            if (content instanceof FrameLayout) {
                ((FrameLayout) content).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.CENTER));
            }
        }
        return view;
    }

    /** The items the list shows. */
    public class Adapter {
        /**
         * Package-visible because ListView reads it directly for its size and for lookups by
         * position.
         */
        final List<DrawItem> items = new ArrayList<>();

        public void setItems(List<DrawItem> newItems) {
            items.clear();
            // The old items are dropped before the new ones go in, and init then shows position 0
            // of the new list.
            items.addAll(newItems);
            listView.init();
        }

        public void release() {
            for (DrawItem item : items) {
                item.release();
            }
            // The items stay in the list after release, and the position is left as it was.
            if (list != null) {
                list.removeAllViews();
            }
        }
    }

    /** Shows the player of one position at a time; positions cycle through the items. */
    public class ListView implements DrawPager {
        private PageListener listener;
        /**
         * -1 means nothing has been shown yet. init and scrollToPosition set it to a value of 0 or
         * more.
         */
        private int position = -1;

        @Override
        public void setPageListener(PageListener listener) {
            this.listener = listener;
            // A listener attached after init has already run still gets onInitComplete right away,
            // so it does not miss the start.
            if (position >= 0 && listener != null) {
                listener.onInitComplete();
            }
        }

        void init() {
            // With no items, the position stays -1 and the listener is not called.
            if (adapter.items.isEmpty()) {
                return;
            }
            show(0);
            if (listener != null) {
                listener.onInitComplete();
            }
        }

        /** The player of the position, or null without items. */
        public DrawPlayer getPlayerAt(int position) {
            if (adapter.items.isEmpty() || position < 0) {
                return null;
            }
            // Example: with 3 items, position 7 gives 7 % 3 = 1, which is the second item's
            // player.
            return adapter.items.get(position % adapter.items.size()).getPlayer();
        }

        public void scrollToPosition(int target) {
            // Negative targets, the current position and empty lists are ignored, so no release or
            // select callback is sent.
            if (adapter.items.isEmpty() || target < 0 || target == position) {
                return;
            }
            int previous = position;
            // The first scroll, coming from -1, sends no onPageRelease because no page was shown
            // before it.
            if (listener != null && previous >= 0) {
                listener.onPageRelease(target > previous, previous);
            }
            show(target);
            if (listener != null) {
                // Coming from -1, the forward flag is always true. The last argument is true only
                // when the target is 0.
                listener.onPageSelected(target > previous, target, target == 0);
            }
        }

        private void show(int target) {
            // The position is stored before the null checks, so it moves forward even when no view
            // is added.
            position = target;
            DrawPlayer player = getPlayerAt(target);
            if (list == null || player == null) {
                return;
            }
            list.removeAllViews();
            // A view can have only one parent. Because positions wrap, the same player comes back
            // and has to be taken out of its old parent first.
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            // Example: size {300, 400} gives the dpToPxInt values of 300 and 400 dp, and the
            // player is centred in the list frame.
            int width = size == null ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.dpToPxInt(activity, size[0]);
            int height = size == null ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.dpToPxInt(activity, size[1]);
            list.addView(player, new FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER));
        }
    }
}
