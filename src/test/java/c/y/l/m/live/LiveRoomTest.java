/*
 * Robolectric tests of the live room pages against the in-process backend. Rooms are opened and
 * changed through LiveRoutes and through AppHost.call as other accounts, while the signed-in
 * account goes live from the live tab or enters rooms as a viewer. Helpers open the home page's
 * live tab, open the more menu and enter a room the way the live tab does, and MoreMenuTest reads
 * and taps the menu's titles. Each test waits on pushed changes with host.waitFor and checks views
 * and dialogs against backend state: viewers, fights, follows, rankings and coins. A tap that
 * closely follows another is preceded by a 600 ms advance.
 */
package c.y.l.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.bravatro.assemble.activity.FinishLiveCylActivity;
import com.bravatro.assemble.activity.SeeLiveCylActivity;
import com.bravatro.assemble.activity.StartLiveCylActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.ApiProvider;
import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.dialog.LivePrepareDialogCyl;
import c.y.l.m.live.dialog.MoreMenuDialogCyl;
import c.y.l.m.live.dialog.MoreMenuTest;
import c.y.l.m.live.dialog.pk_invite.LiveInviteConfirmDialogCyl;
import c.y.l.m.live.dialog.pk_rank.LivePKRankingDialogCyl;
import host.AppHost;

