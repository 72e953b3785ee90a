/*
 * Sends a red packet from a funded account to the signed-in user through the server API. The
 * presenter then fetches the waiting packet for each user id in turn: the receiver sees its title
 * and amount, and the sender, who has none waiting, gets showRedPacket(null).
 */
package redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.model.protocol.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import host.AppHost;

/** The red packet waiting for a user is fetched from the server; none gives null. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPresenterTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void fetchesTheWaitingRedPacketOrNull() throws Exception {
        BackendState.Account me = host.signIn("13700000061");
        BackendState.Account sender = AppHost.backend().state.accountFor("13700000062");
        // 50 coins cover the 20-coin packet.
        sender.coins = 50;
        AppHost.call(AppHost.backend().state.newSession(sender), "/api/red_packets/send",
                "target_id", String.valueOf(me.id), "amount", "20", "title", "节日快乐");
        List<RedPacket> shown = new ArrayList<>();
        RedPacketView view = new RedPacketView() {
            public void showRedPacket(RedPacket p) { shown.add(p); }
            public void showToast(String msg) {}
            public void showToast(int resId) {}
            public void showProgress() {}
            public void hideProgress() {}
            public void startRequestData() {}
            public void requestDataFinish() {}
        };
        RedPacketPresenter presenter = new RedPacketPresenter(view);
        presenter.setUserId(String.valueOf(me.id));
        presenter.fetchRedPacket();
        // The waitFor result is not asserted; if nothing arrived, the get below fails instead.
        host.waitFor(() -> shown.size() == 1);
        assertEquals("节日快乐", shown.get(0).getTitle());
        assertEquals("20", shown.get(0).getAmount());
        // The sender has no packet waiting, so the second fetch delivers null as the next entry.
        presenter.setUserId(String.valueOf(sender.id));
        presenter.fetchRedPacket();
        host.waitFor(() -> shown.size() == 2);
        assertNull(shown.get(1));
    }
}
