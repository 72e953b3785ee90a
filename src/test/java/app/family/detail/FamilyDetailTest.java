/*
 * Exercises the family detail page against the backend, for a patriarch and for a visitor.
 * Families are built on the backend through AppHost.family, and the page is opened by id through
 * the API registry. Its views are then read and clicked, with settle or advance between steps.
 * Each outcome is checked both on screen and on the backend family object, which the page's
 * requests update in place. The handover test ends with a direct quit call against the backend,
 * once ownership has moved.
 */
package app.family.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import c.y.l.m.family.R;
import host.AppHost;

/**
 * The family detail page for its patriarch (sign-in, tourist switch, copy id, handing
 * the family over) and for a visitor who joins.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * The page is opened by the family id as a string, and settling lets it load the family before
     * any view is read.
     */
    private void open(FamilyRoutes.Family family) {
        ApiProvider.getApiRegistry().openFamilyDetail(String.valueOf(family.id));
        host.settle();
    }

    @Test
    public void thePatriarchSignsInSwitchesTouristsAndCopiesTheId() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000511");
        BackendState.Account member = state.accountFor("13700000512");
        FamilyRoutes.Family family = AppHost.family(me, "详情家族", member);
        open(family);
        assertEquals("详情家族", host.text(R.id.tv_family_name));
        assertEquals("ID:" + family.id, host.text(R.id.tv_family_id));
        // The count of two is me plus member, and the list holds a third row for inviting.
        assertEquals("家族成员(2)", host.text(R.id.tv_family_members));
        // two members and the invite row
        assertEquals(3, ((RecyclerView) host.front().findViewById(R.id.recyclerview_members)).getChildCount());
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.tv_chat).getVisibility());
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.rl_edit).getVisibility());
        // A daily sign-in adds 10 activity, so the progress text reads 10/100 and the button turns
        // selected.
        host.click(R.id.tv_daily_bonus);
        host.settle();
        assertEquals("签到成功，家族活跃度+10", ShadowToast.getTextOfLatestToast());
        assertTrue(family.signedIn.contains(me.id));
        assertTrue(host.front().findViewById(R.id.tv_daily_bonus).isSelected());
        assertEquals("10/100", host.text(R.id.tv_pb_pr));
        // The tourist switch stores visitorPattern 1 on the backend family.
        host.click(R.id.sb_tourist);
        host.settle();
        assertEquals(1, family.visitorPattern);
        // the page's buttons share one listener that drops a click within 500 ms of the last
        host.advance(600);
        // No settle is needed here, because the copy and its toast complete inside the click.
        host.click(R.id.tv_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) host.front().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(family.id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the more menu leads the patriarch to member management
        host.advance(600);
        host.click(R.id.iv_more);
        dialogs.ActionSheetDialog more = (dialogs.ActionSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The sheet item at index 1 is clicked, and the page that follows must be the management
        // activity.
        more.itemsView.getChildAt(1).performClick();
        host.settle();
        assertEquals(com.bravatro.assemble.activity.ManagementFamilyCylActivity.class, host.front().getClass());
    }

    @Test
    public void thePatriarchHandsTheFamilyOverFromTheMoreMenuAndMayThenLeave() throws Exception {
        BackendState.Account me = host.signIn("13700000531");
        BackendState.Account heir = AppHost.backend().state.accountFor("13700000532");
        FamilyRoutes.Family family = AppHost.family(me, "传位家族", heir);
        open(family);
        host.click(R.id.iv_more);
        dialogs.ActionSheetDialog more = (dialogs.ActionSheetDialog) ShadowDialog.getLatestDialog();
        // The handover entry is found by its label rather than its position, so the loop does not
        // depend on the order of the sheet.
        for (int i = 0; i < more.itemsView.getChildCount(); i++) {
            if ("转让族长".equals(((TextView) more.itemsView.getChildAt(i)).getText().toString())) {
                more.itemsView.getChildAt(i).performClick();
            }
        }
        host.settle();
        // in the member list opened for the handover, a tap on the member asks to confirm
        RecyclerView list = host.front().findViewById(R.id.recyclerview);
        // Child 1 is the row tapped, and the ownerId check below shows that it leads to the heir.
        list.getChildAt(1).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.settle();
        // After the confirm the heir owns the family and the former patriarch is still a member.
        // Only then does the quit, sent with a new session for me, remove them.
        assertEquals(heir.id, family.ownerId);
        assertTrue(family.members.contains(me.id));
        AppHost.call(AppHost.backend().state.newSession(me), "/api/families/quit", "family_id", String.valueOf(family.id));
        assertFalse(family.members.contains(me.id));
    }

    @Test
    public void aVisitorAppliesToJoin() throws Exception {
        BackendState state = AppHost.backend().state;
        FamilyRoutes.Family family = AppHost.family(state.accountFor("13700000521"), "访客家族");
        BackendState.Account me = host.signIn("13700000522");
        open(family);
        // A visitor sees neither the chat button nor the rl_vest row. Tapping apply joins at once,
        // with no approval step.
        assertEquals(View.GONE, host.front().findViewById(R.id.tv_chat).getVisibility());
        assertEquals(View.GONE, host.front().findViewById(R.id.rl_vest).getVisibility());
        host.click(R.id.tv_apply);
        host.settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(family.members.contains(me.id));
    }
}
