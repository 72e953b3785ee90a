/*
 * Builds an eight-column GridView in code over the emoticon list from EmoticonUtil, which is
 * fetched once when the panel is created. Item clicks map a grid position to an emoticon, and the
 * position just past the last emoticon counts as delete. release drops both the callback and the
 * click listener.
 */
package c.y.l.m.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.List;

import app.chatinput.adapter.EmoticonGridAdapter;

/**
 * The emoticon panel: a grid of the local emoticons with a delete cell at the end; a tap on an
 * emoticon or on delete goes to the callback.
 */
public class EmoticonCylLayout extends FrameLayout {

    public interface Callback {
        void onDelete();

        void onEmoticonClick(Emoticon emoticon);
    }

    public final GridView gridView;
    public final List<Emoticon> emoticons = EmoticonUtil.getEmoticons();
    private Callback callback;

    public EmoticonCylLayout(Context context) {
        this(context, null);
    }

    public EmoticonCylLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        gridView.setId(R.id.gv_emoticon);
        gridView.setNumColumns(8);
        gridView.setAdapter(new EmoticonGridAdapter(context, emoticons));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps made before setCallback or after release are ignored.
            if (callback == null) return;
            // With 24 emoticons, positions 0 to 23 pick an emoticon and position 24 is delete.
            if (position == emoticons.size()) {
                callback.onDelete();
            } else {
                callback.onEmoticonClick(emoticons.get(position));
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        gridView.setOnItemClickListener(null);
    }
}
