package dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * A user's red packet. A packet someone sent shows its sender and greeting, and the open button
 * opens it on the server for the signed-in user and shows what it gave. A send request
 * (isSendRedPacket) shows the form instead: coins, number and greeting are sent to the packet's
 * scene (chat, family, ...); a shortage of coins leads to the recharge offer.
 */
public class UserRedPacketDialog extends SystemRedPacketDialog {

    public UserRedPacketDialog(Context context, RedPacket redPacket) {
        super(context, redPacket, true);
        if (redPacket.isSendRedPacket()) {
            initSend();
        } else {
            initOpen(false);
        }
    }

    private void initSend() {
        setContentView(R.layout.dialog_send_red_packet);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    /** Sends the packet that the form describes to the scene the request names. */
    public void send() {
        String amount = ((EditText) findViewById(R.id.et_amount)).getText().toString().trim();
        String num = ((EditText) findViewById(R.id.et_num)).getText().toString().trim();
        String title = ((EditText) findViewById(R.id.et_title)).getText().toString().trim();
        int coins = toPositiveInt(amount);
        int count = toPositiveInt(num);
        if (coins <= 0 || count <= 0) {
            Toast.makeText(getContext(), R.string.dialog_red_packet_input_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.isEmpty()) {
            title = getContext().getString(R.string.dialog_red_packet_title);
        }
        View sendView = findViewById(R.id.tv_send);
        sendView.setEnabled(false);
        ApiProvider.getConfigApi().loadRedPacketWithCount(redPacket.getScene(), redPacket.getScene_id(), String.valueOf(coins), title,
                "", "", count, new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket answer) {
                        sendView.setEnabled(true);
                        if (answer == null) {
                            Toast.makeText(getContext(), R.string.dialog_request_failed, Toast.LENGTH_SHORT).show();
                        } else if (answer.isErrorNone()) {
                            Toast.makeText(getContext(), R.string.dialog_red_packet_sent, Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else if (answer.getRecharge() != null) {
                            dismiss();
                            ApiProvider.getApiRegistry().handleRecharge(answer.getRecharge());
                        } else {
                            Toast.makeText(getContext(), answer.getError_reason(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** The number typed, or 0 when it is not a positive whole number. */
    private static int toPositiveInt(String text) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
