/*
 * Drives a recording tip dialog. showDialog inflates the layout, creates the Dialog and binds its
 * views. After that, showRecording, setVoiceLevel, showTooShort and showCancelState swap the icon
 * and tip text, but only while the dialog is showing. startCountdown replaces the level layout
 * with a ten-second readout, and dismissDialog closes the dialog and cancels the timer. Mode 1
 * selects one set of tip strings and any other mode another; mode 2 also offsets the window.
 */
package app.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import c.y.l.m.chatinputau.R;

public class VoiceTipDialog {
    public Dialog dialog;
    public LayoutInflater inflater;
    public ImageView recordImage, levelImage;
    public TextView tipText, timeText;
    public Activity activity;
    public int mode;
    public View voiceLayout;
    /**
     * Created at most once before dismissDialog clears it, and nulled only there.
     */
    public CountDownTimer countDownTimer;


    public VoiceTipDialog(Activity context, int mode) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }


    /**
     * Levels 1 to 7 each select an image, and any other level leaves the current one. Ignored
     * unless the dialog is showing.
     */
    public void setVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            if (level == 1) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_one_cyl);
            } else if (level == 2) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_two_cyl);
            } else if (level == 3) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_three_cyl);
            } else if (level == 4) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_four_cyl);
            } else if (level == 5) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_five_cyl);
            } else if (level == 6) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_six_cyl);
            } else if (level == 7) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_seven_cyl);
            }
        }
    }

    public void showRecording() {
        if (dialog != null && dialog.isShowing()) {
            recordImage.setImageResource(R.mipmap.icon_recorder_cyl);
            levelImage.setVisibility(View.VISIBLE);
            tipText.setBackgroundColor(Color.TRANSPARENT);
            tipText.setText(mode == 1 ? R.string.move_up_cancel : R.string.move_up_cancel_recording);
        }
    }

    /**
     * Each call builds a fresh view and Dialog and rebinds every view field.
     */
    public void showDialog() {
        if (activity == null) return;
        View view = inflater.inflate(R.layout.layout_voice_tip_cyl_au, null);
        dialog = new Dialog(activity, R.style.Theme_Voice_Tip_Dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dpToPx scales 140dp by screen density, giving 420px at density 3.0, and the negated
        // value becomes the window's y offset.
        if (mode == 2) {
            lp.y = -dpToPx(activity, 140);
        }
        dialog.setContentView(view);
        timeText = dialog.findViewById(R.id.tv_time);
        voiceLayout = dialog.findViewById(R.id.ll_voice);
        recordImage = dialog.findViewById(R.id.iv_record);
        levelImage = dialog.findViewById(R.id.iv_voice_level);
        tipText = dialog.findViewById(R.id.tv_dialog_tip);
        tipText.setText(mode == 1 ? R.string.move_up_cancel : R.string.move_up_cancel_recording);
        // If the activity is finishing, the views are bound but the dialog is never shown, so the
        // isShowing checks turn later state updates into no-ops.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * After this, showDialog and showCancelState return early; the other update methods do not
     * read activity.
     */
    public void detachActivity() {
        activity = null;
    }

    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            recordImage.setImageResource(R.mipmap.icon_voice_to_short_cyl);
            levelImage.setVisibility(View.GONE);
            tipText.setBackgroundColor(Color.TRANSPARENT);
            tipText.setText(R.string.record_to_short);
        }
    }

    /**
     * Any exception from dismiss is swallowed, so the field is still cleared and the timer
     * cancelled. With dialog null, later state updates do nothing until showDialog runs again.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * The result is truncated toward zero, so 10.5px becomes 10.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Needs showDialog to have bound the views first. Only the first call starts a timer; while
     * countDownTimer is non-null, further calls just toggle visibility and the running countdown
     * continues.
     */
    public void startCountdown() {
        if (timeText == null || voiceLayout == null) {
            return;
        }
        voiceLayout.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        long countdownDuration = 10000; // 10 seconds in milliseconds
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdownDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Update the time text
                    if (timeText != null) {
                        // Integer division floors the remaining time, so 8600ms shows "8 s".
                        timeText.setText((millisUntilFinished / 1000) + " s");
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }

    }

    /**
     * Returns early after detachActivity because the tip text is fetched through the activity.
     */
    public void showCancelState() {
        if (activity == null) return;
        if (dialog != null && dialog.isShowing()) {
            recordImage.setImageResource(R.mipmap.icon_voice_cancel);
            levelImage.setVisibility(View.GONE);
            tipText.setBackgroundResource(R.drawable.shape_move_up_cancel_cyl);
            tipText.setText(activity.getString(mode == 1 ? R.string.release_cancel : R.string.release_cancel_recording));
        }
    }

}
