package c.y.l.m.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.model.protocol.bean.Emoticon;

/**
 * The chat input's text field: emoticons go in at the cursor, the delete key of the emoticon
 * panel removes one character (a whole emoji) before it, and a listener hears each finished
 * layout of the text.
 */
public class EmoticonCylEditText extends AppCompatEditText {

    public interface OnLayoutCompleteListener {
        void onLayoutComplete(Layout layout);
    }

    private OnLayoutCompleteListener layoutListener;

    public EmoticonCylEditText(Context context) {
        super(context);
    }

    public EmoticonCylEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonCylEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLayoutComplete(OnLayoutCompleteListener listener) {
        this.layoutListener = listener;
    }

    /** Puts the emoticon's text in place of the selection. */
    public void insertEmoticon(Emoticon emoticon) {
        if (emoticon == null || emoticon.getName() == null) return;
        Editable text = getText();
        if (text == null) return;
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoticon.getName());
    }

    /** What the delete key does: removes the character (or emoji) before the cursor. */
    public void deleteBackward() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null && getLayout() != null) {
            layoutListener.onLayoutComplete(getLayout());
        }
    }
}
