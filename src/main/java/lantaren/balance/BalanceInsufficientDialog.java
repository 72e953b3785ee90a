/*
 * Shows a centered dialog with recharge content and a seconds countdown taken from a ReportHeart,
 * closing itself when the countdown finishes. Tapping the pay button closes it and hands the
 * recharge to the API registry. The timer is created in the constructor, started only by show and
 * cancelled and cleared by dismiss, so it runs only while the dialog is showing.
 */
package lantaren.balance;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.calldialog.R;
import com.app.model.protocol.bean.ReportHeart;

import app.api.ApiProvider;
import dialog.BaseContainerView;
import widget.OnNormalClickListener;

public class BalanceInsufficientDialog extends BaseContainerView {

    public ReportHeart heart;

    /**
     * UI 类
     */

    public TextView secondsView, contentView, gotoPayView;
    public CountDownTimer countDownTimer;

    public BalanceInsufficientDialog(@NonNull Context context, ReportHeart heart) {
        super(context, R.style.base_dialog);
        this.heart = heart;
        // Without a heart or recharge there is nothing to show, so the dialog closes before any
        // view or timer is set up, and a later show starts no countdown.
        if (heart == null || heart.getRecharge() == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.dialog_balance_insufficient);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        secondsView = (TextView) findViewById(R.id.tv_time_second);
        contentView = (TextView) findViewById(R.id.tv_content);
        gotoPayView = (TextView) findViewById(R.id.tv_goto_pay);

        secondsView.setText(String.format("%ds", heart.getSeconds()));
        contentView.setText(Html.fromHtml(heart.getRecharge().getContent()));
        gotoPayView.setOnClickListener(clickListener);
        if (countDownTimer == null) {
            // A count below one second creates no timer, so the dialog is dismissed instead of
            // showing a countdown that would never tick.
            if (heart.getSeconds() < 1) {
                dismiss();
                return;
            }
            // Total time is seconds times 1000 ms with one tick per second, so 5 seconds counts
            // down from 5000 ms.
            countDownTimer = new CountDownTimer(heart.getSeconds() * 1000, 1000) {
                @Override
                public void onTick(long millisInFuture) {
                    if (secondsView != null) {
                        // Whole seconds are shown by integer division, so 4980 ms remaining
                        // displays as 4s.
                        secondsView.setText(String.format("%ds", millisInFuture / 1000));
                    }

                    // The balance-remind flag hides the seconds view and takes precedence;
                    // otherwise the countdown flag shows it, and if neither is set the visibility
                    // stays as it was.
                    if (BalanceInsufficientDialog.this.heart.getRecharge().isDialogBalanceRemind()) {
                        secondsView.setVisibility(View.GONE);
                    } else if (BalanceInsufficientDialog.this.heart.getRecharge().isDialogCountDown()) {
                        secondsView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    if (secondsView != null) {
                        secondsView.setText("0s");
                    }
                    dismiss();
                }
            };
        }
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_goto_pay) {
                // Dismissing first cancels the timer, so it cannot fire onFinish after the
                // recharge flow begins.
                dismiss();
                if (heart != null && heart.getRecharge() != null) {
                    ApiProvider.getApiRegistry().handleRecharge(heart.getRecharge());
                }
            }
        }
    };

    @Override
    public synchronized void show() {
        super.show();
        // The timer is null when construction bailed out early or after an earlier dismiss, and
        // then nothing is started.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Clearing the reference after cancel means a show after dismiss does not restart the old
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
