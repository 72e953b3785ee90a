package familyapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.BaseProtocol;
import com.bravatro.assemble.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** The leader selects join applications (one, or all) and agrees or ignores them. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyListTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Joins as the given account with a fresh session and returns the reply's error_reason. That
     * field carries the server's message even on success: the first call expects the
     * awaiting-review text.
     */
    private static String apply(BackendState.Account account, FamilyRoutes.Family family) throws Exception {
        return JSON.parseObject(AppHost.call(AppHost.backend().state.newSession(account), "/api/families/join",
                "family_id", String.valueOf(family.id)), BaseProtocol.class).getError_reason();
    }

    /**
     * Opens a new apply page for the family each time and returns its list; the list's id is
     * looked up in the family module's resources.
     */
    private RecyclerView reopen(FamilyRoutes.Family family) {
        ApiProvider.getApiRegistry().openFamilyApply(String.valueOf(family.id));
        host.settle();
        return host.front().findViewById(c.y.l.m.family.R.id.recyclerview);
    }

    @Test
    public void theLeaderAgreesToOneAndIgnoresTheRest() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000321");
        AppHost.call(state.newSession(me), "/api/families/create", "name", "听雨家族");
        FamilyRoutes.Family family = FamilyRoutes.of(AppHost.backend()).familyOf(me.id);
        family.limitJoin = 1;
        BackendState.Account first = state.accountFor("13700000322");
        BackendState.Account second = state.accountFor("13700000323");
        BackendState.Account third = state.accountFor("13700000324");
        assertEquals("申请已提交，等待族长审核", apply(first, family));
        apply(second, family);
        apply(third, family);
        RecyclerView list = reopen(family);
        // Three applications give three rows; each later change to the page is read from the rows
        // that are laid out.
        assertEquals(3, list.getChildCount());
        // A row tap selects it, and agree acts only on the selection: one agreed, the first
        // applicant joins after the leader, and this same list drops to two rows.
        list.getChildAt(0).performClick();
        host.click(R.id.tv_agree);
        host.settle();
        assertEquals("已同意1人加入", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(me.id, first.id), family.members);
        assertEquals(2, list.getChildCount());
        // each page's buttons share one listener that drops a click within 500 ms of the last:
        // a fresh page for each further action
        list = reopen(family);
        // Select-all on a fresh page sets the check of both remaining rows.
        host.click(R.id.ll_select_all);
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_check).isSelected() && list.getChildAt(1).findViewById(R.id.iv_check).isSelected());
        // Another fresh page starts with nothing selected, so after one tap the two checks'
        // background fills must differ.
        list = reopen(family);
        list.getChildAt(0).performClick();
        host.settle();
        assertNotEquals(AppHost.fill(list.getChildAt(0).findViewById(R.id.iv_check)), AppHost.fill(list.getChildAt(1).findViewById(R.id.iv_check)));
        list.getChildAt(1).performClick();
        host.click(R.id.tv_ignore);
        host.settle();
        assertEquals("已忽略2条申请", ShadowToast.getTextOfLatestToast());
        assertTrue(family.applies.isEmpty());
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.tv_empty).getVisibility());
    }
}
