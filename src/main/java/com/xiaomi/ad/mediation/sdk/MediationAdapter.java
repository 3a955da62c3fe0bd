/*
 * Adapts a list of data items to a recycler list. Each holder gets a widget tree inflated from the
 * list's item template, and binding resolves that tree's ${...} props against the item's data. A
 * position-to-holder table lets the list reach the holder showing a position. setItems resets that
 * table; addItems appends items without touching it.
 */
package com.xiaomi.ad.mediation.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Makes one widget tree per list item from the list's item template, bound to the item's data.
 */
public class MediationAdapter extends RecyclerView.Adapter<MediationAdapter.ItemHolder> {
    /** Told when an item has been bound. */
    public interface OnBindListener {
        void onBind(RecyclerView.ViewHolder holder, int position);
    }

    /** An item's view and its widget tree. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final MediationView mediationView;

        public ItemHolder(MediationView mediationView) {
            super(mediationView.getView());
            this.mediationView = mediationView;
        }

        public MediationView getMediationView() {
            return mediationView;
        }
    }

    private final he list;
    private final List<hc> items = new ArrayList<>();
    /**
     * Indexed by position; each slot holds the holder last bound there, or null.
     */
    private final List<ItemHolder> holders = new ArrayList<>();
    private OnBindListener onBindListener;

    MediationAdapter(he list) {
        this.list = list;
    }

    void setItems(List<hc> newItems) {
        items.clear();
        holders.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    void addItems(List<hc> more) {
        if (more != null) {
            items.addAll(more);
        }
    }

    List<hc> getItems() {
        return items;
    }

    ItemHolder getHolder(int position) {
        // Out-of-range or never-bound positions give null.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the item template can't be inflated, an empty FrameLayout widget is used instead,
        // so the list still gets a view.
        MediationView item = list.inflateItem();
        if (item == null) {
            item = new FrameWidget(parent.getContext());
        }
        return new ItemHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        hc item = items.get(position);
        JSONObject data = item.a();
        // Items without data, or a list with no renderer, leave the recycled tree showing what it
        // was last bound to.
        if (list.renderer != null && data != null) {
            list.renderer.bind(holder.getMediationView(), data);
        }
        // A recycled holder's old slot is cleared so that a position never points at a holder now
        // showing another item. For example, a holder bound at 0 and then at 5 leaves slot 0 null,
        // grows the table to six slots and puts the holder in slot 5.
        int oldPosition = holders.indexOf(holder);
        if (oldPosition >= 0) {
            holders.set(oldPosition, null);
        }
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, holder);
        list.onItemBound(position, holder, item);
        if (onBindListener != null) {
            onBindListener.onBind(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type stored on the item; onCreateViewHolder inflates the same item template
        // whatever the type.
        return items.get(position).b();
    }
}
