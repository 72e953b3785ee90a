/*
 * Lays out one tag view per adapter item and passes every tap to a single listener, along with
 * that item's position. setAdapter rebuilds all children from scratch. The listener is read only
 * when a tap happens, so it may be set before or after setAdapter.
 */
package c.y.l.m.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The useful-expressions panel: a flow of tags built by a TagAdapter; a tap reports the tag's
 * position.
 */
public class UsefulExpressionsCylLayout extends FlowLayoutCyl {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayoutCyl parent);
    }

    private OnTagClickListener onTagClickListener;

    public UsefulExpressionsCylLayout(Context context) {
        super(context);
    }

    public UsefulExpressionsCylLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Existing tags are removed first, so a null adapter leaves the layout empty.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // This copy is captured per iteration so each tag reports its own index: with three
            // items, tapping the second reports 1.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, UsefulExpressionsCylLayout.this);
                    }
                }
            });
        }
    }
}
