package com.bytedance.sdk.openadsdk.core.component.reward.draw;

/**
 * The draw page's paging: which page was selected or released, and when the list first showed.
 */
public interface DrawPager {
    interface PageListener {
        void onPageSelected(boolean left, int distance, boolean isTop);

        void onPageRelease(boolean hasNext, int index);

        void onInitComplete();
    }

    void setPageListener(PageListener listener);
}
