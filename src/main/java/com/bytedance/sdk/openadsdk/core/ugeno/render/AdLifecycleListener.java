package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;

/** Told of the rendered template's list: scrolling, items bound, attached and detached, each pass's end. */
public interface AdLifecycleListener {
    default void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    default void onPositionChanged(int recyclerViewId, int position) {
    }

    default void onItemBind(gt view, int position, View itemView, hc item) {
    }

    default void onListFinished(gt view) {
    }

    default void onItemAttached(gt<View> view) {
    }

    default void onItemDetached(gt<View> view) {
    }
}
