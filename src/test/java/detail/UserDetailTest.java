package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiProvider;
import backend.BackendState;
import backend.LiveRoutes;
import backend.ProfileRoutes;
import c.y.l.m.userdetail.R;
import com.bravatro.assemble.activity.UserDetailCylActivity;
import host.AppHost;

/** J56: a user's profile shows their name, tags and posts and follows them; one's own offers editing instead of follow and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class UserDetailTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private void openProfile(int userId) {
        ApiProvider.getApiRegistry().openUserProfile(userId);
        host.settle();
        assertTrue(host.front() instanceof UserDetailCylActivity);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsThemAndFollowsThem() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account other = state.accountFor("13700000901");
        String sid = state.newSession(other);
        AppHost.call(sid, "/api/users/update_profile", "key", "age", "value", "24");
        AppHost.call(sid, "/api/users/update_profile", "key", "personal_tags", "value", "旅行,摄影");
        ProfileRoutes.of(AppHost.backend()).addPost(other.id, "周末去爬山了");
        BackendState.Account me = host.signIn("13700000902");
        openProfile(other.id);
        assertEquals(other.nickname, text(R.id.tv_nickname));
        assertTrue(host.visibleTexts().contains("24岁"));
        assertTrue(host.visibleTexts().contains("摄影"));
        assertTrue(host.visibleTexts().contains("周末去爬山了"));
        assertEquals(View.VISIBLE, host.view(R.id.tv_follow_title).getVisibility());
        host.click(R.id.tv_bottom_gift);
        assertTrue(LiveRoutes.of(AppHost.backend()).follows.contains(me.id + ":" + other.id));
        assertEquals(View.GONE, host.view(R.id.tv_follow_title).getVisibility());
        assertTrue(host.view(R.id.tv_bottom_gift).isSelected());
        // followed, the bottom button opens the gift panel
        host.advance(1000);
        host.click(R.id.tv_bottom_gift);
        assertEquals(View.VISIBLE, host.view(R.id.giftview).getVisibility());
    }

    @Test
    public void ownProfileOffersEditingWhereAnothersOffersFollowAndChat() {
        BackendState.Account other = AppHost.backend().state.accountFor("13700000911");
        BackendState.Account me = host.signIn("13700000912");
        openProfile(me.id);
        assertEquals(View.INVISIBLE, host.view(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, host.view(R.id.iv_title_more).getVisibility());
        assertEquals("我的动态", text(R.id.tv_dynamic_title));
        host.click(R.id.iv_more);
        assertEquals("EditInfoCylActivity", host.front().getClass().getSimpleName());
        host.back();
        openProfile(other.id);
        assertEquals(View.VISIBLE, host.view(R.id.ll_bottom).getVisibility());
        assertEquals("最新动态", text(R.id.tv_dynamic_title));
        host.click(R.id.tv_private_message);
        assertEquals("ChatCylActivity", host.front().getClass().getSimpleName());
    }
}
