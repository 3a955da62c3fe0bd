/*
 * Shows a template list in a RecyclerView through a MediationAdapter. a(items) replaces the items
 * and b(items) appends them; each item view is built from the item template given to
 * setItemTemplate. The b listener hears when items bind and when a show or an append ends, and hf
 * hears when item views attach to or detach from the window.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * The template's list ("RecyclerLayout"): its first child in the template is the item template,
 * made once per item of a(items) and bound to the item's data.
 */
public class he extends MediationView<View> implements MediationRecyclerHolder {
    /** Told of the list's scrolling, its items as they bind, and the end of a bind pass. */
    public interface b {
        void p(RecyclerView recyclerView, int newState);

        void p(int recyclerViewId, int position);

        void p(int position, View view, hc item);

        void p();
    }

    private final MediationAdapter adapter = new MediationAdapter(this);
    private JSONObject itemTemplate;
    private b listener;
    private hf attachListener;

    public he(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return new RecyclerView(context);
    }

    void setItemTemplate(JSONObject itemTemplate) {
        this.itemTemplate = itemTemplate;
    }

    MediationView inflateItem() {
        // With no renderer or no item template nothing can be built, so null is returned.
        if (renderer == null || itemTemplate == null) {
            return null;
        }
        final MediationView item = renderer.build(itemTemplate, null);
        if (item != null) {
            // Links the item to this list as its parent, then hooks attach and detach of the
            // item's view for hf. The listener is read when each event fires, so one set later
            // still applies.
            item.parent = this;
            item.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onViewAttachedToWindow(View v) {
                    if (attachListener != null) {
                        attachListener.p(item);
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onViewDetachedFromWindow(View v) {
                    if (attachListener != null) {
                        attachListener.yp(item);
                    }
                }
            });
        }
        return item;
    }

    void onItemBound(int position, MediationAdapter.ItemHolder holder, hc item) {
        if (listener != null) {
            listener.p(position, holder.itemView, item);
        }
    }

    /** Shows these items, replacing those shown. */
    public void a(List<hc> items) {
        adapter.setItems(items);
        show();
    }

    /** Adds these items after those shown. */
    public void b(List<hc> items) {
        // The count is read before the add, so it is the index of the first new item.
        int start = adapter.getItemCount();
        adapter.addItems(items);
        // While the adapter is not yet on the view, show() attaches it with all items. Otherwise
        // only the new range is announced: 5 items plus 3 gives notifyItemRangeInserted(5, 3).
        if (((RecyclerView) getView()).getAdapter() != adapter) {
            show();
            return;
        }
        adapter.notifyItemRangeInserted(start, adapter.getItemCount() - start);
        if (listener != null) {
            listener.p();
        }
    }

    private void show() {
        ((RecyclerView) getView()).setAdapter(adapter);
        if (listener != null) {
            listener.p();
        }
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(hf attachListener) {
        this.attachListener = attachListener;
    }

    public List<hc> getItems() {
        return adapter.getItems();
    }

    @Override
    public void sendEvent(int position, String name) {
        MediationAdapter.ItemHolder holder = adapter.getHolder(position);
        // Events for a position that has no holder, or that come before a renderer is set, are
        // dropped.
        if (holder != null && renderer != null) {
            renderer.onNamedEvent(holder.getMediationView(), name);
        }
    }

    @Override
    public void setOnBindListener(MediationAdapter.OnBindListener listener) {
        adapter.setOnBindListener(listener);
    }
}
