package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

/** The SDK's list view: the RecyclerView its template lists show their items in. */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    /** Scrolls to the item at the position. */
    public void e(int position) {
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(0, child.getTop());
        }
    }
}
