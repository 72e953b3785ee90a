/*
 * Main-thread task that opens a red packet dialog through its handler when the current activity is
 * usable. Otherwise it schedules a RedPacketRetryRunnable after 300 ms, which presents the packet
 * without checking again, so there is at most one retry.
 */
package app.room;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.MLog;
import com.app.util.Util;

import executor.AppExecutors;

public class RedPacketShowRunnable implements Runnable {
    public final BaseRoomMessageHandler handler;
    public final RedPacket packet;

    public RedPacketShowRunnable(BaseRoomMessageHandler handler, RedPacket redPacket) {
        this.handler = handler;
        this.packet = redPacket;
    }

    @Override
    public void run() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // A null packet skips only this log line.
        if (packet != null) {
            MLog.i("isActivityUseable : " + Util.isActivityUseable(activity) + " showRedPacketDialog: " + packet.toString());
        }
        if (Util.isActivityUseable(activity)) {
            BaseRoomMessageHandler.presentRedPacket(handler, packet);
        } else {
            // 界面不可用时稍后重试
            AppExecutors.getInstance().mainThread().executeDelayed(new RedPacketRetryRunnable(this), 300L);
        }
    }
}
