package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters: each row is one layout inflated into a ViewHolder.
 * A subclass gives the row count (getItemCount), the row layout and the binding:
 * <ul>
 * <li>layout: getItemLayout(viewType) for several row types, else one of getLayoutId(),
 * getItemLayoutId() or getItemLayout();</li>
 * <li>binding: onBindItem(holder, position) or bindItem(holder, position); holder.position is
 * set to the row's position first;</li>
 * <li>hooks: onHolderCreated, onViewHolderCreated, onViewCreated and initItemViews run once for
 * each new holder (the place for listeners that read the position at click time), onItemRecycled
 * when RecyclerView recycles a holder.</li>
 * </ul>
 */
public abstract class BaseRecyclerAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
    /** The list's context, known once the adapter is attached or has created a row. */
    protected Context context;

    // ---- row layout: onCreateViewHolder asks getItemLayout(viewType); each default asks the next

    /** The layout of rows of this view type; the default is getLayoutId() for every type. */
    public int getItemLayout(int viewType) {
        return getLayoutId();
    }

    /** The row layout; the default is getItemLayoutId(). */
    public int getLayoutId() {
        return getItemLayoutId();
    }

    /** The row layout; the default is getItemLayout(). */
    public int getItemLayoutId() {
        return getItemLayout();
    }

    /** The row layout; 0 (none) unless a subclass gives it here or in one of the methods above. */
    public int getItemLayout() {
        return 0;
    }

    /**
     * How many header rows the adapter shows before its items; the base adds none (0) and does
     * not offset positions for them: a subclass with headers binds them itself.
     */
    public int getHeaderCount() {
        return 0;
    }

    // ---- RecyclerView's side

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        int layoutId = getItemLayout(viewType);
        if (layoutId == 0) {
            throw new IllegalStateException(getClass().getName() + " gives no row layout for view type " + viewType);
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        VH holder = (VH) new ViewHolder(view);
        onHolderCreated(holder);
        onViewHolderCreated(holder);
        onViewCreated(holder);
        initItemViews(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.position = position;
        onBindItem(holder, position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        onItemRecycled(holder);
    }

    // ---- what subclasses override

    /** Binds the row at position; the default calls bindItem. */
    public void onBindItem(VH holder, int position) {
        bindItem(holder, position);
    }

    /** Binds the row at position (for subclasses that override this rather than onBindItem). */
    public void bindItem(VH holder, int position) {
    }

    /** A new holder was made (before its first bind). */
    public void onHolderCreated(VH holder) {
    }

    /** A new holder was made; called right after onHolderCreated. */
    public void onViewHolderCreated(VH holder) {
    }

    /** A new holder was made; called right after onViewHolderCreated. */
    public void onViewCreated(VH holder) {
    }

    /** A new holder was made: set up its views; called right after onViewCreated. */
    public void initItemViews(VH holder) {
    }

    /** RecyclerView recycled the holder (its row left the screen for good). */
    public void onItemRecycled(VH holder) {
    }

    // ---- helpers

    /** The string resource resId in the list's context, formatted with args when there are any. */
    public String getString(int resId, Object... args) {
        if (args == null || args.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, args);
    }
}
