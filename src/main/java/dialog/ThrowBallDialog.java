package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.bravatro.assemble.R;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * The throw-ball (matching) dialog: what the server says about the ball in play, and a button
 * that stops it; the dialog closes once the server has stopped it.
 */
public class ThrowBallDialog extends Dialog {
    public final ThrowBallDialogInfo info;

    public ThrowBallDialog(Context context, ThrowBallDialogInfo info) {
        super(context);
        this.info = info;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_throw_ball);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView avatarView = findViewById(R.id.iv_avatar);
        if (!TextUtils.isEmpty(info.getAvatar_url())) {
            new ImageLoader().showImage(info.getAvatar_url(), avatarView, -1);
        }
        TextView titleView = findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(R.string.dialog_throw_ball_title);
        } else {
            titleView.setText(info.getTitle());
        }
        ((TextView) findViewById(R.id.tv_content)).setText(info.getDescribe());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> stop());
    }

    /** Asks the server to stop the throw ball; on success the tile stops matching (21) and this closes, else shows why not. */
    public void stop() {
        ApiProvider.getDialogApi().closeDialogRequest("close", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (answer != null && answer.isErrorNone()) {
                    EventBus.getDefault().post(21);
                    dismiss();
                } else {
                    String reason = answer == null || TextUtils.isEmpty(answer.getError_reason())
                            ? getContext().getString(R.string.dialog_request_failed) : answer.getError_reason();
                    Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
