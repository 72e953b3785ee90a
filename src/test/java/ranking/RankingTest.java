/*
 * Feeds contributions with chosen amounts and ages into a live room, then reads the ranking for
 * total, day and week through RankingPresenter. A RankingAdapter over the total list renders it in
 * a RecyclerView. The view records opened users and the empty flag, so the tests can check detail
 * taps and the empty state. A room with no gifts must report empty; an unknown room id must leave
 * the list empty without reporting empty.
 */
package ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import host.AppHost;

/** A live room's contribution ranking (total / day / week) from the stand-in, shown from the 4th place on. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private final AppHost host = new AppHost();
    private final List<User> opened = new ArrayList<>();
    /**
     * A one-slot array that the anonymous view writes and the tests read and reset.
     */
    private boolean[] empty = {false};

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Room and type are set before refresh, which is the order refresh needs to query the right
     * list.
     */
    private RankingPresenter presenter(String roomId, String type) {
        RankingPresenter presenter = new RankingPresenter(new RankingView() {
            public void setEmptyState(boolean b) { empty[0] = b; }
            public void showUserDetail(User user) { opened.add(user); }
            public void showToast(String msg) { }
            public void showToast(int resId) { }
            public void showProgress() { }
            public void hideProgress() { }
            public void startRequestData() { }
            public void requestDataFinish() { }
        });
        presenter.setRoomId(roomId);
        presenter.setType(type);
        return presenter;
    }

    private List<String> names(RankingPresenter p) {
        return p.getUsers3().stream().map(User::getNickname).collect(Collectors.toList());
    }

    @Test
    public void ranksGiversByPeriodAndListsFromTheFourthPlace() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        LiveRoutes.LiveRoom room = live.open(state.accountFor("13700000001").id, "room");
        long now = System.currentTimeMillis();
        String[] givers = {"13700000002", "13700000003", "13700000004", "13700000005", "13700000006"};
        // Amounts 50, 30, 100, 5 and 1 for giver0 to giver4, with ages of now, now, 8 days, now
        // and 2 days.
        int[] amounts = {50, 30, 100, 5, 1};
        long[] ago = {0, 0, 8 * LiveRoutes.DAY, 0, 2 * LiveRoutes.DAY};
        List<String> nick = new ArrayList<>();
        for (int i = 0; i < givers.length; i++) {
            BackendState.Account a = state.accountFor(givers[i]);
            a.nickname = "giver" + i;
            live.contribute(room.id, a.id, amounts[i], now - ago[i]);
        }
        RankingPresenter total = presenter(String.valueOf(room.id), RankingPresenter.TYPE_TOTAL);
        total.refresh();
        assertTrue(host.waitFor(() -> total.getUsers3().size() == 5));
        // Total sorts by amount regardless of age: 100, 50, 30, 5, 1.
        assertEquals(List.of("giver2", "giver0", "giver1", "giver3", "giver4"), names(total));

        RankingPresenter day = presenter(String.valueOf(room.id), RankingPresenter.TYPE_DAY);
        day.refresh();
        assertTrue(host.waitFor(() -> day.getUsers3().size() == 3));
        // Day keeps only the three contributions made now: 50, 30 and 5.
        assertEquals(List.of("giver0", "giver1", "giver3"), names(day));
        RankingPresenter week = presenter(String.valueOf(room.id), RankingPresenter.TYPE_WEEK);
        week.refresh();
        assertTrue(host.waitFor(() -> week.getUsers3().size() == 4));
        // Week drops only the 8-day-old 100, so the 2-day-old 1 comes last.
        assertEquals(List.of("giver0", "giver1", "giver3", "giver4"), names(week));

        // The list shows places 4 on; a tap opens the user.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reads the total presenter's five users.
        list.setAdapter(new RankingAdapter(total));
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Adapter position 3 is the fourth place: giver3 with 5.
        RecyclerView.ViewHolder fourth = list.findViewHolderForAdapterPosition(3);
        assertEquals("4", ((TextView) fourth.itemView.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("giver3", ((TextView) fourth.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("贡献值 5", ((TextView) fourth.itemView.findViewById(R.id.tv_contribution)).getText().toString());
        // The first three positions are laid out with zero height, so the visible list starts at
        // place 4.
        assertEquals(0, list.findViewHolderForAdapterPosition(0).itemView.getHeight());
        // The tap reaches the view's showUserDetail with that row's user.
        fourth.itemView.performClick();
        assertEquals("giver3", opened.get(0).getNickname());
    }

    @Test
    public void anEmptyRoomShowsEmptyAndAnUnknownRoomKeepsTheList() {
        // A fresh room with no contributions.
        LiveRoutes.LiveRoom room = LiveRoutes.of(AppHost.backend()).open(AppHost.backend().state.accountFor("13700000009").id, "");
        RankingPresenter p = presenter(String.valueOf(room.id), RankingPresenter.TYPE_TOTAL);
        p.refresh();
        assertTrue(host.waitFor(() -> empty[0]));
        empty[0] = false;
        // Room "1" has no ranking here; the empty flag was reset above, so staying false proves
        // setEmptyState(true) was never sent.
        RankingPresenter unknown = presenter("1", RankingPresenter.TYPE_TOTAL);
        unknown.refresh();
        // Settles rather than waiting, since no event marks the end of this refresh.
        host.settle();
        assertTrue(unknown.getUsers3().isEmpty());
        assertTrue(!empty[0]);
    }
}
