/*
 * Checks two pieces of push wiring. A phone sign-in on a device reporting the vivo brand leaves
 * the server holding a vivo-prefixed push token for that account. DataMessageReceiver passes only
 * DataMessage instances on to its handler.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendState;
import host.AppHost;
import pushmessage.DataMessageReceiver;

/**
 * The sign-in registers for push and hands the token to the server; a HeyTap data
 * message reaches its handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void vivoTokenIsBoundToTheSignedInUser() {
        // Overwrites Build.BRAND before launch so the brand-dependent push registration takes the
        // vivo path.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        BackendState state = AppHost.backend().state;
        // signing in on the phone page, from the start
        host.launch();
        BackendState.Account account = state.accountFor("13800000042");
        host.type(host.id("et_phone"), account.mobile);
        host.click(host.id("tv_send_verifycode"));
        host.type(host.id("et_verifiycode"), state.lastCode(account.mobile));
        host.click(host.id("tv_phone_login"));
        // Read with no wait, so the token must already be bound when the login click returns
        // through host.click.
        String token = state.pushTokens.get(account.id);
        assertTrue(token, token.startsWith("vivo_"));
    }

    @Test
    public void onlyDataMessagesReachTheHandler() throws Exception {
        List<Object> got = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        DataMessageReceiver receiver = new DataMessageReceiver();
        // A BaseMode that is not a DataMessage; if it were forwarded, its handler would add it to
        // got.
        receiver.handleMessage(AppHost.app(), new BaseMode() {
            @Override
            public int getType() {
                return 4105;
            }
        }, (context, message) -> got.add(message));
        DataMessage message = new DataMessage("title", "content");
        receiver.handleMessage(AppHost.app(), message, (context, m) -> {
            got.add(m);
            done.countDown();
        });
        // Only the DataMessage handler counts down; a single entry that is the same object then
        // shows the other message was dropped and this one passed through unwrapped.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, got.size());
        assertSame(message, got.get(0));
    }
}
