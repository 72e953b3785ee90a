package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravatro.assemble.R;

/**
 * The bar telling the state of the push connection: type 1 disconnected (stays), type 2
 * connected again (goes after a moment).
 */
public class WsTipView extends AppCompatTextView {
    public static final int DISCONNECTED = 1;
    public static final int CONNECTED = 2;
    public int type;

    public WsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
    }

    /** Shows the tip of this type; duration in ms after which it goes, or -1 to stay, 0 the default. */
    public void showTip(int type, int duration) {
        this.type = type;
        removeCallbacks(hide);
        if (type == DISCONNECTED) {
            setText(R.string.ws_tip_disconnected);
            setBackgroundColor(Color.parseColor("#FFF1F0"));
        } else {
            setText(R.string.ws_tip_connected);
            setBackgroundColor(Color.parseColor("#F0FFF4"));
        }
        setVisibility(View.VISIBLE);
        if (duration >= 0) {
            postDelayed(hide, duration == 0 ? 2000 : duration);
        }
    }

    private final Runnable hide = () -> setVisibility(View.GONE);
}
