/*
 * Opens a live-list page through the app's router for a tab title and URL, then drives its
 * fragment against the backend. open() passes a TabMenu to the API registry, settles the resulting
 * LiveListActivityCyl and returns its fragment. The first test follows PAGE_SIZE + 2 open rooms
 * and checks page sizes, refresh, and the room handed to the watching activity on a tap. The
 * second follows nothing and checks the empty text, recommended rooms, and a banner slider whose
 * tap follows its link.
 */
package c.y.l.m.live.livelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.activity.LiveListActivityCyl;
import com.bravatro.assemble.activity.SeeLiveCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import app.api.impl.AppController;
import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import host.AppHost;

/** A live-list tab through the router: its rooms page by page, refresh, a tap enters a room; an empty tab recommends. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private LiveListFragmentCyl open(String title, String url) {
        TabMenu tab = new TabMenu();
        tab.title = title;
        tab.url = url;
        ApiProvider.getApiRegistry().openLiveList(tab);
        // The cast throws if the router brings up any other activity.
        LiveListActivityCyl page = (LiveListActivityCyl) host.settle();
        return page.fragment;
    }

    @Test
    public void followedRoomsPageByPageAndEnter() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account viewer = host.signIn("13742000100");
        // The loop creates PAGE_SIZE + 2 accounts with suffixes from 10 upward; each opens a room
        // and is followed, recorded as "viewerId:hostId".
        for (int i = 0; i < LiveRoutes.PAGE_SIZE + 2; i++) {
            BackendState.Account a = state.accountFor("137420001" + (10 + i));
            a.nickname = "host" + i;
            live.open(a.id, "");
            live.follows.add(viewer.id + ":" + a.id);
        }
        LiveListFragmentCyl list = open("我的关注", "app://lives/follow");
        // The first page holds exactly PAGE_SIZE rooms.
        assertTrue(host.waitFor(() -> list.presenter.getRooms().size() == LiveRoutes.PAGE_SIZE));
        // host21 at index 0, and host19 at index 2 below, hold when PAGE_SIZE is 20 and rooms come
        // newest first: indices 0, 1, 2 are host21, host20, host19.
        assertEquals("host21", list.presenter.getRooms().get(0).getShowName());
        // Loading more appends the last two rooms, giving PAGE_SIZE + 2.
        list.onLoadMore(list.smartRefreshLayout);
        assertTrue(host.waitFor(() -> list.presenter.getRooms().size() == LiveRoutes.PAGE_SIZE + 2));
        // Refresh replaces the list with the first page instead of appending, so the size drops
        // back to PAGE_SIZE.
        list.onRefresh(list.smartRefreshLayout);
        assertTrue(host.waitFor(() -> list.presenter.getRooms().size() == LiveRoutes.PAGE_SIZE));
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());

        RecyclerView rooms = list.swipeRecyclerView;
        // The exact 20000-pixel height lays out every row, so a view holder exists for position 3.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 20000);
        // Row 0 is the banner header; the room at list index 2 is row 3.
        rooms.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof SeeLiveCylActivity));
        // The tap stores a LiveRoomP under "live_rooms"; its select index and third room must
        // match the tapped row.
        LiveRoomP entered = AppController.getInstance().getStoredValue("live_rooms", false);
        assertEquals(2, entered.getSelectIndex());
        assertEquals("host19", entered.getRooms().get(2).getNickname());
    }

    @Test
    public void emptyFollowedTabRecommendsOtherRooms() {
        // This account opens a room that the signed-in viewer does not follow, so the followed tab
        // is empty.
        BackendState.Account a = AppHost.backend().state.accountFor("13742000200");
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        live.open(a.id, "");
        java.util.Map<String, Object> banner = new java.util.LinkedHashMap<>();
        banner.put("image_url", AppHost.backend().url() + "/files/banner.png");
        banner.put("redirect_url", "app://main?tab=live");
        // One banner with an image on the backend and an in-app link to the main page.
        live.banners.add(banner);
        host.signIn("13742000201");
        LiveListFragmentCyl list = open("我的关注", "app://lives/follow");
        // Recommended rooms arrive asynchronously while the followed list stays empty.
        assertTrue(host.waitFor(() -> !list.presenter.getRecommendRooms().isEmpty()));
        assertTrue(list.presenter.getRooms().isEmpty());
        TextView empty = list.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(list.recommendAdapter.getItemCount() > 0);

        // The banner: the served banners as slides, one shown at a time; a tap follows its link.
        assertEquals(View.VISIBLE, list.sliderLayout.getVisibility());
        assertEquals(live.banners.size(), list.sliderLayout.getSlides().size());
        // The first child of the slider is tapped; the link leads to MainActivity.
        list.sliderLayout.getChildAt(0).performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof com.bravatro.assemble.activity.MainActivity));
    }
}
