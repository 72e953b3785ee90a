package recycler;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * A BaseRecyclerAdapter over a list of items of type T: the row count is the list's size and a
 * subclass binds each row with its item (bindItem(holder, item, position)) and gives the layout of
 * each view type (getLayoutIdForType). While binding, a subclass may name child views to click
 * (addClickViewId); a click on one of them calls onItemChildClick, which hands the holder, the
 * item, its position and the view to the callback given to setItemBinder.
 */
public abstract class BaseItemAdapter<T, VH extends ViewHolder> extends BaseRecyclerAdapter<VH> {
    private List<T> items = new ArrayList<>();
    /** The child view ids named during the bind in progress. */
    private final Set<Integer> clickViewIds = new LinkedHashSet<>();
    private Function4<? super VH, ? super T, ? super Integer, ? super View, Unit> itemBinder;

    /** Shows this list, kept by reference (later changes to it show after a notify). */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** The item at position, or null when position is outside the list. */
    public T getItemOrNull(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /** The callback for clicks on the child views named with addClickViewId. */
    public void setItemBinder(Function4<? super VH, ? super T, ? super Integer, ? super View, Unit> itemBinder) {
        this.itemBinder = itemBinder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemLayout(int viewType) {
        return getLayoutIdForType(viewType);
    }

    /** The row layout of this view type. */
    public abstract int getLayoutIdForType(int viewType);

    /** Binds the row at position with its item. */
    public abstract void bindItem(VH holder, T item, int position);

    /**
     * Called from bindItem: a click on the row's child view with this id calls onItemChildClick
     * (for the row being bound; each bind names its own).
     */
    public void addClickViewId(int viewId) {
        clickViewIds.add(viewId);
    }

    /** A child view named with addClickViewId was clicked; the default hands it to the item binder. */
    public void onItemChildClick(VH holder, T item, int position, View v) {
        if (itemBinder != null) {
            itemBinder.invoke(holder, item, position, v);
        }
    }

    @Override
    public void onBindItem(final VH holder, int position) {
        clickViewIds.clear();
        bindItem(holder, getItemOrNull(position), position);
        if (clickViewIds.isEmpty()) {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read at click time: the row may have moved since it was bound
                int current = holder.getAdapterPosition();
                T item = getItemOrNull(current);
                if (item != null) {
                    onItemChildClick(holder, item, current, v);
                }
            }
        };
        for (int viewId : clickViewIds) {
            holder.setOnClickListener(viewId, listener);
        }
        clickViewIds.clear();
    }
}
