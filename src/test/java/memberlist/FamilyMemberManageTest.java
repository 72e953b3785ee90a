/*
 * Checks the family management page against the local backend's family records. open builds a
 * Family bean with the family's id, a role and an action, then opens the page through the router.
 * sheet reads the texts of the last action sheet shown, and choose taps a member row and then the
 * sheet item with a given title. The first test has the patriarch mute, promote and kick out
 * members, then hand the leadership over. The second has an elder whose sheet for the patriarch
 * offers only viewing the profile.
 */
package memberlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import dialogs.ActionSheetDialog;
import host.AppHost;

/** The patriarch mutes, promotes, kicks out and hands over; an elder's menu spares the patriarch. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberManageTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * action is null for plain management; "transfer" opens the page in handover mode, where a tap
     * on a member goes straight to a confirm dialog.
     */
    private RecyclerView open(FamilyRoutes.Family stored, int role, String action) {
        Family family = new Family();
        family.setId(stored.id);
        family.setRole(role);
        family.setAction(action);
        ApiProvider.getApiRegistry().openFamilyManagement(family);
        host.settle();
        return host.front().findViewById(c.y.l.m.family.R.id.recyclerview);
    }

    /** The texts of the action sheet just shown. */
    private static List<String> sheet() {
        // Every child of itemsView is read as a TextView, in the sheet's order.
        ViewGroup items = ((ActionSheetDialog) ShadowDialog.getLatestDialog()).itemsView;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void choose(RecyclerView list, int row, String title) {
        list.getChildAt(row).performClick();
        host.settle();
        ActionSheetDialog dialog = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        // The title must be on the sheet: its index in sheet() is the child to tap, and a missing
        // title gives index -1 and no view.
        dialog.itemsView.getChildAt(sheet().indexOf(title)).performClick();
        host.settle();
    }

    @Test
    public void thePatriarchManagesTheMembers() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000411");
        BackendState.Account first = state.accountFor("13700000412");
        BackendState.Account second = state.accountFor("13700000413");
        // Members come in the order given, so rows 0, 1 and 2 are the patriarch, first and second.
        FamilyRoutes.Family family = AppHost.family(me, "管理家族", first, second);
        RecyclerView list = open(family, 1, null);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        host.settle();
        assertEquals(List.of("查看资料", "设为长老", "禁言", "踢出家族", "取消"), sheet());
        // The sheet is closed before choose opens its own.
        ShadowDialog.getLatestDialog().dismiss();
        choose(list, 1, "禁言");
        assertEquals("已禁言", ShadowToast.getTextOfLatestToast());
        assertTrue(family.forbidden.contains(first.id));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(c.y.l.m.family.R.id.tv_forbidden).getVisibility());
        choose(list, 1, "设为长老");
        assertTrue(family.elders.contains(first.id));
        assertEquals("长老", ((TextView) list.getChildAt(1).findViewById(c.y.l.m.family.R.id.tv_family_role)).getText().toString());
        choose(list, 2, "踢出家族");
        // Kicking out asks first; the member is gone only after the confirm button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        host.settle();
        // second, in row 2, is removed, leaving the patriarch and first.
        assertEquals(List.of(me.id, first.id), family.members);
        assertEquals(2, list.getChildCount());
        // opened for a handover, a tap on a member asks to confirm and hands the leadership over
        list = open(family, 1, "transfer");
        list.getChildAt(1).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.settle();
        assertEquals(first.id, family.ownerId);
        assertEquals("族长已转让", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anElderMayMuteMembersButNotThePatriarch() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account owner = state.accountFor("13700000421");
        BackendState.Account me = host.signIn("13700000422");
        BackendState.Account member = state.accountFor("13700000423");
        FamilyRoutes.Family family = AppHost.family(owner, "长老家族", me, member);
        // The elder role is set directly in the backend's record, not through the app.
        family.elders.add(me.id);
        // the page learns the role from the stand-in, whatever it was opened with
        RecyclerView list = open(family, 3, null);
        // Row 0 is the patriarch, for whom an elder's sheet holds no actions.
        list.getChildAt(0).performClick();
        host.settle();
        assertEquals(List.of("查看资料", "取消"), sheet());
        ShadowDialog.getLatestDialog().dismiss();
        choose(list, 2, "禁言");
        assertTrue(family.forbidden.contains(member.id));
        assertFalse(family.forbidden.contains(owner.id));
    }
}
