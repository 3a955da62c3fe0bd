package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for androidx.recyclerview's RecyclerView (not served as a plain jar): a vertical list
 * that binds one view per adapter item when the adapter is set. Only the members the project calls.
 */
public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layoutManager).getOrientation());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        adapter.owner = this;
        bindItems(0, adapter.getItemCount());
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void bindItems(int start, int count) {
        for (int i = start; i < start + count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView, i);
        }
    }

    /** Brings the item at this adapter position to the list's start; every item is bound, in order. */
    public void scrollToPosition(int position) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }
        if (getOrientation() == HORIZONTAL) {
            scrollTo(child.getLeft(), 0);
        } else {
            scrollTo(0, child.getTop());
        }
    }

    /** The list does not fling or drag: it is always idle (0). */
    public int getScrollState() {
        return 0;
    }

    /** Items are bound when the adapter is set, so no layout is ever under way. */
    public boolean isComputingLayout() {
        return false;
    }

    /** Places the list's items. */
    public abstract static class LayoutManager {
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Makes and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Binds the items inserted at this range into the list that shows this adapter. */
        public final void notifyItemRangeInserted(int start, int count) {
            if (owner != null && owner.adapter == this) {
                owner.bindItems(start, count);
            }
        }
    }
}