/** The live room pages, the host's and the viewer's, and what runs from them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private final AppHost host = new AppHost();
    private final BackendState state = AppHost.backend().state;
    private final LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** The home page's live tab. */
    private void liveTab() {
        // The tab strip's second child, at index 1, is taken as the live tab.
        LinearLayout tabs = host.front().findViewById(com.bravatro.assemble.R.id.ll_tabs);
        tabs.getChildAt(1).performClick();
        host.settle();
    }

    private MoreMenuDialogCyl openMenu() {
        host.click(R.id.tv_live_more);
        return (MoreMenuDialogCyl) ShadowDialog.getLatestDialog();
    }

    /** A viewer enters the room as the live tab would open it. */
    private SeeLiveCylActivity enter(LiveRoutes.LiveRoom room) {
        // Only the room id and host id are set on the bean, which is wrapped as a one-room list
        // for the router.
        Room bean = new Room();
        bean.setId(room.id);
        bean.setUser_id(room.hostId);
        LiveRoomP rooms = new LiveRoomP();
        rooms.setRooms(List.of(bean));
        ApiProvider.getApiRegistry().openLiveRoom(rooms);
        Activity page = host.settle();
        assertTrue(page instanceof SeeLiveCylActivity);
        return (SeeLiveCylActivity) page;
    }

    @Test
    public void aHostGoesLiveFromTheLiveTabAndHasTheHostsMenu() {
        BackendState.Account me = host.signIn("13710000091");
        // Camera and audio permissions and the front camera feature are set before going live.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(host.front().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        liveTab();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.view(R.id.start_live).performClick();
        // The prepare dialog is picked by type among all shown dialogs rather than taken as the
        // latest one.
        LivePrepareDialogCyl prepare = (LivePrepareDialogCyl) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LivePrepareDialogCyl).findFirst().get();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        prepare.prepareLiveView.performClick();
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        assertTrue(host.waitFor(() -> host.settle() instanceof StartLiveCylActivity));
        assertEquals(me.nickname, host.text(R.id.tv_live_host));
        // Once live, the video container holds exactly one child.
        assertEquals(1, ((ViewGroup) host.view(R.id.fl_live_video)).getChildCount());

        MoreMenuDialogCyl menu = openMenu();
        // A host's menu has these six titles, in this order.
        assertEquals(List.of("美颜", "开启PK", "PK战绩", "场控列表", "禁言列表", "特效管理"), MoreMenuTest.titles(menu));
        MoreMenuTest.tap(menu, "美颜");
        assertTrue(host.settle() instanceof BeautyOptionsSettingActivity);
        host.back();
        MoreMenuTest.tap(openMenu(), "PK战绩");
        // The record page is a WebActivity pointed at the backend's fight_records path for the
        // signed-in host.
        assertEquals(AppHost.backend().url() + "/m/lives/fight_records?user_id=" + me.id, ((com.app.activity.WebActivity) host.settle()).getParamStr());
        host.back();

        // Closing ends the live and opens the host's summary.
        host.click(R.id.tv_live_close);
        assertTrue(host.waitFor(() -> host.settle() instanceof FinishLiveCylActivity));
        // No room hosted by this account is still living in the backend.
        assertTrue(!live.rooms.values().stream().anyMatch(r -> r.hostId == me.id && r.living));
    }

    @Test
    public void aViewerOpensARoomFromTheLiveTabAndSeesTheHostEndIt() throws Exception {
        BackendState.Account anchor = state.accountFor("13710000011");
        anchor.nickname = "anchor";
        LiveRoutes.LiveRoom room = live.open(anchor.id, "晚上好");
        BackendState.Account me = host.signIn("13710000012");
        liveTab();
        RecyclerView rooms = host.view(R.id.rv_live_list);
        assertTrue(host.waitFor(() -> rooms.getAdapter().getItemCount() > 0));
        // The list is measured and laid out by hand at 1080 by 20000 pixels so that the first item
        // has a view holder. findViewHolderForAdapterPosition finds none for positions that are
        // not laid out.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 20000);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof SeeLiveCylActivity));
        assertEquals("晚上好", host.text(R.id.tv_live_title));
        assertEquals("anchor", host.text(R.id.tv_live_host));
        // Entering also adds the viewer to the room's viewers in the backend.
        assertTrue(host.waitFor(() -> room.viewers.contains(me.id)));

        // The anchor leaves through the API; the viewer's close view then appears with the
        // anchor's nickname.
        AppHost.call(state.newSession(anchor), "/api/lives/exit", "room_id", String.valueOf(room.id));
        View close = host.view(R.id.view_live_close);
        assertTrue(host.waitFor(() -> close.getVisibility() == View.VISIBLE));
        assertEquals("anchor", ((TextView) close.findViewById(R.id.tv_nickname)).getText().toString());
        close.findViewById(R.id.tv_follow).performClick();
        assertTrue(host.waitFor(() -> close.findViewById(R.id.tv_follow).isSelected()));
        assertEquals("已关注", ((TextView) close.findViewById(R.id.tv_follow)).getText().toString());
        // The backend stores the follow as "viewerId:anchorId".
        assertTrue(live.follows.contains(me.id + ":" + anchor.id));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        close.findViewById(R.id.iv_avatar).performClick();
        assertTrue(host.settle() instanceof UserDetailCylActivity);
    }

    @Test
    public void aPushedPkInviteAsksTheHostAndItsAnswerReachesTheServer() throws Exception {
        BackendState.Account rival = state.accountFor("13710000021");
        rival.nickname = "rival";
        live.open(rival.id, "");
        BackendState.Account me = host.signIn("13710000022");
        // The signed-in host already has a room in the backend, and openStartLive is given its id
        // and user.
        LiveRoutes.LiveRoom mine = live.open(me.id, "mine");
        Room room = new Room();
        room.setId(mine.id);
        room.setUser_id(me.id);
        ApiProvider.getApiRegistry().openStartLive(room);
        assertTrue(host.settle() instanceof StartLiveCylActivity);

        String rivalSid = state.newSession(rival);
        // Type 0 from the rival invites this host; the invite arrives as a confirmation dialog
        // naming the rival.
        AppHost.call(rivalSid, "/api/lives/fights", "type", "0", "user_id", String.valueOf(me.id));
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveInviteConfirmDialogCyl
                && ShadowDialog.getLatestDialog().isShowing()));
        LiveInviteConfirmDialogCyl refused = (LiveInviteConfirmDialogCyl) ShadowDialog.getLatestDialog();
        assertEquals("rival", refused.nameView.getText().toString());
        refused.refuseView.performClick();
        // Refusing sets the backend fight, found by the dialog's fight id, to "refused".
        assertTrue(host.waitFor(() -> "refused".equals(live.fights.get(refused.fight.getFight_id()).status)));

        // Accepted, the PK starts in both rooms: its ranking opens from the page.
        AppHost.call(rivalSid, "/api/lives/fights", "type", "0", "user_id", String.valueOf(me.id));
        // A second invite needs a new dialog, so the wait excludes the refused instance still
        // being the latest.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing()));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((LiveInviteConfirmDialogCyl) ShadowDialog.getLatestDialog()).acceptView.performClick();
        // After acceptance, the PK entry shows on the page.
        assertTrue(host.waitFor(() -> host.view(R.id.tv_live_pk).getVisibility() == View.VISIBLE));
        host.click(R.id.tv_live_pk);
        LivePKRankingDialogCyl ranking = (LivePKRankingDialogCyl) ShadowDialog.getLatestDialog();
        assertTrue(ranking.isShowing());
        // The two sides' ranks are drawn in different colours, and the presenter's fight names the
        // rival as the other side.
        assertNotEquals(ranking.tvMyRank.getCurrentTextColor(), ranking.tvOtherRank.getCurrentTextColor());
        assertEquals(rival.id, ranking.presenter.getLiveFight().getOther_user_id());
    }

    /**
     * A viewer entering a room whose PK is on sees its PK榜; the PK ranking's 送礼物 opens the gift panel for the host,
     * and the gifts count in the room's 贡献榜 and the PK's.
     */
    @Test
    public void giftsFromThePkRankingsShortcutCountInTheRankings() throws Exception {
        BackendState.Account anchor = state.accountFor("13710000061");
        BackendState.Account rival = state.accountFor("13710000062");
        BackendState.Account other = state.accountFor("13710000063");
        other.nickname = "other";
        LiveRoutes.LiveRoom room = live.open(anchor.id, "");
        live.open(rival.id, "");
        // The rival invites with type 0 and the anchor answers with type 1, passing the fight id
        // as user_id, so the PK is on before the viewer enters.
        AppHost.call(state.newSession(rival), "/api/lives/fights", "type", "0", "user_id", String.valueOf(anchor.id));
        AppHost.call(state.newSession(anchor), "/api/lives/fights", "type", "1", "user_id", String.valueOf(live.fightOf(anchor.id).id));
        BackendState.Account me = host.signIn("13710000064");
        enter(room);
        assertTrue(host.waitFor(() -> host.view(R.id.tv_live_pk).getVisibility() == View.VISIBLE));
        host.click(R.id.tv_live_pk);
        LivePKRankingDialogCyl ranking = (LivePKRankingDialogCyl) ShadowDialog.getLatestDialog();
        assertTrue(host.waitFor(() -> ranking.tvSendGift.getVisibility() == View.VISIBLE));
        ranking.tvSendGift.performClick();
        RecyclerView gifts = host.view(R.id.rv_gift);
        assertTrue(host.waitFor(() -> gifts.getChildCount() > 0));
        // Picks the first gift. With no coins, the first send opens a WebActivity.
        gifts.getChildAt(0).performClick();
        // Without coins the recharge answer; with them two roses for the host.
        assertTrue(host.click(R.id.tv_gift_send) instanceof com.app.activity.WebActivity);
        host.back();
        // 20 coins cover two sends and leave 0, so each send of the first gift costs 10.
        state.addCoins(me.id, 20);
        host.click(R.id.tv_gift_send);
        host.click(R.id.tv_gift_send);
        assertTrue(host.waitFor(() -> me.coins == 0));
        // Another viewer sends gift 3 through the API, so the room's ranking shows two givers,
        // with "other" ahead.
        state.addCoins(other.id, 52);
        AppHost.call(state.newSession(other), "/api/gifts/send", "gift_id", "3", "num", "1", "receiver_id", String.valueOf(anchor.id),
                "scene", "live_room", "scene_id", String.valueOf(room.id));
        // Closes the gift panel through its outside area; the 600 ms advance keeps the ranking tap
        // apart from that one.
        host.click(R.id.view_gift_outside);
        host.advance(600);
        host.click(R.id.tv_live_ranking);
        ViewGroup top = host.view(R.id.ll_live_ranking_top);
        assertTrue(host.waitFor(() -> top.getChildCount() == 2));
        assertEquals("other", ((TextView) top.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(me.nickname, ((TextView) top.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        host.advance(600);
        host.click(R.id.tv_live_pk);
        // The PK's ranking counts both givers as well.
        assertTrue(host.waitFor(() -> ((LivePKRankingDialogCyl) ShadowDialog.getLatestDialog()).presenter.getRankSize() == 2));
    }

    @Test
    public void aKickedViewerSeesTheExitViewAndTheMenuFollowsTheViewersRole() throws Exception {
        BackendState.Account anchor = state.accountFor("13710000031");
        LiveRoutes.LiveRoom room = live.open(anchor.id, "");
        BackendState.Account me = host.signIn("13710000032");
        enter(room);
        assertTrue(host.waitFor(() -> room.viewers.contains(me.id)));
        // A plain viewer's menu has only these two titles.
        assertEquals(List.of("特效管理", "举报"), MoreMenuTest.titles(openMenu()));
        ShadowDialog.getLatestDialog().dismiss();

        AppHost.call(state.newSession(anchor), "/api/lives/kick", "room_id", String.valueOf(room.id), "user_id", String.valueOf(me.id));
        View exit = host.view(R.id.view_live_exit);
        assertTrue(host.waitFor(() -> exit.getVisibility() == View.VISIBLE));
        // The exit view tells the viewer it was kicked out.
        assertEquals("您已被踢出直播间", ((TextView) exit.findViewById(R.id.textView)).getText().toString());
        exit.findViewById(R.id.tv_backhome).performClick();
        assertTrue(!(host.settle() instanceof SeeLiveCylActivity));

        // Entering again, the room's answer says kicked out; a manager of the host gets the manager's menu.
        enter(room);
        // Entering again, the kicked account gets the exit view at once and is not added to the
        // viewers.
        assertTrue(host.waitFor(() -> host.view(R.id.view_live_exit).getVisibility() == View.VISIBLE));
        assertTrue(!room.viewers.contains(me.id));
        host.back();
        // Adding the viewer under the anchor's "manger" role and clearing the room's kicked list
        // lets the next entry succeed as a manager.
        live.role("manger", anchor.id).add(me.id);
        room.kicked.clear();
        SeeLiveCylActivity page = enter(room);
        assertTrue(host.waitFor(() -> page.room.isManager()));
        assertEquals(List.of("禁言列表", "特效管理", "举报"), MoreMenuTest.titles(openMenu()));
    }

    /** 特效管理's choice is saved; a gift pushed after it plays its animation dimmed. */
    @Test
    public void theEffectsChoiceDimsTheNextPushedGift() throws Exception {
        BackendState.Account giver = state.accountFor("13710000071");
        BackendState.Account me = host.signIn("13710000072");
        enter(live.open(giver.id, ""));
        // In the effects sheet opened here, the second item picks "dim", which is saved both on
        // the runtime user and in the backend's settings.
        MoreMenuTest.tap(openMenu(), "特效管理");
        ((dialogs.ActionSheetDialog) ShadowDialog.getLatestDialog()).itemsView.getChildAt(1).performClick();
        assertTrue(host.waitFor(() -> "dim".equals(com.app.model.RuntimeData.getInstance().getUser().getSpecial_effects_type())));
        assertEquals("dim", backend.YouthRoutes.state(AppHost.backend()).settings.get(me.id).get("special_effects_type"));
        state.addCoins(giver.id, 520);
        // After that choice, the giver is given 520 coins and sends gift 4 straight to the
        // signed-in account.
        AppHost.call(state.newSession(giver), "/api/gifts/send", "gift_id", "4", "num", "1", "receiver_id", String.valueOf(me.id));
        app.navigation.AppNavigator router = (app.navigation.AppNavigator) ApiProvider.getApiRegistry();
        // Dimmed means the router's gift animation view is drawn at alpha 0.5.
        assertTrue(host.waitFor(() -> router.giftAnimationController != null && router.giftAnimationController.svgaView != null
                && router.giftAnimationController.svgaView.getAlpha() == 0.5f));
    }

    @Test
    public void theRankingAndTheBarrageRunFromTheRoom() {
        BackendState.Account anchor = state.accountFor("13710000041");
        LiveRoutes.LiveRoom room = live.open(anchor.id, "");
        // Four givers contribute 40, 39, 38 and 37 in turn, so giver0 ranks first and giver3
        // fourth.
        for (int i = 0; i < 4; i++) {
            BackendState.Account giver = state.accountFor("1371000005" + i);
            giver.nickname = "giver" + i;
            live.contribute(room.id, giver.id, 40 - i, System.currentTimeMillis());
        }
        BackendState.Account me = host.signIn("13710000042");
        SeeLiveCylActivity page = enter(room);
        host.click(R.id.tv_live_ranking);
        RecyclerView list = host.view(R.id.rv_live_ranking);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // The list is measured and laid out by hand so that the fourth position has a view holder
        // to read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View fourth = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("giver3", ((TextView) fourth.findViewById(R.id.tv_nickname)).getText().toString());
        // the first three stand above the list
        ViewGroup top = host.view(R.id.ll_live_ranking_top);
        // Only the first three stand above the list; its adapter still holds all four.
        assertEquals(3, top.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("giver" + i, ((TextView) top.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        assertEquals("贡献值 40", ((TextView) top.getChildAt(0).findViewById(R.id.tv_contribution)).getText().toString());
        top.getChildAt(0).performClick();
        assertTrue(host.settle() instanceof UserDetailCylActivity);
        host.back();
        fourth.performClick();
        assertTrue(host.settle() instanceof UserDetailCylActivity);
        host.back();

        // A barrage costs a coin: without one the recharge answer comes and nothing flies.
        ViewGroup barrages = host.view(R.id.fl_live_barrage);
        List<String> flown = new java.util.ArrayList<>();
        // Records the barrage text of each view added to the barrage layer, so flown lists what
        // flew, in order.
        barrages.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                flown.add(((TextView) child.findViewById(R.id.tv_barrage_content)).getText().toString());
            }
            public void onChildViewRemoved(View parent, View child) { }
        });
        host.type(R.id.et_live_barrage, "你好");
        // Sending without coins returns the recharge WebActivity and adds nothing to the layer.
        assertTrue(host.click(R.id.tv_live_send) instanceof com.app.activity.WebActivity);
        host.back();
        assertTrue(flown.isEmpty());
        // One coin pays for one barrage, so after sending the account is left with 0.
        state.addCoins(me.id, 1);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.click(R.id.tv_live_send);
        assertTrue(host.waitFor(() -> flown.equals(List.of("你好"))));
        assertEquals(0, state.accounts.get(me.id).coins);
    }
}
