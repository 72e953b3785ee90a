/*
 * Drives the home tab that opens after sign-in, reading the fragment and its fields straight from
 * the home activity's content container. Each test first puts a client config into AppController's
 * auth_version slot, because that config picks either the normal tab or its review-build twin.
 * layout() lays lists out by hand at a fixed size, so view holders exist to click. host.waitFor
 * polls until the asynchronous loads have filled the adapters.
 */
package c.y.l.m.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.ClientConfigP;
import com.bravatro.assemble.activity.AboutMeCylActivity;
import com.bravatro.assemble.activity.SpeedDatingCylActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.impl.AppController;
import backend.BackendState;
import backend.HomeRoutes;
import host.AppHost;

/**
 * The home tab loads its menus, banners, news and users; a banner, a user and a menu tap
 * route; speed dating and the throw ball start from their tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class YuanFenTabTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * 4000 px is tall enough that items further down a short list are laid out too, and
     * findViewHolderForAdapterPosition finds them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The home page's tab. */
    private androidx.fragment.app.Fragment homeTab() {
        // Returns whatever fragment sits in fl_content of the front activity; callers cast it to
        // the tab class they expect.
        return ((AppCompatActivity) host.front()).getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
    }

    @Test
    public void loadsTheTabAndRoutesTaps() {
        // The normal build's client config (other tests may leave a review-build AuthVersion here).
        AppController.getInstance().putValue("auth_version", new ClientConfigP());
        BackendState.Account other = AppHost.backend().state.accountFor("13760000001");
        other.nickname = "yuanfen-other";
        // A television line gives the news ticker an item, which the wait below requires.
        HomeRoutes.state(AppHost.backend()).addTelevision("yuanfen-other 抛出了绣球", 3);
        host.signIn("13760000002");

        // the home page opens on this tab
        YuanFenCylTabFragment tab = (YuanFenCylTabFragment) homeTab();
        // Every later read depends on these loads, so the test waits until menus, banners, news
        // and the recommend list have all arrived.
        assertTrue(host.waitFor(() -> tab.topMenuAdapter != null && tab.bannerAdapter != null && tab.newsAdapter.getItemCount() > 0
                && tab.recommendFragment != null && !tab.recommendFragment.users.isEmpty()));
        assertEquals(4, tab.topMenuAdapter.getItemCount());
        assertEquals("视频速配", tab.topMenuAdapter.getMenu(0).getTitle());
        assertEquals(View.VISIBLE, tab.banner.getVisibility());
        assertEquals(View.VISIBLE, tab.newsScrollView.getVisibility());
        assertEquals(2, tab.pagerAdapter.getCount());
        assertEquals("推荐", tab.pagerAdapter.getPageTitle(0));
        assertEquals("yuanfen-other", tab.recommendFragment.users.get(0).getNickname());

        // the red packet guide (the bigger, playing icon) shows until it is tapped, which opens the tasks page
        assertEquals(com.app.util.DisplayHelper.dp2px(22), tab.redPacketSvga.getLayoutParams().width);
        tab.redPacketSvga.performClick();
        // From the guide, the tasks URL carries refresh=1. The banner's link below opens the plain
        // tasks URL.
        assertEquals(AppHost.backend().url() + "/m/tasks?refresh=1", ((com.app.activity.WebActivity) host.settle()).getParamStr());
        host.back();
        assertEquals(com.app.util.DisplayHelper.dp2px(16), tab.redPacketSvga.getLayoutParams().width);

        // a banner's url:// link opens the server's page
        // the banner turns by itself: its second slide is brought up first
        tab.banner.getViewPager2().setCurrentItem(1, false);
        RecyclerView slides = (RecyclerView) tab.banner.getViewPager2().getChildAt(0);
        layout(slides);
        slides.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AppHost.backend().url() + "/m/tasks", ((com.app.activity.WebActivity) host.settle()).getParamStr());
        host.back();

        layout(tab.recommendFragment.recyclerView);
        // Position 0 is the account asserted above as the first recommended user.
        tab.recommendFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof UserDetailCylActivity));
        host.back();
        host.settle();

        layout(tab.topMenuRecycler);
        // Menu item 3 also leads to a user detail page.
        tab.topMenuRecycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_top_menu).performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof UserDetailCylActivity));
    }

    @Test
    public void videoSpeedDatingWithoutCoinsShowsTheShortageAndAWaitingOneReadsMatching() {
        AppController.getInstance().putValue("auth_version", new ClientConfigP());
        // Camera and microphone are granted up front, so the speed-dating paths meet no permission
        // prompt.
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        host.signIn("13760000005");
        YuanFenCylTabFragment tab = (YuanFenCylTabFragment) homeTab();
        assertTrue(host.waitFor(() -> tab.topMenuAdapter != null));
        layout(tab.topMenuRecycler);
        // Item 0 is video speed dating. For this new account it brings up a popup dialog, and the
        // wait screen does not open.
        tab.topMenuRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_top_menu).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof popup.PopupDialog));
        assertTrue(!(host.settle() instanceof SpeedDatingCylActivity));
        ShadowDialog.getLatestDialog().dismiss();

        // Item 1 opens the wait screen. Sending the wait to the background leaves the tab's audio
        // text reading as matching.
        tab.topMenuRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_top_menu).performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof SpeedDatingCylActivity));
        host.click(com.bravatro.assemble.R.id.tv_backend);
        assertTrue(tab.audioMatchText.getText().toString().startsWith("匹配中"));
    }

    @Test
    public void aBallIsThrownFromItsEntryAndStoppedAndOneThrownByAnotherShowsNothing() throws Exception {
        AppController.getInstance().putValue("auth_version", new ClientConfigP());
        BackendState.Account me = host.signIn("13760000006");
        YuanFenCylTabFragment tab = (YuanFenCylTabFragment) homeTab();
        assertTrue(host.waitFor(() -> tab.presenter.getDescribe() != null && tab.topMenuAdapter != null));
        layout(tab.topMenuRecycler);
        // Tile 2's title is kept so the test can watch it switch between matching and the
        // throw-ball label.
        android.widget.TextView tile = tab.topMenuRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title);
        // the first tap tells the rules, until told not to
        tab.getView().findViewById(R.id.iv_enter_throw_ball).performClick();
        // tv_extra on the rules dialog stops the rules from showing. The second tap, 600 ms later,
        // therefore throws the ball, and the backend holds it under this account's id.
        ShadowDialog.getLatestDialog().findViewById(com.bravatro.assemble.R.id.tv_extra).performClick();
        host.advance(600);
        tab.getView().findViewById(R.id.iv_enter_throw_ball).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof dialog.ThrowBallDialog));
        assertTrue(HomeRoutes.state(AppHost.backend()).balls.containsKey(me.id));
        assertTrue(tile.getText().toString().startsWith("匹配中"));

        // 停止匹配 takes the ball back and the tile reads 抛绣球 again
        android.app.Dialog ball = ShadowDialog.getLatestDialog();
        ball.findViewById(com.bravatro.assemble.R.id.tv_cancel).performClick();
        assertTrue(host.waitFor(() -> !ball.isShowing()));
        assertEquals("抛绣球", tile.getText().toString());

        // a ball thrown by another shows this account nothing
        BackendState.Account other = AppHost.backend().state.accountFor("13760000007");
        // Another account throws through its own session with an empty mode. After settling, the
        // latest dialog is still the closed one, so nothing new came up for this account.
        AppHost.call(AppHost.backend().state.newSession(other), "/api/throw_balls/info", "mode", "");
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() == ball);
    }

    @Test
    public void reviewBuildTabShowsBannersAndUsers() {
        com.app.model.protocol.ClientConfigP review = new com.app.model.protocol.ClientConfigP();
        review.setIs_auth_version(true);
        // With the review flag set, the home page shows the auth twin of the tab.
        app.api.impl.AppController.getInstance().putValue("auth_version", review);
        AppHost.backend().state.accountFor("13760000003").nickname = "yuanfen-review";
        host.signIn("13760000004");

        // in the review build the home page's tab is the twin
        c.y.l.m.yuanfen.auth.YuanFenCylTabFragmentAuth tab = (c.y.l.m.yuanfen.auth.YuanFenCylTabFragmentAuth) homeTab();
        // The twin shows a slider where the normal tab shows a banner, and two slides are
        // expected.
        assertTrue(host.waitFor(() -> tab.slider.getSlides().size() == 2 && tab.recommendFragment != null && !tab.recommendFragment.users.isEmpty()));
        assertEquals(View.VISIBLE, tab.slider.getVisibility());
        assertEquals(2, tab.fragmentAdapter.getCount());
        assertEquals("yuanfen-review", tab.recommendFragment.users.get(0).getNickname());
        // Puts the normal config back for whatever runs next.
        AppController.getInstance().putValue("auth_version", new ClientConfigP());
    }
}
