/*
 * Checks that events caused by another account reach this app over the push connection and change
 * what it shows. Each test signs in with its own phone number so accounts don't collide in the
 * shared backend. The other account acts through the backend's API with a session made by
 * sessionOf. The test then polls the front activity, the dialog shadow or the runtime login state
 * until the pushed effect appears. collect gathers the visible text of a view subtree so a test
 * can search it.
 */
package app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import app.navigation.AppNavigator;
import backend.BackendState;
import dialog.UserRedPacketDialog;
import host.AppHost;

/**
 * What another user does reaches this app through the push connection: a gift plays in the
 * gift column, a red packet shows its dialog and opens, a like of my post reminds me, a sign-in
 * elsewhere logs this app out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedMessagesTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Each call makes a new session for the account, so API calls are made as that user.
     */
    private static String sessionOf(BackendState.Account account) {
        return AppHost.backend().state.newSession(account);
    }

    /**
     * Walks the tree depth-first, adding a TextView's text before visiting any children, so texts
     * come out in layout order.
     */
    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aSentGiftPlaysOnlyWhenTheSenderHasCoins() throws Exception {
        BackendState.Account me = host.signIn("13600000001");
        BackendState.Account sender = AppHost.backend().state.accountFor("13600000002");
        String sid = sessionOf(sender);
        String refused = AppHost.call(sid, "/api/presents/send", "user_id", String.valueOf(me.id));
        // With no coins the send is refused with error -402, so no gift should be pushed for this
        // first attempt.
        assertEquals(-402, JSON.parseObject(refused).getIntValue("error"));

        AppHost.backend().state.addCoins(sender.id, 20);
        // The sender now has 20 coins; the check at the end shows one gift costs 10 here, since 20
        // - 10 = 10.
        AppHost.call(sid, "/api/presents/send", "user_id", String.valueOf(me.id));
        AppNavigator router = (AppNavigator) ApiProvider.getApiRegistry();
        List<String> texts = new ArrayList<>();
        assertTrue(host.waitFor(() -> {
            ViewGroup container = host.front().findViewById(com.bravatro.assemble.R.id.rl_gift_container);
            // The list is cleared on every poll, so texts left over from an earlier frame cannot
            // satisfy the check.
            texts.clear();
            // The gift container may not exist yet on the front page, so a null simply fails this
            // poll.
            if (container != null) {
                collect(container, texts);
            }
            // Both conditions must hold: the router has built its gift animation controller and
            // some text in the gift column contains the gift's name.
            return router.giftAnimationController != null && texts.stream().anyMatch(t -> t.contains("玫瑰"));
        }));
        assertEquals(10, AppHost.backend().state.accounts.get(sender.id).coins);
    }

    @Test
    public void aRedPacketShowsItsDialogAndOpens() throws Exception {
        BackendState.Account me = host.signIn("13600000003");
        BackendState.Account sender = AppHost.backend().state.accountFor("13600000004");
        AppHost.backend().state.addCoins(sender.id, 50);
        // a chat's red packet shows on that chat's page
        ApiProvider.getApiRegistry().openChatWithUser(sender.id);
        host.settle();
        // The sender has 50 coins and sends 30, which stays within the balance.
        AppHost.call(sessionOf(sender), "/api/red_packets/send", "target_id", String.valueOf(me.id), "amount", "30");
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserRedPacketDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.bravatro.assemble.R.id.tv_open).performClick();
        // Opening the packet credits the amount, so the test waits for my balance to reach exactly
        // 30.
        assertTrue(host.waitFor(() -> AppHost.backend().state.accounts.get(me.id).coins == 30));
    }

    @Test
    public void aLikeOfMyPostRemindsMe() throws Exception {
        BackendState.Account me = host.signIn("13600000007");
        int post = backend.ProfileRoutes.of(AppHost.backend()).addPost(me.id, "今天").id;
        // a woman (any sex but 1) is not reminded
        RuntimeData.getInstance().getUser().setSex(2);
        BackendState.Account liker = AppHost.backend().state.accountFor("13600000008");
        AppHost.call(sessionOf(liker), "/api/dynamics/like", "dynamic_id", String.valueOf(post), "type", "1");
        // Uses a 1500 ms limit and expects the wait to fail, because no reminder should appear for
        // sex 2.
        assertFalse(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.bravatro.kiwi.dialog.LikeDynamicRemindDialog, 1500));
        RuntimeData.getInstance().getUser().setSex(1);
        // Sends type 0 and then type 1 again so that a fresh like event is pushed after the sex
        // change.
        AppHost.call(sessionOf(liker), "/api/dynamics/like", "dynamic_id", String.valueOf(post), "type", "0");
        AppHost.call(sessionOf(liker), "/api/dynamics/like", "dynamic_id", String.valueOf(post), "type", "1");
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.bravatro.kiwi.dialog.LikeDynamicRemindDialog));
    }

    @Test
    public void signingInElsewhereLogsThisAppOut() throws Exception {
        BackendState.Account me = host.signIn("13600000005");
        assertTrue(RuntimeData.getInstance().getLoginStatus());
        String code = AppHost.backend().state.sendCode(me.mobile);
        // A login with an empty session and a fresh code for my own number stands for a sign-in on
        // another device.
        AppHost.call("", "/api/auths/mobile_login", "mobile", me.mobile, "code", code);
        assertTrue(host.waitFor(() -> !RuntimeData.getInstance().getLoginStatus()));
        host.settle();
        // After logout the front page is the phone login activity, compared by class name.
        assertEquals("com.bravatro.assemble.activity.PhoneLoginActivity", host.front().getClass().getName());
    }
}
