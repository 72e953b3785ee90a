/*
 * Runs the video dating page end to end against the backend that AppHost provides. Each test signs
 * in its own account, opens the page through the API registry, settles, and then reads the pager's
 * current page or the front activity. Shared backend data that a test changes for itself, the
 * category list or the list lifetime, is put back in a finally block so the other tests see the
 * usual setup. open(), names() and tapFirstUser() go through host.settle(), so pending work has
 * finished before any view is read.
 */
package c.y.l.m.p2pvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.form.UserForm;
import com.app.views.guideview.GuideView;
import com.bravatro.assemble.activity.P2pVideoCylActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;
import com.bravatro.assemble.activity.VideoGoddessCylActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import backend.BackendState;
import backend.HomeRoutes;
import backend.P2pRoutes;
import c.y.l.m.p2pvideo.nearby.P2pNearbyCylFragment;
import c.y.l.m.p2pvideo.p2pvideo.P2pVideoCylWidget;
import c.y.l.m.p2pvideo.recommend.P2pRecommendCylFragment;
import host.AppHost;

/** The video dating page shows its categories' users and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class P2pVideoTest {
    /**
     * Used to sign in, settle pending work, find views, press back and read the front activity.
     */
    private final AppHost host = new AppHost();

    /**
     * Calls AppHost.backend() once before the tests; the tests call it again to reach its state.
     */
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Fails at once if, after settling, the front activity is not the video page, and hands back
     * that page's widget.
     */
    private P2pVideoCylWidget open() {
        ApiProvider.getApiRegistry().openP2pVideo();
        host.settle();
        assertTrue(host.front() instanceof P2pVideoCylActivity);
        return (P2pVideoCylWidget) ((P2pVideoCylActivity) host.front()).widget;
    }

    /** The nicknames the shown page of the pager lists. */
    private List<String> names(P2pVideoCylWidget widget) {
        host.settle();
        View page = widget.pagerAdapter.getItem(widget.viewPager.getCurrentItem()).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        // getChildCount counts only the rows the RecyclerView has laid out, so users past the
        // 400x1000 dp screen of the class config are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        return names;
    }

    private void tapFirstUser(P2pVideoCylWidget widget) {
        // Clicks the first laid-out row of the shown page, then settles so the activity it starts
        // is in front.
        View page = widget.pagerAdapter.getItem(widget.viewPager.getCurrentItem()).getView();
        ((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        host.settle();
    }

    @Test
    public void bothTabsShowTheirUsersAndATapOpensTheProfile() {
        BackendState state = AppHost.backend().state;
        // This account is created before the page opens, so the recommend tab's first load can
        // list her.
        BackendState.Account her = state.accountFor("13600000911");
        host.signIn("13600000910");
        P2pVideoCylWidget widget = open();
        SlidingTabLayout tabs = (SlidingTabLayout) host.view(R.id.slidingTabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Two backend categories give two tabs, recommend first and nearby second, with the strip
        // visible.
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTitleView(0).getText().toString());
        assertEquals("附近", tabs.getTitleView(1).getText().toString());
        assertTrue(widget.pagerAdapter.getItem(0) instanceof P2pRecommendCylFragment);
        assertEquals(View.VISIBLE, host.view(R.id.slider).getVisibility());
        assertTrue(names(widget).contains(her.nickname));

        ((ViewPager) host.view(R.id.viewpager)).setCurrentItem(1);
        assertTrue(widget.pagerAdapter.getItem(1) instanceof P2pNearbyCylFragment);
        // nearby lists the oldest account first, and a tap opens its profile
        BackendState.Account oldest = state.accounts.values().iterator().next();
        assertEquals(oldest.nickname, names(widget).get(0));
        tapFirstUser(widget);
        assertTrue(host.front() instanceof UserDetailCylActivity);
        // The profile page receives the tapped row's user id as its UserForm parameter.
        assertEquals(oldest.id, ((UserDetailCylActivity) host.front()).<UserForm>getParam().getUserid());
    }

    @Test
    public void aSingleCategoryHidesTheTabStrip() {
        // This is the backend's own list, so removing the nearby entry changes what the page
        // fetches. With two categories, appending the entry again in finally restores the original
        // order for later tests.
        List<String[]> categories = P2pRoutes.state(AppHost.backend()).categories;
        String[] near = categories.remove(1);
        try {
            host.signIn("13600000920");
            P2pVideoCylWidget widget = open();
            assertEquals(View.GONE, host.view(R.id.slidingTabLayout).getVisibility());
            // With one category the adapter holds a single page and the strip is gone, yet that
            // page still lists users.
            assertEquals(1, widget.pagerAdapter.getCount());
            assertFalse(names(widget).isEmpty());
        } finally {
            categories.add(near);
        }
    }

    @Test
    public void anExpiredListReloadsWhenThePageComesBackAFreshOneDoesNot() {
        BackendState state = AppHost.backend().state;
        P2pRoutes.P2pState p2p = P2pRoutes.state(AppHost.backend());
        host.signIn("13600000930");
        P2pVideoCylWidget widget = open();
        // Created after the list has loaded, so this account can show only if the page fetches
        // again.
        BackendState.Account later = state.accountFor("13600000931");
        tapFirstUser(widget);
        // Coming back from the profile makes the page visible again, the moment at which an
        // expired list would reload.
        host.back();
        assertTrue(host.front() instanceof P2pVideoCylActivity);
        assertFalse(names(widget).contains(later.nickname));
        host.back();

        // A negative lifetime makes any loaded list count as expired at once. finally sets it back
        // to 600 seconds for the tests that follow.
        p2p.listSeconds = -60;
        try {
            widget = open();
            BackendState.Account latest = state.accountFor("13600000932");
            // The page loaded before this account existed, so the account is absent until the page
            // comes back and reloads.
            assertFalse(names(widget).contains(latest.nickname));
            tapFirstUser(widget);
            host.back();
            assertTrue(names(widget).contains(latest.nickname));
        } finally {
            p2p.listSeconds = 600;
        }
    }

    /** A new account's first visit shows the guide's three steps at once, each text apart from the others. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void theFirstVisitsGuideTextsStandApartOnA720By1280Screen() {
        BackendState state = AppHost.backend().state;
        state.accountFor("13600000941");
        state.accountFor("13600000942");
        host.signIn("13600000940");
        open();
        ViewGroup decor = (ViewGroup) host.front().getWindow().getDecorView();
        // The guide is taken to be the last child added to the decor view, so it must be the
        // topmost view attached when the page opens.
        GuideView guide = (GuideView) decor.getChildAt(decor.getChildCount() - 1);
        List<Rect> texts = new ArrayList<>();
        // Each guide child is one tip. Only its TextView children are collected, as screen
        // rectangles built from getLocationOnScreen plus the view's width and height.
        for (int i = 0; i < guide.getChildCount(); i++) {
            ViewGroup tip = (ViewGroup) guide.getChildAt(i);
            for (int j = 0; j < tip.getChildCount(); j++) {
                if (tip.getChildAt(j) instanceof TextView) {
                    View text = tip.getChildAt(j);
                    int[] at = new int[2];
                    text.getLocationOnScreen(at);
                    texts.add(new Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight()));
                }
            }
        }
        assertEquals(3, texts.size());
        for (int i = 0; i < 3; i++) {
            // Every text must lie wholly inside the 720x1280 screen of this test's config, and no
            // pair of the three may intersect. The failure messages print the rectangles.
            assertTrue(texts.get(i).toString(), new Rect(0, 0, 720, 1280).contains(texts.get(i)));
            for (int j = i + 1; j < 3; j++) {
                assertFalse(texts.get(i) + " " + texts.get(j), Rect.intersects(texts.get(i), texts.get(j)));
            }
        }
    }

    /** 申请女神 opens the application for an account that never applied, and tells of the review after applying. */
    @Test
    public void theGoddessButtonOpensTheApplicationUntilOneIsInReview() {
        // Sex 2 is set before signing in; for this account the top-right button then opens the
        // goddess application.
        AppHost.backend().state.accountFor("13600000950").sex = 2;
        BackendState.Account me = host.signIn("13600000950");
        open();
        host.click(R.id.view_top_right);
        assertTrue(host.front() instanceof VideoGoddessCylActivity);
        // An avatar plus three album photos meet the application's requirements, as
        // VideoGoddessTest checks.
        me.avatarUrl = "http://127.0.0.1/me.png";
        for (int i = 0; i < 3; i++) {
            HomeRoutes.state(AppHost.backend()).addAlbum(me.id, "http://127.0.0.1/" + i + ".png");
        }
        host.advance(600);
        host.click(R.id.tv_video_goddess);
        // 0 is the status the backend records once the account has applied; it stays 0 while the
        // application is in review.
        assertEquals(0, me.goddessStatus);
        host.back();
        host.click(R.id.view_top_right);
        assertTrue(host.front() instanceof P2pVideoCylActivity);
        // With an application in review, the button leaves the user on this page and only shows a
        // toast.
        assertEquals("入驻申请审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }
}
