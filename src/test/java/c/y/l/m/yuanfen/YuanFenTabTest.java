package c.y.l.m.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.AboutMeCylActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import backend.HomeRoutes;
import host.AppHost;

/** J58: the home tab loads its menus, banners, news and users; a banner, a user and a menu tap route. */
@RunWith(RobolectricTestRunner.class)
public class YuanFenTabTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void loadsTheTabAndRoutesTaps() {
        // The normal build's client config (other tests may leave a review-build AuthVersion here).
        app.api.impl.AppController.getInstance().putValue("auth_version", new com.app.model.protocol.ClientConfigP());
        BackendState.Account other = AppHost.backend().state.accountFor("13760000001");
        other.nickname = "yuanfen-other";
        HomeRoutes.state(AppHost.backend()).addTelevision("yuanfen-other 抛出了绣球", 3);
        host.signIn("13760000002");

        // the home page opens on this tab
        YuanFenCylTabFragment tab = (YuanFenCylTabFragment) ((AppCompatActivity) host.front())
                .getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        assertTrue(host.waitFor(() -> tab.topMenuAdapter != null && tab.bannerAdapter != null && tab.newsAdapter.getItemCount() > 0
                && tab.recommendFragment != null && !tab.recommendFragment.users.isEmpty()));
        assertEquals(4, tab.topMenuAdapter.getItemCount());
        assertEquals("视频速配", tab.topMenuAdapter.getMenu(0).getTitle());
        assertEquals(View.VISIBLE, tab.banner.getVisibility());
        assertEquals(View.VISIBLE, tab.newsScrollView.getVisibility());
        assertEquals(2, tab.pagerAdapter.getCount());
        assertEquals("推荐", tab.pagerAdapter.getPageTitle(0));
        assertEquals("yuanfen-other", tab.recommendFragment.users.get(0).getNickname());

        // a banner's url:// link opens the server's page
        RecyclerView slides = (RecyclerView) tab.banner.getViewPager2().getChildAt(0);
        layout(slides);
        slides.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AppHost.backend().url() + "/m/tasks", ((com.app.activity.WebActivity) host.settle()).getParamStr());
        host.back();

        layout(tab.recommendFragment.recyclerView);
        tab.recommendFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof UserDetailCylActivity));
        host.back();
        host.settle();

        layout(tab.topMenuRecycler);
        tab.topMenuRecycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_top_menu).performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof UserDetailCylActivity));
    }

    @Test
    public void reviewBuildTabShowsBannersAndUsers() {
        com.app.model.protocol.ClientConfigP review = new com.app.model.protocol.ClientConfigP();
        review.setIs_auth_version(true);
        app.api.impl.AppController.getInstance().putValue("auth_version", review);
        AppHost.backend().state.accountFor("13760000003").nickname = "yuanfen-review";
        host.signIn("13760000004");

        // in the review build the home page's tab is the twin
        c.y.l.m.yuanfen.auth.YuanFenCylTabFragmentAuth tab = (c.y.l.m.yuanfen.auth.YuanFenCylTabFragmentAuth) ((AppCompatActivity) host.front())
                .getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        assertTrue(host.waitFor(() -> tab.slider.getSlides().size() == 2 && tab.recommendFragment != null && !tab.recommendFragment.users.isEmpty()));
        assertEquals(View.VISIBLE, tab.slider.getVisibility());
        assertEquals(2, tab.fragmentAdapter.getCount());
        assertEquals("yuanfen-review", tab.recommendFragment.users.get(0).getNickname());
        app.api.impl.AppController.getInstance().putValue("auth_version", new com.app.model.protocol.ClientConfigP());
    }
}
