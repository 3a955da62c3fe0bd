package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;

/** The SDK's list view: the RecyclerView its template lists show their items in. */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    /** Scrolls to the item at the position. */
    public void e(int position) {
        scrollToPosition(position);
    }
}
