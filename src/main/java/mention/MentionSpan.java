package mention;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * An @mention in the input box: the mentioned user's id and nickname, drawn in the family's
 * mention colour (the default blue when the colour cannot be read).
 */
public class MentionSpan extends ForegroundColorSpan {
    public final String userId;
    public final String nickname;

    public MentionSpan(String userId, String nickname, String color) {
        super(parse(color));
        this.userId = userId;
        this.nickname = nickname;
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.parseColor(MentionConfig.DEFAULT_COLOR);
        }
    }

    public String getUserId() {
        return userId;
    }

    /** The text the mention stands for: "@nickname". */
    public String getText() {
        return "@" + nickname;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setFakeBoldText(true);
    }
}
