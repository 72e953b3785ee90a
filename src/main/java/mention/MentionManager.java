package mention;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the mentions of an input box whole: build makes "@nickname" carrying its MentionSpan; once
 * attached, an edit that cuts into a mention removes the whole mention, so a half name is never
 * sent as a mention.
 */
public class MentionManager implements TextWatcher {
    public MentionConfig config = new MentionConfig();
    public EditText editText;
    private boolean removing;

    public void setConfig(MentionConfig config) {
        this.config = config;
    }

    public void attach(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public SpannableString build(MentionSpan span) {
        SpannableString text = new SpannableString(config.sign + span.nickname);
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void destroy() {
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (removing) {
            return;
        }
        removing = true;
        for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (!s.subSequence(start, end).toString().equals(config.sign + span.nickname)) {
                s.removeSpan(span);
                s.delete(start, end);
            }
        }
        removing = false;
    }
}
