/*
 * Puts a notice card over an activity's content view. setLayout must come first to give the
 * activity and inflate the card; setNotify then fills the title, content and avatar and calls
 * show. show adds the view at the top with 10dp margins and starts a slide-in. The timer posted
 * for SHOW_MILLIS and the click handler both lead to dismiss, which animates out and then
 * detaches. The showing flag keeps show and dismiss from acting twice, and onDetachedFromWindow
 * clears it and the pending timer if the screen goes away first.
 */
package com.bravatro.kiwi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Notify;
import com.bravatro.kiwi.R;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * A notice banner at the top of the current screen: setLayout picks its look and the screen,
 * setNotify fills it and shows it. It slides down, stays SHOW_MILLIS and slides away, removing
 * itself; a tap opens the notice's link and closes it. isShowing is true from setNotify until
 * it is gone.
 */
public class TopTipView extends FrameLayout {
    public static final long SHOW_MILLIS = 3000L;
    private static final long SLIDE_MILLIS = 300L;

    private Activity activity;
    private Notify notify;
    private boolean showing;

    /**
     * One shared instance, so removeCallbacks in dismiss and onDetachedFromWindow can cancel the
     * post made in show.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TopTipView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read before dismiss so the tap still opens it while the tip goes
                // away; with no link the tap only closes the tip.
                String url = notify == null ? null : notify.getClick_url();
                dismiss();
                if (!TextUtils.isEmpty(url)) {
                    ApiProvider.getApiRegistry().openLink(url);
                }
            }
        });
    }

    /** Inflates the tip's look from layoutId; the tip shows over activity's screen. */
    public void setLayout(int layoutId, Activity activity) {
        this.activity = activity;
        // Clears the previous look, so calling setLayout again does not stack two inflated
        // layouts.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** Fills the tip with notify and shows it. */
    public void setNotify(Notify notify) {
        this.notify = notify;
        setText(R.id.tv_top_tip_title, notify.getTitle());
        setText(R.id.tv_top_tip_content, notify.getContent());
        ImageView avatar = findViewById(R.id.iv_top_tip_avatar);
        if (avatar != null) {
            avatar.setVisibility(TextUtils.isEmpty(notify.getAvatar_url()) ? GONE : VISIBLE);
            new ImageLoader().showImage(notify.getAvatar_url(), avatar, -1);
        }
        // If the tip is already showing, show returns at once: the texts update in place, but the
        // 3-second timer is not restarted.
        show();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Slides the tip away and removes it; does nothing when it is not showing. */
    public void dismiss() {
        // The timer is cancelled even when the tip is not showing, so a leftover post never fires
        // later.
        removeCallbacks(dismissRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        // Stops a slide-in that is still running, for example after a tap within the first 300ms,
        // before the slide-out starts.
        animate().cancel();
        animate().translationY(-dp(80)).alpha(0f).setDuration(SLIDE_MILLIS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeFromParent();
                    }
                }).start();
    }

    private void show() {
        if (activity == null || showing) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // A view that still has a parent, for example one in the middle of sliding out, would be
        // rejected by addView, so it is detached first.
        removeFromParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int margin = (int) dp(10);
        params.setMargins(margin, margin, margin, 0);
        root.addView(this, params);
        showing = true;
        // The tip starts 80dp above its place and fully transparent, then slides to 0 and fades in
        // over 300ms. setListener(null) drops the remove-on-end listener that an earlier dismiss
        // left on the shared animator.
        setTranslationY(-dp(80));
        setAlpha(0f);
        animate().translationY(0f).alpha(1f).setDuration(SLIDE_MILLIS).setListener(null).start();
        postDelayed(dismissRunnable, SHOW_MILLIS);
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers the activity closing while the tip is shown: the timer is dropped and showing is
        // reset, so a later setNotify can show the tip again.
        removeCallbacks(dismissRunnable);
        showing = false;
    }
}
