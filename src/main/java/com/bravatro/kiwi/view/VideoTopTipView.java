/*
 * Not a View itself. show inflates layoutId into the host activity's content view and wires its
 * two buttons; setCall then fills the name, avatar and kind of call, and dismiss detaches the
 * inflated view. isShowing depends on whether that view still has a parent, so it turns false
 * after either button or dismiss. destroy also drops the callback.
 */
package com.bravatro.kiwi.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.base.ImageLoader;

/**
 * A call's tip at the top of the page: who calls (or is called) and whether by video or voice;
 * "answer" tells onConfirm, the close button onCancel; either takes the tip away.
 */
public class VideoTopTipView {
    public interface CallbackListener {
        void onCancel();

        void onConfirm();
    }

    public final Activity activity;
    public View view;
    public CallbackListener callback;
    /** Where the tip shows (3: a family chat). */
    public int scene;

    public VideoTopTipView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call inflates a new view and adds it at the top at full width; the activity given here
     * receives it, not the one from the constructor.
     */
    public void show(int layoutId, Activity host) {
        ViewGroup content = host.findViewById(android.R.id.content);
        view = LayoutInflater.from(host).inflate(layoutId, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(view, params);
        // The tip is removed before the callback runs, so the callback already sees isShowing as
        // false.
        view.findViewById(R.id.tv_top_tip_answer).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        view.findViewById(R.id.iv_top_tip_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallBack(CallbackListener callback) {
        this.callback = callback;
    }

    public void setSence(int scene) {
        this.scene = scene;
    }

    /**
     * Does nothing until show has created the view. The other party is the receiver when this user
     * placed the call, and the sender otherwise.
     */
    public void setCall(AgoraDialog call) {
        if (view == null || call == null) {
            return;
        }
        User other = call.isICall() ? call.getReceiver() : call.getSender();
        if (other != null) {
            ((TextView) view.findViewById(R.id.tv_top_tip_name)).setText(other.getNickname());
            new ImageLoader(-1).showImage(other.getAvatar_url(), (ImageView) view.findViewById(R.id.iv_top_tip_avatar), -1);
        }
        ((TextView) view.findViewById(R.id.tv_top_tip_content)).setText(
                call.isVideo() ? R.string.call_invite_video_short : R.string.call_invite_audio_short);
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void destroy() {
        dismiss();
        callback = null;
    }
}
