package recycler;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImageLoader;

/**
 * The row holder of every BaseRecyclerAdapter: finds the row's views by id (each looked up once)
 * and sets text, images, visibility and click listeners on them. A setter given an id that the
 * row's layout does not have does nothing.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /** The adapter position the row was last bound at (set by BaseRecyclerAdapter before each bind). */
    public int position = RecyclerView.NO_POSITION;

    private final SparseArray<View> views = new SparseArray<>();
    private ImageLoader imageLoader;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    // ---- views

    /** The view with this id in the row (the item view itself when it has the id), or null. */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public View findView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    private TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    // ---- visibility and state

    /** visibility is View.VISIBLE, View.INVISIBLE or View.GONE. */
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public void setVisible(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int id, boolean selected) {
        View view = getView(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    // ---- text

    public void setText(int id, CharSequence text) {
        TextView textView = getTextView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        TextView textView = getTextView(id);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /** Shows text that may be absent: an empty text hides the view (GONE), any other shows it. */
    public void setOptionalText(int id, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(id, View.GONE);
            return;
        }
        setText(id, text);
        setVisibility(id, View.VISIBLE);
    }

    /** The same as setOptionalText. */
    public void showText(int id, CharSequence text) {
        setOptionalText(id, text);
    }

    /** Sets text, or defaultText when text is empty. */
    public void setTextWithDefault(int id, CharSequence text, CharSequence defaultText) {
        setText(id, TextUtils.isEmpty(text) ? defaultText : text);
    }

    // ---- images

    public void setImageResource(int id, int resId) {
        ImageView imageView = getImageView(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /** The same as setImageResource. */
    public void setIcon(int id, int resId) {
        setImageResource(id, resId);
    }

    /**
     * Loads the image at url into the ImageView with this id, showing placeholderResId (a drawable,
     * or -1 for none) until it arrives and when url is empty or cannot be loaded.
     */
    public void loadImage(int id, String url, int placeholderResId) {
        ImageView imageView = getImageView(id);
        if (imageView == null) {
            return;
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        imageLoader.showImage(url, imageView, placeholderResId);
    }

    /** Loads the image at url with no placeholder. */
    public void loadImage(int id, String url) {
        loadImage(id, url, -1);
    }

    /** The same as loadImage(id, url). */
    public void displayImage(int id, String url) {
        loadImage(id, url);
    }

    /** The same as loadImage(id, url). */
    public void setImageUrl(int id, String url) {
        loadImage(id, url);
    }

    /** The same as loadImage(id, url). */
    public void setImage(int id, String url) {
        loadImage(id, url);
    }

    /** The same as loadImage(id, url, placeholderResId). */
    public void setImageWithDefault(int id, String url, int placeholderResId) {
        loadImage(id, url, placeholderResId);
    }

    // ---- clicks

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sets the listener on the view with this id and keeps position in that view's tag keyed by
     * its own id, so the listener reads it back as (int) v.getTag(v.getId()).
     */
    public void setOnClickListener(int id, View.OnClickListener listener, int position) {
        View view = getView(id);
        if (view != null) {
            view.setTag(view.getId(), position);
            view.setOnClickListener(listener);
        }
    }

    /** The same as setOnClickListener(id, listener). */
    public void setClickListener(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    /**
     * Sets the listener on the whole row and keeps tag in the item view's tag keyed by the item
     * view's id, so the listener reads it back as v.getTag(v.getId()). An item view whose layout
     * has no id is given R.id.recycler_item_view (a keyed tag needs a resource id as its key).
     */
    public void bindClickListener(View.OnClickListener listener, Object tag) {
        if (itemView.getId() == View.NO_ID) {
            itemView.setId(com.bravatro.assemble.R.id.recycler_item_view);
        }
        itemView.setTag(itemView.getId(), tag);
        itemView.setOnClickListener(listener);
    }

    /** Row click with the row's position as the tag (see bindClickListener). */
    public void setItemClickListener(View.OnClickListener listener, int position) {
        bindClickListener(listener, position);
    }

    /** The same as setItemClickListener. */
    public void setClickListener(View.OnClickListener listener, int position) {
        setItemClickListener(listener, position);
    }
}
