package finishlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.LiveRoomP;
import com.bravatro.assemble.activity.FinishLiveCylActivity;
import com.bravatro.assemble.activity.FinishSeeLiveCylActivity;
import com.bravatro.assemble.activity.SeeLiveCylActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.api.ApiProvider;
import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import host.AppHost;

/** The end of a live: the host's summary and the viewer's page, as openFinishLive opens them. */
@RunWith(RobolectricTestRunner.class)
public class FinishLiveTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void hostSeesTheSummaryAndViewerFollowsAndMovesOn() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account anchor = state.accountFor("13710000001");
        anchor.nickname = "anchor";
        BackendState.Account fan = state.accountFor("13710000002");
        fan.nickname = "fan";
        LiveRoutes.LiveRoom room = live.open(anchor.id, "ended");
        room.viewers.add(fan.id);
        live.contribute(room.id, fan.id, 66, System.currentTimeMillis());
        live.end(room);
        // This room stays open, so it is the one the viewer's page can list.
        LiveRoutes.LiveRoom other = live.open(state.accountFor("13710000003").id, "still live");

        BackendState.Account me = host.signIn("13710000004");
        ApiProvider.getApiRegistry().openFinishLive(String.valueOf(room.id), true);
        // The page fills from a request, so the test settles until the summary is in front and
        // shows the anchor's nickname.
        assertTrue(host.waitFor(() -> host.settle() instanceof FinishLiveCylActivity && "anchor".equals(host.text(R.id.tv_nickname))));
        assertEquals("1", host.text(R.id.tv_live_look_num));
        assertEquals("66", host.text(R.id.tv_diamond_earnings));
        assertEquals(View.VISIBLE, host.view(R.id.tv_contribute_titile).getVisibility());
        RecyclerView givers = host.view(R.id.recyclerview);
        assertEquals(1, givers.getAdapter().getItemCount());

        // With false, the same ended room opens the viewer's page instead of the summary.
        ApiProvider.getApiRegistry().openFinishLive(String.valueOf(room.id), false);
        assertTrue(host.waitFor(() -> host.settle() instanceof FinishSeeLiveCylActivity && "anchor".equals(host.text(R.id.tv_nickname))));
        assertFalse(host.view(R.id.tv_follow).isSelected());
        host.click(R.id.tv_follow);
        assertTrue(host.waitFor(() -> host.view(R.id.tv_follow).isSelected()));
        assertTrue(LiveRoutes.of(AppHost.backend()).follows.contains(me.id + ":" + anchor.id));
        RecyclerView rooms = host.view(R.id.recyclerview);
        assertTrue(host.waitFor(() -> rooms.getAdapter().getItemCount() >= 1));
        // The list is measured and laid out by hand so that row 0 has a view holder to tap.
        rooms.measure(1080, 1920);
        rooms.layout(0, 0, 1080, 1920);
        // Lets 600 ms of main-looper time pass after the follow tap, before the row is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.settle() instanceof SeeLiveCylActivity);
        // The room list the app stored under "live_rooms" shows which room was entered; its first
        // entry must be the still-live room.
        LiveRoomP entered = app.api.impl.AppController.getInstance().getStoredValue("live_rooms", false);
        assertEquals(other.id, entered.getRooms().get(0).getId());
        // Back returns to the viewer's page, and back-home then takes the app off that page.
        host.back();
        host.click(R.id.tv_backhome);
        assertFalse(host.settle() instanceof FinishSeeLiveCylActivity);
    }

    @Test
    public void aPageWithoutARoomIdClosesItself() {
        host.signIn("13710000005");
        ApiProvider.getApiRegistry().openFinishLive("", true);
        assertFalse(host.settle() instanceof FinishLiveCylActivity);
    }
}
