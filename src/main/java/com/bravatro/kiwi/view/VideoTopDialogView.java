package com.bravatro.kiwi.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import session.AppSession;

/**
 * The banner at the top of a page that tells of an incoming call while the user is elsewhere
 * (scene 3: a floating voice room). "View" hands the call to the session's invitation dialog
 * after the callback has ended what the user was in; the close button only takes the banner away.
 * Must be built and used on the main thread.
 */
public class VideoTopDialogView extends FrameLayout {

    /** Told when the user takes the call from the banner. */
    public interface CloseCallback {
        void onClose();
    }

    public static final int SCENE_VOICE_ROOM = 3;

    private final ImageLoader imageLoader = new ImageLoader(-1);
    private CloseCallback callBack;
    private AgoraDialog dialog;
    private int sence;
    private boolean showing;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvContent;

    public VideoTopDialogView(Context context) {
        super(context);
    }

    public void setCallBack(CloseCallback callBack) {
        this.callBack = callBack;
    }

    /** Builds the banner from layoutId and puts it, hidden, at the top of the activity's content. */
    public void attachTo(int layoutId, Activity activity) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ivAvatar = findViewById(R.id.iv_top_tip_avatar);
        tvName = findViewById(R.id.tv_top_tip_name);
        tvContent = findViewById(R.id.tv_top_tip_content);
        View answer = findViewById(R.id.tv_top_tip_answer);
        View close = findViewById(R.id.iv_top_tip_close);
        if (answer != null) {
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeCall();
                }
            });
        }
        if (close != null) {
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog(false);
                }
            });
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        setVisibility(GONE);
        if (content != null) {
            content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    /** The scene the banner is shown in (3: over a floating voice room). */
    public void setSence(int sence) {
        this.sence = sence;
    }

    public int getSence() {
        return sence;
    }

    /** Shows the banner for a call: the other party and what the call is. */
    public void bindDialog(AgoraDialog dialog) {
        this.dialog = dialog;
        if (dialog == null) {
            return;
        }
        User other = dialog.isICall() ? dialog.getReceiver() : dialog.getSender();
        if (tvName != null) {
            tvName.setText(other == null ? "" : other.getNickname());
        }
        if (tvContent != null) {
            String content = getContext().getString(dialog.isVideo() ? R.string.call_invite_video : R.string.call_invite_audio, "");
            if (sence == SCENE_VOICE_ROOM) {
                content = content + " " + getContext().getString(R.string.call_leave_room_hint);
            }
            tvContent.setText(content.trim());
        }
        if (ivAvatar != null && other != null && !TextUtils.isEmpty(other.getAvatar_url())) {
            imageLoader.showImageFast(other.getAvatar_url(), ivAvatar);
        }
        // a slide-out still running or ended earlier is undone, so the banner shows in place
        animate().cancel();
        setTranslationY(0);
        setVisibility(VISIBLE);
        showing = true;
    }

    public AgoraDialog getDialog() {
        return dialog;
    }

    public boolean isSameDialog(AgoraDialog other) {
        return dialog != null && other != null && dialog.getId() == other.getId();
    }

    public boolean isDialogShowing() {
        return showing;
    }

    /** Takes the banner away at once (its call ended). */
    public void dismissDialog() {
        showing = false;
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Takes the banner away, sliding it up when animate is set; the call itself is untouched. */
    public void closeDialog(boolean animate) {
        if (!animate || getHeight() == 0) {
            dismissDialog();
            return;
        }
        showing = false;
        animate().translationY(-getHeight()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }).start();
    }

    private void takeCall() {
        AgoraDialog call = dialog;
        dismissDialog();
        if (callBack != null) {
            callBack.onClose();
        }
        if (call != null) {
            AppSession.getInstance().showDialog(call, true);
        }
    }
}
