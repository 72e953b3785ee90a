/*
 * Signs in one account and creates a second, then opens the audio speed-dating wait screen and
 * sends the wait to the background. A later video request with no coins ends on a web page and
 * creates no second session. Sessions are looked up on the backend by user id, because the
 * speedDatings map holds the sessions of every account on that backend.
 */
package c.y.l.m.speeddating;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.app.activity.WebActivity;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.SpeedDatingCylActivity;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import backend.HomeRoutes;
import host.AppHost;
import session.AppSession;

/** Speed dating: the wait screen lists who is called and can go on in the background; video needs coins. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDatingTest {
    @BeforeClass
    public static void server() {
        AppHost.backend();
    }

    @Test
    public void audioWaitGoesToBackgroundAndVideoNeedsCoins() {
        AppHost host = new AppHost();
        BackendState.Account me = host.signIn("13600000021");
        BackendState.Account ann = AppHost.backend().state.accountFor("13600000022");
        ApiProvider.getApiRegistry().openSpeedDating("audio");
        assertTrue(host.settle() instanceof SpeedDatingCylActivity);
        com.bravatro.kiwi.view.VerticalScrollTextView calling = host.view(R.id.tv_someone_calling);
        // The scrolling list fills asynchronously, so the test polls until it holds the other
        // account's waiting line.
        assertTrue(host.waitFor(() -> calling.lines.contains(ann.nickname + " 正在等待语音速配")));
        assertTrue(calling.scrolling);
        assertEquals("后台等待", ((TextView) host.view(R.id.tv_backend)).getText().toString());

        host.click(R.id.tv_backend);
        // this account's session (other tests' accounts may have theirs on the same stand-in)
        Map<String, Object> session = HomeRoutes.state(AppHost.backend()).speedDatings.values().stream()
                .filter(s -> s.get("user_id").equals(me.id)).findFirst().get();
        // The backend marks the session as background only once the tap's request arrives, so the
        // status is polled. Afterwards the app's controller also reports waiting, and the wait
        // screen is no longer in front.
        assertTrue(host.waitFor(() -> "background".equals(session.get("status"))));
        assertTrue(AppSession.getController().isWaiting());
        assertFalse(host.front() instanceof SpeedDatingCylActivity);

        ApiProvider.getApiRegistry().openSpeedDating("video");
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        // This account still has exactly one session on the backend, so the video request without
        // coins created none.
        assertEquals(1, HomeRoutes.state(AppHost.backend()).speedDatings.values().stream().filter(s -> s.get("user_id").equals(me.id)).count());
        assertEquals(0, me.coins);
    }
}
