/*
 * Sets up accounts, profile fields and posts directly on the test backend, signs in as a different
 * account, and opens profiles through the API registry to check UserDetailCylActivity. One test
 * follows a stranger from their profile and then opens the gift panel. One compares the own
 * profile, which hides the bottom bar and opens editing, with another's, which opens chat. One
 * places calls from the call menu, first before any coins are added and then with 30. The 400x1000
 * dp qualifier fixes the screen size for all of them.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import backend.BackendState;
import backend.LiveRoutes;
import backend.ProfileRoutes;
import c.y.l.m.userdetail.R;
import com.app.activity.WebActivity;
import com.app.model.protocol.bean.AgoraDialog;
import com.bravatro.assemble.activity.UserDetailCylActivity;
import dialogs.ActionSheetDialog;
import host.AppHost;
import session.AppSession;

/** A user's profile shows their name, tags and posts and follows them; one's own offers editing instead of follow and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class UserDetailTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Opens the profile through the registry and lets pending work run. It fails at once if a
     * different page ended up in front.
     */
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
        // The other account's age, tags and post are written through its own new session and
        // ProfileRoutes, so the profile page can read them back from the backend.
        BackendState state = AppHost.backend().state;
        BackendState.Account other = state.accountFor("13700000901");
        String sid = state.newSession(other);
        AppHost.call(sid, "/api/users/update_profile", "key", "age", "value", "24");
        AppHost.call(sid, "/api/users/update_profile", "key", "personal_tags", "value", "旅行,摄影");
        ProfileRoutes.of(AppHost.backend()).addPost(other.id, "周末去爬山了");
        BackendState.Account me = host.signIn("13700000902");
        openProfile(other.id);
        assertEquals(other.nickname, text(R.id.tv_nickname));
        // Age 24 is shown with a 岁 suffix, and the tag string 旅行,摄影 is split into separate tags.
        assertTrue(host.visibleTexts().contains("24岁"));
        assertTrue(host.visibleTexts().contains("摄影"));
        assertTrue(host.visibleTexts().contains("周末去爬山了"));
        assertEquals(View.VISIBLE, host.view(R.id.tv_follow_title).getVisibility());
        // Before a follow, tv_bottom_gift acts as the follow button. The follow is stored in
        // LiveRoutes as "followerId:followedId", after which the follow title hides and the button
        // turns selected.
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
        // On one's own profile the bottom bar is INVISIBLE, so it keeps its space, and the title's
        // more icon is GONE.
        assertEquals(View.INVISIBLE, host.view(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, host.view(R.id.iv_title_more).getVisibility());
        assertEquals("我的动态", text(R.id.tv_dynamic_title));
        // iv_more opens the edit page. back() returns to the profile before the other account's
        // profile is opened.
        host.click(R.id.iv_more);
        assertEquals("EditInfoCylActivity", host.front().getClass().getSimpleName());
        host.back();
        openProfile(other.id);
        assertEquals(View.VISIBLE, host.view(R.id.ll_bottom).getVisibility());
        assertEquals("最新动态", text(R.id.tv_dynamic_title));
        host.click(R.id.tv_private_message);
        assertEquals("ChatCylActivity", host.front().getClass().getSimpleName());
    }

    /** Taps 通话 and the menu's row that reads title. */
    private void call(String title) {
        // The clock moves one second ahead before each tap on 通话, spacing it from the previous
        // click.
        host.advance(1000);
        host.click(R.id.tv_bottom_call);
        ActionSheetDialog menu = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        // Clicks every row whose text equals title exactly. A title that matches no row clicks
        // nothing.
        for (int i = 0; i < menu.itemsView.getChildCount(); i++) {
            if (title.equals(((TextView) menu.itemsView.getChildAt(i)).getText().toString())) {
                menu.itemsView.getChildAt(i).performClick();
            }
        }
        host.settle();
    }

    @Test
    public void aCallFromTheProfileAsksForCoinsThenReachesTheOneCalled() {
        BackendState state = AppHost.backend().state;
        BackendState.Account other = state.accountFor("13700000921");
        BackendState.Account me = host.signIn("13700000922");
        // the user allows the call's camera and microphone
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openProfile(other.id);
        // Before any coins are added, choosing the video call leads to a WebActivity, and back()
        // then closes it.
        call("视频通话(50金币/分钟)");
        // settle() returns the front activity, so the wait polls until a WebActivity is in front.
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        host.back();
        // 30 coins is exactly one minute of the 30-per-minute voice call, and after the call the
        // caller's coins are 0.
        state.addCoins(me.id, 30);
        call("语音通话(30金币/分钟)");
        // The session's AgoraDialog holds the invitation, and its sender and receiver show which
        // way the call goes.
        AgoraDialog invitation = AppSession.getInstance().getAgoraDialog();
        assertEquals(other.id, invitation.getReceiver().getId());
        assertEquals(me.id, invitation.getSender().getId());
        assertEquals(0, me.coins);
        // the caller's dialog tells whom they call and offers no 接听; giving up ends the call
        AlertDialog calling = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, calling.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        calling.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertFalse(AppSession.getInstance().isInCall());
    }
}
