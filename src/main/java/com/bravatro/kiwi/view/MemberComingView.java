package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.MemberGroup;

/**
 * The line that tells a member has come in ("xx 来了"), shown for three seconds; a later arrival
 * replaces it. While paused it stays hidden.
 */
public class MemberComingView extends AppCompatTextView {
    public static final long SHOW_MILLIS = 3000;
    public boolean paused;
    private final Runnable hide = () -> setVisibility(GONE);

    public MemberComingView(Context context) {
        super(context);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(MemberGroup memberGroup) {
        removeCallbacks(hide);
        String text = memberGroup.getContent();
        if (TextUtils.isEmpty(text) && memberGroup.getUser() != null) {
            text = memberGroup.getUser().getNickname() + " 来了";
        }
        setText(text);
        setVisibility(paused || TextUtils.isEmpty(text) ? GONE : VISIBLE);
        postDelayed(hide, SHOW_MILLIS);
    }

    public void pause() {
        paused = true;
        removeCallbacks(hide);
        setVisibility(GONE);
    }

    public void release() {
        removeCallbacks(hide);
    }
}
