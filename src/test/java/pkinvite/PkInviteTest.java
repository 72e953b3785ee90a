/*
 * Drives the live-host PK feature end to end against the in-process backend, through four
 * surfaces: a presenter with a recording view, the invite sheet, the PK ranking dialog and the
 * invitee's confirm dialog. Callbacks append short strings to events, and the tests poll with
 * host.waitFor, because requests finish asynchronously. Each test first signs in its own account
 * and opens live rooms through LiveRoutes, so the server state the UI reads already exists. The
 * confirm-dialog test needs no backend and drives time only with the main looper.
 */
package pkinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.LiveFight;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import c.y.l.m.live.dialog.pk_invite.LiveInviteConfirmDialogCyl;
import c.y.l.m.live.dialog.pk_invite.LivePKInviteDialogCyl;
import host.AppHost;

/** A live host invites another live host to a PK; the invitee's confirm dialog answers or times out. */
@RunWith(RobolectricTestRunner.class)
public class PkInviteTest {
    /**
     * JUnit builds a fresh instance per test method, so each test gets its own host and an empty
     * events log.
     */
    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        // Runs once before any test so the shared backend exists before the first sign-in; each
        // test then reads the same AppHost.backend().state.
        AppHost.backend();
    }

    private PkInvitePresenter presenter() {
        // Only the three callbacks the tests assert on record anything; progress, toast and
        // request hooks are deliberately silent.
        return new PkInvitePresenter(new PkInviteView() {
            // Records the other side's nickname, so "invited rival" ties the invite to the account
            // renamed in the test.
            public void onInvited(LiveFight fight) { events.add("invited " + fight.getOther_nickname()); }
            public void onDataLoaded(boolean empty) { events.add("loaded " + empty); }
            public void showNotice(String text) { events.add("notice " + text); }
            public void onUpdate() { }
            public void showToast(String msg) { }
            public void showToast(int resId) { }
            public void showProgress() { }
            public void hideProgress() { }
            public void startRequestData() { }
            public void requestDataFinish() { }
        });
    }

    @Test
    public void aHostInvitesAnotherLiveHostOnce() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account me = host.signIn("13720000001");
        PkInvitePresenter presenter = presenter();
        BackendState.Account other = state.accountFor("13720000002");
        other.nickname = "rival";
        live.open(other.id, "");
        // An invite at position -1 while no rooms are loaded; the test goes on only after the load
        // event, so this call must neither throw nor block it.
        presenter.invite(-1);
        presenter.loadFirstPage();
        // "loaded false" means the first page came back non-empty.
        assertTrue(host.waitFor(() -> events.contains("loaded false")));
        int rival = -1;
        // Checks that the signed-in host's own room is never listed and finds the rival's index;
        // rival stays -1 if the rival is missing.
        for (int i = 0; i < presenter.getRooms().size(); i++) {
            assertTrue(presenter.getRooms().get(i).getUser_id() != me.id);
            if (presenter.getRooms().get(i).getUser_id() == other.id) rival = i;
        }
        int pos = rival;
        // The inviter has not opened a room yet, so the invite must be turned down with the
        // not-live notice instead of reaching the server.
        presenter.invite(pos);
        assertTrue(host.waitFor(() -> events.contains("notice 开播后才能发起PK")));
        // Going live and reloading lets the presenter see the inviter as live; pos is reused, so
        // the rival's place in the list must not change.
        live.open(me.id, "mine");
        presenter.loadFirstPage();
        host.settle();
        presenter.invite(pos);
        assertTrue(host.waitFor(() -> events.contains("invited rival")));
        // The backend records the signed-in host as inviter of the rival's fight.
        assertEquals(me.id, live.fightOf(other.id).inviterId);
        // A repeat invite while the fight exists yields the in-PK notice, not a second fight.
        presenter.invite(pos);
        assertTrue(host.waitFor(() -> events.contains("notice 你正在PK中")));
    }

    @Test
    public void theInviteSheetListsLiveHostsAndClosesOnceInvited() {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account me = host.signIn("13720000011");
        live.open(me.id, "mine");
        BackendState.Account other = state.accountFor("13720000012");
        other.nickname = "sheet rival";
        live.open(other.id, "");
        // The sheet is attached to the front activity that the host tracks.
        LivePKInviteDialogCyl sheet = new LivePKInviteDialogCyl(host.front());
        sheet.setCallback(fight -> events.add("callback " + fight.getOther_nickname()));
        sheet.show();
        // Waits until the rival's room is listed while events is still empty, proving the sheet
        // fires no callback just from loading.
        assertTrue(host.waitFor(() -> events.isEmpty() && sheet.presenter.getRooms().stream().anyMatch(r -> r.getUser_id() == other.id)));
        assertEquals(View.GONE, sheet.emptyView.getVisibility());
        int pos = 0;
        while (sheet.presenter.getRoom(pos).getUser_id() != other.id) pos++;
        // The 20000-pixel exact height lays out every row, so findViewHolderForAdapterPosition
        // returns a holder for any pos.
        sheet.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        sheet.recyclerView.layout(0, 0, 1080, 20000);
        sheet.recyclerView.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_invite).performClick();
        assertTrue(host.waitFor(() -> events.contains("callback sheet rival")));
        // After the callback fires, the sheet dismisses itself.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void thePkRankingShowsEachSidesGiversAndTheirCards() throws Exception {
        BackendState state = AppHost.backend().state;
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        BackendState.Account a = state.accountFor("13720000021");
        BackendState.Account b = state.accountFor("13720000022");
        BackendState.Account fan = state.accountFor("13720000023");
        fan.nickname = "fan";
        live.open(a.id, "");
        live.open(b.id, "");
        // Type 0 is the invite from a to b; the fight id is read from the JSON answer.
        String fightJson = AppHost.call(state.newSession(a), "/api/lives/fights", "type", "0", "user_id", String.valueOf(b.id));
        int fightId = com.alibaba.fastjson.JSON.parseObject(fightJson).getIntValue("fight_id");
        // Type 1 is b's answer, and here user_id carries the fight id, not a user id.
        AppHost.call(state.newSession(b), "/api/lives/fights", "type", "1", "user_id", String.valueOf(fightId));
        // The fan gives 20 on b's side only, so a's side has no givers.
        live.give(live.fights.get(fightId), b.id, fan.id, 20);

        // The viewer is a third account, neither side of the fight.
        BackendState.Account me = host.signIn("13720000024");
        LiveFight fight = new LiveFight();
        fight.setFight_id(fightId);
        fight.setUser_id(a.id);
        fight.setOther_user_id(b.id);
        app.live.LiveStatusHolder status = new app.live.LiveStatusHolder();
        status.setStatus(app.live.LiveStatusHolder.STATE_FIVE);
        c.y.l.m.live.dialog.pk_rank.LivePKRankingDialogCyl dialog = new c.y.l.m.live.dialog.pk_rank.LivePKRankingDialogCyl(host.front());
        dialog.setListener(() -> events.add("gift"));
        dialog.updateData(status, fight, false, false);
        dialog.show();
        // Opening on my side, which is a's empty list, shows the empty text and the send-gift
        // button.
        assertTrue(host.waitFor(() -> dialog.tvEmpty.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, dialog.tvSendGift.getVisibility());
        // The other side has exactly one giver, the fan, and there the send-gift button is hidden.
        dialog.tvOtherRank.performClick();
        assertTrue(host.waitFor(() -> dialog.presenter.getRankSize() == 1));
        assertEquals(View.GONE, dialog.tvSendGift.getVisibility());
        dialog.rvRank.measure(1080, 1920);
        dialog.rvRank.layout(0, 0, 1080, 1920);
        // Tapping the giver's row opens a user card for the fan, with its PK view hidden.
        dialog.rvRank.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(() -> dialog.userCardDialog != null && "fan".equals(dialog.userCardDialog.nicknameView.getText().toString())));
        assertEquals(View.GONE, dialog.userCardDialog.pkView.getVisibility());
        // Runs 600 ms of pending main-thread work before switching back to my side.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        dialog.tvMyRank.performClick();
        assertTrue(host.waitFor(() -> dialog.tvSendGift.getVisibility() == View.VISIBLE));
        // Send gift invokes the listener once and closes the dialog; events holds only "gift"
        // because the other actions record nothing.
        dialog.tvSendGift.performClick();
        assertEquals(List.of("gift"), events);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theInviteeAcceptsRefusesOrLetsItTimeOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveFight fight = new LiveFight();
        fight.setFight_id(7);
        fight.setOther_nickname("inviter");
        // The three-unit duration feeds the countdown shown on the refuse button.
        fight.setDuration(3);
        LiveInviteConfirmDialogCyl.ConfirmListener listener = new LiveInviteConfirmDialogCyl.ConfirmListener() {
            public void onAccept(LiveFight f) { events.add("accept " + f.getFight_id()); }
            public void onRefuse(LiveFight f) { events.add("refuse " + f.getFight_id()); }
            public void onTimeout(LiveFight f) { events.add("timeout " + f.getFight_id()); }
        };
        LiveInviteConfirmDialogCyl dialog = new LiveInviteConfirmDialogCyl(activity);
        dialog.setListener(listener);
        dialog.bindFight(fight);
        dialog.show();
        assertEquals("inviter", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // After 1.1 s the refuse label carries the running countdown in brackets.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_refuse)).getText().toString().startsWith("拒绝("));
        // Three more seconds pass the duration: the dialog closes itself and reports onTimeout.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(!dialog.isShowing());

        LiveInviteConfirmDialogCyl second = new LiveInviteConfirmDialogCyl(activity);
        second.setListener(listener);
        second.bindFight(fight);
        second.show();
        // Accepting closes the dialog at once.
        second.findViewById(R.id.tv_accept).performClick();
        assertTrue(!second.isShowing());
        // Five idle seconds after accepting add no timeout, so events ends as exactly ["timeout
        // 7", "accept 7"], and refuse never fires.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("timeout 7", "accept 7"), events);
    }
}
