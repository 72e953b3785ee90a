/*
 * Shows a centred, non-cancelable prompt for an incoming PK invitation, with the other side's name
 * and avatar and accept, refuse and close buttons. Call bindFight before show. show reads the
 * fight's duration to start a per-second countdown on the refuse label, and clicks are ignored
 * while no fight is bound. Every way out goes through dismiss, which cancels the timer. Each
 * button or the timer's end reports once to the ConfirmListener.
 */
package c.y.l.m.live.dialog.pk_invite;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import c.y.l.m.live.R;

import com.ansen.shape.AnsenImageView;
import com.app.model.protocol.bean.LiveFight;
import com.app.util.MLog;

import app.base.ImageLoader;

import dialog.BaseContainerView;

public class LiveInviteConfirmDialogCyl extends BaseContainerView {

    public ConfirmListener listener;
    public CountDownTimer countDownTimer;

    public TextView acceptView;
    public TextView refuseView;
    public AnsenImageView avatarView;
    public TextView nameView;
    public LiveFight fight;
    public ImageLoader avatarLoader;
    public ImageView closeView;

    public LiveInviteConfirmDialogCyl(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_live_pk_invite_confirm);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT. A dim amount of 0 leaves the
        // content behind fully visible.
        lp.dimAmount = 0f;
        lp.width = -1;
        lp.height = -2;

        dialogWindow.setAttributes(lp);
        // Back presses and outside taps do nothing, so the dialog closes only through its buttons,
        // the countdown ending, or an explicit dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        acceptView = (TextView) this.findViewById(R.id.tv_accept);
        refuseView = (TextView) this.findViewById(R.id.tv_refuse);
        nameView = (TextView) this.findViewById(R.id.tv_name);
        avatarView = (AnsenImageView) this.findViewById(R.id.iv_avatar);
        closeView = (ImageView) this.findViewById(R.id.iv_close);

        acceptView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        refuseView.setOnClickListener(clickListener);
    }

    public void bindFight(LiveFight fight) {
        this.fight = fight;
        avatarLoader = new ImageLoader(R.mipmap.icon_default_avatar);
        this.nameView.setText(this.fight.getOther_nickname());
        avatarLoader.showImageDefault(this.fight.getOther_avatar_url(), avatarView);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // With no listener or no bound fight, a tap does nothing at all and the dialog stays
            // open.
            if (listener != null && fight != null) {
                if (id == R.id.tv_accept) {
                    listener.onAccept(fight);
                } else if (id == R.id.tv_refuse) {
                    listener.onRefuse(fight);
                } else if (id == R.id.iv_close) {
                    // The close icon counts as a refusal, so the listener only ever sees accept,
                    // refuse or timeout.
                    listener.onRefuse(fight);
                }
                dismiss();
            }
        }
    };

    @Override
    public synchronized void dismiss() {
        // Cancelling here stops onFinish from firing after an accept or refuse, which would
        // otherwise report a timeout for a fight already answered.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void show() {
        super.show();
        // A fight with duration 15 gets a 15-second countdown. A duration of 0 or less, or no
        // fight, shows the dialog with no timer.
        if (fight!=null&& fight.getDuration()>0){
            startCountdown(fight.getDuration());
        }

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Only builds the timer, cancelling any earlier one so two never run; show is what starts it.
     */
    public void startCountdown(int duration) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Duration is in seconds. For example, 10 gives a 10000 ms timer that ticks every 1000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (refuseView != null) {
                    // Shows the remaining whole seconds, truncated. For example, 9400 ms left
                    // displays 9.
                    refuseView.setText(String.format("拒绝(%d)", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // The timeout is reported only if a listener is set, but the dialog closes either
                // way.
                if (LiveInviteConfirmDialogCyl.this.listener != null) {
                    MLog.d("devlog", " onFinish " + fight.getFight_id());
                    LiveInviteConfirmDialogCyl.this.listener.onTimeout(fight);
                }
                dismiss();
            }
        };
    }

    public interface ConfirmListener {
        void onAccept(LiveFight fight);

        void onRefuse(LiveFight fight);

        void onTimeout(LiveFight fight);
    }

}
