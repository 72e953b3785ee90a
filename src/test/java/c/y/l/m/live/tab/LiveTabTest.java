/*
 * Hosts the live home-tab fragment in a LiveListActivityCyl page and checks it against two open
 * rooms and a banner set up on the backend. The banner and tabs show, the empty text is hidden,
 * and the later-opened room is listed first. Tapping the card at position 1 opens the watching
 * activity with that room selected. After going back, the page's start button brings up the
 * go-live dialog, which the test then closes.
 */
package c.y.l.m.live.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.LiveRoomP;
import com.bravatro.assemble.activity.LiveListActivityCyl;
import com.bravatro.assemble.activity.SeeLiveCylActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import c.y.l.m.live.dialog.LivePrepareDialogCyl;
import host.AppHost;

/** The live home tab: tabs, banner and the live rooms; a card enters the room, the button starts a live. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void showsLiveRoomsAndEntersOne() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account a = state.accountFor("13750000001");
        a.nickname = "first";
        BackendState.Account b = state.accountFor("13750000002");
        b.nickname = "second";
        live.open(a.id, "");
        // b's room opens after a's, which is why "second" is expected at index 0.
        live.open(b.id, "");
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("image_url", AppHost.backend().url() + "/files/banner.png");
        banner.put("redirect_url", "app://main?tab=live");
        live.banners.add(banner);
        host.signIn("13750000003");

        // MainActivity makes the live tab as new LiveTabsFragmentCyl(); here a plain page hosts it.
        AppCompatActivity page = (AppCompatActivity) host.start(new Intent(AppHost.app(), LiveListActivityCyl.class));
        LiveTabsFragmentCyl tab = new LiveTabsFragmentCyl();
        // commitNow attaches the fragment at once, so its presenter exists before the polling
        // starts.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The check asks for at least two rooms, so other open rooms on the shared backend do not
        // fail it.
        assertTrue(host.waitFor(() -> tab.presenter.getRoomList().size() >= 2));
        assertEquals(View.VISIBLE, tab.bannerView.getVisibility());
        assertEquals(View.VISIBLE, tab.tabsView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("second", tab.presenter.getRoom(0).getShowName());

        RecyclerView rooms = tab.roomListView;
        // The exact large height lays out every card, so a view holder exists for position 1.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 20000);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof SeeLiveCylActivity));
        LiveRoomP entered = app.api.impl.AppController.getInstance().getStoredValue("live_rooms", false);
        // Here adapter position 1 is room index 1, unlike the live-list page, where a banner row
        // shifts rooms by one.
        assertEquals(1, entered.getSelectIndex());
        assertEquals("first", entered.getRooms().get(1).getNickname());
        // Going back and settling returns to the page that holds the start button.
        host.back();
        host.settle();

        // Lets work posted to the main looper run before the button is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.start_live).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LivePrepareDialogCyl);
        ((LivePrepareDialogCyl) ShadowDialog.getLatestDialog()).close();
    }
}
