package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

/**
 * The SDK's list view: the RecyclerView its template lists show their items in, with the scroll
 * state and position the template code reads.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public static final int SCROLL_STATE_IDLE = 0;

    private int scrollState = SCROLL_STATE_IDLE;
    private int position;

    public RecyclerView(Context context) {
        super(context);
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /** Items bind when the adapter is set, so a layout is never under way. */
    public boolean isComputingLayout() {
        return false;
    }

    /** Scrolls to the item at the position. */
    public void e(int position) {
        View child = getChildAt(position);
        if (child != null) {
            this.position = position;
            scrollTo(0, child.getTop());
        }
    }

    public int getPosition() {
        return position;
    }
}
