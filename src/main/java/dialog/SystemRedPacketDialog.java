package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * A red packet that the system hands out. The open button opens it on the server for the signed-in
 * user and shows what it gave (or why not); the packet's detail page can then be opened.
 */
public class SystemRedPacketDialog extends Dialog {
    public final RedPacket redPacket;
    public TextView openView;
    public TextView resultView;
    public TextView detailView;
    public String detailUrl;

    public SystemRedPacketDialog(Context context, RedPacket redPacket) {
        this(context, redPacket, false);
        initOpen(true);
    }

    /** The window only; the subclass chooses the content. */
    protected SystemRedPacketDialog(Context context, RedPacket redPacket, boolean contentLater) {
        super(context);
        this.redPacket = redPacket;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** The packet to open: its sender (the system has no avatar), greeting and buttons. */
    protected void initOpen(boolean system) {
        setContentView(R.layout.dialog_red_packet);
        ImageView avatarView = findViewById(R.id.iv_avatar);
        if (system) {
            avatarView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(redPacket.getAvatar_url())) {
            new ImageLoader().showImage(redPacket.getAvatar_url(), avatarView, -1);
        }
        TextView nicknameView = findViewById(R.id.tv_nickname);
        if (system && TextUtils.isEmpty(redPacket.getNickname())) {
            nicknameView.setText(R.string.dialog_red_packet_system);
        } else {
            nicknameView.setText(redPacket.getNickname());
        }
        TextView titleView = findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(redPacket.getTitle())) {
            titleView.setText(R.string.dialog_red_packet_title);
        } else {
            titleView.setText(redPacket.getTitle());
        }
        openView = findViewById(R.id.tv_open);
        resultView = findViewById(R.id.tv_result);
        detailView = findViewById(R.id.tv_detail);
        openView.setOnClickListener(v -> open());
        if (redPacket.getStatus() != 0) {
            // opened already (the family chat opens a packet, then shows it): what it gave
            openView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            resultView.setText(redPacket.getContent());
        }
        detailView.setOnClickListener(v -> {
            dismiss();
            ApiProvider.getApiRegistry().openLink(detailUrl);
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    /** The server opened the packet for the signed-in user; answer is what it gave. */
    protected void onOpened(RedPacket answer) {
    }

    /** Opens the packet on the server for the signed-in user. */
    public void open() {
        openView.setEnabled(false);
        String userId = String.valueOf(BaseRuntimeData.getInstance().getUserId());
        ApiProvider.getConfigApi().loadRedPacketByKey(redPacket.getId(), userId, new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket answer) {
                if (answer == null) {
                    openView.setEnabled(true);
                    Toast.makeText(getContext(), R.string.dialog_request_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                openView.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                if (answer.isErrorNone()) {
                    resultView.setText(TextUtils.isEmpty(answer.getContent()) ? answer.getAmount() : answer.getContent());
                    onOpened(answer);
                } else {
                    resultView.setText(answer.getError_reason());
                }
                detailUrl = TextUtils.isEmpty(answer.getClient_url()) ? redPacket.getClient_url() : answer.getClient_url();
                detailView.setVisibility(TextUtils.isEmpty(detailUrl) ? View.GONE : View.VISIBLE);
            }
        });
    }
}
